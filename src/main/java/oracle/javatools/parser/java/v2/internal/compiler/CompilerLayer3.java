package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.List;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeArgumentSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ClassCreatorExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * Compiler layer for type references: type names with their type arguments and
 * dimensions.
 */
abstract class CompilerLayer3 extends CompilerLayer3c
{
  public final JavaType resolve(TypeSym sym)
  {
    String name = sym.getName();
    if (name.length() == 0)
      return (JavaType)error(sym, (short) 52);
    JavaType type;
    Sym parent = sym.getParentSym();
    // outer.new Inner(): a member type of the outer value's type
    if (parent instanceof ClassCreatorExpr && ((Expr)parent).getLhsOperand() != null)
    {
      CompilerContext savedContext = context;
      try
      {
        context = newContext(sym);
        type = context.findMemberType(((Expr)parent).getLhsOperand().getResolvedType(), name);
      }
      finally
      {
        context = savedContext;
      }
    }
    else
      type = resolveType(sym, name);
    if (type == null)
      return (JavaType)error(sym, (short) 58, name);
    recordUsage(sym, type);
    // flag 0x80: diamond, the type arguments are left to the raw type
    List arguments = sym.getChildren((byte) 25);
    if (!arguments.isEmpty() && !sym.testSymFlag((byte) 0x80))
    {
      // a type, not a method, takes these arguments
      JavaType[] typeArguments = resolveTypeArguments(null, arguments);
      if (typeArguments == null)
        return type;
      try
      {
        type = createParameterizedType(provider, type, typeArguments);
      }
      catch (IllegalArgumentException e)
      {
        // wrong count of type arguments: the raw type
      }
    }
    if (sym.typeBaseDimension > 0)
      type = createArrayType(provider, type, sym.typeBaseDimension);
    return type;
  }

  public final JavaType resolve(TypeArgumentSym sym)
  {
    TypeSym typeSym = (TypeSym)sym.getChild((byte) 27);
    JavaType bound = (typeSym != null) ? typeSym.getResolvedType() : null;
    switch (sym.argBound)
    {
      case 0:
        // a plain type
        return bound;
      case 3:
        // ?
        return createWildcardType((byte) 0, null, provider);
      default:
        // 1: ? extends, 2: ? super
        if (bound == null)
          return null;
        return createWildcardType(sym.argBound, bound, provider);
    }
  }
}
