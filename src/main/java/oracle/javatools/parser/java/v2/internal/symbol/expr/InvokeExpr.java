package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.util.List;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;

/**
 * A call or instance creation, with optional explicit type arguments (kind 25).
 */
public abstract class InvokeExpr extends Expr
{
  public List getTypeArguments()
    { return getChildren(25); }
  /** The operand before the name or type: the receiver or outer instance, or null. */
  public Expr getLhsOperand()
    {
    Sym first = treeChildren.length > 0 ? treeChildren[0] : null;
    return (first instanceof Expr && first.symKind != 51) ? (Expr) first : null;
    }
}
