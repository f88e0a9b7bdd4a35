package oracle.javatools.parser.java.v2.internal.symbol.doc;

/**
 * One line of javadoc text (kind 68).
 */
public class DocTextFragmentSym extends DocSym
{
  public String textString;
}
