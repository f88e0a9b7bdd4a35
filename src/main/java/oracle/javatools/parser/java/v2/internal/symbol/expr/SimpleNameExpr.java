package oracle.javatools.parser.java.v2.internal.symbol.expr;

/**
 * A simple name (kind 57).
 */
public class SimpleNameExpr extends Expr
{
}
