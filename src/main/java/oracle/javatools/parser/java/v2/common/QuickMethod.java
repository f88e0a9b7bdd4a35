/*
 * Builds a method model from parts passed to createMethod, the only caller of the private
 * constructor. It holds those parts unchanged for its getters. createMethod replaces a null result
 * type with void, and null parameters or exceptions with empty lists, so getResolvedType,
 * getParameters and getExceptions never return null.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * A method that no source or class file declares, such as the static initializer
 * &lt;clinit&gt; of a class.
 */
public class QuickMethod implements JavaMethod {
  private final JavaClass owner;

  private final int modifiers;

  private final JavaType returnType;

  private final String name;

  /**
   * The collection is kept as passed, not copied, so later changes by the caller show through
   * getParameters and getParameterTypes.
   */
  private final Collection<JavaVariable> parameters;

  private final Collection exceptions;

  private QuickMethod(JavaClass owner, int modifiers, JavaType returnType, String name,
                      Collection<JavaVariable> parameters, Collection exceptions) {
    this.owner = owner;
    this.modifiers = modifiers;
    this.returnType = returnType;
    this.name = name;
    this.parameters = parameters;
    this.exceptions = exceptions;
  }

  /**
   * @param returnType the result type; null is void
   * @param parameters the parameters; null is none
   * @param exceptions the declared exceptions; null is none
   */
  public static JavaMethod createMethod(JavaClass owner, int modifiers, JavaType returnType,
                                        String name, Collection<JavaVariable> parameters,
                                        Collection exceptions) {
    // The void entry is shared from PRIMITIVE_objects, so every method created with a null result
    // type has the same void object.
    if (returnType == null) {
      // 9 is void
      returnType = PrimitiveType.PRIMITIVE_objects[9];
    }
    if (parameters == null) {
      // The empty list cannot be changed, so callers of getParameters must not add to it.
      parameters = Collections.emptyList();
    }
    if (exceptions == null) {
      exceptions = Collections.EMPTY_LIST;
    }
    return new QuickMethod(owner, modifiers, returnType, name, parameters, exceptions);
  }

  public int getElementKind() {
    // 8 is a method
    return 8;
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
    return returnType;
  }

  public Collection<JavaVariable> getParameters() {
    return parameters;
  }

  public JavaType[] getParameterTypes() {
    // The array length comes from size() and is filled in iteration order: parameters (int a,
    // String b) give [int, String].
    JavaType[] types = new JavaType[parameters.size()];
    int i = 0;
    for (Iterator<JavaVariable> it = parameters.iterator(); it.hasNext();) {
      types[i++] = it.next().getResolvedType();
    }
    return types;
  }

  public boolean isVarargs() {
    // 0x80 varargs
    return (modifiers & 0x80) != 0;
  }

  public boolean isConstructor() {
    // Constructors are known only by this name, whatever their modifiers or result type;
    // createMethod gives them void unless a result type is passed.
    return "<init>".equals(name);
  }

  public Collection getExceptions() {
    return exceptions;
  }

  public JavaMethod getMethodErasure() {
    // A method built this way has no type parameters to erase, so it is its own erasure.
    return this;
  }

  public Object getDefaultValue() {
    // No default value is kept, so this always returns null.
    return null;
  }
}
