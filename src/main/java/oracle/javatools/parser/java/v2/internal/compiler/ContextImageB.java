package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.ImportSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;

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

  protected final JavaMethod findMethod(JavaType type, String name, JavaType[] typeArguments,
                                        JavaType[] arguments)
  {
    return findMethod(type, name, arguments);
  }

  /**
   * Finds the most specific method of the type and its supertypes that the arguments
   * fit: first without boxing, then with boxing, then as varargs. "&lt;init&gt;" finds
   * the constructors. A null argument fits any parameter.
   */
  protected final JavaMethod findMethod(JavaType type, String name, JavaType[] arguments)
  {
    if (type == null)
      return null;
    List<JavaMethod> candidates = collectMethods(type, name);
    JavaMethod best = null;
    for (int phase = 0; phase < 3 && best == null; phase++)
    {
      for (JavaMethod m : candidates)
      {
        if (!compiler.flag_forgiving && !processVisible(m))
          continue;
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
          sym.setUsed();
          List importList = sym.getImportObj().importList;
          if (importList != null && !importList.contains(found))
            importList.add(found);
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

  private boolean fits(JavaType argument, JavaType parameter, boolean boxing)
  {
    if (argument == null || parameter == null)
      return true;
    return applyMethodConversion(argument, parameter, boxing, compiler.provider);
  }
}
