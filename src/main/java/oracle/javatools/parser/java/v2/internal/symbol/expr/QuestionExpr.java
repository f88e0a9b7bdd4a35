package oracle.javatools.parser.java.v2.internal.symbol.expr;

/**
 * A conditional expression with its three operands (kind 56).
 */
public class QuestionExpr extends Expr
{
}
