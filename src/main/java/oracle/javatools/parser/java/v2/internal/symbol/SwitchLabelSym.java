package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;

/**
 * A case or default label (kind 23).
 */
public class SwitchLabelSym extends TreeSym
{
  /** The case expression; null for default. */
  public Expr getExpressionSym()
    { return (Expr) getNthChild((byte) 84, 0); }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
