package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

/**
 * An if statement (kind 39).
 */
public class IfStmt extends Stmt
{
  /** The else clause (kind 34), or null. */
  public ElseStmt getElseClauseSym()
    { return (ElseStmt) getChild((byte) 34); }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
