package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * An element of an annotation type seen as a variable, as the name of an element
 * in an annotation's arguments: the "a" of &#64;A(a = 1).
 */
public class QuickComponent implements JavaVariable {
  private final JavaMethod method;

  private Object owner;

  private QuickComponent(JavaMethod method) {
    this.method = method;
  }

  public static QuickComponent createComponent(JavaMethod method) {
    return new QuickComponent(method);
  }

  /**
   * The annotation in which the element is named.
   */
  public void setOwner(Object owner) {
    this.owner = owner;
  }

  public JavaMethod getMethod() {
    return method;
  }

  public int getElementKind() {
    // 4 is an annotation component
    return 4;
  }

  public int getModifiers() {
    return method.getModifiers();
  }

  public boolean isFinal() {
    return false;
  }

  public JavaElement getOwner() {
    if (owner instanceof JavaElement) {
      return (JavaElement) owner;
    }
    return method.getOwningClass();
  }

  public String getName() {
    return method.getName();
  }

  public JavaType getResolvedType() {
    return method.getResolvedType();
  }

  public boolean isVarargs() {
    return false;
  }
}
