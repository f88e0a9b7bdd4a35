package oracle.javatools.parser.java.v2.internal.symbol.stmt;

/**
 * A continue statement (kind 32).
 */
public class ContinueStmt extends Stmt
{
}
