/*
 * Wraps a method and replaces only its result type: getResolvedType returns the type given at
 * construction, while the accessors and toString forward to the wrapped method. Equality needs
 * both the same method and the same type, while hashCode uses the method alone, which stays
 * consistent because equal wrappers share an equal method.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.Collection;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * A method seen with another result type: the clone() of an array gives the array
 * type, a constructor called by new X() gives X.
 */
public class CastedMethod implements JavaMethod {
  /**
   * Package-visible so that CommonUtilities.getDeclaration can unwrap nested wrappers down to the
   * declared method.
   */
  final JavaMethod method;

  private final JavaType type;

  CastedMethod(JavaMethod method, JavaType type) {
    this.method = method;
    this.type = type;
  }

  /**
   * Always makes a new wrapper, even when type matches the method's own result type; wrapping a
   * wrapper nests them.
   */
  public static JavaMethod newInstance(JavaMethod method, JavaType type) {
    return new CastedMethod(method, type);
  }

  public JavaType getResolvedType() {
    return type;
  }

  public int getElementKind() {
    return method.getElementKind();
  }

  public int getModifiers() {
    return method.getModifiers();
  }

  public boolean isFinal() {
    return method.isFinal();
  }

  public JavaElement getOwner() {
    return method.getOwner();
  }

  public String getName() {
    return method.getName();
  }

  public JavaClass getOwningClass() {
    return method.getOwningClass();
  }

  public Collection<JavaVariable> getParameters() {
    return method.getParameters();
  }

  /**
   * Parameters keep their declared types here; SubstitutedMethod overrides this to put type
   * arguments in.
   */
  public JavaType[] getParameterTypes() {
    return method.getParameterTypes();
  }

  public boolean isVarargs() {
    return method.isVarargs();
  }

  public boolean isConstructor() {
    return method.isConstructor();
  }

  public Collection getExceptions() {
    return method.getExceptions();
  }

  public JavaMethod getMethodErasure() {
    return method.getMethodErasure();
  }

  public Object getDefaultValue() {
    return method.getDefaultValue();
  }

  public boolean equals(Object o) {
    return (o instanceof CastedMethod) && method.equals(((CastedMethod) o).method) &&
      type.equals(((CastedMethod) o).type);
  }

  public int hashCode() {
    return method.hashCode();
  }

  /**
   * Prints the wrapped method, so a wrapper looks like its method though equals tells them apart.
   */
  public String toString() {
    return method.toString();
  }
}
