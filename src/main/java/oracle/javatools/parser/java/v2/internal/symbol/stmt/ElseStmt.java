package oracle.javatools.parser.java.v2.internal.symbol.stmt;

/**
 * A else clause (kind 34) of an if statement.
 */
public class ElseStmt extends Stmt
{
}
