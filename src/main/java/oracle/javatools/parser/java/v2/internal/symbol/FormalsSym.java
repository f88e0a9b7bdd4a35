package oracle.javatools.parser.java.v2.internal.symbol;

/**
 * A parameter list (kind 12) of a method or a catch clause.
 */
public class FormalsSym extends TreeSym
{
}
