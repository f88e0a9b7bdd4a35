/*
 * A break statement node that adds nothing beyond handing itself to the format driver for
 * printing.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

/**
 * A break statement (kind 30).
 */
public class BreakStmt extends Stmt
{

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
