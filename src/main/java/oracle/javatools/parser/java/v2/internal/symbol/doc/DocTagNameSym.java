package oracle.javatools.parser.java.v2.internal.symbol.doc;

/**
 * The name of a tag (kind 67).
 */
public class DocTagNameSym extends DocSym
{
  public short tagCode;
  public String tagName;
}
