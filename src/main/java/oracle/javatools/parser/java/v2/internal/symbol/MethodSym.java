package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * A constructor (kind 6) or method (kind 19). symAccess 0x80 marks varargs; methodXDimension counts
 * the C-style [] after the parameter list.
 */
public class MethodSym extends MemberSym implements JavaMethod
{
  public int methodXDimension;

  public boolean isConstructor()
    { return symKind == 6; }
  /** The return type, with the dimensions after the parameters; null for a constructor. */
  public JavaType getReturnType()
    {
    TypeSym typeSym = (TypeSym) getChild((byte) 27);
    JavaType type = (typeSym != null) ? typeSym.getResolvedType() : null;
    if (type != null && methodXDimension > 0 && symFile.getProvider() != null)
      { type = symFile.getProvider().getArrayType(type, methodXDimension); }
    return type;
    }
  public FormalsSym getFormalsSym()
    { return (FormalsSym) getChild((byte) 12); }
  public List getSourceParameters()
    {
    FormalsSym formals = getFormalsSym();
    return formals != null ? formals.getChildren(13) : kEmptyList;
    }
  /** The body; null for an abstract or native method. */
  public BlockSym getBlock()
    { return (BlockSym) getChild((byte) 2); }

  protected void verboseSelf(StringBuilder msg)
    { msg.append(' ').append(getName()); }

  /*---------------------------------------------------------------
   * JavaMethod
   *---------------------------------------------------------------*/
  /** 8 a method or constructor. */
  public int getElementKind()
    { return 8; }
  public JavaElement getOwner()
    { return getOwningClassSym(); }
  public JavaType getResolvedType()
    { return getReturnType(); }
  public boolean isVarargs()
    { return (symAccess & 0x80) != 0; }
  public Collection<JavaVariable> getParameters()
    { return new ArrayList<JavaVariable>(getSourceParameters()); }
  /**
   * The parameter types. A constructor of an inner class takes the instance of the outer
   * class first, as in the class file.
   */
  public JavaType[] getParameterTypes()
    {
    List parameters = getSourceParameters();
    ClassSym owner = getOwningClassSym();
    int offset = (isConstructor() && owner != null && owner.isInner()) ? 1 : 0;
    JavaType[] types = new JavaType[parameters.size() + offset];
    if (offset == 1)
      { types[0] = owner.getOwningClass(); }
    for (int i = 0; i < parameters.size(); i++)
      { types[i + offset] = ((VariableSym) parameters.get(i)).getResolvedType(); }
    return types;
    }
  /** The types of the throws clause (kind 24). */
  public Collection getExceptions()
    {
    ArrayList list = new ArrayList();
    TreeSym clause = (TreeSym) getChild((byte) 24);
    if (clause != null)
      {
      List types = clause.getChildren(27);
      for (int i = 0; i < types.size(); i++)
        { list.add(((TypeSym) types.get(i)).getResolvedType()); }
      }
    return list;
    }
  public JavaMethod getMethodErasure()
    { return this; }
  /** The default of an annotation element. */
  public Object getDefaultValue()
    {
    Expr value = (Expr) getNthChild((byte) 84, 0);
    return value != null ? value.getConstantValue() : null;
    }
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }
}
