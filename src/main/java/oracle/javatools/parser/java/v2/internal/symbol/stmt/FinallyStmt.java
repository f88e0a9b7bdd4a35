package oracle.javatools.parser.java.v2.internal.symbol.stmt;

/**
 * A finally clause (kind 37) of a try statement.
 */
public class FinallyStmt extends Stmt
{
}
