package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * A value that a source type gives: "this" (element kind 14), "super" (15) or any value of
 * the type (16). These kinds are always accessible.
 */
class TypeValue implements JavaVariable
{
  private final JavaType type;
  private final int kind;

  TypeValue(JavaType type, int kind)
    {
    this.type = type;
    this.kind = kind;
    }

  public int getElementKind()
    { return kind; }
  public int getModifiers()
    { return 0x10; }
  public boolean isFinal()
    { return true; }
  public JavaElement getOwner()
    { return type; }
  public String getName()
    { return kind == 15 ? "super" : "this"; }
  public boolean isVarargs()
    { return false; }
  /** For "super", the superclass of the type. */
  public JavaType getResolvedType()
    { return kind == 15 ? type.getSuperclass() : type; }
}
