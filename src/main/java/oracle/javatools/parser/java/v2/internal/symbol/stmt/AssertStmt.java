package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

/**
 * An assert statement (kind 28); its message is the second expression.
 */
public class AssertStmt extends Stmt
{

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
