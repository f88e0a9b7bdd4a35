package oracle.javatools.parser.java.v2.reflect;

import java.lang.reflect.Field;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * A field, or a parameter of a method.
 */
class ReflectVariable implements JavaField {
  private final JavaElement owner;

  private final String name;

  private final JavaType type;

  private final int modifiers;

  private final boolean varargs;

  ReflectVariable(ReflectProvider provider, Field field) {
    this.owner = provider.getType(field.getDeclaringClass());
    this.name = field.getName();
    this.type = provider.getType(field.getGenericType());
    this.modifiers = field.getModifiers();
    this.varargs = false;
  }

  ReflectVariable(ReflectMethod method, String name, JavaType type, boolean varargs) {
    this.owner = method;
    this.name = name;
    this.type = type;
    this.modifiers = 0;
    this.varargs = varargs;
  }

  /**
   * 5 for a field, 7 for a parameter.
   */
  public int getElementKind() {
    return owner instanceof JavaClass ? 5 : 7;
  }

  public int getModifiers() {
    return modifiers;
  }

  public boolean isFinal() {
    return (modifiers & 0x10) != 0;
  }

  public JavaElement getOwner() {
    return owner;
  }

  public JavaClass getOwningClass() {
    return owner instanceof JavaClass ? (JavaClass) owner : null;
  }

  public String getName() {
    return name;
  }

  public JavaType getResolvedType() {
    return type;
  }

  public boolean isVarargs() {
    return varargs;
  }

  public String toString() {
    return name;
  }
}
