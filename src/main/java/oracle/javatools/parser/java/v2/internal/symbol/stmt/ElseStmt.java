package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

/**
 * An else clause (kind 34) of an if statement.
 */
public class ElseStmt extends Stmt
{

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
