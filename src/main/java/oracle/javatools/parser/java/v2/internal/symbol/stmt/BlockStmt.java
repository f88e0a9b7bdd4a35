/*
 * A statement node that wraps a block. It exposes that block and leaves its printing to the format
 * driver.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.BlockSym;

/**
 * A block used as a statement (kind 29).
 */
public class BlockStmt extends Stmt
{
  /**
   * The block is the child of kind 2, cast to BlockSym.
   */
  public BlockSym getBlockSym()
    { return (BlockSym) getChild((byte) 2); }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
