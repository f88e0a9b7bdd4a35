package oracle.javatools.parser.java.v2.reflect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.util.Conversions;

/**
 * What the reflected types share.
 */
abstract class ReflectType implements JavaType {
  final ReflectProvider provider;

  ReflectType(ReflectProvider provider) {
    this.provider = provider;
  }

  public int getElementKind() {
    // 3 is a type
    return 3;
  }

  public boolean isFinal() {
    return (getModifiers() & 0x10) != 0;
  }

  public JavaElement getOwner() {
    return null;
  }

  public JavaType getResolvedType() {
    return this;
  }

  public boolean isPrimitive() {
    return false;
  }

  public boolean isArray() {
    return false;
  }

  public boolean isInterface() {
    return (getModifiers() & 0x200) != 0;
  }

  public boolean isEnum() {
    return (getModifiers() & 0x4000) != 0;
  }

  public boolean isAnnotation() {
    return (getModifiers() & 0x2000) != 0;
  }

  public boolean isAbstract() {
    return (getModifiers() & 0x400) != 0;
  }

  public JavaType getComponentType() {
    return null;
  }

  public JavaType getBaseComponentType() {
    return null;
  }

  public int getArrayDimensions() {
    return 0;
  }

  public JavaType getSuperclass() {
    return null;
  }

  public Collection<JavaType> getInterfaces() {
    return Collections.emptyList();
  }

  /**
   * All supertypes, breadth first, Object last for interfaces.
   */
  public Set<JavaType> getHierarchy() {
    Set<JavaType> hierarchy = new LinkedHashSet<JavaType>();
    List<JavaType> queue = new ArrayList<JavaType>();
    queue.add(this);
    for (int i = 0; i < queue.size(); i++) {
      JavaType type = queue.get(i);
      if (i > 0 && !hierarchy.add(type)) {
        continue;
      }
      if (!type.isInterface() && type.getSuperclass() != null) {
        queue.add(type.getSuperclass());
      }
      queue.addAll(type.getInterfaces());
    }
    hierarchy.add(provider.getClassByVMName("java/lang/Object"));
    return hierarchy;
  }

  public boolean isSubtypeOf(JavaType type) {
    return Conversions.isSubtypeOf(this, type);
  }

  public boolean isAssignableFrom(JavaType type) {
    return Conversions.isSubtypeOf(type, this);
  }

  public String getTypeSignature() {
    return getDescriptor();
  }

  public String getQualifiedName() {
    return getName();
  }

  public String getPackageName() {
    return "";
  }

  public String getUniqueIdentifier() {
    return getTypeSignature();
  }

  public boolean hasActualTypeArguments() {
    return false;
  }

  public Collection<JavaType> getActualTypeArguments() {
    return Collections.emptyList();
  }

  public boolean hasTypeParameters() {
    return false;
  }

  public Collection<JavaType> getTypeParameters() {
    return Collections.emptyList();
  }

  public JavaHasType getThisValue() {
    final JavaType type = this;
    return new JavaHasType() {
      public int getElementKind() {
        // 16 is a value
        return 16;
      }
      public int getModifiers() {
        return 0;
      }
      public boolean isFinal() {
        return false;
      }
      public JavaElement getOwner() {
        return null;
      }
      public JavaType getResolvedType() {
        return type;
      }
    };
  }

  public JavaClass getDeclaredClass(String name) {
    return null;
  }

  public JavaField getDeclaredField(String name) {
    return null;
  }

  public JavaMethod getDeclaredMethod(String name, JavaType[] parameterTypes) {
    return null;
  }

  public Collection getDeclaredMethods() {
    return Collections.emptyList();
  }

  public JavaMethod getMethod(String name, JavaType[] parameterTypes) {
    return null;
  }

  public String toString() {
    return getTypeSignature();
  }
}
