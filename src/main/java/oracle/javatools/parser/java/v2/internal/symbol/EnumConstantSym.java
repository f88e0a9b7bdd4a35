/*
 * Enum constant node that answers the JavaField model with fixed values instead of its written
 * modifiers: its owner and its type are both the enclosing class, and resolution is passed on to
 * the compiler driver.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * An enum constant (kind 7), with its arguments.
 */
public class EnumConstantSym extends MemberSym implements JavaField
{
  public ListExpr getArgumentsSym()
    { return (ListExpr) getChild((byte) 51); }

  public void setResolvedConstructor(JavaMethod constructor)
    { }

  /*---------------------------------------------------------------
   * JavaField
   *---------------------------------------------------------------*/
  /** 5 a field. */
  public int getElementKind()
    { return 5; }
  /** 0x4019: public static final enum. */
  public int getModifiers()
    { return 0x4019; }
  public JavaElement getOwner()
    { return getOwningClassSym(); }
  /**
   * The constant's type is the enum class that declares it, so for enum Color { RED } the type of
   * RED is Color.
   */
  public JavaType getResolvedType()
    { return getOwningClassSym(); }
  public boolean isVarargs()
    { return false; }
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }
}
