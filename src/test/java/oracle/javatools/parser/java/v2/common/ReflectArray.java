/*
 * Models a Java array type for the reflection-backed provider by wrapping one component type.
 * Every answer is derived from that component, so a multi-dimensional array is a chain of
 * wrappers, one per dimension. Names and descriptors add a suffix or prefix to the component's.
 * The supertypes are fixed to Object, Cloneable and Serializable, as the language defines for
 * arrays, and the only field is length.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.Arrays;
import java.util.Collection;

import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * An array of any component type.
 */
class ReflectArray extends ReflectType {
  private final JavaType component;

  ReflectArray(ReflectProvider provider, JavaType component) {
    super(provider);
    this.component = component;
  }

  public int getModifiers() {
    // 0x411 public abstract final, as reflection gives it
    return 0x411;
  }

  public boolean isArray() {
    return true;
  }

  public JavaType getComponentType() {
    return component;
  }

  /**
   * Recurses through nested components, so int[][][] yields int.
   */
  public JavaType getBaseComponentType() {
    return component.isArray() ? component.getBaseComponentType() : component;
  }

  public int getArrayDimensions() {
    return component.getArrayDimensions() + 1;
  }

  public JavaType getSuperclass() {
    return provider.getClassByVMName("java/lang/Object");
  }

  public Collection<JavaType> getInterfaces() {
    return Arrays.asList(new JavaType[] { provider.getClassByVMName("java/lang/Cloneable"), 
                                          provider.getClassByVMName("java/io/Serializable") });
  }

  public JavaType getTypeErasure() {
    return provider.getArrayType(component.getTypeErasure(), 1);
  }

  public String getName() {
    return component.getName() + "[]";
  }

  public String getQualifiedName() {
    return component.getQualifiedName() + "[]";
  }

  public String getDescriptor() {
    return "[" + component.getDescriptor();
  }

  public String getTypeSignature() {
    return "[" + component.getTypeSignature();
  }

  /**
   * Equality rests on the component alone, so two separately built wrappers of equal components
   * are equal. hashCode adds 1 to the component's hash, which keeps it consistent with this.
   */
  public boolean equals(Object o) {
    return o instanceof ReflectArray && component.equals(((ReflectArray) o).component);
  }

  public int hashCode() {
    return component.hashCode() + 1;
  }

  /**
   * The length, a public final int.
   */
  public JavaField getDeclaredField(String name) {
    // Any other name gives null. The returned field has no owning class and is built anew on each
    // call.
    if (!"length".equals(name)) {
      return null;
    }
    // 4 is int; 0x11 public final
    return new ReflectField(null, name, PrimitiveType.PRIMITIVE_objects[4], 0x11);
  }
}
