/*
 * Gives the default answers of a type with no members, supertypes or type arguments, leaving
 * getName and getDescriptor to subclasses and deriving the qualified name, VM name, type signature
 * and unique identifier from them. Subtype tests go to Conversions, with isAssignableFrom swapping
 * the operands of isSubtypeOf. getThisValue wraps the type in a fresh Value that answers only its
 * resolved type.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.util.Conversions;

/**
 * The answers that the common types share: a type with no members, no supertypes and
 * no type arguments.
 */
abstract class BaseType implements JavaType {
  /**
   * Subclasses that stand for something else override this, as WildcardType returns 11.
   */
  public int getElementKind() {
    // 3 is a type
    return 3;
  }

  /**
   * A subclass that overrides this, as ParameterizedType does with its erasure's modifiers, also
   * changes isFinal.
   */
  public int getModifiers() {
    // 0x1 public
    return 0x1;
  }

  /**
   * Follows getModifiers, so with the default 0x1 the result is false.
   */
  public boolean isFinal() {
    // 0x10 final
    return (getModifiers() & 0x10) != 0;
  }

  public JavaElement getOwner() {
    return null;
  }

  public JavaType getResolvedType() {
    return this;
  }

  public boolean isPrimitive() {
    return false;
  }

  public boolean isArray() {
    return false;
  }

  public boolean isInterface() {
    return false;
  }

  public boolean isEnum() {
    return false;
  }

  public boolean isAnnotation() {
    return false;
  }

  public boolean isAbstract() {
    return false;
  }

  public JavaType getComponentType() {
    return null;
  }

  public JavaType getBaseComponentType() {
    return null;
  }

  public int getArrayDimensions() {
    return 0;
  }

  public JavaType getSuperclass() {
    return null;
  }

  public Collection<JavaType> getInterfaces() {
    return Collections.emptyList();
  }

  /**
   * A new set on each call, so a caller may add to it without touching this type.
   */
  public Set<JavaType> getHierarchy() {
    return new LinkedHashSet<JavaType>();
  }

  public boolean isSubtypeOf(JavaType type) {
    return Conversions.isSubtypeOf(this, type);
  }

  /**
   * The operands are swapped: this is assignable from type when type is a subtype of this.
   */
  public boolean isAssignableFrom(JavaType type) {
    return Conversions.isSubtypeOf(type, this);
  }

  public JavaType getTypeErasure() {
    return this;
  }

  /**
   * With no type arguments the signature is the plain descriptor; getUniqueIdentifier builds on
   * this, so both follow getDescriptor.
   */
  public String getTypeSignature() {
    return getDescriptor();
  }

  public String getQualifiedName() {
    return getName();
  }

  public String getPackageName() {
    return "";
  }

  /**
   * With no package, the VM name and qualified name fall back to the simple name, and
   * getPackageName gives "".
   */
  public String getVMName() {
    return getName();
  }

  public String getUniqueIdentifier() {
    return getTypeSignature();
  }

  public boolean hasActualTypeArguments() {
    return false;
  }

  public Collection<JavaType> getActualTypeArguments() {
    return Collections.emptyList();
  }

  public boolean hasTypeParameters() {
    return false;
  }

  public Collection<JavaType> getTypeParameters() {
    return Collections.emptyList();
  }

  /**
   * A new Value on each call, so two calls give distinct objects that share this type.
   */
  public JavaHasType getThisValue() {
    return new Value(this);
  }

  public JavaClass getDeclaredClass(String name) {
    return null;
  }

  public JavaField getDeclaredField(String name) {
    return null;
  }

  public JavaMethod getDeclaredMethod(String name, JavaType[] parameterTypes) {
    return null;
  }

  public Collection getDeclaredMethods() {
    return Collections.emptyList();
  }

  public Collection getDeclaredFields() {
    return Collections.emptyList();
  }

  public Collection getDeclaredClasses() {
    return Collections.emptyList();
  }

  public JavaMethod getMethod(String name, JavaType[] parameterTypes) {
    return null;
  }

  public String toString() {
    return getQualifiedName();
  }

  /**
   * A value of a type.
   */
  static class Value implements JavaHasType {
    private final JavaType type;

    Value(JavaType type) {
      this.type = type;
    }

    public int getElementKind() {
      // 16, one of the kinds that is always accessible
      return 16;
    }

    public int getModifiers() {
      // A value has no modifiers, and isFinal answers false to match.
      return 0;
    }

    public boolean isFinal() {
      return false;
    }

    public JavaElement getOwner() {
      return null;
    }

    public JavaType getResolvedType() {
      // The value's type is the type it was made for.
      return type;
    }
  }
}
