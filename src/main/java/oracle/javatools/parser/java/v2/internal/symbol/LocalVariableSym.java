package oracle.javatools.parser.java.v2.internal.symbol;

/**
 * A local variable (kind 17), a child of its declaration (kind 18), whose modifiers it shares.
 */
public class LocalVariableSym extends VariableSym
{
  public int getModifiers()
    { return symParent != null ? symParent.getModifiers() : symAccess; }
}
