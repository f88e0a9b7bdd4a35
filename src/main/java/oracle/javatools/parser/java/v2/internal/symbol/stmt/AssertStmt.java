package oracle.javatools.parser.java.v2.internal.symbol.stmt;

/**
 * A assert statement (kind 28); its message is the second expression.
 */
public class AssertStmt extends Stmt
{
}
