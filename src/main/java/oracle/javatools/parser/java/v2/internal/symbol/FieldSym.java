package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;

/**
 * A field variable (kind 10), a child of its declaration (kind 9), whose modifiers it shares.
 */
public class FieldSym extends VariableSym
{
  public Expr getInitializer()
    { return getExpressionSym(); }
  public int getModifiers()
    { return symParent != null ? symParent.getModifiers() : symAccess; }
}
