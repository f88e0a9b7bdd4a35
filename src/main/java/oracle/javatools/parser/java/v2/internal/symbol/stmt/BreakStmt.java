package oracle.javatools.parser.java.v2.internal.symbol.stmt;

/**
 * A break statement (kind 30).
 */
public class BreakStmt extends Stmt
{
}
