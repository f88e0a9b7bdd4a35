/*
 * Class declaration node that answers the JavaClass model from two sources. Structural queries,
 * such as names, members and supertypes as written, read child nodes directly and give empty lists
 * where the body or a clause is missing. Resolved queries first go through getResolvedObj, which
 * creates the ClassObj, sets tySuper on first use and has the compiler resolve the class;
 * supertypes, hierarchy and inherited method lookup are built on that. clearCompiledInfo discards
 * the ClassObj, so everything resolved is rebuilt on the next query.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.common.QuickMethod;
import oracle.javatools.parser.java.v2.internal.compiler.ClassObj;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.util.Conversions;

/**
 * A class, interface, enum or annotation type (kind 3); symFlags 0x80 marks an anonymous class body.
 * The type kind follows from the access bits that ty2access sets.
 */
public class ClassSym extends MemberSym implements SourceClass
{
  /** 0 class, 1 interface, 2 enum, 3 annotation type. */
  public int getTypeKind()
    {
    // The bits are tested in this order, so a type carrying more than one of them takes the first
    // match; access 0x2200, for example, yields 3, not 1.
    if ((symAccess & 0x2000) != 0) return 3;
    if ((symAccess & 0x4000) != 0) return 2;
    if ((symAccess & 0x200) != 0) return 1;
    return 0;
    }
  public boolean isInterface()
    { return (symAccess & 0x200) != 0; }
  public boolean isEnum()
    { return getTypeKind() == 2; }
  public boolean isAnnotation()
    { return getTypeKind() == 3; }
  public boolean isAnonymous()
    { return testSymFlag((byte) 0x80); }
  public boolean isAbstract()
    { return (symAccess & 0x400) != 0; }

  /** The name; "" for an anonymous class. */
  public String getName()
    {
    String name = super.getName();
    return name != null ? name : "";
    }
  /** The package, the enclosing classes and the name, joined by dots. */
  public String getQualifiedName()
    {
    // Recurses through enclosing member classes and adds the package only at the top: Inner inside
    // Outer in package a.b gives a.b.Outer.Inner, and with no package just Outer.Inner.
    ClassSym outer = getOwningClassSym();
    if (outer != null)
      { return outer.getQualifiedName() + '.' + getName(); }
    String pkg = getPackageName();
    return pkg.length() > 0 ? pkg + '.' + getName() : getName();
    }
  public String getPackageName()
    { return symFile != null ? symFile.getPackageName() : ""; }
  /** The qualified name with '/' between packages and '$' between classes. */
  public String getVMName()
    {
    // Same walk as getQualifiedName with VM separators: the example there gives a/b/Outer$Inner,
    // so getDescriptor yields La/b/Outer$Inner;.
    ClassSym outer = getOwningClassSym();
    if (outer != null)
      { return outer.getVMName() + '$' + getName(); }
    String pkg = getPackageName();
    return pkg.length() > 0 ? pkg.replace('.', '/') + '/' + getName() : getName();
    }
  public String getDescriptor()
    { return "L" + getVMName() + ";"; }
  public String getTypeSignature()
    { return getDescriptor(); }
  public String getUniqueIdentifier()
    { return getDescriptor(); }

  public ClassBodySym getBodySym()
    { return (ClassBodySym) getChild((byte) 4); }
  /** The type after extends (kind 22), or null. */
  public TypeSym getSourceSuperclass()
    {
    // The type is the kind-27 child of the extends clause node, so a class with no clause gives
    // null, and getClassObj then looks to the creation expression for an anonymous class.
    TreeSym clause = (TreeSym) getChild((byte) 22);
    return clause != null ? (TypeSym) clause.getChild((byte) 27) : null;
    }
  /** The types of the implements clause, or of the extends clause of an interface (kind 15). */
  public Collection getSourceInterfaces()
    {
    TreeSym clause = (TreeSym) getChild((byte) 15);
    return clause != null ? clause.getChildren(27) : kEmptyList;
    }
  public List getSourceEnumConstants()
    { return getBodySym() != null ? getBodySym().getSourceEnumConstants() : kEmptyList; }
  public List getSourceFieldVariables()
    { return getBodySym() != null ? getBodySym().getSourceFieldVariables() : kEmptyList; }
  public List getSourceInitializers()
    { return getBodySym() != null ? getBodySym().getChildren(5) : kEmptyList; }
  public List getSourceMethods()
    { return getBodySym() != null ? getBodySym().getSourceMethods() : kEmptyList; }
  public List getSourceConstructors()
    { return getBodySym() != null ? getBodySym().getSourceConstructors() : kEmptyList; }

  /*---------------------------------------------------------------
   * JavaClass: what the tree alone answers
   *---------------------------------------------------------------*/
  public int getElementKind()
    { return 3; }
  public JavaElement getOwner()
    { return getOwningClassSym(); }
  public JavaType getResolvedType()
    { return this; }
  public JavaClass getTypeErasure()
    { return this; }
  public boolean isPrimitive()
    { return false; }
  public boolean isArray()
    { return false; }
  public JavaType getComponentType()
    { return null; }
  public JavaType getBaseComponentType()
    { return this; }
  public int getArrayDimensions()
    { return 0; }
  public boolean isExported()
    { return true; }
  public boolean hasActualTypeArguments()
    { return false; }
  public Collection<JavaType> getActualTypeArguments()
    { return kEmptyList; }
  public boolean hasTypeParameters()
    { return getChild((byte) 26) != null; }
  /** The member class of that name, or null. */
  public JavaClass getDeclaredClass(String name)
    {
    // Searches only the direct member classes of the body; a class without a body gives null.
    ClassBodySym body = getBodySym();
    return body != null ? body.getClassChild(name) : null;
    }
  /**
   * The methods and constructors of the body; a class without constructors has the default
   * one, and an enum its values() and valueOf(String) methods.
   */
  public Collection getDeclaredMethods()
    {
    // The result holds written constructors, then written methods, then the implicit members, and
    // getDeclaredMethod returns the first match in that order.
    ArrayList list = new ArrayList(getSourceConstructors());
    list.addAll(getSourceMethods());
    // The default constructor of an inner class takes the outer class's this variable as its one
    // parameter; other classes get no parameters.
    if (getSourceConstructors().isEmpty() && !isInterface())
      {
      Collection parameters = isInner() ?
        Collections.singletonList(((ClassSym) getOwningClass()).getThisVariable()) : null;
      // 0x1 public
      list.add(QuickMethod.createMethod(this, 0x1, null, "<init>", parameters, null));
      }
    // values and valueOf need the provider for the array and String types, so an enum without a
    // file or provider gets neither.
    JavaProvider provider = (symFile != null) ? symFile.getProvider() : null;
    if (isEnum() && provider != null)
      {
      // 0x9 public static
      list.add(QuickMethod.createMethod(this, 0x9, provider.getArrayType(this, 1), "values", null, null));
      Collection parameters = Collections.singletonList(
        new TypeValue(provider.getClassByVMName("java/lang/String"), 16));
      list.add(QuickMethod.createMethod(this, 0x9, this, "valueOf", parameters, null));
      }
    return list;
    }

  /*---------------------------------------------------------------
   * JavaClass: resolved views. The compiler resolves the class on first use.
   *---------------------------------------------------------------*/
  public JavaType getSuperclass()
    { return getResolvedObj().typeSuperclass; }
  public Collection<JavaType> getInterfaces()
    {
    // Called first so the class is resolved and tySuper is set before any resolved type is read.
    getResolvedObj();
    ArrayList<JavaType> list = new ArrayList<JavaType>();
    for (Iterator it = getSourceInterfaces().iterator(); it.hasNext();)
      {
      JavaType type = ((TypeSym) it.next()).getResolvedType();
      // Interface types that do not resolve are left out rather than added as null.
      if (type != null)
        { list.add(type); }
      }
    // or implements the interface created
    JavaType created = (tySuper != null && isAnonymous()) ? tySuper.getResolvedType() : null;
    // Only a created type that is an interface is added here; a created class type is not listed
    // among the interfaces.
    if (created != null && created.isInterface())
      { list.add(created); }
    return list;
    }
  /** The supertypes, nearest first. */
  public Set<JavaType> getHierarchy()
    {
    ClassObj obj = getResolvedObj();
    if (obj.typeHierarchy == null)
      {
      LinkedHashSet<JavaType> hierarchy = new LinkedHashSet<JavaType>();
      // The set is stored before it is filled, so a re-entrant call on this class during the
      // recursive walk below gets the partial set back instead of recursing again.
      obj.typeHierarchy = hierarchy;
      JavaType superclass = getSuperclass();
      Collection<JavaType> interfaces = getInterfaces();
      if (superclass != null)
        { hierarchy.add(superclass); }
      // Direct supertypes go in before their ancestors, which gives the nearest-first order; the
      // LinkedHashSet keeps the first position of a type reached twice.
      hierarchy.addAll(interfaces);
      if (superclass != null)
        { hierarchy.addAll(superclass.getHierarchy()); }
      for (JavaType type : interfaces)
        { hierarchy.addAll(type.getHierarchy()); }
      // Removes this class in case the walk led back to it.
      hierarchy.remove(this);
      }
    return (Set<JavaType>) obj.typeHierarchy;
    }
  public boolean isSubtypeOf(JavaType type)
    { return Conversions.isSubtypeOf(this, type); }
  public boolean isAssignableFrom(JavaType type)
    { return Conversions.isSubtypeOf(type, this); }
  public Collection<JavaType> getTypeParameters()
    { return getChildren(26); }
  public JavaHasType getThisValue()
    { return new TypeValue(this, 16); }
  /** The fields and enum constants of the body. */
  public Collection getDeclaredFields()
    {
    List fields = new ArrayList(getSourceFieldVariables());
    fields.addAll(getSourceEnumConstants());
    return fields;
    }
  public Collection getDeclaredClasses()
    { return getBodySym() != null ? getBodySym().getChildren(3) : kEmptyList; }
  /** A field or enum constant of the body. */
  public JavaField getDeclaredField(String name)
    {
    List fields = (List) getDeclaredFields();
    for (int i = 0; i < fields.size(); i++)
      {
      // Field variables are searched before enum constants and the first name match wins; name
      // must not be null.
      if (name.equals(((TreeSym) fields.get(i)).getName()))
        { return (JavaField) fields.get(i); }
      }
    return null;
    }
  public JavaMethod getDeclaredMethod(String name, JavaType[] parameterTypes)
    {
    for (Iterator it = getDeclaredMethods().iterator(); it.hasNext();)
      {
      JavaMethod m = (JavaMethod) it.next();
      // A null parameterTypes matches on the name alone; otherwise the array must equal the
      // method's types element by element, including the leading outer type of an inner class
      // constructor.
      if (name.equals(m.getName()) &&
          (parameterTypes == null || Arrays.equals(parameterTypes, m.getParameterTypes())))
        { return m; }
      }
    return null;
    }
  public JavaMethod getMethod(String name, JavaType[] parameterTypes)
    {
    JavaMethod m = getDeclaredMethod(name, parameterTypes);
    // The class itself is searched first, then each supertype in hierarchy order, stopping at the
    // first hit.
    for (Iterator<JavaType> it = getHierarchy().iterator(); m == null && it.hasNext();)
      { m = it.next().getDeclaredMethod(name, parameterTypes); }
    return m;
    }

  protected void verboseSelf(StringBuilder msg)
    { msg.append(' ').append(getName()); }

  /*---------------------------------------------------------------
   * Compiler support
   *---------------------------------------------------------------*/
  /** The type of the extends clause; set with the class object. */
  public TypeSym tySuper;
  private ClassObj classObj;

  public ClassObj getClassObj()
    {
    if (classObj == null)
      {
      classObj = new ClassObj();
      // tySuper is set only here, together with a new ClassObj; after clearCompiledInfo it is
      // recomputed on the next call.
      tySuper = getSourceSuperclass();
      // 55 new: an anonymous class extends the type created
      if (tySuper == null && isAnonymous() && symParent != null && symParent.symKind == 55)
        { tySuper = (TypeSym) ((TreeSym) symParent).getChild((byte) 27); }
      }
    return classObj;
    }
  private ClassObj getResolvedObj()
    {
    ClassObj obj = getClassObj();
    resolveOnce(obj.flag_resolved);
    return obj;
    }
  /** The enclosing class of a member class; null for a top-level, local or anonymous class. */
  public JavaClass getOwningClass()
    { return (symParent != null && symParent.symKind == 4) ? getOwningClassSym() : null; }
  /** A member class that takes an instance of its outer class. */
  boolean isInner()
    {
    // Inner means a member class of kind 0, so not an interface, enum or annotation type, whose
    // outer class is no interface and whose modifiers, written or implicit, lack static (0x8).
    ClassSym outer = (ClassSym) getOwningClass();
    return outer != null && getTypeKind() == 0 && !outer.isInterface() && (getModifiers() & 0x8) == 0;
    }
  public JavaHasType getThisVariable()
    { return new TypeValue(this, 14); }
  public JavaHasType getSuperVariable()
    { return new TypeValue(this, 15); }
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }
  protected void compileSelf(CompilerDriver compiler)
    { compiler.compile(this); }
  public void clearCompiledInfo()
    {
    super.clearCompiledInfo();
    // Dropping classObj also drops the cached hierarchy and the resolved flag kept on it.
    classObj = null;
    }
}
