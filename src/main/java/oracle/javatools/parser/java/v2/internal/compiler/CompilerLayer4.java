package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.common.AnnotationComponents;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.common.QuickComponent;
import oracle.javatools.parser.java.v2.internal.symbol.AnnotateSym;
import oracle.javatools.parser.java.v2.internal.symbol.BlockSym;
import oracle.javatools.parser.java.v2.internal.symbol.CatchParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.MemberSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.SwitchLabelSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.VariableSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.BlockStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ExpressionStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ForStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ReturnStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.SwitchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.SynchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ThrowStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.TryStmt;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;

/**
 * The fourth compiler layer. Provides resolve and compile methods for
 * annotations, variables and statements.
 */
abstract class CompilerLayer4 extends CompilerLayer3 {
  public final JavaAnnotation resolve(final AnnotateSym sym) {
    AnnotateObj obj = sym.getObj();
    // The result is cached only on success. On every error path flag_resolved stays false, so a
    // later call resolves and reports again.
    if (obj.flag_resolved)
      return obj;
    String name = sym.getName();
    if (name.length() == 0)
      return (JavaAnnotation)error(sym, (short) 52);
    // Errors point at the name symbol when there is one, otherwise at the whole annotation.
    Sym cookie = sym;
    Sym nameSym = sym.getNameSym();
    if (nameSym != null)
      cookie = nameSym;
    JavaType result = resolveType(cookie, name);
    if (result == null)
      return (JavaAnnotation)error(cookie, (short) 71, name);
    if (!result.isAnnotation())
      return (JavaAnnotation)error(cookie, (short) 60, result);
    recordUsage(sym, result);
    obj.annotateType = result;
    // Set only after the type is known to be an annotation, so compile() can use annotateType ==
    // null to detect a failed resolve.
    obj.flag_resolved = true;
    obj.annotateComponents = AnnotationComponents.createInstance(result);
    if (obj.annotateComponents == null)
      panic("Creating the component map failed!");
    return obj;
  }

  public final JavaAnnotation compile(final AnnotateSym sym) {
    // Must run before the compiled check so that annotateType is filled in.
    resolve(sym);
    AnnotateObj obj = sym.getObj();
    if (obj.flag_compiled)
      return obj;
    // A failed resolve leaves flag_compiled false, so components are never processed against a
    // missing type.
    if (obj.annotateType == null)
      return obj;
    ListExpr args = sym.getArgumentListSym();
    CompilerContext savedContext = context;
    try {
      // The context is restored in finally so an exception while processing components does not
      // leave the annotation's context in place.
      context = newContext(sym);
      processComponents(obj, args);
    } finally {
      context = savedContext;
    }
    obj.flag_compiled = true;
    return obj;
  }

  public final JavaElement resolve(final BlockSym sym) {
    // Duplicate locals are only checked when child 18 is present.
    if (sym.getChild((byte) 18) != null)
      processDuplicates(sym.getLocalVariables());
    return null;
  }

  public final JavaElement resolve(final TryStmt sym) {
    List<SourceLocalVariableDeclaration> resources = sym.getResourceVariables();
    if (resources.size() > 0) {
      // check resources for duplicates
      processDuplicates(sym.getSyms((byte) 94));
      if (j2se >= 5) {
        // for resources, the resource type must implement AutoCloseable
        // this may not be found if the library does not provide it
        JavaClass autoCloseable =
                provider.getClassByVMName("java/lang/AutoCloseable");
        // When AutoCloseable cannot be found, resource types are not checked at all. Unresolved
        // resource types are also skipped.
        if (autoCloseable != null) {
          for (SourceLocalVariableDeclaration decl : resources) {
            List<SourceVariable> vars = decl.getVariables();
            for (SourceVariable var : vars) {
              JavaType type = var.getResolvedType();
              if (type != null && !type.isSubtypeOf(autoCloseable))
                error((Sym) var, (short) 85);
            }
          }
        }
      }
    }
    return null;
  }

  public final JavaVariable resolve(final VariableSym sym) {
    String name = sym.getName();
    if (name != null && name.length() > 0) {
      // a variable name was declared
      // check if this is a duplicate within its "scope"
      recordDefine(sym); // let repository object know
      CompilerContext savedContext = context;
      try {
        context = newContext(sym);
        JavaVariable found = lookupExclusiveLocal(sym, name);
        if (found != null)
          error(sym, (short) 48, name, found);
      } finally {
        context = savedContext;
      }
    }
    return process(sym);
  }

  public final JavaType resolve(final CatchParameterSym sym) {
    // get all its least upper bounds
    List<JavaType> resolvedTypes = new ArrayList<JavaType>();
    List<SourceTypeReference> list = sym.getSourceTypes();
    for (SourceTypeReference type : list) {
      JavaType resolvedType = type.getResolvedType();
      if (resolvedType != null)
        resolvedTypes.add(resolvedType);
    }
    // With no resolvable type there is nothing to check or fold, and get(0) below would fail.
    if (resolvedTypes.isEmpty())
      return null;
    // also examine the types for suspicious "relationships"
nextType:
    for (int x = 0; x < resolvedTypes.size(); ++x) {
      for (int y = x + 1; y < resolvedTypes.size(); ++y) {
        JavaType one = resolvedTypes.get(x);
        JavaType two = resolvedTypes.get(y);
        JavaType lub = CompilerUtilities.leastUpperBound(provider, one, two);
        if (lub != null) {
          String lubName = lub.getQualifiedName();
          // A least upper bound equal by qualified name to one of the pair means one type is a
          // subtype of the other. The labeled break ends both loops, so at most one error 84 is
          // reported per catch parameter.
          if (lubName.equals(one.getQualifiedName()) ||
              lubName.equals(two.getQualifiedName())) {
            error(sym, (short) 84);
            break nextType;
          }
        }
      }
    }
    // Fold the catch types into one: the first two are replaced by their least upper bound, or the
    // second is dropped when none exists. For [A, B, C] this gives [lub(A,B), C] and then
    // [lub(lub(A,B), C)]. Each pass removes one entry, so the loop ends with exactly one type.
    while (resolvedTypes.size() > 1) {
      JavaType one = resolvedTypes.get(0);
      JavaType two = resolvedTypes.get(1);
      JavaType lub = CompilerUtilities.leastUpperBound(provider, one, two);
      if (lub == null)
        resolvedTypes.remove(1);
      else {
        resolvedTypes.remove(0);
        resolvedTypes.remove(0);
        resolvedTypes.add(0, lub);
      }
    }
    return resolvedTypes.get(0);
  }

  public final JavaElement resolve(final ExpressionStmt sym) {
    Expr e = sym.getExpressionSym();
    processExpressionStatement(e);
    return null;
  }

  public final JavaElement resolve(final ForStmt sym) {
    // The initializer and update lists of a for loop follow the same expression-statement rules.
    processExpressionStatements(sym.getInitializationsSym());
    processExpressionStatements(sym.getUpdatesSym());
    return null;
  }

  public final JavaElement resolve(final SwitchStmt sym) {
    JavaType switchType = resolveSwitchStmtSym(sym);
    resolveSwitchLabels(switchType, sym);
    return null;
  }

  private void resolveSwitchLabels(JavaType switchType, final SwitchStmt sym) {
    BlockStmt switchStmtBlock = (BlockStmt)sym.getChild((byte) 29);
    if (switchStmtBlock == null)
      return;
    Sym switchBlock = switchStmtBlock.getChild((byte) 2);
    if (switchBlock == null)
      return;

    // Compiler has added to the SwitchBlock Symbol all the Symbols that make
    // up the inner block of the switch statement. We need to process all these
    // symbols in sequence and discover any and all SwitchLabel symbols.
    List labels = switchBlock.getChildren();
    final Set<String> values = new HashSet<String>();
    boolean foundDefault = false;
    boolean foundFirstLabel = false;
    for (Iterator labelIter = labels.iterator(); labelIter.hasNext();) {
      Sym child = (Sym)labelIter.next();
      // Kind 23 is a switch label. Only kinds 62 to 71 may come before the first label. Any other
      // kind is accepted once a label has been seen.
      if (child.symKind == 23) {
        foundFirstLabel = true;
        SwitchLabelSym labelSym = (SwitchLabelSym)child;
        Expr expr = labelSym.getExpressionSym();
        if (expr != null) {
          // if the resolvedType is a String or if it resolvesType is a
          // Primitive then we expect the result of calling getConstantValue on
          // it to be a Constant value. if not, then this was not a valid
          // Switch label.
          Object constantValue = expr.getConstantValue();
          // A label without a constant value is reported and then skips the duplicate and type
          // checks.
          if (constantValue == null) {
            error(expr, (short) 51);
            continue;
          }
          // if the constantValue is a duplicate than there are multiple cases
          // for the same constants value and is a compiler error
          // a char constant counts as its int value
          String key = (constantValue instanceof Character) ?
            String.valueOf((int) ((Character)constantValue).charValue()) : constantValue.toString();
          if (values.contains(key)) {
            error(expr, (short) 48,
                  constantValue.toString());
            continue;
          } else {
            // add this constant to the set of values we have seen so far
            values.add(key);
          }
          // if the switchType could be evaluated, make sure the type of the
          // expression is compatible
          if (switchType != null) {
            JavaType labelType = expr.getResolvedType();
            // an unresolved type could have been reported as part of expr
            // processing
            if (labelType != null) {
              // the labelType may correspond to a wrapper type, so check if
              // the corresponding wrapper type can be converted to a
              // primitive type
              JavaType unboxedType = PrimitiveType.applyUnboxingConversion(labelType);
              if (unboxedType != null)
                labelType = unboxedType;
              // A primitive label must convert to the switch type as a constant does in an
              // assignment.
              if (switchType.isPrimitive() && isNarrowingConstant(constantValue, labelType, switchType) &&
                  applyAssignmentConversion(labelType, switchType, true, provider)) {
                // both primitive, and the label converts
              } else if (labelType.equals(switchType)) {
                // both exact match, so compatible
              } else {
                error(expr, (short) 51,
                      expr);
              }
            }
          }
        } else {
          // if the Expression for the SwitchLabel is null, then we should
          // examine the text to see if this is a default label which is the
          // only label that can omit the Expression.
          String labelText = labelSym.getText();
          // A label without an expression is recognised as default only by its text. A second
          // default is reported as a duplicate.
          if (labelText != null && labelText.startsWith("default")) {
            if (foundDefault) {
              error(labelSym, (short) 48,
                    "default");
            } else {
              foundDefault = true;
            }
          }
        }
      } else if (child.symKind >= 62 && child.symKind < 69) {
        // these kinds are accepted, nothing to be done
      } else if (child.symKind >= 69 && child.symKind < 72) {
        // these kinds are accepted as well, nothing to be done
      } else if (!foundFirstLabel) {
        // anything else before the first label is invalid
        error(child, (short) 83);
      }
    }
  }

  private JavaType resolveSwitchStmtSym(final SwitchStmt sym) {
    // resolve the switch type and make sure it is one of the allowed types:
    // the accepted primitive types (also through unboxing), an enum, or,
    // depending on the source level, String
    Expr expr = sym.getExpressionSym();
    if (expr == null)
      return null;
    JavaType javaType = expr.getResolvedType();
    if (javaType == null)
      return null;
    // if the switch type is from a wrapper object, apply unboxing conversion to
    // the primitive type and perform the resolution using that.
    JavaType unboxed = PrimitiveType.applyUnboxingConversion(javaType);
    if (unboxed != null)
      javaType = unboxed;
    // Only primCodes 1 to 4 are accepted. Other primitives fall through to error 70.
    if (javaType.isPrimitive() == true) {
      PrimitiveType primitive = (PrimitiveType)javaType;
      switch (primitive.primCode) {
      case 1:
      case 2:
      case 3:
      case 4:
        // a valid case type
        return javaType;
      default:
        // anything else is an error, do nothing here as we report the error
        // outside the switch statement
      }
    } else if (javaType.isEnum() == true) {
      // any Enum value including user defined Enums, are valid switch cases.
      return javaType;
    } else if ((j2se >= 5)
               && ("String".equals(javaType.getName()) == true)) {
      // Strings are allowed as the switch statement type from this source
      // level on, anything less, its an error.
      return javaType;
    }
    error(expr, (short) 70, javaType);
    // The type is returned even after the error, so the labels are still checked against it.
    return javaType;
  }

  public final JavaElement resolve(final ReturnStmt sym) {
    JavaType returnType = null;
    MemberSym owningMember = sym.getOwningMemberSym();
    // let the return value be a type or a null (to note error condition)
    // it makes it easier to process the result of the expression result
    if (owningMember != null) {
      // returnType stays null unless the owner is a method (kind 19) or a constructor (kind 6,
      // void). A null type disables all checks below.
      if (owningMember.symKind == 19) {
        MethodSym methodSym = (MethodSym)owningMember;
        returnType = methodSym.getReturnType();
      } else if (owningMember.symKind == 6)
        returnType = PrimitiveType.PRIMITIVE_objects[9];
    }
    Expr e = sym.getExpressionSym();
    if (isVoidType(returnType)) {
      // the return type is a void
      // if a return value was also provided, its an error
      // but not otherwise
      if (e != null)
        error(e, (short) 72);
    } else if (returnType == null) {
      // let it go, who am I to say what the return type is
    } else {
      // we have a known return type
      if (e != null) {
        // An expression naming a type rather than a value is reported, and the assignment check
        // still runs.
        JavaHasType hasType = e.getResolvedObject();
        // if the return type is a type of some kind not a value
        if (hasType != null && hasType instanceof JavaType)
          error(e, (short) 70, hasType);
        JavaType type = e.getResolvedType();
        if (type != null)
          processAssignment(returnType, e);
      } else {
        // a value is expected but none was returned
        PrimitiveType voidType =
          PrimitiveType.PRIMITIVE_objects[9];
        // A bare return in a non-void method is reported as voidType against the declared return
        // type.
        error(sym, (short) 39, voidType, returnType);
      }
    }
    return null;
  }

  public final JavaElement resolve(final SynchStmt sym) {
    Expr e = sym.getExpressionSym();
    if (e == null)
      return null;
    JavaHasType lhs = processExpression(e);
    if (lhs == null)
      return null;
    // A lock expression that resolves to a type instead of a value is error 67.
    if (lhs instanceof JavaType)
      error(e, (short) 67, lhs);
    return null;
  }

  public final JavaElement resolve(final ThrowStmt sym) {
    Expr e = sym.getExpressionSym();
    if (e == null)
      return null;
    JavaType type = e.getResolvedType();
    // An unresolved thrown type is not checked further.
    if (type == null)
      return null;
    checkException(sym, type);
    return null;
  }

  private void processComponents(final AnnotateObj obj, final ListExpr args) {
    if (args == null)
      return;
    int count = args.getOperandCount();
    if (count == 0)
      return;
    if (count == 1) {
      // we assign single component to value()
      // the expression since a single component assignment, cannot be a
      // ASSIGNMENT expression, so if it is an ASSIGNMENT expression then
      // it looks like a normal component assignment
      Expr e = args.getNthOperandSym(0);
      // A single operand that is an assignment (opcode 6) is a named component and goes through
      // the loop below. Any other single operand is the value of value().
      if (e != null && e.exprOptcode != 6) {
        processSingleComponent(obj, e);
        return;
      }
    }
    for (int i = 0; i < count; i++) {
      Expr arg = args.getNthOperandSym(i);
      processNormalComponent(obj, arg);
    }
  }

  private void processSingleComponent(final AnnotateObj obj, final Expr arg) {
    JavaType type = obj.annotateType;
    JavaMethod valueM =
      type.getDeclaredMethod("value", JavaType.EMPTY_ARRAY);
    if (valueM == null) {
      error(arg, (short) 55, "value", type);
      return;
    }
    Collection methods = type.getDeclaredMethods();
    for (Iterator iterator = methods.iterator(); iterator.hasNext();) {
      JavaMethod member = (JavaMethod)iterator.next();
      String name = member.getName();
      if (!"value".equals(name)) { // skip value()
        // Every declared member other than value() must have a default for the single-value form
        // to be legal. The value is not recorded when this fails.
        if (member.getDefaultValue() == null) {
          // another member without a default value needs to be assigned
          error(arg, (short) 57);
          return;
        }
      }
    }
    // This relies on context having been set by compile() to the annotation's context.
    recordUsage(context.symCookie, valueM);
    JavaType expected = valueM.getResolvedType();
    Object value = processComponentValue(expected, arg);
    if (value != null)
      obj.annotateComponents.assignValue("value", value);
  }

  private void processNormalComponent(final AnnotateObj obj, final Expr arg) {
    // Operands that are not assignments are skipped here without an error.
    if (arg.exprOptcode != 6)
      return;
    Expr lhs = arg.getNthOperandSym(0);
    JavaHasType result = lhs.getResolvedObject();
    if (result == null)
      return; // already reported
    // if qualifier is bogus, could have been reported earlier
    // thus we have to ignore later errors
    if (result.getElementKind() != 4)
      return;
    Expr rhs = arg.getNthOperandSym(1);
    QuickComponent qc = (QuickComponent)result;
    JavaMethod method = qc.getMethod();
    if (method != null)
      recordUsage(context.symCookie, method);
    JavaType expected = qc.getResolvedType();
    Object value = processComponentValue(expected, rhs);
    if (value != null)
      obj.annotateComponents.assignValue(qc.getName(), value);
  }

  private Object processComponentValue(final JavaType expected,
                                       final Expr arg) {
    Object value = arg.getConstantValue();
    if (value == null)
      return null; // already reported
    // may be a literal
    // if not a literal, less chance expected calculation failed.
    JavaType argType = arg.getResolvedType();
    if (argType == null)
      return null; // already reported;
    // value must be assignable as per Java Language Spec
    // but if not assignable, perhaps rhs is
    if (expected != null && !expected.isAssignableFrom(argType)) {
      // for component being an array type, the argument gets implicitly
      // converted into a single element array if no array specification
      // present
      // the accepted value in this case, is an expression
      if (expected.isArray()) {
        // If the component type is assignment compatible to the argument,
        // convert the value to a Object[] for use in the hashmap
        // otherwise we return with no value and the caller must handle it
        JavaType baseExpected = expected.getComponentType();
        // A non-array argument given to an array component is wrapped into a one-element Object[],
        // matching the implicit single-element array form. A missing component type also takes
        // this path.
        if (baseExpected == null || baseExpected.isAssignableFrom(argType))
          return new Object[] { value };
      }
      return null;
    }
    return value;
  }

  // convenience methods
  public final JavaVariable process(final VariableSym sym) {
    // A variable without an initializer is returned without an assignment check.
    Expr e = sym.getExpressionSym();
    if (e != null) {
      JavaType lhsType = sym.getResolvedType();
      processAssignment(lhsType, e);
    }
    return sym;
  }

  private JavaVariable lookupExclusiveLocal(final VariableSym cookie,
                                            final String name) {
    // This uses the context the caller installed with newContext(sym).
    Sym scope = context.cleanScope();
    if (scope == null)
      return null;
    // Scopes are walked outward until a kind 3 scope is reached. Kind 18 scopes are passed over
    // without a lookup.
    while (scope != null && scope.symKind != 3) {
      // blocks are ok, part of the same scope
      if (scope.symKind != 18) {
        JavaVariable foundVariable = context.findVariable(scope, name, true);
        // The variable being declared is excluded so that it does not match itself.
        if (foundVariable != null && foundVariable != cookie)
          return foundVariable;
      }
      scope = context.nextScope();
    }
    return null;
  }

  protected final void processDuplicates(final Collection variables) {
    // The map is created lazily, so an empty collection allocates nothing.
    HashMap<String, VariableSym> locals = null;
    for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
      VariableSym variable = (VariableSym)iterator.next();
      String name = variable.getName();
      if (locals == null)
        locals = new HashMap<String, VariableSym>();
      VariableSym found = locals.get(name);
      if (found != null) {
        Sym cookie = variable;
        Sym nameSym = variable.getNameSym();
        if (nameSym != null)
          cookie = nameSym;
        error(cookie, (short) 48, name,
              found);
      }
      // The map keeps the latest variable per name. With three variables named "a", the second is
      // reported against the first and the third against the second.
      locals.put(name, variable);
    }
  }

  protected final void processMethodDuplicates(Collection methods) {
    // methods can have same names, if their parameter types are unique.
    // use the method erasure essentially, but the parameters are not resolved.

    // bucket the method syms based on the method name and compare using the
    // signatures the ones that fall into the same bucket
    // keys: method names
    // values: all method symbols with that name
    HashMap<String, List<MethodSym>> previousMethodList =
      new HashMap<String, List<MethodSym>>(methods.size());
    for (Iterator methodIter = methods.iterator(); methodIter.hasNext();) {
      MethodSym method = (MethodSym)methodIter.next();
      String methodName = method.getName();
      List<MethodSym> previousMethods = previousMethodList.get(methodName);
      if (previousMethods == null) {
        previousMethods = new ArrayList<MethodSym>();
        previousMethodList.put(methodName, previousMethods);
      }
      previousMethods.add(method);
    }
    HashMap<String, MethodSym> methodSignatureList =
      new HashMap<String, MethodSym>();
    for (List<MethodSym> previousMethods : previousMethodList.values()) {
      // no need to compare unique method names, more than 1 method per id
      // or else there is nothing to do
      if (previousMethods.size() > 1) {
        for (int y = 0; y < previousMethods.size(); y++) {
          MethodSym method = previousMethods.get(y);
          String signature = methodEquivalenceSignature(method);
          MethodSym previousMethod = methodSignatureList.get(signature);
          if (previousMethod == null)
            methodSignatureList.put(signature, method);
          else {
            // duplicate method signature found
            // the reported name is the method name or, for constructors,
            // the class name, not the Sym name
            String errorName;
            // For a constructor the owning class name is reported, falling back to the method name
            // when there is no owner.
            if (method.isConstructor()) {
              JavaClass owner = method.getOwningClass();
              if (owner != null)
                errorName = owner.getName();
              else
                errorName = method.getName();
            } else {
              errorName = method.getName();
            }
            error(method, (short) 48, errorName,
                  previousMethod);
            // Only the first clashing signature in a name bucket is reported. The signature map is
            // cleared afterwards so buckets never see each other's entries.
            break;
          }
        }
        // for the next iteration clear the map
        methodSignatureList.clear();
      }
    }
    previousMethodList.clear();
  }

  /**
   * Builds the signature used for duplicate testing from the method name and
   * the erasures of the parameter types of the method erasure.
   */
  private static String methodEquivalenceSignature(final JavaMethod method) {
    // ask the JavaMeth for its erasure signature
    StringBuilder buf = new StringBuilder();
    buf.append(method.getName());
    buf.append('(');
    // Parameters come from the erased method and are erased again, so two methods whose erased
    // parameter types match give the same key. For m(List<T>, int) the key is "m(" + sig(List) +
    // ", " + sig(int) + ")".
    JavaMethod erasedMethod = method.getMethodErasure();
    JavaType[] paramTypes = erasedMethod.getParameterTypes();
    boolean comma = false;
    for (JavaType paramType : paramTypes) {
      // append "," as a special separator to ensure we do not get the same
      // strings even if we were missing the comma
      if (comma)
        buf.append(", ");
      else
        comma = true;
      // A null or unerasable parameter adds nothing, but its separator is still written, so the
      // parameter count still shapes the key.
      if (paramType != null) {
        // we have to get the type erasure
        // even if we have used the MethodErasure notion
        // the arguments types could be type variables and must be reduced
        // to their upper bound
        JavaType erasedType = paramType.getTypeErasure();
        if (erasedType != null)
          buf.append(erasedType.getTypeSignature());
      }
    }
    buf.append(')');
    return buf.toString();
  }

  private void processAssignment(final JavaType lhsType,
                                 final Expr e) {
    if (e == null)
      return;
    if (lhsType == null)
      return;
    JavaType rhsType = e.getResolvedType();
    // may not be present
    // could be failed resolution on rhs
    if (rhsType == null)
      return;
    // if the result is a JavaType, its an error
    JavaHasType hasType = e.getResolvedObject();
    // The conversion attempts still run after this error is reported.
    if (hasType != null && hasType instanceof JavaType)
      error(e, (short) 70, hasType);
    // plain assignment conversion first
    if (applyAssignmentConversion(rhsType, lhsType, false, provider))
      return;
    // then try again allowing an implicit narrowing if the value is a constant
    boolean constant = isNarrowingConstant(e.getConstantValue(), rhsType, lhsType);
    if (constant) {
      if (applyAssignmentConversion(rhsType, lhsType, constant, provider))
        return;
    }
    error(e, (short) 39, rhsType, lhsType);
  }

  public final void processExpressionStatements(final ListExpr list) {
    if (list == null)
      return;
    for (Iterator operands = list.getOperands().iterator(); operands.hasNext();) {
      Expr e = (Expr)operands.next();
      processExpressionStatement(e);
    }
  }

  public final void processExpressionStatement(final Expr e) {
    // only these may be used as expression statements:
    //   Assignment
    //   PreIncrementExpression
    //   PreDecrementExpression
    //   PostIncrementExpression
    //   PostDecrementExpression
    //   MethodInvocation
    //   ClassInstanceCreationExpression

    if (e == null)
      return;
    // Kinds 48, 53 and 55 are accepted as they are. Kind 60 is accepted only for opcodes 45 to 48.
    // Everything else, including kind 60 with another opcode, falls through to error 51.
    switch (e.symKind) {
    case 48:
    case 53:
    case 55:
      return;
    case 60:
      switch (e.exprOptcode) {
      case 45:
      case 46:
      case 47:
      case 48:
        return;
      }
      break;
    }
    // report an error
    error(e, (short) 51);
  }
}
