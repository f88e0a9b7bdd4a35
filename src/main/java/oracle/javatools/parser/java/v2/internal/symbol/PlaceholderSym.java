package oracle.javatools.parser.java.v2.internal.symbol;

/**
 * A node that stands in for another one; error messages take their prefix from its parent.
 */
public class PlaceholderSym extends TreeSym
{
}
