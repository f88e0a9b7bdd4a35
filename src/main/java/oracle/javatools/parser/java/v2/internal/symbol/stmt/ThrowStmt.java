package oracle.javatools.parser.java.v2.internal.symbol.stmt;

/**
 * A throw statement (kind 43).
 */
public class ThrowStmt extends Stmt
{
}
