/*
 * Holds the facts of a parameter or field that are given at construction, and returns them
 * unchanged. ReflectMethod makes one per parameter, and ReflectField extends it for fields and for
 * the array length.
 */
package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * A parameter of a method, and what a field shares with it.
 */
class ReflectVariable implements JavaVariable {
  /**
   * May be null, as for the length field that ReflectArray builds.
   */
  private final JavaElement owner;

  private final String name;

  private final JavaType type;

  private final int modifiers;

  /**
   * Set by ReflectMethod only for the last parameter of a varargs method; fields pass false.
   */
  private final boolean varargs;

  ReflectVariable(JavaElement owner, String name, JavaType type, int modifiers, boolean varargs) {
    this.owner = owner;
    this.name = name;
    this.type = type;
    this.modifiers = modifiers;
    this.varargs = varargs;
  }

  public int getElementKind() {
    // 7 is a parameter or local variable
    return 7;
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

  public String getName() {
    return name;
  }

  public JavaType getResolvedType() {
    return type;
  }

  public boolean isVarargs() {
    return varargs;
  }
}
