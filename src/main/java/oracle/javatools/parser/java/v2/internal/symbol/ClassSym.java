package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;

/**
 * A class, interface, enum or annotation type (kind 3); symFlags 0x80 marks an anonymous class body.
 * The type kind follows from the access bits that ty2access sets.
 */
public class ClassSym extends MemberSym implements SourceClass
{
  /** 0 class, 1 interface, 2 enum, 3 annotation type. */
  public int getTypeKind()
    {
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
    ClassBodySym body = getBodySym();
    if (body == null)
      { return null; }
    List classes = body.getChildren(3);
    for (int i = 0; i < classes.size(); i++)
      {
      ClassSym sym = (ClassSym) classes.get(i);
      if (name.equals(sym.getName()))
        { return sym; }
      }
    return null;
    }
  /** The methods and constructors of the body. */
  public Collection getDeclaredMethods()
    {
    ArrayList list = new ArrayList(getSourceConstructors());
    list.addAll(getSourceMethods());
    return list;
    }

  /*---------------------------------------------------------------
   * JavaClass: resolved views. They need the compiler (ClassObj); until the compiler issue
   * supplies it they answer nothing.
   *---------------------------------------------------------------*/
  public JavaType getSuperclass()
    { return null; }
  public Collection<JavaType> getInterfaces()
    { return kEmptyList; }
  public Set<JavaType> getHierarchy()
    { return java.util.Collections.emptySet(); }
  public boolean isSubtypeOf(JavaType type)
    { return type == this; }
  public boolean isAssignableFrom(JavaType type)
    { return type == this; }
  public Collection<JavaType> getTypeParameters()
    { return kEmptyList; }
  public JavaHasType getThisValue()
    { return null; }
  public JavaField getDeclaredField(String name)
    { return null; }
  public JavaMethod getDeclaredMethod(String name, JavaType[] parameterTypes)
    { return null; }
  public JavaMethod getMethod(String name, JavaType[] parameterTypes)
    { return null; }

  protected void verboseSelf(StringBuilder msg)
    { msg.append(' ').append(getName()); }
}
