package oracle.javatools.parser.java.v2.reflect;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * A parameter of a method.
 */
class ReflectVariable implements JavaVariable {
  private final ReflectMethod method;

  private final String name;

  private final JavaType type;

  private final boolean varargs;

  ReflectVariable(ReflectMethod method, String name, JavaType type, boolean varargs) {
    this.method = method;
    this.name = name;
    this.type = type;
    this.varargs = varargs;
  }

  public int getElementKind() {
    // 7 is a parameter or local variable
    return 7;
  }

  public int getModifiers() {
    return 0;
  }

  public boolean isFinal() {
    return false;
  }

  public JavaElement getOwner() {
    return method;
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
