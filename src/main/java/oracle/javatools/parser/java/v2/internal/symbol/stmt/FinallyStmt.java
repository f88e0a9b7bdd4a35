package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

/**
 * A finally clause (kind 37) of a try statement.
 */
public class FinallyStmt extends Stmt
{

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
