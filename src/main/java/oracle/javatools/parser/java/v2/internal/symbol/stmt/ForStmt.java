package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.util.List;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.LocalVardeclSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;

/**
 * A for statement (kind 38). forType: 0 plain, 1 plain with a declaration, 2 for-each. symFlags
 * 0x20: an initialization list, 0x40: a condition, 0x80: an update list. The header's parts are
 * its expression children in that order; a for-each has the collection instead.
 */
public class ForStmt extends Stmt
{
  public byte forType;

  /** The declaration (kind 18) of the header, or null. */
  public LocalVardeclSym getLocalVardeclSym()
    { return (LocalVardeclSym) getChild((byte) 18); }
  public List getForVariables()
    {
    LocalVardeclSym decl = getLocalVardeclSym();
    return decl != null ? decl.getVariables() : kEmptyList;
    }
  public ListExpr getInitializationsSym()
    { return testSymFlag((byte) 0x20) ? (ListExpr) getNthChild((byte) 84, 0) : null; }
  public List getForInitializations()
    { return operands(getInitializationsSym()); }
  public Expr getConditionalSym()
    {
    if (forType == 2 || !testSymFlag((byte) 0x40))
      { return null; }
    return (Expr) getNthChild((byte) 84, testSymFlag((byte) 0x20) ? 1 : 0);
    }
  public ListExpr getUpdatesSym()
    {
    if (!testSymFlag((byte) 0x80))
      { return null; }
    int n = (testSymFlag((byte) 0x20) ? 1 : 0) + (testSymFlag((byte) 0x40) ? 1 : 0);
    return (ListExpr) getNthChild((byte) 84, n);
    }
  public List getForUpdates()
    { return operands(getUpdatesSym()); }
  /** The collection of a for-each, or null. */
  public Expr getCollectionSym()
    { return forType == 2 ? (Expr) getNthChild((byte) 84, 0) : null; }

  private static List operands(ListExpr list)
    { return list != null ? list.getOperands() : kEmptyList; }
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
