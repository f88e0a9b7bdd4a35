package oracle.javatools.parser.java.v2.internal.symbol.stmt;

/**
 * A do statement (kind 33).
 */
public class DoStmt extends Stmt
{
}
