package oracle.javatools.parser.java.v2.internal.symbol.stmt;

/**
 * A return statement (kind 40).
 */
public class ReturnStmt extends Stmt
{
}
