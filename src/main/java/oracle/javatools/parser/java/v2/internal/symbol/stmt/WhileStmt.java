package oracle.javatools.parser.java.v2.internal.symbol.stmt;

/**
 * A while statement (kind 45).
 */
public class WhileStmt extends Stmt
{
}
