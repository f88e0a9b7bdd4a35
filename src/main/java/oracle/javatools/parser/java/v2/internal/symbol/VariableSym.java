package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.List;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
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

  /*---------------------------------------------------------------
   * JavaVariable
   *---------------------------------------------------------------*/
  /** 5 a field, 7 a local variable or parameter. */
  public int getElementKind()
    { return symKind == 10 ? 5 : 7; }
  public JavaElement getOwner()
    {
    MemberSym member = getOwningMemberSym();
    return (member instanceof JavaElement) ? (JavaElement) member : getOwningClassSym();
    }
  /** The last parameter of a varargs method. */
  public boolean isVarargs()
    {
    if (symKind != 13 || symParent == null || !(symParent.symParent instanceof MethodSym))
      { return false; }
    MethodSym method = (MethodSym) symParent.symParent;
    List parameters = method.getSourceParameters();
    return method.isVarargs() && parameters.get(parameters.size() - 1) == this;
    }
  /** The declared type with the dimensions after the name; a varargs parameter is an array. */
  public JavaType getResolvedType()
    {
    TypeSym typeSym = getTypeSym();
    JavaType type = (typeSym != null) ? typeSym.getResolvedType() : null;
    int dims = varXDimension + (isVarargs() ? 1 : 0);
    if (type != null && dims > 0 && symFile != null && symFile.getProvider() != null)
      { type = symFile.getProvider().getArrayType(type, dims); }
    return type;
    }
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }
  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
