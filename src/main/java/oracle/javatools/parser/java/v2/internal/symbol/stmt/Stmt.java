package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.util.List;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;

/**
 * A statement (kinds 28 to 45). stmtToken is its keyword, 0 for an empty or expression statement.
 */
public abstract class Stmt extends TreeSym
{
  public short stmtToken;

  /** The first expression child, or null. */
  public Expr getExpressionSym()
    { return (Expr) getNthChild((byte) 84, 0); }
  /** The labels in front of the statement. */
  public List getStatementLabels()
    { return getChildren(16); }
  /**
   * The body: the first child statement that is not a catch, else or finally clause.
   */
  public Sym getPrimaryClauseSym()
    {
    Sym[] kids = treeChildren;
    for (int i = 0; i < kids.length; i++)
      {
      byte kind = kids[i].symKind;
      if (28 <= kind && kind <= 45 && kind != 31 && kind != 34 && kind != 37)
        { return kids[i]; }
      }
    return null;
    }
}
