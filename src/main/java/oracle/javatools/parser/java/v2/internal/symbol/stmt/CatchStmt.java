package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.FormalsSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;

/**
 * A catch clause (kind 31) of a try statement.
 */
public class CatchStmt extends Stmt
{
  public FormalsSym getFormalsSym()
    { return (FormalsSym) getChild((byte) 12); }
  /** The catch parameter (kind 72), or null. */
  public Sym getCatchVariable()
    {
    FormalsSym formals = getFormalsSym();
    return formals != null ? formals.getChild((byte) 72) : null;
    }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
