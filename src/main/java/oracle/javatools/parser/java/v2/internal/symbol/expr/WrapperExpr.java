package oracle.javatools.parser.java.v2.internal.symbol.expr;

/**
 * A parenthesized expression (kind 61).
 */
public class WrapperExpr extends Expr
{
}
