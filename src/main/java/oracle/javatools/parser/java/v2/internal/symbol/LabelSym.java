package oracle.javatools.parser.java.v2.internal.symbol;

/**
 * A statement label (kind 16); its name is the NameSym child.
 */
public class LabelSym extends TreeSym
{
}
