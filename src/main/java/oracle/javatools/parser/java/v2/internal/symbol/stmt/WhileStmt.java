/*
 * A while statement node that adds nothing beyond handing itself to the format driver for
 * printing.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

/**
 * A while statement (kind 45).
 */
public class WhileStmt extends Stmt
{

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
