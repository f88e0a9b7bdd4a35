package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;

/**
 * A field variable (kind 10), a child of its declaration (kind 9), whose modifiers it shares.
 */
public class FieldSym extends VariableSym implements JavaField
{
  public Expr getInitializer()
    { return getExpressionSym(); }
  public int getModifiers()
    { return symParent != null ? symParent.getModifiers() : symAccess; }
  public JavaClass getOwningClass()
    { return getOwningClassSym(); }
}
