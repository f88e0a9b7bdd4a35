/*
 * A type parameter node that is also the type variable itself in the model, with its written
 * bounds as TypeSym children of kind 27. Resolved data sits in a lazily created TypeVariableObj.
 * getResolvedObj passes that object's flag to resolveOnce before getSuperclass, getInterfaces and
 * getHierarchy read typeSuperclass, typeInterfaces and the cached typeHierarchy from it.
 * getBounds, getTypeErasure, getDescriptor and getMethod build on those readers. clearCompiledInfo
 * drops the object, so the next access makes a new one. The other type queries return fixed
 * values, because a type variable has no members, package or array form of its own.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.compiler.TypeVariableObj;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.util.Conversions;

/**
 * A type parameter (kind 26) with its bounds.
 */
public class TypeParameterSym extends TreeSym implements JavaTypeVariable
{
  public TypeSym getFirstBoundSym()
    { return (TypeSym) getChild((byte) 27); }
  public List getSourceBounds()
    { return getChildren(27); }
  private TypeVariableObj typeVariableObj;

  /**
   * Created on first use. After clearCompiledInfo nulls the field, the next call makes a new
   * object and earlier resolved data is not reused.
   */
  public TypeVariableObj getTypeVariableObj()
    {
    if (typeVariableObj == null)
      { typeVariableObj = new TypeVariableObj(); }
    return typeVariableObj;
    }
  private TypeVariableObj getResolvedObj()
    {
    TypeVariableObj obj = getTypeVariableObj();
    // The flag passed is the current object's own, so replacing the object also replaces the state
    // that resolveOnce is given.
    resolveOnce(obj.flag_resolved);
    return obj;
    }
  /** The resolved types of the children of that kind. */
  public Collection<JavaType> getObjects(byte kind)
    {
    ArrayList<JavaType> list = new ArrayList<JavaType>();
    List kids = getChildren(kind);
    for (int i = 0; i < kids.size(); i++)
      {
      JavaType type = ((TypeSym) kids.get(i)).getResolvedType();
      // A bound that does not resolve is left out, so the list can be shorter than the children of
      // that kind.
      if (type != null)
        { list.add(type); }
      }
    return list;
    }
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }
  protected void compileSelf(CompilerDriver compiler)
    { compiler.compile(this); }
  public void clearCompiledInfo()
    {
    super.clearCompiledInfo();
    typeVariableObj = null;
    }

  /*---------------------------------------------------------------
   * JavaTypeVariable
   *---------------------------------------------------------------*/
  /** 10 a type variable. */
  public int getElementKind()
    { return 10; }
  public int getModifiers()
    { return 0; }
  public JavaElement getOwner()
    { return (symParent instanceof JavaElement) ? (JavaElement) symParent : null; }
  public JavaType getResolvedType()
    { return this; }
  /** The superclass bound followed by the interface bounds. */
  public Collection<JavaType> getBounds()
    {
    ArrayList<JavaType> list = new ArrayList<JavaType>();
    // The superclass goes first. getTypeErasure takes the first element, so the superclass decides
    // the erasure when there is one.
    if (getSuperclass() != null)
      { list.add(getSuperclass()); }
    list.addAll(getInterfaces());
    return list;
    }
  public JavaType getSuperclass()
    { return getResolvedObj().typeSuperclass; }
  public Collection<JavaType> getInterfaces()
    {
    Collection interfaces = getResolvedObj().typeInterfaces;
    // Before typeInterfaces is set, this gives the shared empty list instead of null.
    return interfaces != null ? interfaces : kEmptyList;
    }
  public Set<JavaType> getHierarchy()
    {
    TypeVariableObj obj = getResolvedObj();
    if (obj.typeHierarchy == null)
      {
      // The hierarchy starts with the bounds, then adds each bound's own hierarchy. The
      // LinkedHashSet keeps that order and drops duplicates.
      LinkedHashSet<JavaType> hierarchy = new LinkedHashSet<JavaType>(getBounds());
      // The set is stored before the loop fills it. If a bound's getHierarchy leads back to this
      // variable, the partly built set is returned instead of looping again.
      obj.typeHierarchy = hierarchy;
      for (JavaType bound : getBounds())
        { hierarchy.addAll(bound.getHierarchy()); }
      }
    return (Set<JavaType>) obj.typeHierarchy;
    }
  public boolean isSubtypeOf(JavaType type)
    { return Conversions.isSubtypeOf(this, type); }
  /**
   * The arguments are swapped from isSubtypeOf: the given type must be a subtype of this variable.
   */
  public boolean isAssignableFrom(JavaType type)
    { return Conversions.isSubtypeOf(type, this); }
  /** The erasure of the first bound. */
  public JavaType getTypeErasure()
    {
    Collection<JavaType> bounds = getBounds();
    // With no bounds the erasure is null, and getDescriptor then falls back to Object.
    return bounds.isEmpty() ? null : bounds.iterator().next().getTypeErasure();
    }
  public String getDescriptor()
    {
    JavaType erasure = getTypeErasure();
    return erasure != null ? erasure.getDescriptor() : "Ljava/lang/Object;";
    }
  /**
   * The signature is T, the name, then a semicolon; a parameter named E gives "TE;".
   */
  public String getTypeSignature()
    { return "T" + getName() + ";"; }
  public String getQualifiedName()
    { return getName(); }
  public String getPackageName()
    { return ""; }
  public String getVMName()
    { return getName(); }
  public String getUniqueIdentifier()
    {
    JavaElement owner = getOwner();
    // For a parameter E owned by an element named "List" this gives "List:E". An owner without a
    // name gives ":E".
    return (owner instanceof JavaHasName ? ((JavaHasName) owner).getName() : "") + ":" + getName();
    }
  public boolean isPrimitive()
    { return false; }
  public boolean isArray()
    { return false; }
  public boolean isInterface()
    { return false; }
  public boolean isEnum()
    { return false; }
  public boolean isAnnotation()
    { return false; }
  public boolean isAbstract()
    { return false; }
  public JavaType getComponentType()
    { return null; }
  public JavaType getBaseComponentType()
    { return this; }
  public int getArrayDimensions()
    { return 0; }
  public boolean hasActualTypeArguments()
    { return false; }
  public Collection<JavaType> getActualTypeArguments()
    { return kEmptyList; }
  public boolean hasTypeParameters()
    { return false; }
  public Collection<JavaType> getTypeParameters()
    { return kEmptyList; }
  public JavaHasType getThisValue()
    { return new TypeValue(this, 16); }
  public JavaClass getDeclaredClass(String name)
    { return null; }
  public JavaField getDeclaredField(String name)
    { return null; }
  public JavaMethod getDeclaredMethod(String name, JavaType[] parameterTypes)
    { return null; }
  public Collection getDeclaredMethods()
    { return kEmptyList; }
  public Collection getDeclaredFields()
    { return kEmptyList; }
  public Collection getDeclaredClasses()
    { return kEmptyList; }
  public JavaMethod getMethod(String name, JavaType[] parameterTypes)
    {
    JavaMethod m = null;
    // The first type in hierarchy order that declares the method wins. Because the bounds come
    // first, a bound's own declaration is found before its supertypes' declarations. The result is
    // null when no type declares it.
    for (Iterator<JavaType> it = getHierarchy().iterator(); m == null && it.hasNext();)
      { m = it.next().getDeclaredMethod(name, parameterTypes); }
    return m;
    }
}
