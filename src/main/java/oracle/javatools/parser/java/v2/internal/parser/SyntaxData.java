package oracle.javatools.parser.java.v2.internal.parser;

import java.util.Arrays;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.WhitespaceSym;

/**
 * Parse-time data of a node while it is on the parser stack: its children
 * in the order they were added, and the stack bookkeeping.
 */
public class SyntaxData {

  /**
   *  Children, in the order they were added.
   */
  public Sym[] kids = Sym.EMPTY_ARRAY;

  /**
   *  Number of used slots in kids.
   */
  public int kidCount;

  /**
   *  Stack height when the node was pushed.
   */
  public int stackDepth;

  /**
   *  The node is not built or attached to its parent when popped.
   */
  public boolean flag_noProcess;

  /**
   *  The node is rebuilt but not added to its parent again.
   */
  public boolean flag_repushed;

  /**
   *  Back link in the whitespace chain.
   */
  public WhitespaceSym precedingWhitespace;

  /**
   *  Append a child.
   * @param kid the child
   */
  public void addKid(Sym kid) {
    if (kidCount == kids.length) {
      kids = Arrays.copyOf(kids, kidCount == 0 ? 4 : kidCount * 2);
    }
    kids[kidCount++] = kid;
  }

  /**
   *  First child of the given kind.
   * @param kind node kind
   * @return the child or null
   */
  public Sym getChild(int kind) {
    for (int i = 0; i < kidCount; i++) {
      if (kids[i].symKind == kind) {
        return kids[i];
      }
    }
    return null;
  }
}
