package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CancellationException;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.common.CastedMethod;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.ImportSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeArgumentSym;
import oracle.javatools.parser.java.v2.internal.symbol.VariableSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.AnnotateExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ArrayAccessExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ArrayCreatorExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.AssignExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.InfixExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.LiteralExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.MethodCallExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.QuestionExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.TypeExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.TypecastExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.UnaryExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.WrapperExpr;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ReturnStmt;
import oracle.javatools.parser.java.v2.internal.util.UsageHook;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.JavaWildcardType;

/**
 * Compiler layer for the state of a compile: the provider, the current context,
 * errors, usages, cancellation, and the lookup of type names.
 */
abstract class CompilerLayer2 extends CompilerUtilities
{
  protected CompilerContext context;

  protected JavaProvider provider;

  // the source level: 3 and up has generics, 5 and up try-with-resources and String switch
  byte j2se;

  // best effort: skip access checks and most type errors, retry lookups loosely
  public boolean flag_forgiving;

  // the file compiled
  FileSym compilationUnit;

  UsageHook usageHook;

  volatile boolean flag_cancelled;

  private final JavaClass[] preloadedClasses = new JavaClass[8];

  // by index: 0 Class, 1 Cloneable, 2 Error, 3 Exception, 4 Object, 5 RuntimeException,
  // 6 String, 7 Throwable
  private static final String[] preloadedNames =
  {
    "java/lang/Class", "java/lang/Cloneable", "java/lang/Error", "java/lang/Exception",
    "java/lang/Object", "java/lang/RuntimeException", "java/lang/String", "java/lang/Throwable"
  };

  // ==============================================================================
  // Errors, usages and cancellation
  // ==============================================================================

  protected final JavaElement error(Sym cookie, short errorCode)
  {
    return errorImpl(cookie, errorCode, EMPTY_OBJECT_ARRAY);
  }

  protected final JavaElement error(Sym cookie, short errorCode, Object data0)
  {
    return errorImpl(cookie, errorCode, new Object[]{data0});
  }

  protected final JavaElement error(Sym cookie, short errorCode, Object data0, Object data1)
  {
    return errorImpl(cookie, errorCode, new Object[]{data0, data1});
  }

  protected final JavaElement error(Sym cookie, short errorCode, Object data0, Object data1,
                                    Object data2)
  {
    return errorImpl(cookie, errorCode, new Object[]{data0, data1, data2});
  }

  /**
   * Reports the error unless the current context suppresses errors. Without a cookie
   * the error goes to the cookie of the current context. Always returns null.
   */
  private JavaElement errorImpl(Sym cookie, short errorCode, Object[] data)
  {
    if (context != null)
    {
      if (context.suppressErrors)
        return null;
      if (cookie == null)
        cookie = context.symCookie;
    }
    if (cookie == null || cookie.symFile == null)
      return null;
    generateErrorImpl(cookie.symFile, cookie, errorCode, data);
    return null;
  }

  protected final CompilerContext newContext(Sym cookie)
  {
    return new CompilerContext((CompilerDriver)this, cookie);
  }

  protected final void recordUsage(Sym cookie, JavaElement used)
  {
    // a method is used as declared, whatever type arguments a call puts in
    if (usageHook != null && used != null)
      usageHook.recordUsage(cookie, used instanceof JavaMethod ? getDeclaration((JavaMethod)used) : used);
  }

  protected final void recordDefine(Sym sym)
  {
    if (usageHook != null)
      usageHook.recordDefine(sym);
  }

  public final boolean inUsageMode()
  {
    return usageHook != null;
  }

  protected final void checkCancel()
  {
    if (flag_cancelled)
      throw new CancellationException("Compile cancelled");
  }

  // ==============================================================================
  // Classes
  // ==============================================================================

  protected final JavaClass getPreloadedClass(byte index)
  {
    JavaClass c = preloadedClasses[index];
    if (c == null)
    {
      c = provider.getClassByVMName(preloadedNames[index]);
      preloadedClasses[index] = c;
    }
    return c;
  }

  protected final JavaType getSystemClass(String vmName)
  {
    return provider.getClassByVMName(vmName);
  }

  /**
   * Resolves a type name as seen from cookie: a primitive, a simple or dotted name,
   * with [] suffixes. Reports nothing; returns null if not found.
   */
  protected final JavaType resolveType(Sym cookie, String name)
  {
    if (name == null)
      return null;
    name = name.trim();
    int dims = 0;
    while (name.endsWith("[]"))
    {
      name = name.substring(0, name.length() - 2).trim();
      dims++;
    }
    if (name.length() == 0)
      return null;
    JavaType type = null;
    // 8 is the null type, which has no name in source
    for (int i = 0; i < 10; i++)
      if (i != 8 && PrimitiveType.PRIMITIVE_objects[i].getName().equals(name))
        type = PrimitiveType.PRIMITIVE_objects[i];
    if (type == null)
    {
      CompilerContext savedContext = context;
      try
      {
        context = newContext(cookie);
        type = resolveQualifiedType(name);
      }
      finally
      {
        context = savedContext;
      }
    }
    if (type != null && dims > 0)
      type = createArrayType(provider, type, dims);
    return type;
  }

  private JavaType resolveQualifiedType(String name)
  {
    String[] parts = name.split("\\.");
    JavaType type = resolveSimpleType(parts[0].trim());
    if (type == null)
      // a package qualified name; the provider takes nested names too
      return provider.getClass(name.replace(" ", ""));
    for (int i = 1; i < parts.length && type != null; i++)
      type = context.findMemberType(type, parts[i].trim());
    return type;
  }

  private JavaType resolveSimpleType(String name)
  {
    // in an extends or implements clause (15, 22) the class's own members are not seen
    boolean skipMembers = false;
    for (Sym scope = context.cleanScope(); scope != null; scope = context.nextScope())
    {
      JavaType found = context.findType(scope, name);
      if (found != null)
        return found;
      if (scope.symKind == 15 || scope.symKind == 22)
        skipMembers = true;
      else if (scope.symKind == 3)
      {
        // class scope: member types, also inherited ones
        if (!skipMembers && context.findVisibleType((JavaType)scope, name))
          return context.findMemberType((JavaType)scope, name);
        skipMembers = false;
      }
    }
    context.cleanScope();
    return findImportedType(name);
  }

  /**
   * Finds a simple type name through the imports of the file of the current context:
   * single-type imports, then the same package, on-demand imports and java.lang.
   * The imports that match are marked used.
   */
  protected final JavaType findImportedType(String name)
  {
    FileSym file = context.symCookie.symFile;
    if (file == null)
      return null;
    Collection<ImportSym> imports = file.getRoot().getSourceImports();
    for (ImportSym sym : imports)
    {
      if (sym.isStatic() || !sym.isNarrow() || sym.isInvalid())
        continue;
      String qname = sym.getName();
      if (!qname.equals(name) && !qname.endsWith("." + name))
        continue;
      JavaClass found = provider.getClass(qname);
      if (found != null)
      {
        sym.setUsed();
        return found;
      }
    }
    String packageName = file.getPackageName();
    JavaClass found = provider.getClass(packageName.length() == 0 ? name : packageName + "." + name);
    if (found != null)
      return found;
    for (ImportSym sym : imports)
    {
      if (sym.isStatic() || sym.isNarrow() || sym.isInvalid())
        continue;
      String qname = sym.getName();
      // "a.b.*" gives "a.b."
      found = provider.getClass(qname.substring(0, qname.length() - 1) + name);
      if (found != null)
      {
        ContextImageB.setImportUsed(sym, found);
        return found;
      }
    }
    return provider.getClass(kJavaLang + "." + name);
  }

  /**
   * The class whose instance a new instance of type needs, if type is an inner
   * (non-static member) class; otherwise null.
   */
  protected final JavaType getOuterClassOfNonstaticInner(JavaType type)
  {
    if (type == null || type.getElementKind() != 3 || type.isArray() || type.isPrimitive())
      return null;
    if (type.isInterface() || type.isEnum() || type.isAnnotation())
      return null;
    // 0x8 static
    if ((type.getModifiers() & 0x8) != 0)
      return null;
    JavaClass owner = ((JavaClass)type).getOwningClass();
    if (owner == null || owner.isInterface())
      return null;
    return owner;
  }

  /**
   * The explicit type arguments of a call, or null if one does not resolve.
   */
  protected final JavaType[] resolveTypeArguments(JavaMethod method, List<TypeArgumentSym> typeArguments)
  {
    JavaType[] result = new JavaType[typeArguments.size()];
    int i = 0;
    for (TypeArgumentSym sym : typeArguments)
    {
      result[i] = sym.getResolvedType();
      if (result[i++] == null)
        return null;
    }
    return result;
  }

  /**
   * The called method with the type variables that no argument gave inferred from the
   * type its value is assigned or returned to, else put in by their erasure.
   */
  protected final JavaMethod inferTypeArguments(MethodCallExpr call, JavaMethod method)
  {
    // a variable that took a wildcard gives the wildcard's upper bound
    JavaType result = method.getResolvedType();
    if (result != null && result.getElementKind() == 11)
    {
      Collection bounds = ((JavaWildcardType)result).getUpperBounds();
      return CastedMethod.newInstance(method,
        bounds.isEmpty() ? getPreloadedClass((byte) 4) : (JavaType)bounds.iterator().next());
    }
    List<JavaType> variables = getTypeVariables(method);
    if (variables.isEmpty())
      return method;
    JavaType target = null;
    Sym parent = call.getParentSym();
    if (parent instanceof VariableSym && ((VariableSym)parent).getExpressionSym() == call)
      target = ((VariableSym)parent).getResolvedType();
    // 6 =
    else if (parent instanceof AssignExpr && ((Expr)parent).getOperatorCode() == 6)
      target = ((Expr)parent).getLhsOperand().getResolvedType();
    else if (parent instanceof ReturnStmt && parent.getOwningMemberSym() instanceof MethodSym)
      target = ((MethodSym)parent.getOwningMemberSym()).getReturnType();
    // the return type's supertype of the target's class, with its type arguments put through
    JavaType returned = result;
    if (target != null && result != null && result.hasActualTypeArguments())
      for (JavaType type : result.getHierarchy())
        if (type.getDescriptor().equals(target.getDescriptor()))
          returned = type;
    JavaType[] inferred = new JavaType[variables.size()];
    ContextImageB.infer(provider, returned, target, variables, inferred, false);
    for (int i = 0; i < inferred.length; i++)
      if (inferred[i] == null)
        inferred[i] = variables.get(i).getTypeErasure();
    return createParameterizedMethod(provider, method, inferred);
  }

  protected final void checkTypeArguments(Sym cookie, JavaMethod parameterized, JavaType[] arguments)
  {
    // the wrong number of type arguments, or one outside its variable's bounds, fits no method;
    // a method with no type variables in its types ignores them
    List<JavaType> variables = getTypeVariables(getDeclaration(parameterized));
    boolean fits = variables.isEmpty() || variables.size() == arguments.length;
    for (int i = 0; fits && i < variables.size(); i++)
      for (JavaType bound : ((JavaTypeVariable)variables.get(i)).getBounds())
        fits = fits && isSubtypeOf(arguments[i], bound);
    // 56 no method
    if (!fits)
      error(cookie, (short) 56, parameterized.getName(), parameterized.getParameterTypes(),
        parameterized.getOwningClass());
  }

  /**
   * Whether a value of the type may narrow to the target as a constant does in an assignment:
   * it is a constant of type int or smaller (4 is int) that the target, unboxed if needed,
   * can hold. A narrowing to byte (1), char (2) or short (3) needs the value to fit.
   */
  protected static final boolean isNarrowingConstant(Object value, JavaType type, JavaType target)
  {
    if (value == null || !type.isPrimitive() || ((PrimitiveType)type).primCode > 4)
      return false;
    PrimitiveType targetType = target.isPrimitive() ? (PrimitiveType)target : applyUnboxingConversion(target);
    if (targetType == null)
      return true;
    long v = value instanceof Character ? ((Character)value).charValue() :
      value instanceof Number ? ((Number)value).longValue() : 0;
    switch (targetType.primCode)
    {
    case 1: return v == (byte)v;
    case 2: return v == (char)v;
    case 3: return v == (short)v;
    }
    return true;
  }

  // ==============================================================================
  // Declared by this layer, implemented by the later layers
  // ==============================================================================

  public abstract JavaHasType resolve(LiteralExpr e);
  public abstract JavaHasType resolve(AnnotateExpr e);
  public abstract JavaHasType resolve(TypeExpr e);
  public abstract JavaHasType resolve(WrapperExpr e);
  public abstract JavaHasType resolve(ListExpr e);
  public abstract JavaHasType resolve(QuestionExpr e);
  public abstract JavaHasType resolve(TypecastExpr e);
  public abstract JavaHasType resolve(ArrayAccessExpr e);
  public abstract JavaHasType resolve(ArrayCreatorExpr e);
  public abstract JavaHasType resolve(AssignExpr e);
  public abstract JavaHasType resolve(InfixExpr e);
  public abstract JavaHasType resolve(UnaryExpr e);

  protected abstract JavaType processInnerCreatorType(Expr lhsExpr, String typeName);
}
