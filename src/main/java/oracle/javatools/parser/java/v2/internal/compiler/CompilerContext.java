package oracle.javatools.parser.java.v2.internal.compiler;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.common.QuickComponent;
import oracle.javatools.parser.java.v2.internal.symbol.AnnotateSym;
import oracle.javatools.parser.java.v2.internal.symbol.BlockSym;
import oracle.javatools.parser.java.v2.internal.symbol.CatchParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.FormalParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.ImportSym;
import oracle.javatools.parser.java.v2.internal.symbol.LocalVariableSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.CatchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ForStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.TryStmt;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.statement.SourceTryStatement;

/**
 * The lookup context at one symbol of a compile: the lookup of types and variables
 * in scopes, members and static imports, exception checking and the listing of names,
 * over the method lookups and access checks of the images below.
 */
class CompilerContext extends ContextImageB
{
  CompilerContext(CompilerDriver compiler, JavaClass caller)
  {
    super(compiler, caller);
  }

  CompilerContext(CompilerDriver compiler, Sym cookie)
  {
    super(compiler, cookie);
  }

  CompilerContext(CompilerContext other)
  {
    super(other);
  }

  /**
   * Find the simple type name <b><code>name</code></b>.
   *
   * @param scope    the symbol in which to look
   * @param name     the type name
   * @return         the type <b><code>name</code></b>, or
   *                 <b>null</b> if not found
   */
  protected final JavaType findType(Sym scope,
                                    String name)
  {
    if (scope == null)
      return null;
    if (name == null || name.length() == 0)
      return null;

    TreeSym treeSym = (TreeSym)scope;
    return lookupType(treeSym, name);
  }

  /**
   * Find the simple variable name <b><code>name</code></b>.
   *
   * @param scope      the symbol in which to look
   * @param name       the variable name
   * @param useStrict  if <b>true</b>, only find variables to which
   *                   the access is allowed, if <b>false</b>, find
   *                   variables to which the access is disallowed
   * @return           the variable <b><code>name</code></b>, or
   *                   <b>null</b> if not found
   */
  protected final JavaVariable findVariable(Sym scope,
                                            String name,
                                            boolean useStrict)
  {
    if (scope == null)
      return null;
    if (name == null || name.length() == 0)
      return null;

    TreeSym treeSym = (TreeSym)scope;
    return lookupVariable(treeSym, name, useStrict);
  }

  /**
   * Find the simple type name <b><code>name</code></b>
   * in <b><code>targetClass</code></b> and its supertypes.
   *
   * @param targetClass   the target type
   * @param name          the type name
   * @return              the type <b><code>name</code></b>, or
   *                      <b>null</b> if not found
   */
  protected final JavaClass findMemberType(JavaType targetClass,
                                           String name)
  {
    if (targetClass == null)
      return null;
    if (name == null || name.length() == 0)
      return null;

    return lookupMemberType(targetClass, name);
  }

  /**
   * Find the simple variable name <b><code>name</code></b>
   * in <b><code>targetClass</code></b> and its supertypes,
   * but only to find a single match.
   *
   * @param targetClass   the target type
   * @param name          the variable name
   * @return              the member variable <b><code>name</code></b>, or
   *                      <b>null</b> if not found
   */
  protected final JavaVariable findMemberVariable(JavaType targetClass,
                                                  String name)
  {
    if (targetClass == null)
      return null;
    if (name == null || name.length() == 0)
      return null;

    return lookupMemberVariable(targetClass, name);
  }

  /**
   * Find the simple variable name <b><code>name</code></b>
   * in the static imports of the file.
   *
   * @param name          the variable name
   * @return              the member variable <b><code>name</code></b>, or
   *                      <b>null</b> if not found
   */
  protected final JavaVariable findImportedVariable(String name)
  {
    flag_instance = false;
    return lookupImportedVariable(name);
  }

  /**
   * Find whether there is a visible type <b><code>name</code></b>
   * in <b><code>targetClass</code></b> and its supertypes,
   * but only find one match.
   *
   * @param targetClass   the target type
   * @param name          the type name
   * @return              <b>true</b> if a type <b><code>name</code></b>
   *                      was found, or <b>false</b> if not found
   */
  protected final boolean findVisibleType(JavaType targetClass,
                                          String name)
  {
    if (targetClass == null)
      return false;

    JavaClass inner = targetClass.getDeclaredClass(name);
    if (inner != null && inner.isExported())
      return true;
    Iterator hierarchy = targetClass.getHierarchy().iterator();
    while (hierarchy.hasNext())
    {
      JavaType type = (JavaType)hierarchy.next();
      inner = type.getDeclaredClass(name);
      if (inner != null && inner.isExported() && processVisible(inner))
        return true;
    }
    return false;
  }

  /**
   * Find whether there is a visible variable <b><code>name</code></b>
   * in <b><code>targetClass</code></b> and its supertypes,
   * but only find one match.
   *
   * @param targetClass   the target type
   * @param name          the variable name
   * @return              <b>true</b> if a variable <b><code>name</code></b>
   *                      was found, or <b>false</b> if not found
   */
  protected final boolean findVisibleVariable(JavaType targetClass,
                                              String name)
  {
    if (targetClass == null)
      return false;

    JavaField member = targetClass.getDeclaredField(name);
    if (member != null)
      return true;
    Iterator hierarchy = targetClass.getHierarchy().iterator();
    while (hierarchy.hasNext())
    {
      JavaType type = (JavaType)hierarchy.next();
      JavaField field = type.getDeclaredField(name);
      if (field != null && processVisible(field))
        return true;
    }
    return false;
  }

  /**
   * Find the simple type name <b><code>name</code></b>.
   *
   * @param scope    the symbol in which to look
   * @param name     the type name
   * @return         the type <b><code>name</code></b>, or
   *                 <b>null</b> if not found
   */
  private JavaType lookupType(TreeSym scope,
                              String name)
  {
    switch (scope.symKind)
    {
    case 2:
      // block: look for local classes
      BlockSym blockSym = (BlockSym)scope;
      Iterator iterator = blockSym.getLocalClasses().iterator();
      int       start = symCookie.symStart;
      boolean inScope = false;
      ClassSym lastFound = null;
      while (iterator.hasNext())
      {
        ClassSym classSym = (ClassSym)iterator.next();
        if (name.equals(classSym.getName()))
        {
          if (lastFound != null)
            if (inScope) // found duplicate now in scope
            {
              error((short) 37, name);
            }
          inScope = start == -1 || classSym.symStart < start;
          lastFound = classSym;
        }
      }
      if (lastFound != null && start != -1 && start < lastFound.symStart) // out of scope?
        return null;
      return lastFound;

    case 3:
    case 6:
    case 19:
      // look for type parameters; a class also matches its own name
      Iterator memIterator = scope.getChildren((byte) 26).iterator();
      TypeParameterSym memLastFound = null;
      while (memIterator.hasNext())
      {
        TypeParameterSym paramSym = (TypeParameterSym)memIterator.next();
        if (name.equals(paramSym.getName()))
        {
          if (memLastFound != null)
            error((short) 37, name);
          memLastFound = paramSym;
        }
      }
      if (scope.symKind == 3)
      {
        ClassSym   classSym = (ClassSym)scope;
        if (name.equals(classSym.getName()))
          return classSym;
      }
      return memLastFound;

    case 74:
      // look for classes declared directly within the scope
      Iterator rootIterator = scope.getChildren((byte) 3).iterator();
      ClassSym rootLastFound = null;
      while (rootIterator.hasNext())
      {
        ClassSym classSym = (ClassSym)rootIterator.next();
        if (name.equals(classSym.getName()))
        {
          if (rootLastFound != null)
            error((short) 37, name);
          rootLastFound = classSym;
        }
      }
      return rootLastFound;

    default:
      return null;
    }
  }

  /**
   * Find type <b><code>name</code></b>.
   *
   * @param targetClass  the target type
   * @param name         the type name
   * @return             <b><code>name</code></b>,
   *                     or <b>null</b> if not found
   */
  private JavaClass lookupMemberType(JavaType targetClass,
                                     String   name)
  {
    ArrayList processed = allocArrayList();
    try
    {
      return (JavaClass)findRecursive(targetClass, name, processed, true);
    }
    finally
    {
      freeArrayList(processed);
    }
  }

  /**
   * Check whether a variable matches a given name,
   * and (if <b><code>useStrict</code></b> is <b>true</b>),
   * the access is allowed according to the current setting
   * of <b><code>flag_nonfinal</code></b>.
   *
   * @param sym       the variable to check
   * @param name      the variable name
   * @param useStrict if <b>true</b>, only return symbols to
   *                  which the access is allowed, if <b>false</b>
   *                  return symbols to which the access is disallowed
   */ 
  private boolean matchVariable(SourceVariable sym,
                                String name,
                                boolean useStrict)
  {
    if (sym == null || !name.equals(sym.getName()))
      return false;

    if (useStrict)
    {
      if (!allowAccess(sym))
        return false;
      
      return (flag_nonfinal || sym.isFinal());
    }
    return true;
  }

  /**
   * Find the simple variable name <b><code>name</code></b>
   * in <b><code>scope</code></b>.
   *
   * @param scope      the scope in which to look
   * @param name       the variable name
   * @param useStrict  if <b>true</b>, only find variables to which
   *                   the access is allowed, if <b>false</b>, find
   *                   variables to which the access is disallowed
   * @return           the variable <b><code>name</code></b>, or
   *                   <b>null</b> if not found
   */
  private JavaVariable lookupVariable(TreeSym scope,
                                      String name,
                                      boolean useStrict)
  {
    switch (scope.symKind)
    {
    case 17:
      LocalVariableSym variableSym0 = (LocalVariableSym)scope;
      if (matchVariable(variableSym0, name, useStrict))
        ;
      return null;

    case 2:
      // block: look for local variables
      BlockSym blockSym = (BlockSym)scope;
      Iterator iterator = blockSym.getLocalVariables().iterator();
      int      start = symCookie.symStart;
      boolean inScope = false;
      LocalVariableSym    lastFound = null;
      while (iterator.hasNext())
      {
        LocalVariableSym  variableSym = (LocalVariableSym)iterator.next();
        if (matchVariable(variableSym, name, useStrict))
        {
          if (lastFound != null)
            if (inScope) // found duplicate now in scope
            {
              error((short) 37, name);
            }
            inScope = start < variableSym.symStart;
            lastFound = variableSym;
        }
      }
      // already found a variable, but it isn't in scope yet
      if (lastFound != null && start != -1 && start < lastFound.symStart)
        return null;
      if (lastFound != null)
        return lastFound;
      if (compiler.j2se >= 5)
      {
        // a block inside a try statement may see its resource variables
        Sym parent = blockSym.getParentSym();
        if (parent != null)
        {
          parent = parent.getParentSym();
          if (parent != null && parent.symKind == 44)
          {
            SourceTryStatement tryStmt = (SourceTryStatement)parent;
            List<SourceLocalVariableDeclaration> list = tryStmt.getResourceVariables();
            for (SourceLocalVariableDeclaration decl : list)
            {
              List<SourceVariable> sourceVariables = decl.getVariables();
              for (SourceVariable sourceVariable : sourceVariables)
              {
                if (matchVariable(sourceVariable, name, useStrict))
                  return sourceVariable;
              }
            }
          }
        }
      }
      return null;

    case 6:
    case 19:
      // method or constructor: look for parameters
      MethodSym    methodSym = (MethodSym)scope;
      Iterator     parameters = methodSym.getSourceParameters().iterator();
      while (parameters.hasNext())
      {
        FormalParameterSym  variableSym = (FormalParameterSym)parameters.next();
        if (matchVariable(variableSym, name, useStrict))
          return variableSym;
      }
      return null;

    case 38:
      // look for a variable declared in the 'init' section
      ForStmt forStmt = (ForStmt)scope;
      Iterator forVariables = forStmt.getForVariables().iterator();
      while (forVariables.hasNext())
      {
        LocalVariableSym  variableSym = (LocalVariableSym)forVariables.next();
        if (matchVariable(variableSym, name, useStrict))
          return variableSym;
      }
      return null;

    case 31:
      // look for the catch variable
      CatchStmt catchStmt = (CatchStmt)scope;
      FormalParameterSym variableSym = (FormalParameterSym)catchStmt.getCatchVariable();
      if (matchVariable(variableSym, name, useStrict))
        return variableSym;
      return null;

    case 1:
      // annotation: look for an element of the annotation type
      AnnotateSym annotateSym = (AnnotateSym)scope;
      JavaType  annotationType = annotateSym.getAnnotationType();
      if (annotationType == null)
        return null;
      JavaMethod       method = annotationType.getMethod(name, null);
      if (method == null)
        return null;
      QuickComponent   qc = QuickComponent.createComponent(method);
      qc.setOwner(annotateSym);
      return qc;

    case 18:
      // resource declaration: look for earlier resources of the same try
      if (compiler.j2se >= 5)
      {
        Sym parent = scope.getParentSym();
        if (parent != null && parent.symKind == 44)
        {
          SourceTryStatement tryStmt = (SourceTryStatement)parent;
          List<SourceLocalVariableDeclaration> list = tryStmt.getResourceVariables();
          for (SourceLocalVariableDeclaration decl : list)
          {
            if (decl == scope)
              return null;
            List<SourceVariable> sourceVariables = decl.getVariables();
            for (SourceVariable sourceVariable : sourceVariables)
            {
              if (matchVariable(sourceVariable, name, useStrict))
                return sourceVariable;
            }
          }
        }
      }
      return null;

    default:
      return null;
    }
  }

  /**
   * Find variable <b><code>name</code></b>.
   *
   * @param targetClass  the target type
   * @param name         the variable name
   * @return             <b><code>name</code></b>,
   *                     or <b>null</b> if not found
   */
  private JavaVariable lookupMemberVariable(JavaType targetClass,
                                            String   name)
  {
    ArrayList processed = allocArrayList();
    try
    {
      return (JavaVariable)findRecursive(targetClass, name,
                                         processed, false);
    }
    finally
    {
      freeArrayList(processed);
    }
  }

  /**
   * Search for a member type or variable in the specified class,
   * its superclass and all of its interfaces recursively.
   * A member declared in the class itself hides those in its
   * supertypes.
   * If members are found in more than one supertype, report an error.
   *
   * @param targetClass the place to search for the member
   * @param targetName  the simple name of the member
   * @param processed   the <b><code>ArrayList</code></b> of
   *                    classes already processed
   * @param isType      if <b>true</b>, process types,
   *                    if <b>false</b>, process variables
   * @return            the member, or
   *                    <b>null</b> if not found
   */
  private JavaMember findRecursive(JavaType targetClass,
                                   String targetName,
                                   ArrayList processed,
                                   boolean isType)
  {
    if (targetClass == null)
      return null;
    if (classProcessed(processed, targetClass))
      return null;

    JavaMember declared =
      findDeclared(targetClass, targetName, isType);
    if (declared != null)
      return declared;

    JavaMember alreadyFound = null;
    JavaType baseClass =
      targetClass.getSuperclass();
    if (baseClass != null)
      alreadyFound =
        findRecursive(baseClass, targetName, processed, isType);
    Iterator baseInterfaces = targetClass.getInterfaces().iterator();
    while (baseInterfaces.hasNext())
    {
      JavaType baseInterface = (JavaType)baseInterfaces.next();
      JavaMember found = findRecursive(baseInterface, targetName,
                                       processed, isType);
      if (found != null)
      {
        if (alreadyFound != null)
        {
          error((short) 37);
        }
        alreadyFound = found;
      }
    }
    return alreadyFound;
  }

  /**
   * Search for a visible type or variable declared directly
   * in the specified class.
   *
   * @param targetClass  the owner of the member to find
   * @param targetName   the name of the member to find
   * @param isType       search for a type
   * @return             the found member, or
   *                     <b>null</b> if not found
   */
  private JavaMember findDeclared(JavaType targetClass,
                                  String targetName,
                                  boolean isType)
  {
    if (isType)
    {
      // exact match?
      JavaClass inner = targetClass.getDeclaredClass(targetName);
      if (inner != null && inner.isExported() && processVisible(inner))
        return inner;
    }
    else
    {
      // exact match?
      JavaField field = targetClass.getDeclaredField(targetName);
      if (field != null && processVisible(field))
        return field;
    }

    return null;
  }

  /**
   * Resolve the identifier <b><code>name</code></b>
   * in the static imports.
   *
   * @param name       the identifier
   * @return           the resolved variable
   */
  private JavaVariable lookupImportedVariable(String name)
  {
    FileSym sourceFile = this.symCookie.symFile;
    if (sourceFile == null)
      return null;
    List<ImportSym> staticImportList = getValidStaticImports(sourceFile);
    if (staticImportList.size() == 0)
      return null;
    // first look for narrow imports
    for (ImportSym importSym : staticImportList)
    {
      // narrow?
      if (!importSym.isNarrow())
        continue;
      String fqname = importSym.getName();
      int lastDot = fqname.lastIndexOf('.');
      String importedName;
      if (lastDot == -1)
        importedName = fqname;
      else
        importedName = fqname.substring(lastDot + 1);
      // matches name?
      if (!importedName.equals(name))
        continue;
      importSym.resolve();
      JavaClass qualifying = importSym.getQualifyingType();
      if (qualifying == null)
        continue;
      if (!findVisibleVariable(qualifying, name))
        continue;
      JavaVariable found = findMemberVariable(qualifying, name);
      if (found != null)
      {
        importSym.setUsed();
        // record resolved name?
        List importList = importSym.getImportObj().importList;
        if (importList != null && !importList.contains(found))
          importList.add(found);
      }
      return found; 
    }
    // now look for wide imports
    HashSet<String> importKeys = new HashSet<String>();
    for (ImportSym importSym : staticImportList)
    {
      // wide?
      if (importSym.isNarrow())
        continue;
      String importName = importSym.getName();
      // already in cache?
      if (importKeys.contains(importName))
        continue;
      importKeys.add(importName);
      importSym.resolve();
      JavaClass qualifying = importSym.getQualifyingType();
      if (qualifying == null)
        continue;
      if (!findVisibleVariable(qualifying, name))
        continue;
      JavaVariable found = findMemberVariable(qualifying, name);
      if (found != null)
      {
        importSym.setUsed();
        // record resolved name?
        List importList = importSym.getImportObj().importList;
        if (importList != null && !importList.contains(found))
          importList.add(found);
      }
      return found; 
    }
    return null;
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

  private void addBefore(Collection elements, InputImpl options, OutputImpl output)
  {
    for (Iterator it = elements.iterator(); it.hasNext();)
    {
      Object element = it.next();
      // a local declared after the cookie is not in scope yet
      if (element instanceof Sym && ((Sym)element).symKind == 17 && symCookie.symStart != -1 &&
          ((Sym)element).symStart > symCookie.symStart)
        continue;
      add(element, options, output);
    }
  }

  private void add(Object element, InputImpl options, OutputImpl output)
  {
    if (element instanceof JavaHasName)
      addName(((JavaHasName)element).getName(), options, output);
    else if (element instanceof TreeSym)
      addName(((TreeSym)element).getName(), options, output);
  }

  private static void addName(String name, InputImpl options, OutputImpl output)
  {
    if (name == null || name.length() == 0)
      return;
    if (options.name == null || name.startsWith(options.name))
      output.keys().add(name);
  }
}
