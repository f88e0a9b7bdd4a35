package oracle.javatools.parser.java.v2.internal.compiler;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.symbol.BlockSym;
import oracle.javatools.parser.java.v2.internal.symbol.CatchParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.ImportSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.CatchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ForStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.TryStmt;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;

/**
 * The lookup context at one symbol of a compile: exception checking and the
 * listing of names, over the lookups of the images below.
 */
class CompilerContext extends ContextImageC
{
  CompilerContext(CompilerDriver compiler, Sym cookie)
  {
    super(compiler, cookie);
  }

  // ==============================================================================
  // Exceptions
  // ==============================================================================

  /**
   * Whether the scope handles the thrown checked exception: a try whose catch
   * covers it, or a throws clause. At a method, initializer or class the search
   * ends: an exception not declared there is reported (45) and true returned.
   */
  protected final boolean checkException(Sym scope, JavaType thrown)
  {
    switch (scope.symKind)
    {
    case 44:
      // try: only a cookie before the first catch is covered by the catches
      TryStmt tryStmt = (TryStmt)scope;
      for (Iterator it = tryStmt.getCatchClauses().iterator(); it.hasNext();)
      {
        CatchStmt catchStmt = (CatchStmt)it.next();
        if (symCookie.symStart >= catchStmt.symStart)
          return false;
        CatchParameterSym parameter = (CatchParameterSym)catchStmt.getCatchVariable();
        if (parameter == null)
          continue;
        List<SourceTypeReference> types = parameter.getSourceTypes();
        for (SourceTypeReference reference : types)
        {
          JavaType caught = reference.getResolvedType();
          // an unresolved catch type was reported already
          if (caught == null || thrown.isSubtypeOf(caught))
            return true;
        }
      }
      return false;

    case 6:
    case 19:
      // constructor or method: its throws clause
      MethodSym methodSym = (MethodSym)scope;
      for (Iterator it = methodSym.getExceptions().iterator(); it.hasNext();)
      {
        JavaType declared = (JavaType)it.next();
        if (declared == null || thrown.isSubtypeOf(declared))
          return true;
      }
      error((short) 45, thrown);
      return true;

    case 3:
    case 5:
      // a field initializer or an initializer
      error((short) 45, thrown);
      return true;

    default:
      return false;
    }
  }

  // ==============================================================================
  // Listing
  // ==============================================================================

  /**
   * Lists the names declared by the scope before the cookie: input bit 1 variables,
   * 4 types.
   */
  protected final void listNames(Sym scope, InputImpl options, OutputImpl output)
  {
    boolean variables = options.input((byte) 1);
    boolean types = options.input((byte) 4);
    switch (scope.symKind)
    {
    case 2:
      BlockSym blockSym = (BlockSym)scope;
      if (variables)
        addBefore(blockSym.getLocalVariables(), options, output);
      if (types)
        addBefore(blockSym.getLocalClasses(), options, output);
      break;

    case 6:
    case 19:
      if (variables)
        addBefore(((MethodSym)scope).getSourceParameters(), options, output);
      // fall through: the type parameters
    case 3:
      if (types)
        addBefore(((TreeSym)scope).getChildren((byte) 26), options, output);
      break;

    case 38:
      if (variables)
        addBefore(((ForStmt)scope).getForVariables(), options, output);
      break;

    case 31:
      if (variables)
        add(((CatchStmt)scope).getCatchVariable(), options, output);
      break;

    case 74:
      if (types)
        addBefore(((TreeSym)scope).getChildren((byte) 3), options, output);
      listImportedNames(options, output);
      break;

    default:
      break;
    }
  }

  /**
   * Lists the visible members of a type and its supertypes: input bit 1 fields, 4
   * member types, 8 methods.
   */
  protected final void listMembers(JavaType type, InputImpl options, OutputImpl output)
  {
    listMembersImpl(type, true, options, output);
    for (JavaType t : type.getHierarchy())
      listMembersImpl(t, false, options, output);
  }

  private void listMembersImpl(JavaType type, boolean constructors, InputImpl options,
                               OutputImpl output)
  {
    if (options.input((byte) 8))
    {
      for (Iterator it = type.getDeclaredMethods().iterator(); it.hasNext();)
      {
        JavaMethod m = (JavaMethod)it.next();
        if (m.isConstructor() && !constructors)
          continue;
        if (processVisible(m))
          addName(m.isConstructor() ? kInit : m.getName(), options, output);
      }
    }
    if (options.input((byte) 1))
      addVisible(type.getTypeErasure().getDeclaredFields(), options, output);
    if (options.input((byte) 4))
      addVisible(type.getTypeErasure().getDeclaredClasses(), options, output);
  }

  /**
   * Lists a package: input bit 2 its packages, 4 its visible classes and those of this
   * file when the file is in that package.
   */
  protected final void listNames(JavaPackage pkg, InputImpl options, OutputImpl output)
  {
    if (options.input((byte) 2))
      addBefore(pkg.getPackages(), options, output);
    if (!options.input((byte) 4))
      return;
    addVisible(pkg.getClasses(), options, output);
    FileSym file = symCookie.symFile;
    if (file != null && pkg.getQualifiedName().equals(file.getPackageName()))
      addBefore(file.getRoot().getChildren((byte) 3), options, output);
  }

  /**
   * Lists the imports: a single type import for input bit 4, a single static import
   * for bit 1 if it names a visible field, for bit 8 if it names a visible method; the
   * on-demand imports, and for bit 4 the visible classes of the file's package and
   * java.lang.
   */
  private void listImportedNames(InputImpl options, OutputImpl output)
  {
    FileSym file = symCookie.symFile;
    if (file == null)
      return;
    for (Iterator it = file.getRoot().getSourceImports().iterator(); it.hasNext();)
    {
      ImportSym sym = (ImportSym)it.next();
      if (sym.isInvalid())
        continue;
      if (!sym.isNarrow())
      {
        listImportedOnDemand(sym, options, output);
        continue;
      }
      String qname = sym.getName();
      String name = qname.substring(qname.lastIndexOf('.') + 1);
      if (!sym.isStatic())
      {
        if (options.input((byte) 4))
          addName(name, options, output);
        continue;
      }
      sym.resolve();
      JavaClass qualifying = sym.getQualifyingType();
      if ((options.input((byte) 1) && findVisibleVariable(qualifying, name)) ||
          (options.input((byte) 8) && findVisibleMethod(qualifying, name)))
        addName(name, options, output);
    }
    if (options.input((byte) 4))
    {
      addVisible(compiler.provider.getPackage(file.getPackageName()).getClasses(), options, output);
      addVisible(compiler.provider.getPackage(kJavaLang).getClasses(), options, output);
    }
  }

  /**
   * Lists an on-demand import: for input bit 4 the visible classes of its package or
   * the member types of its class; for a static import the visible static fields (1)
   * and methods (8) of its type and supertypes.
   */
  private void listImportedOnDemand(ImportSym sym, InputImpl options, OutputImpl output)
  {
    String qname = sym.getName();
    // "a.b.*" gives "a.b"
    String prefix = qname.substring(0, qname.length() - 2);
    if (!sym.isStatic())
    {
      if (!options.input((byte) 4))
        return;
      JavaClass outer = compiler.provider.getClass(prefix);
      addVisible(outer != null ? outer.getDeclaredClasses() :
                 compiler.provider.getPackage(prefix).getClasses(), options, output);
      return;
    }
    sym.resolve();
    JavaClass qualifying = sym.getQualifyingType();
    if (qualifying == null)
      return;
    ArrayList types = new ArrayList(qualifying.getHierarchy());
    types.add(0, qualifying);
    for (Iterator it = types.iterator(); it.hasNext();)
    {
      JavaType type = (JavaType)it.next();
      if (options.input((byte) 1))
        addStatic(type.getTypeErasure().getDeclaredFields(), options, output);
      if (options.input((byte) 8))
        addStatic(type.getDeclaredMethods(), options, output);
    }
  }

  private void addStatic(Collection members, InputImpl options, OutputImpl output)
  {
    for (Iterator it = members.iterator(); it.hasNext();)
    {
      JavaMember member = (JavaMember)it.next();
      if (Modifier.isStatic(member.getModifiers()) && processVisible(member))
        add(member, options, output);
    }
  }

  private void addVisible(Collection members, InputImpl options, OutputImpl output)
  {
    for (Iterator it = members.iterator(); it.hasNext();)
    {
      JavaMember member = (JavaMember)it.next();
      if (processVisible(member))
        add(member, options, output);
    }
  }

  private void addBefore(Collection things, InputImpl options, OutputImpl output)
  {
    for (Iterator it = things.iterator(); it.hasNext();)
    {
      Object thing = it.next();
      // a local declared after the cookie is not in scope yet
      if (thing instanceof Sym && ((Sym)thing).symKind == 17 && symCookie.symStart != -1 &&
          ((Sym)thing).symStart > symCookie.symStart)
        continue;
      add(thing, options, output);
    }
  }

  private void add(Object thing, InputImpl options, OutputImpl output)
  {
    if (thing instanceof JavaHasName)
      addName(((JavaHasName)thing).getName(), options, output);
    else if (thing instanceof TreeSym)
      addName(((TreeSym)thing).getName(), options, output);
  }

  private static void addName(String name, InputImpl options, OutputImpl output)
  {
    if (name == null || name.length() == 0)
      return;
    if (options.name == null || name.startsWith(options.name))
      output.keys().add(name);
  }
}
