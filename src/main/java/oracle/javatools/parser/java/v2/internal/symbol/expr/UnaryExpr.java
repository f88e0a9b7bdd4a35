package oracle.javatools.parser.java.v2.internal.symbol.expr;

/**
 * A unary operation, class literal (14), qualified this (50) or super (49) (kind 60).
 */
public class UnaryExpr extends Expr
{
}
