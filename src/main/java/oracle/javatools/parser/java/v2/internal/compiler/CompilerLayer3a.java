package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Iterator;

import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ClassCreatorExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.MethodCallExpr;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.SwitchStmt;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * Compiler layer for name resolution, method call resolution, exception checking,
 * name listing and expression resolution.
 */
abstract class CompilerLayer3a extends CompilerLayer2 implements CallerContext.Constants {

  // ==============================================================================
  // Name resolution
  // ==============================================================================

  protected final JavaHasType resolveName(TreeSym hasName, JavaHasType primary, boolean ambiguous) {
    String name = hasName.getName();
    if (name.length() == 0) {
      return null;
    }
    return resolveName(hasName, primary, name, ambiguous);
  }

  protected final JavaHasType resolveName(Sym cookie, JavaHasType primary, String name, boolean ambiguous) {
    CompilerContext oldContext = context;
    try {
      context = newContext(cookie);
      JavaHasType result;
      if (primary == null) {
        JavaHasType found = processSimpleName(name, ambiguous, true);
        // When the cookie has flag 64 set, no error is reported, but the result is still null.
        if (found == null && !cookie.testSymFlag((byte) 64)) {
          error(cookie, (short) 58, name);
          // Try again
          if (flag_forgiving) {
            // The retry relaxes only the variable lookup, because useStrict is passed to
            // findVariable.
            found = processSimpleName(name, ambiguous, false);
          }
        }
        result = found;
      } else {
        JavaType primaryType = processLhs(primary);
        result = processSimpleSelector(name, primaryType, ambiguous);
        if (result == null && !cookie.testSymFlag((byte) 64)) {
          error(cookie, (short) 55, name, primaryType);
        }
      }
      if (result == null) {
        return null;
      }
      recordUsage(cookie, result);
      if (primary != null) {
        // processLhs has already cleared the instance flag for a type primary. Clearing it again
        // after cleanScope keeps that setting in force for allowAccess below.
        context.cleanScope();
        // A type primary clears the instance flag
        if (primary instanceof JavaType) {
          context.flag_instance = false;
        }
      }
      // In forgiving mode the access check is skipped entirely.
      if (flag_forgiving || context.allowAccess(result, primary)) {
        return result;
      }
      // For an inaccessible member, the value of error is returned in its place.
      return (JavaType) error(cookie, (short) 59, result);

    } finally {
      // The previous context is restored even on exceptions. This matters because listNames calls
      // back into resolveName while a context is active.
      context = oldContext;
    }
  }

  // ==============================================================================
  // Method calls
  // ==============================================================================

  /**
   * Resolve a method call or constructor call.
   * 
   * @param e the method call expression
   * @param primary examples: 'b.throwup' = b, 'throwup' = null, 'Agent.unknown' = Agent
   * @param typeArguments generics, if any
   * @param arguments the argument types, possibly with nulls
   * @param isConstructor method vs. constructor call
   */
  protected final JavaMethod resolveMethodCall(MethodCallExpr e, JavaHasType primary, JavaType[] typeArguments,
      JavaType[] arguments, boolean isConstructor) {
    String name;
    if (isConstructor) {
      // Constructors are looked up under the VM name "<init>".
      name = "<init>";
    } else {
      name = e.getName();
    }
    if (name.length() == 0) {
      return (JavaMethod) error(e, (short) 52);
    }
    Sym nameSym = e.getNameSym();
    Sym cookie = e;
    // The name symbol, when present, is used instead of the whole expression as the cookie for the
    // context and for errors.
    if (nameSym != null) {
      cookie = nameSym;
    }
    return resolveMethodCall(cookie, name, primary, typeArguments, arguments);
  }

  protected final JavaMethod resolveMethodCall(ClassCreatorExpr e, JavaHasType primary, JavaType[] typeArguments,
      JavaType[] arguments) {
    Sym typeSym = e.getTypeSym();
    Sym cookie = e;
    if (typeSym != null) {
      cookie = typeSym;
    }
    return resolveMethodCall(cookie, "<init>", primary, typeArguments, arguments);
  }

  protected final JavaMethod resolveMethodCall(Sym cookie, String name, JavaHasType primary,
      JavaType[] typeArguments, JavaType[] arguments) {
    CompilerContext savedContext = context;
    try {
      context = newContext(cookie);
      // If any argument is unresolved, suppress errors
      boolean hasNullArgument = false;
      // arguments must not be null, but its elements may be. A null element stands for an argument
      // whose type was not resolved, and the lookup failure that follows it would only repeat that
      // earlier problem.
      int argumentCount = arguments.length;
      for (int i = 0; i < argumentCount; i++) {
        if (arguments[i] == null) {
          hasNullArgument = true;
        }
      }
      if (hasNullArgument) {
        context.suppressErrors = true;
      }
      JavaMethod result;
      if (primary == null) {
        result = processSimpleMethodCall(name, arguments, true);
      } else {
        result = processSelectorMethodCall(name, primary, typeArguments, arguments, true);
      }

      if (result != null) {
        recordUsage(cookie, result);
        return result;
      }
      // Record an error
      JavaType scopeClass;
      if (primary != null) {
        scopeClass = processLhs(primary);
      } else {
        scopeClass = cookie.getOwningClassSym();
      }
      // The error is recorded before the forgiving retry, so even a successful retry leaves it
      // reported. A retried result is not passed to recordUsage.
      error(cookie, (short) 56, name, arguments, scopeClass);
      if (!flag_forgiving) {
        return null;
      }
      // Forgiving retry with non-strict matching
      if (primary == null) {
        result = processSimpleMethodCall(name, arguments, false);
      } else {
        result = processSelectorMethodCall(name, primary, typeArguments, arguments, false);
      }
      return result;
    } finally {
      context = savedContext;
    }
  }

  // ==============================================================================
  // Exception checking
  // ==============================================================================

  protected final void resolveExceptions(Expr e, JavaMethod method) {
    CompilerContext savedContext = context;
    Sym nameSym = e.getNameSym();
    Sym cookie = e;
    if (nameSym != null) {
      cookie = nameSym;
    }
    try {
      context = newContext(cookie);
      processExceptions(e, method);
    } finally {
      context = savedContext;
    }
  }

  protected final void checkException(Sym cookie, JavaType thrown) {
    // Fail quietly
    if (thrown == null) {
      return;
    }
    // A thrown type that is not a subtype of preloaded class 7 is reported with error 63 and is
    // not checked against handlers.
    JavaType javaLangThrowable = getPreloadedClass((byte) 7);
    if (thrown.isSubtypeOf(javaLangThrowable)) {
      CompilerContext savedContext = context;
      try {
        context = newContext(cookie);
        processException(thrown);
      } finally {
        context = savedContext;
      }
    } else {
      error(cookie, (short) 63, thrown);
    }
  }

  /**
   * Returns the innermost enclosing class that is a subtype of target, searching no further
   * than the first static scope.
   */
  protected final ClassSym resolveEnclosingScope(Sym inputScope, JavaType target) {
    CompilerContext tmpContext = newContext(inputScope);
    // Start with the current class
    for (Sym scope=tmpContext.cleanScope();scope != null;scope = tmpContext.nextScope()) {
      if (scope.symKind == 3) {
        ClassSym classSym = (ClassSym) scope;
        if (classSym.isSubtypeOf(target)) {
          return classSym;
        }
      }
      // Check up to the first static
      if (scope.isStatic()) {
        break;
      }
    }
    return null;
  }

  // ==============================================================================
  // Name listing
  // ==============================================================================

  /**
   * Lists names visible at cookie, or members of lhs if given. With no lhs, the names "this" and
   * "super" are resolved and their constructors listed.
   */
  protected final void listNames(Sym cookie, JavaHasType lhs, InputImpl options, OutputImpl output) {
    // input is a bit set of what to list. Zero is rejected here, while the package overload
    // returns quietly on zero.
    if (options.input == 0) {
      throw new IllegalArgumentException("Empty set");
    }
    // Diversion: this / super --> resolve and continue with name "<init>"
    if (lhs == null && ("this".equals(options.name) || "super".equals(options.name))) {
      // "this" and "super" are resolved as ambiguous names. Note that options.name is overwritten,
      // so the caller's options object now asks for "<init>".
      JavaHasType thisSuper = resolveName(cookie, null, options.name, true);
      if (thisSuper == null) {
        return;
      }
      lhs = thisSuper;
      options.name = "<init>";
    }
    CompilerContext savedContext = context;
    try {
      context = newContext(cookie);
      if (lhs == null) {
        processAllPrimaries(options, output);
      } else {
        processAllSelectors(lhs, options, output);
      }
    } finally {
      context = savedContext;
    }
    // With no lhs, also list from the root package unless squashed
    if (lhs == null && !options.squash((byte) 2) && options.input((byte) 2)) {
      // This replaces every other input bit in the caller's options with 2 before listing the root
      // package.
      options.input = 2;
      JavaPackage root = provider.getPackage("");
      listNames(cookie, root, options, output);
    }
  }

  /**
   * Lists names in a package. If lhs is null, the root package is used (and input flag 2 is
   * dropped if squashed).
   */
  protected final void listNames(Sym cookie, JavaPackage lhs, InputImpl options, OutputImpl output) {
    if (lhs == null) {
      if (options.squash((byte) 2)) {
        // Dropping bit 2 can leave input at 0, and the check below then returns without listing
        // anything.
        options.input &= ~2;
      }
      lhs = provider.getPackage("");
    }
    if (options.input == 0) {
      return;
    }
    CompilerContext savedContext = context;
    try {
      context = newContext(cookie);
      context.listNames(lhs, options, output);
    } finally {
      context = savedContext;
    }
  }

  // ==============================================================================
  // INTERNAL METHODS: Processing and errors
  // ==============================================================================

  private JavaHasType processSimpleName(String name, boolean ambiguous, boolean useStrict) {
    boolean thisName = "this".equals(name);
    boolean superName = "super".equals(name);
    for (Sym scope=context.cleanScope();scope != null;scope = context.nextScope()) {
      switch (scope.symKind) {
        // Class scope
        case 3:
          ClassSym classSym = (ClassSym) scope;
          // "this" is always answered by the innermost class scope. Outside an instance context
          // the error is reported, but the variable is still returned.
          if (thisName) {
            JavaHasType thisVariable = classSym.getThisVariable();
            if (!context.flag_instance) {
              error(context.symCookie,(short) 64,name);
            }
            return thisVariable;
          }
          if (superName) {
            if (context.flag_instance) {
              return classSym.getSuperVariable();
            }
            // Even if static
            return classSym.getSuperclass();
          }
          if (context.findVisibleVariable(classSym,name)) {
            return context.findMemberVariable(classSym,name);
          }
          if (ambiguous) {
            if (context.findVisibleType(classSym,name)) {
              return context.findMemberType(classSym,name);
            }
            JavaType foundParameter = context.findType(classSym, name);
            if (foundParameter != null) {
              return foundParameter;
            }
          }
          break;
        // Switch scope: a switch over an enum sees only the enum's constants
        case 41:
          SwitchStmt switchStmt = (SwitchStmt) scope;
          Expr switchExpr = switchStmt.getExpressionSym();
          if (switchExpr != null)
          {
            JavaType resolvedType = switchExpr.getResolvedType();
            if (resolvedType != null && resolvedType.isEnum())
            {
              if (context.findVisibleVariable(resolvedType,name)) {
                return context.findMemberVariable(resolvedType,name);
              }
              // In a switch over an enum, any other name resolves to null here without searching
              // outer scopes or imports, so resolveName reports it as not found.
              return null;
            }
          }
          // Otherwise falls through to the general lookup
        default:
          JavaVariable foundVariable = context.findVariable(scope, name, useStrict);
          if (foundVariable != null) {
            return foundVariable;
          }
          if (ambiguous) {
            JavaType foundType = context.findType(scope, name);
            if (foundType != null) {
              return foundType;
            }
          }
      }
    }
    // Check imports
    context.cleanScope();
    return findImportedName(name, ambiguous);
  }

  /**
   * Finds a member variable, or a member type if ambiguous, of primaryType.
   */
  private JavaHasType processSimpleSelector(String name, JavaType primaryType, boolean ambiguous) {
    if (primaryType == null) {
      return null;
    }
    if (context.findVisibleVariable(primaryType, name)) {
      return context.findMemberVariable(primaryType, name);
    }
    if (ambiguous) {
      if (context.findVisibleType(primaryType, name)) {
        return context.findMemberType(primaryType, name);
      }
    }
    return null;
  }

  /**
   * Finds a method called without a selector in the enclosing classes, then in imports if strict.
   */
  private JavaMethod processSimpleMethodCall(String name, JavaType[] arguments, boolean strict) {
    boolean thisName = "this".equals(name);
    boolean superName = "super".equals(name);
    for (Sym scope=context.cleanScope();scope != null;scope = context.nextScope()) {
      int scopeType = scope.getSymbolKind();
      if (scopeType == 3) {
        ClassSym classSym = (ClassSym) scope;
        if (thisName || superName) {
          // A this(...) or super(...) call uses only the innermost class scope and is rejected
          // outside an instance context.
          if (!context.flag_instance) {
            return (JavaMethod) error(context.symCookie,(short) 64,name);
          }
          JavaType searchClass = classSym;
          if (superName) {
            searchClass = classSym.getSuperclass();
          }
          // Ignore handled errors
          if (searchClass == null) {
            return null;
          }
          return context.findMethod(searchClass, "<init>", arguments);
        }
        if (strict) {
          boolean visible = context.findVisibleMethod(classSym,name);
          if (visible) {
            return context.findMethod(classSym,name,arguments);
          }
        } else {
          JavaMethod single = context.findSingleMethod(classSym, name, arguments);
          if (single != null) {
            return single;
          }
        }
      }
    }
    // Imported methods are only searched in strict mode.
    if (strict) {
      return findImportedMethod(name, arguments);
    }
    return null;
  }

  /**
   * Finds a method called on primary.
   */
  private JavaMethod processSelectorMethodCall(String name, JavaHasType primary, JavaType[] typeArguments,
      JavaType[] arguments, boolean strict) {
    JavaType resolvedType = processLhs(primary);
    if (resolvedType == null) {
      return null;
    }
    if (strict) {
      // A type primary makes this a static access. processLhs has already cleared the instance
      // flag for a constructor call too; findMethod does not read it for a constructor.
      if ((primary instanceof JavaType) && !"<init>".equals(name)) {
        context.flag_instance = false;
      }
      return context.findMethod(resolvedType, name, typeArguments, arguments);
    }
    // Non-strict: try the regular lookup first, then a single candidate
    if (!"<init>".equals(name)) {
      JavaMethod m = context.findMethod(resolvedType, name, typeArguments, arguments);
      if (m != null) {
        return m;
      }
    }
    return context.findSingleMethod(resolvedType, name, arguments);
  }

  /**
   * Lists the members and names of every enclosing scope.
   */
  private void processAllPrimaries(InputImpl options, OutputImpl output) {
    // Add the owning class name as a key if asked
    if (options.squash((byte) 64) && options.input((byte) 4)) {
      Sym cookie = context.symCookie;
      if (cookie != null) {
        ClassSym classSym = cookie.getOwningClassSym();
        if (classSym != null) {
          output.keys().add(classSym.getName());
        }
      }
    }
    ClassSym classSym;
    for (Sym scope=context.cleanScope();scope != null;scope = context.nextScope()) {
      // Listing may clear input bits, so the walk stops once nothing is left to list.
      if (options.input == 0) {
        return;
      }
      if (scope.symKind == 3) {
        classSym = (ClassSym) scope;
        context.listMembers(classSym, options, output);
        context.listNames(scope, options, output);
      } else {
        context.listNames(scope, options, output);
      }
    }
  }

  private void processAllSelectors(JavaHasType lhs, InputImpl options, OutputImpl output) {
    JavaType resolvedLhs = processLhs(lhs);
    if (resolvedLhs == null) {
      return;
    }
    context.listMembers(resolvedLhs, options, output);
  }

  /**
   * Sets the context flags based on whether lhs is a type or a value.
   */
  private JavaType processLhs(JavaHasType primary) {
    if (primary == null) {
      return null;
    }
    JavaType resolvedType = primary.getResolvedType();
    if (resolvedType == null) {
      return null;
    }
    // Primitives have no members. The error carries a null cookie.
    if (resolvedType.isPrimitive()) {
      return (JavaType) error(null, (short) 53, resolvedType);
    }
    // Primary type test
    if (primary instanceof JavaType) {
      // Each call only clears one flag and never sets one, so flags cleared by earlier calls in
      // the same context stay cleared.
      context.flag_instance = false;
    } else {
      // Primary value-expression test
      context.flag_static = false;
    }
    return resolvedType;
  }

  /**
   * Checks the exceptions declared by the called method, skipping CloneNotSupportedException
   * from clone() on a Cloneable receiver.
   */
  private void processExceptions(Expr e, JavaMethod method) {
    if (method == null) {
      return;
    }
    Iterator iterator = method.getExceptions().iterator();
    while (iterator.hasNext()) {
      JavaType exception = (JavaType) iterator.next();
      // Magic clone check
      if ("clone".equals(method.getName())
          && "java/lang/CloneNotSupportedException".equals(exception.getVMName())) {
        JavaType lhsType = processLhs(e.getResolvedLhs());
        if (lhsType == null) {
          continue;
        }
        JavaType cloneable = provider.getClassByVMName("java/lang/Cloneable");
        if (cloneable != null && lhsType.isSubtypeOf(cloneable)) {
          continue;
        }
      }
      processException(exception);
    }
  }

  /**
   * RuntimeException and Error are unchecked, with all others checked.
   */
  private final void processException(JavaType thrown) {
    JavaType runtimeException = getPreloadedClass((byte) 5);
    if (thrown.isSubtypeOf(runtimeException)) {
      return;
    }
    JavaType error = getPreloadedClass((byte) 2);
    if (thrown.isSubtypeOf(error)) {
      return;
    }
    // Stop at the first scope that handles the exception
    for (Sym scope=context.cleanScope();scope != null;scope = context.nextScope()) {
      // If no scope reports the exception as caught, this method returns without reporting
      // anything itself.
      boolean caught = context.checkException(scope, thrown);
      if (caught) {
        return;
      }
    }
  }

  /**
   * Returns the applicable import based on arguments
   */
  private JavaMethod findImportedMethod(String name, JavaType[] arguments) {
    context.cleanScope();
    return context.findImportedMethod(name, arguments);
  }

  /**
   * Finds an imported variable, or an imported type if ambiguous.
   */
  private JavaHasType findImportedName(String name, boolean ambiguous) {
    context.cleanScope();
    JavaVariable variable = context.findImportedVariable(name);
    if (variable != null) {
      return variable;
    }
    if (ambiguous) {
      return findImportedType(name);
    }
    return null;
  }

  // ==============================================================================
  // Resolve expressions
  // ==============================================================================

  /**
   * Calls resolve on this expression and returns the result.
   */
  protected final JavaHasType processExpression(Expr e) {
    // resolve must return a JavaHasType or null, or the cast fails.
    JavaElement out = e.resolve((CompilerDriver) this);
    if (out != null) {
      return (JavaHasType) out;
    }
    return null;
  }

  /**
   * Resolves the expression and returns its type.
   * 
   * @param e the expression
   * @param typeAllowed whether the expression may resolve to a type
   */
  protected final JavaType processExpressionType(Expr e, boolean typeAllowed) {
    JavaHasType hasType = processExpression(e);
    if (hasType == null) {
      return null;
    }
    if (hasType instanceof JavaType) {
      JavaType type = (JavaType) hasType;
      if (!typeAllowed) {
        // The type is still returned after the error, so callers can keep going.
        error(e, (short) 70, type);
      }
      return (JavaType) hasType;
    }
    // For a value, its resolved type is returned, which may be null.
    return hasType.getResolvedType();
  }

}
