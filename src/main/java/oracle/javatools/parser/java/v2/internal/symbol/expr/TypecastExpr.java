package oracle.javatools.parser.java.v2.internal.symbol.expr;

/**
 * A cast: a TypeExpr, then the operand (kind 59).
 */
public class TypecastExpr extends Expr
{
}
