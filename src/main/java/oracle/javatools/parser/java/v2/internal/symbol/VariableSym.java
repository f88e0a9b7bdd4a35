package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.model.SourceVariable;

/**
 * A variable: field (kind 10), parameter (13), local (17) or catch parameter (72). varXDimension
 * counts the C-style [] after the name.
 */
public abstract class VariableSym extends TreeSym implements SourceVariable
{
  public int varXDimension;

  /** Its own type, or for a field or local variable the type of its declaration. */
  public TypeSym getTypeSym()
    {
    TypeSym type = (TypeSym) getChild((byte) 27);
    if (type == null && symParent instanceof VardeclSym)
      { type = ((VardeclSym) symParent).getTypeSym(); }
    return type;
    }
  /** The initializer, or null. */
  public Expr getExpressionSym()
    { return (Expr) getNthChild((byte) 84, 0); }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
