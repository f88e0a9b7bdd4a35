package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.ImportSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaWildcardType;

/**
 * Context layer for method lookup: overloads with boxing and varargs, and
 * statically imported methods.
 */
abstract class ContextImageB extends ContextImageA
{
  ContextImageB(CompilerDriver compiler, JavaClass caller)
  {
    super(compiler, caller);
  }

  ContextImageB(CompilerDriver compiler, Sym cookie)
  {
    super(compiler, cookie);
  }

  ContextImageB(CompilerContext other)
  {
    super(other);
  }

  /**
   * The static imports of the file that are not invalid.
   */
  protected final List<ImportSym> getValidStaticImports(FileSym file)
  {
    ArrayList<ImportSym> list = new ArrayList<ImportSym>();
    for (Iterator it = file.getRoot().getSourceImports().iterator(); it.hasNext();)
    {
      ImportSym sym = (ImportSym)it.next();
      if (sym.isStatic() && !sym.isInvalid())
        list.add(sym);
    }
    return list;
  }

  /**
   * Marks the import used and records what it found among its results.
   */
  static void setImportUsed(ImportSym sym, Object found)
  {
    sym.setUsed();
    List importList = sym.getImportObj().importList;
    if (importList != null && !importList.contains(found))
      importList.add(found);
  }

  /**
   * True if t was visited already; otherwise t is added.
   */
  protected final boolean classProcessed(ArrayList processed, JavaType t)
  {
    if (processed.contains(t))
      return true;
    processed.add(t);
    return false;
  }

  /**
   * Whether the type or a supertype has a visible method of that name.
   */
  protected final boolean findVisibleMethod(JavaType type, String name)
  {
    if (type == null)
      return false;
    for (JavaMethod m : collectMethods(type, name))
      if (processVisible(m))
        return true;
    return false;
  }

  protected final JavaMethod findMethod(JavaType type, String name, JavaType[] arguments)
  {
    return findMethod(type, name, null, arguments);
  }

  /**
   * Finds the most specific method of the type and its supertypes that the arguments
   * fit: first without boxing, then with boxing, then as varargs. "&lt;init&gt;" finds
   * the constructors. A null argument fits any parameter. A generic method is tried
   * with its type arguments put in: those given, else those inferred from the arguments.
   */
  protected final JavaMethod findMethod(JavaType type, String name, JavaType[] typeArguments,
                                        JavaType[] arguments)
  {
    if (type == null)
      return null;
    List<JavaMethod> candidates = collectMethods(type, name);
    JavaMethod best = null;
    for (int phase = 0; phase < 3 && best == null; phase++)
    {
      for (JavaMethod candidate : candidates)
      {
        if (!compiler.flag_forgiving && !processVisible(candidate))
          continue;
        JavaMethod m = typeArguments != null ?
          createParameterizedMethod(compiler.provider, candidate, typeArguments) :
          inferTypeArguments(candidate, arguments, phase);
        if (!isApplicable(m, arguments, phase))
          continue;
        if (best == null ||
            (isMoreSpecific(m, best, arguments.length) && !isMoreSpecific(best, m, arguments.length)))
          best = m;
      }
    }
    // 0x8 static: an instance method from a static context
    if (best != null && !flag_instance && !best.isConstructor() && (best.getModifiers() & 0x8) == 0)
      error((short) 64, best.getName());
    // 0x4 protected: a visible method is checked against the protected access rules
    else if (best != null && !compiler.flag_forgiving && !best.isConstructor() &&
             (best.getModifiers() & 0x4) != 0 && !allowAccess(best, type))
      error((short) 59, best);
    return best;
  }

  /**
   * A method of that name, chosen loosely: the first one with as many parameters as
   * there are arguments, or the first one if there are no arguments given.
   */
  protected final JavaMethod findSingleMethod(JavaType type, String name, JavaType[] arguments)
  {
    if (type == null)
      return null;
    List<JavaMethod> candidates = collectMethods(type, name);
    if (candidates.isEmpty())
      return null;
    if (arguments != null)
      for (JavaMethod m : candidates)
        if (m.getParameterTypes().length == arguments.length)
          return m;
    return candidates.get(0);
  }

  /**
   * Finds a method through the static imports: single ones first, then on-demand ones.
   */
  protected final JavaMethod findImportedMethod(String name, JavaType[] arguments)
  {
    flag_instance = false;
    FileSym file = symCookie.symFile;
    if (file == null)
      return null;
    List<ImportSym> imports = getValidStaticImports(file);
    for (int pass = 0; pass < 2; pass++)
    {
      for (ImportSym sym : imports)
      {
        // pass 0: narrow imports of that name; pass 1: wide imports
        if (sym.isNarrow() != (pass == 0))
          continue;
        if (pass == 0 && !sym.getName().endsWith("." + name))
          continue;
        sym.resolve();
        JavaClass qualifying = sym.getQualifyingType();
        JavaMethod found = findMethod(qualifying, name, arguments);
        if (found != null)
        {
          setImportUsed(sym, found);
          return found;
        }
      }
    }
    return null;
  }

  /**
   * The methods of that name, nearest first, leaving out those overridden by one
   * already found. Constructors are those of the type alone.
   */
  private List<JavaMethod> collectMethods(JavaType type, String name)
  {
    ArrayList<JavaMethod> result = new ArrayList<JavaMethod>();
    boolean constructors = kInit.equals(name);
    addMethods(result, type, name, constructors);
    if (!constructors)
      for (JavaType t : type.getHierarchy())
        addMethods(result, t, name, false);
    return result;
  }

  private static void addMethods(List<JavaMethod> result, JavaType type, String name,
                                 boolean constructors)
  {
    next:
    for (Iterator it = type.getDeclaredMethods().iterator(); it.hasNext();)
    {
      JavaMethod m = (JavaMethod)it.next();
      if (m.isConstructor() != constructors || (!constructors && !name.equals(m.getName())))
        continue;
      for (JavaMethod found : result)
        if (hasSubsignatureOf(found, m))
          continue next;
      result.add(m);
    }
  }

  private boolean isApplicable(JavaMethod m, JavaType[] arguments, int phase)
  {
    JavaType[] parameters = m.getParameterTypes();
    int count = parameters.length;
    if (phase < 2)
    {
      if (count != arguments.length)
        return false;
      for (int i = 0; i < count; i++)
        if (!fits(arguments[i], parameters[i], phase == 1))
          return false;
      return true;
    }
    // phase 2: variable arity
    if (!m.isVarargs() || arguments.length < count - 1)
      return false;
    for (int i = 0; i < count - 1; i++)
      if (!fits(arguments[i], parameters[i], true))
        return false;
    JavaType component = parameters[count - 1].getComponentType();
    if (component == null)
      return false;
    for (int i = count - 1; i < arguments.length; i++)
      if (!fits(arguments[i], component, true))
        return false;
    return true;
  }

  /**
   * The method with its type variables inferred from the argument types; a variable
   * that no argument gives stays as it is.
   */
  private JavaMethod inferTypeArguments(JavaMethod m, JavaType[] arguments, int phase)
  {
    List<JavaType> variables = getTypeVariables(m);
    if (variables.isEmpty())
      return m;
    JavaType[] inferred = new JavaType[variables.size()];
    JavaType[] parameters = m.getParameterTypes();
    for (int i = 0; i < arguments.length; i++)
    {
      JavaType parameter;
      // phase 2: the trailing arguments give the component of the varargs array
      if (phase == 2 && m.isVarargs() && i >= parameters.length - 1)
        parameter = parameters[parameters.length - 1].getComponentType();
      else if (i < parameters.length)
        parameter = parameters[i];
      else
        break;
      infer(compiler.provider, parameter, arguments[i], variables, inferred, false);
    }
    for (int i = 0; i < inferred.length; i++)
      if (inferred[i] == null)
        inferred[i] = variables.get(i);
    return createParameterizedMethod(compiler.provider, m, inferred);
  }

  /**
   * Infers the variables in parameter from the argument type: a variable takes the
   * argument type, boxed, or the least upper bound of it and the type it had; one
   * seen only as a lower bound (? super T) takes it only if it has none yet.
   */
  static void infer(JavaProvider provider, JavaType parameter, JavaType argument,
                    List<JavaType> variables, JavaType[] inferred, boolean lower)
  {
    if (parameter == null || argument == null)
      return;
    int index = variables.indexOf(parameter);
    if (index >= 0)
    {
      if (argument.isPrimitive())
        argument = applyBoxingConversion((PrimitiveType)argument, provider);
      JavaType old = inferred[index];
      if (argument == null || (lower && old != null))
        return;
      if (old == null || old.isSubtypeOf(argument))
        inferred[index] = argument;
      else if (!argument.isSubtypeOf(old))
        inferred[index] = leastUpperBound(provider, old, argument);
      return;
    }
    if (parameter.isArray())
    {
      infer(provider, parameter.getComponentType(), argument.getComponentType(), variables, inferred,
            lower);
      return;
    }
    if (parameter.getElementKind() == 11)
    {
      // ? extends B or ? super B against a type or a wildcard
      JavaWildcardType wildcard = (JavaWildcardType)parameter;
      boolean superBound = wildcard.getUpperBounds().isEmpty();
      for (Object bound : superBound ? wildcard.getLowerBounds() : wildcard.getUpperBounds())
        infer(provider, (JavaType)bound, bound(argument), variables, inferred, superBound);
      return;
    }
    if (!parameter.hasActualTypeArguments() || argument.getElementKind() != 3)
      return;
    // the argument type or its supertype of the parameter's class
    JavaType same = argument;
    String descriptor = parameter.getDescriptor();
    for (Iterator<JavaType> it = argument.getHierarchy().iterator();
         it.hasNext() && !descriptor.equals(same.getDescriptor());)
      same = it.next();
    if (!descriptor.equals(same.getDescriptor()) || !same.hasActualTypeArguments())
      return;
    Iterator<JavaType> given = same.getActualTypeArguments().iterator();
    for (JavaType typeArgument : parameter.getActualTypeArguments())
    {
      if (!given.hasNext())
        return;
      JavaType actual = given.next();
      // a variable takes a wildcard as it is, for the type it captures
      if (variables.contains(typeArgument) || (typeArgument != null && typeArgument.getElementKind() == 11))
        infer(provider, typeArgument, actual, variables, inferred, lower);
      else
        infer(provider, typeArgument, bound(actual), variables, inferred, lower);
    }
  }

  /**
   * The bound of a wildcard, or the type itself.
   */
  private static JavaType bound(JavaType type)
  {
    if (type == null || type.getElementKind() != 11)
      return type;
    JavaWildcardType wildcard = (JavaWildcardType)type;
    Collection bounds = wildcard.getUpperBounds().isEmpty() ? wildcard.getLowerBounds() :
      wildcard.getUpperBounds();
    return bounds.isEmpty() ? null : (JavaType)bounds.iterator().next();
  }

  private boolean fits(JavaType argument, JavaType parameter, boolean boxing)
  {
    if (argument == null || parameter == null)
      return true;
    return applyMethodConversion(argument, parameter, boxing, compiler.provider);
  }
}
