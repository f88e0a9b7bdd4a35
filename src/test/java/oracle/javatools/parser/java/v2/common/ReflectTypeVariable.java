/*
 * Wraps one reflected type variable and answers its owner, bounds and erasure by converting
 * reflection results through the provider. The erasure is the erasure of the first declared bound,
 * or Object when there is none. The descriptor follows the erasure, while the signature keeps the
 * variable's name.
 */
package oracle.javatools.parser.java.v2.common;

import java.lang.reflect.Executable;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;

/**
 * A type variable of a class, method or constructor.
 */
class ReflectTypeVariable extends ReflectType implements JavaTypeVariable {
  private final TypeVariable variable;

  ReflectTypeVariable(ReflectProvider provider, TypeVariable variable) {
    super(provider);
    this.variable = variable;
  }

  public int getElementKind() {
    // 10 is a type variable
    return 10;
  }

  public JavaElement getOwner() {
    Object owner = variable.getGenericDeclaration();
    if (owner instanceof Executable) {
      // A method or constructor owner is wrapped anew in the generic view; a class owner comes
      // from the provider's cache.
      return new ReflectMethod(provider, (Executable) owner, false);
    }
    return provider.getType((Class) owner);
  }

  /**
   * The declared bounds; none for &lt;T&gt;, which reflection bounds by Object.
   */
  public Collection<JavaType> getBounds() {
    Type[] bounds = variable.getBounds();
    // For <T extends Comparable<T>> this yields the one bound Comparable<T>. For <T>, reflection
    // reports Object alone, and that is dropped.
    if (bounds.length == 1 && bounds[0] == Object.class) {
      return Collections.emptyList();
    }
    return Arrays.asList(provider.getTypes(bounds));
  }

  public JavaType getTypeErasure() {
    Collection<JavaType> bounds = getBounds();
    if (bounds.isEmpty()) {
      // So <T> erases to Object, whose descriptor is Ljava/lang/Object;, while <T extends Number &
      // Runnable> erases through Number only.
      return provider.getClassByVMName("java/lang/Object");
    }
    return bounds.iterator().next().getTypeErasure();
  }

  public String getName() {
    return variable.getName();
  }

  public String getDescriptor() {
    return getTypeErasure().getDescriptor();
  }

  public String getTypeSignature() {
    // For T this gives TT;, the form a generic signature uses.
    return "T" + variable.getName() + ";";
  }

  public boolean equals(Object o) {
    return o instanceof ReflectTypeVariable && variable.equals(((ReflectTypeVariable) o).variable);
  }

  public int hashCode() {
    return variable.hashCode();
  }
}
