/*
 * Wraps one reflected method or constructor as a JavaMethod, in either a generic view or an erased
 * view chosen by a flag. The flag decides whether return and parameter types come from
 * reflection's generic answers or its raw ones, and getMethodErasure yields the erased twin of the
 * same executable. Owner, parameter and exception types are converted through the provider.
 * Parameters are built as fresh variables named arg0, arg1 and so on.
 */
package oracle.javatools.parser.java.v2.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * A method, or a constructor named &lt;init&gt;. The constructor of an inner class
 * takes the outer instance first; that of an enum has no name and ordinal.
 */
class ReflectMethod implements JavaMethod {
  private final ReflectProvider provider;

  private final Executable executable;

  /**
   * True for the twin made by getMethodErasure. It takes part in equals, so the two views of one
   * executable are not equal.
   */
  private final boolean erased;

  ReflectMethod(ReflectProvider provider, Executable executable, boolean erased) {
    this.provider = provider;
    this.executable = executable;
    this.erased = erased;
  }

  public int getElementKind() {
    // 8 is a method
    return 8;
  }

  public int getModifiers() {
    return executable.getModifiers();
  }

  public boolean isFinal() {
    return (getModifiers() & 0x10) != 0;
  }

  public JavaElement getOwner() {
    return getOwningClass();
  }

  public JavaClass getOwningClass() {
    return (JavaClass) provider.getType(executable.getDeclaringClass());
  }

  public String getName() {
    return isConstructor() ? "<init>" : executable.getName();
  }

  /**
   * The return type; void for a constructor.
   */
  public JavaType getResolvedType() {
    if (isConstructor()) {
      return PrimitiveType.PRIMITIVE_objects[9];
    }
    Method method = (Method) executable;
    return provider.getType(erased ? method.getReturnType() : method.getGenericReturnType());
  }

  public JavaType[] getParameterTypes() {
    Type[] raw = executable.getParameterTypes();
    Type[] generic = executable.getGenericParameterTypes();
    // Reflection lists an enum constructor's hidden name and ordinal as its first two raw
    // parameters; dropping them makes E(int x) report just int. Generic types are not consulted in
    // this case.
    if (isConstructor() && executable.getDeclaringClass().isEnum()) {
      return provider.getTypes(Arrays.copyOfRange(raw, 2, raw.length));
    }
    // When the generic and raw arrays differ in length, the raw one is used. A parameter that
    // reflection reports only in raw form, such as the outer instance of an inner class
    // constructor, therefore stays first in the list.
    return provider.getTypes(erased || generic.length != raw.length ? raw : generic);
  }

  public Collection<JavaVariable> getParameters() {
    JavaType[] types = getParameterTypes();
    List<JavaVariable> parameters = new ArrayList<JavaVariable>();
    for (int i = 0; i < types.length; i++) {
      // Only the last parameter of a varargs executable is marked varargs; for m(int a, String...
      // b) that is arg1.
      parameters.add(new ReflectVariable(this, "arg" + i, types[i], 0, isVarargs() && i == types.length - 1));
    }
    return parameters;
  }

  public boolean isVarargs() {
    return executable.isVarArgs();
  }

  public boolean isConstructor() {
    return executable instanceof Constructor;
  }

  public Collection getExceptions() {
    return Arrays.asList(provider.getTypes(executable.getGenericExceptionTypes()));
  }

  public JavaMethod getMethodErasure() {
    return new ReflectMethod(provider, executable, true);
  }

  public Object getDefaultValue() {
    // Reflection gives the default of an annotation element, and null for any other method.
    return isConstructor() ? null : ((Method) executable).getDefaultValue();
  }

  public boolean equals(Object o) {
    return o instanceof ReflectMethod && executable.equals(((ReflectMethod) o).executable)
      && erased == ((ReflectMethod) o).erased;
  }

  /**
   * Hashes only the executable, which keeps equal objects with equal hashes and lets the two views
   * share a bucket.
   */
  public int hashCode() {
    return executable.hashCode();
  }
}
