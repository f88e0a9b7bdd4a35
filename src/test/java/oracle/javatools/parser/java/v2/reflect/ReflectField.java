package oracle.javatools.parser.java.v2.reflect;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * A field of a JDK class, or the length of an array.
 */
class ReflectField implements JavaField {
  private final JavaClass owner;

  private final String name;

  private final JavaType type;

  private final int modifiers;

  ReflectField(JavaClass owner, String name, JavaType type, int modifiers) {
    this.owner = owner;
    this.name = name;
    this.type = type;
    this.modifiers = modifiers;
  }

  public int getElementKind() {
    // 5 is a field
    return 5;
  }

  public int getModifiers() {
    return modifiers;
  }

  public boolean isFinal() {
    // 0x10 final
    return (modifiers & 0x10) != 0;
  }

  public JavaElement getOwner() {
    return owner;
  }

  public JavaClass getOwningClass() {
    return owner;
  }

  public String getName() {
    return name;
  }

  public JavaType getResolvedType() {
    return type;
  }

  public boolean isVarargs() {
    return false;
  }
}
