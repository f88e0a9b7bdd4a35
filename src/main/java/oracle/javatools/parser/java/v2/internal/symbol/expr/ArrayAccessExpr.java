package oracle.javatools.parser.java.v2.internal.symbol.expr;

/**
 * An array access: the array, then a ListExpr of every index (kind 47).
 */
public class ArrayAccessExpr extends Expr
{
}
