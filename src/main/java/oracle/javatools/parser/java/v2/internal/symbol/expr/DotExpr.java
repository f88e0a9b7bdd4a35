package oracle.javatools.parser.java.v2.internal.symbol.expr;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.JavaHasType;

/**
 * A field access or qualified name: the left operand and a NameSym (kind 49).
 */
public class DotExpr extends Expr
{
  public Expr getLhsOperandSym()
    { return getNthOperandSym(0); }
  /** The dotted text when the left operand is a name or a dotted name, else null. */
  public String getQualifiedName()
    {
    Expr lhs = getLhsOperandSym();
    String left = null;
    if (lhs instanceof DotExpr)
      { left = ((DotExpr) lhs).getQualifiedName(); }
    else if (lhs instanceof SimpleNameExpr)
      { left = lhs.getName(); }
    if (left == null || getName().length() == 0)
      { return null; }
    return left + '.' + getName();
    }
  protected JavaHasType resolveImpl(CompilerDriver compiler)
    { return compiler.resolve(this); }
}
