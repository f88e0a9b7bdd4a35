package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.util.List;

/**
 * A call or instance creation, with optional explicit type arguments (kind 25).
 */
public abstract class InvokeExpr extends Expr
{
  public List getTypeArguments()
    { return getChildren(25); }
}
