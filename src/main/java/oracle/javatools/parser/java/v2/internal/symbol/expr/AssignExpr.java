package oracle.javatools.parser.java.v2.internal.symbol.expr;

/**
 * An assignment; exprOptcode 6 for =, else the compound operator (kind 48).
 */
public class AssignExpr extends Expr
{
}
