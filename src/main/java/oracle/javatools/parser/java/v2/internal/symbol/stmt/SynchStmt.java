package oracle.javatools.parser.java.v2.internal.symbol.stmt;

/**
 * A synchronized statement (kind 42).
 */
public class SynchStmt extends Stmt
{
}
