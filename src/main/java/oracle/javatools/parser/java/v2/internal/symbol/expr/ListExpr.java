package oracle.javatools.parser.java.v2.internal.symbol.expr;

/**
 * A list of expressions; exprOptcode 5 for an array initializer (kind 51).
 */
public class ListExpr extends Expr
{
}
