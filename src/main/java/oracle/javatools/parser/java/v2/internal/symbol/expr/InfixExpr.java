package oracle.javatools.parser.java.v2.internal.symbol.expr;

/**
 * A binary operation; instanceof has a TypeExpr as second operand (kind 50).
 */
public class InfixExpr extends Expr
{
}
