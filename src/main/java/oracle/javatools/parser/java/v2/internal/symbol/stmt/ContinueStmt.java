/*
 * A continue statement node that adds nothing beyond handing itself to the format driver for
 * printing.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

/**
 * A continue statement (kind 32).
 */
public class ContinueStmt extends Stmt
{

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
