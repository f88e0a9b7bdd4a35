package oracle.javatools.parser.java.v2.internal.symbol.stmt;

/**
 * A empty statement (kind 35).
 */
public class EmptyStmt extends Stmt
{
}
