/*
 * An empty statement node that adds nothing beyond handing itself to the format driver for
 * printing.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

/**
 * An empty statement (kind 35).
 */
public class EmptyStmt extends Stmt
{

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
