package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.VardeclSym;
import oracle.javatools.parser.java.v2.model.statement.SourceTryStatement;

/**
 * A try statement (kind 44): resources (kind 18, symFlags 1), block, catch and finally clauses.
 */
public class TryStmt extends Stmt implements SourceTryStatement
{
  public List getResourceVariables()
    {
    ArrayList list = new ArrayList();
    Sym[] kids = treeChildren;
    for (int i = 0; i < kids.length; i++)
      {
      if (kids[i].symKind == 18 && kids[i].testSymFlag((byte) 1))
        { list.add(kids[i]); }
      }
    return list;
    }
  public List getCatchClauses()
    { return getChildren(31); }
  /** The finally clause (kind 37), or null. */
  public FinallyStmt getFinallyClauseSym()
    { return (FinallyStmt) getChild((byte) 37); }
  /** The variables of the resources (category 94), else the children of that kind. */
  public List getSyms(byte kind)
    { return kind != 94 ? getChildren(kind) : VardeclSym.variablesOf(getResourceVariables()); }
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
