package oracle.javatools.parser.java.v2.internal.symbol.stmt;

/**
 * A expression statement (kind 36).
 */
public class ExpressionStmt extends Stmt
{
}
