package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.common.CastedMethod;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeArgumentSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ClassCreatorExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.DotExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.InvokeExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.MethodCallExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.SimpleNameExpr;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;

abstract class CompilerLayer3b extends CompilerLayer3a
{
  /**
   * Visit an Expr directly. This method must never be called.
   * @param x the expression operand
   * @return nothing
   */
  public final JavaHasType resolve(Expr x)
  {
    panic(x);
    return null;
  }

  /**
   * Visit a simple name expression. If the expression is an rvalue or is
   * a type then the name is looked up in this or a superclass otherwise it
   * must be an ambiguous name.
   * @param x the name expression
   * @return the target as a JavaHasType
   */
  public final JavaHasType resolve(SimpleNameExpr x)
  {
    // if this is an rvalue we first attempt field resolution, then package, then type;
    // if this is not an rvalue we first attempt type package, field
    boolean ambiguous = !x.flag_lvalue(); // maybe fieldf or package
    return resolveName(x, null, ambiguous);
  }

  /**
   * Visit a dotted name expression. If the expression is an rvalue or is
   * a type then the name is looked up in this or a superclass otherwise it
   * must be an ambiguous name.
   * @param x the name expression
   * @return the referent as a JavaHasType
   */
  public final JavaHasType resolve(DotExpr x)
  {
    // if this is an rvalue we first attempt field resolution, then package, then type;
    // if this is not an rvalue we first attempt type package, field
    boolean ambiguous = !x.flag_lvalue(); // maybe field or package
    // resolve the lhs of the dotted name
    JavaHasType lhs = processLhsOperand(x);
    // if the result was kEmptyResult then check for a type or package
    // if maybePackage is set then just empty is enough to conclude
    if ((lhs == kEmptyResult) && ambiguous)
    {
      Expr firstOperand = x.getLhsOperandSym();
      if (firstOperand != null && firstOperand.flag_maybePackage())
      {
        // may be pure package, type or member type
        // resolve dots and arrays string
        String searchString = x.getQualifiedName();
        // test for type
        JavaType result = resolveType(x, searchString);
        if (result != null)
        {
          // note type usage for recompilation reference
          recordUsage(x, result);
          return result;
        }
        // if maybe package just return null, otherwise an error is reported
        if (!x.flag_maybePackage())
        {
          error(x, (short) 58, searchString);
        }
        // don't perform any more lookups
        return null;
      }
    }
    // otherwise do normal lookup
    return resolveName(x, lhs, ambiguous);
  }

  /**
   * Resolve a method call. The methodCall contains the actual arguments, we
   * resolve the arguments for type, then resolve for a suitable method
   * using the context.
   * @param x the methodCallExpr
   * @return the MethodSym resolved
   */
  public final JavaHasType resolve(MethodCallExpr x)
  {
    checkCancel();
    // resolve the lhs of the mame
    JavaHasType lhs = processLhsOperand(x);
    // resolve the method call
    String name = x.getName();
    if (name.length() == 0)
    {
      return (JavaMethod)error(x, (short) 52);
    }

    if (("this".equals(name)) || ("super".equals(name)))
    {
      // explicit call to constructor
      JavaMethod result = resolveExplicitConstructor(x, lhs, name);
      if (result == null)
        return null;
      // check for exceptions
      resolveExceptions(x, result);
      return result;
    }

    //for Symbols only TypeArgumentSym will be derived
    JavaType[] typeArguments = processTypeArguments(x);
    // arguments are just expressions, visit to resolve the types
    JavaType[] arguments = processArguments(x);
    JavaMethod result = resolveMethodCall(x, lhs, typeArguments, arguments, false);
    if (result == null)
      return null;
    if (typeArguments != null)
    {
      JavaType[] resolved = resolveTypeArguments(result,x.getTypeArguments());
      if (resolved != null)
      {
        result = CommonUtilities.createParameterizedMethod(provider, result, resolved);
        checkTypeArguments(x, result, resolved);
      }
    }
    else
      result = inferTypeArguments(x, result);

    //for clone() of array, refine return type to array type
    if ("clone".equals(result.getName()))
    {
      JavaType lhsType = lhs == null ? null : lhs.getResolvedType();
      if (lhsType != null && lhsType.isArray())
        result = CastedMethod.newInstance(result, lhsType);
    }

    // check for exceptions
    resolveExceptions(x, result);
    return result;
  }

    /**
   * Resolve a class creator expression. The classCreator contains the
   * actual arguments, we resolve the arguments for type, then resolve for a
   * suitable constructor using the context.
   * @param x the classCreatorExpr
   * @return the JavaType resolved
   */
  public final JavaHasType resolve(ClassCreatorExpr x)
  {
    // resolve the LHS
    JavaHasType lhs = processLhsOperand(x);
    TypeSym typeSym = x.getTypeSym();
    if (typeSym == null)
      return null;
    JavaType theType;
    // if there is no lhs resolve as a top-top-level or static-member type
    if (lhs == null)
    {
      theType = (JavaType)typeSym.resolve((CompilerDriver)this);
      if (theType == null)
      {
        return null;
      }
      // check if this class is a non-static inner of some enclosing
      JavaType parentType = getOuterClassOfNonstaticInner(theType);
      if (parentType != null)
      {
        lhs = resolveEnclosingScope(x, parentType);
        if (lhs == null)
        {
         error(x, (short) 68, parentType);
         // return an instance of the non-static class
         return theType.getThisValue();
        }
      }
    }
    else
    {
      // if there is an lhs resolve as a member type
      String typeName = typeSym.getName();
      if (typeName.length() == 0)
      {
        return (JavaHasType)error(x, (short) 52);
      }
      if (lhs == kEmptyResult)
        return null;
      // push a context for the class-creator and resolve the inner type
      // requiring possible enclosing lhs to succeed
      CompilerContext saveContext = context;
      try
      {
        context = newContext(x);
        theType = processInnerCreatorType(x, lhs, typeName);
      }
      finally
      {
        context = saveContext;
      }

      // the member type could not be resolved
      if (theType == null)
      {
        return null;
      }
    }
    JavaType parentType = null;
    if (lhs != null)
    {
     parentType = lhs.getResolvedType();
    }
    // if this is an anonymous class, then resolve the class body
    ClassSym classSym = x.getClassSym(); //parser generated
    // an anonymous interface without arguments has no constructor to resolve
    if (classSym != null)
    {
      if (theType.isInterface() && x.getArgumentCount() == 0)
      {
        // return an instance of the type not an anonymous
        return theType.getThisValue();
      }
    }

    // resolve the arguments ahead of context push because the
    // context may mask variables
    JavaType[] typeArgs = processTypeArguments(x);
    JavaType[] arguments = processArguments(x, parentType);
    // push a new context for the anonymous class body, if any
    CompilerContext saveContext = context;
    try
    {
      if (classSym != null)
      {
        context = newContext(classSym.getBodySym());
      }
      // if the class is abstract report an error unless this is an anonymous class
      if ((classSym == null) && theType.isAbstract())
      {
        error(x, (short) 35);
      }
      JavaMethod constructor = resolveMethodCall(x, theType, typeArgs, arguments);
      // constructor can be null if no suitable constructor found, but error
      // posted
      if (constructor == null)
      {
        return theType.getThisValue();
      }
      //create parameterized constructor if there are type arguments
      if (typeArgs != null)
      {
        JavaType[] resolved = resolveTypeArguments(constructor,x.getTypeArguments());
        if (resolved != null)
        {
          constructor = CommonUtilities.createParameterizedMethod(provider, constructor, resolved);
          checkTypeArguments(x, constructor, resolved);
        }
      }
      // check for exceptions
      resolveExceptions(x, constructor);
      if (classSym != null)
        return CastedMethod.newInstance(constructor, classSym);
      else
        return CastedMethod.newInstance(constructor, theType);
    }
    finally
    {
      context = saveContext;
    }
  }

  /**
   * Process an explicit constructor call, 'this' or 'super' options
   * allowed.
   * @param x the  expression
   * @param lhs the type context of the call
   * @param target the target name of the call, "this" or "super"
   * @return the constructor
   */
  private JavaMethod resolveExplicitConstructor(MethodCallExpr x, JavaHasType lhs, String target)
  {
    CompilerContext saveContext = context;
    try
    {
      context = newContext(x);
      return processExplicitConstructor(x, lhs, target);
    }
    finally
    {
      context = saveContext;
    }
  }

  /**
   * Process the LHS operand of a primary expression. This method returns null
   * if there was no operand otherwise the second value of the
   * expression result { Type, Package, reference expression }. The
   * type of an expression is determined by the side-effect of the
   * processExpression. If the expression will not resolve the result
   * kEmptyResult is returned.
   * @param e the primary expression with a possible LHS
   * @return the ExprResult of the LHS operand, kEmptyResult or null
   */
  private JavaHasType processLhsOperand(Expr e)
  {
    // if this is a dotted name, then process the lhs
    Expr expr = e.getLhsOperand();
    if (expr == null)
      return null;

    JavaHasType result = (JavaHasType)expr.resolve((CompilerDriver)this);
    if (result != null)
      return result;

    return kEmptyResult;
  }

  /**
   * Process the arguments of an expression (method call or class creator).
   * Each argument expression is visited to determine the type of the
   * expression. Returns an array of JavaTypes or an empty array if the
   * argument list is empty. An argument expression's result can only
   * be a JavaType. If any expression visit results an error the resulting
   * array will have null as one of the elements.
   * @param e a method call expression or class creator expression with arguments
   * @return array of JavaTypes for each argument
   */
  private JavaType[] processArguments(Expr e)
  {
    return processArguments(e,null);
  }

  /**
   * Process the arguments of an expression (method call or class creator).
   * Each argument expression is visited to determine the type of the
   * expression. Returns an array of JavaTypes or an empty array if the
   * argument list is empty. An argument expression's result can only
   * be a JavaType. If any expression visit results an error the resulting
   * array will have null as one of the elements.
   * @param e a method call expression or class creator expression with arguments
   * @param firstArgument optional first argument or null
   * @return array of JavaTypes for each argument
   */
  private JavaType[] processArguments(Expr e, JavaType firstArgument)
  {
    return processArguments((ListExpr)e.getChild((byte) 51), firstArgument);
  }

    /**
   * Process the arguments of an expression (method call or class creator).
   * Each argument expression is visited to determine the type of the
   * expression. Returns an array of JavaTypes or an empty array if the
   * argument list is empty and there is no first argument. An argument
   * expression's result can only be a JavaType. If any expression visit
   * results an error the resulting array will have null as one of the elements.
   * @param x the argument list
   * @param firstArgument optional first argument or null
   * @return array of JavaTypes for each argument
   */
  protected JavaType[] processArguments(ListExpr x, JavaType firstArgument)
  {
  int length = x.getOperandCount();
  // if provided check for null firstArgument
  if (length == 0)
  {
    if (firstArgument == null)
      return JavaType.EMPTY_ARRAY;
    JavaType[] result = new JavaType[1];
    result[0] = firstArgument;
    return result;
  }

  if (firstArgument != null)
    length++;
  JavaType[] result = new JavaType[length];
  int i=0;
  if (firstArgument != null)
    result[i++] = firstArgument;
  // resolve expression
  Iterator<Expr> it = x.getOperands().iterator();
  while (it.hasNext())
  {
    Expr argument = it.next();
    result[i++] = processExpressionType(argument,false);
  }
  return result;
  }

  /**
   * Process an explicit constructor call, 'this' or 'super' options
   * allowed.
   *
   * @param x the  expression
   * @param lhs the type context of the call
   * @param target the target name of the call, "this" or "super"
   * @return the constructor
   */
  private JavaMethod processExplicitConstructor(MethodCallExpr x, JavaHasType lhs, String target)
  {
    // resolve target and potential lhs
    JavaHasType thisValue = resolveName(x, null, target, true);
    if (thisValue == null)
      return (JavaMethod)error(x, (short) 56, target, JavaType.EMPTY_ARRAY);
    JavaType targetType = thisValue.getResolvedType();
    if (targetType == null)
      return (JavaMethod)error(x, (short) 56, target, JavaType.EMPTY_ARRAY);
    // check for non-null lhs stuff with the target
    if (lhs == null)
    {
      JavaType parentType = getOuterClassOfNonstaticInner(targetType);
      if (parentType != null)
      {
        // expression is of type 'this' use enclosing scope of the lhs symbol
        ClassSym parentClass = x.getOwningClassSym();
        if (parentClass != null)
        {
          lhs = resolveEnclosingScope(x, parentType);
        }
        if (lhs == null)
        {
         error(x, (short) 68, parentType);
         return null;
        }
      }
    }
    JavaType parentType = null;
    if (lhs != null)
    {
     parentType = lhs.getResolvedType();
    }

    JavaType[] arguments = processArguments(x, parentType);
    JavaMethod constructor = resolveMethodCall(x, targetType, null, arguments, true);
    resolveExceptions(x, constructor);
    return constructor;
  }

  /**
   * Process the type-arguments of a call site (method call or class
   * creator) expression. The actual symbol types may be parameterized,
   * diamond, wildcard types.
   *
   * Returns an array of the resolved JavaTypes or null if there are no
   * type arguments.
   *
   * @param x expression with type arguments
   * @return the resolved type arguments or null
   */
  private JavaType[] processTypeArguments(InvokeExpr x)
  {
    List<TypeArgumentSym> typeArgList = x.getTypeArguments();
    if (typeArgList.isEmpty())
      return null;

    CompilerContext saveContext = context;
    context = newContext(x);
    try
    {
      JavaType[] arguments = new JavaType[typeArgList.size()];
      int i=0;
      Iterator<TypeArgumentSym> it = typeArgList.iterator();
      while (it.hasNext())
      {
        TypeArgumentSym typeArgument = it.next();
        arguments[i++] = typeArgument.getResolvedType();
      }
      return arguments;
    }
    finally
    {
      // context is referenced during tracking
      context = saveContext;
    }
  }

  /**
   * Process the name of a class creator inner class type qualified by an
   * lhs expression. The lhs expression is processed again and its value is
   * used to find the member type.
   *
   * @param lhsExpr the expression qualifying the inner type
   * @param typeName the name of the type
   * @return the matching type
   */
  @Override
  protected final JavaType processInnerCreatorType(Expr lhsExpr, String typeName)
  {
    // first process the expression again, typically name or dotted name
    JavaHasType lhsValue = processExpression(lhsExpr);
    if (lhsValue == null)
      return null; // signals error already posted

    return processInnerCreatorType(lhsExpr, lhsValue, typeName);
  }

  /**
   * Process the name of a class creator inner class type. The lhsValue is
   * not allowed to be a type; its resolved type is used to find the member
   * type.
   *
   * @param lhsExpr the symbol used for error reporting
   * @param lhsValue the value qualifying the inner type
   * @param typeName the name of the type
   * @return the matching type
   */
  protected final JavaType processInnerCreatorType(Sym lhsExpr, JavaHasType lhsValue, String typeName)
  {
    if (lhsValue instanceof JavaType)
    {
      //not valid left hand operant for inner class creator
      error(lhsExpr, (short) 67,lhsValue);
      return null;
    }

    JavaType parentType = lhsValue.getResolvedType();
    if (parentType == null)
      return null; // signals error already posted

    return context.findMemberType(parentType, typeName);
  }
}
