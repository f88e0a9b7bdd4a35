/*
 * Base for the reflected class, array and type-variable models. It holds the provider they all
 * convert through and derives the kind tests from getModifiers bits. It also builds the supertype
 * hierarchy that ReflectClass.getMethod searches.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * What the reflected types share; the rest as the common types answer it.
 */
abstract class ReflectType extends BaseType {
  final ReflectProvider provider;

  ReflectType(ReflectProvider provider) {
    this.provider = provider;
  }

  public boolean isInterface() {
    // 0x200, 0x4000, 0x2000 and 0x400 are the interface, enum, annotation and abstract bits of
    // java.lang.reflect.Modifier.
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

  /**
   * All supertypes, breadth first, Object last for interfaces.
   */
  public Set<JavaType> getHierarchy() {
    Set<JavaType> hierarchy = new LinkedHashSet<JavaType>();
    List<JavaType> queue = new ArrayList<JavaType>();
    queue.add(this);
    for (int i = 0; i < queue.size(); i++) {
      JavaType type = queue.get(i);
      // The start type itself is never added. A type reached twice is expanded only the first
      // time, so a shared interface is listed once.
      if (i > 0 && !hierarchy.add(type)) {
        continue;
      }
      if (!type.isInterface() && type.getSuperclass() != null) {
        queue.add(type.getSuperclass());
      }
      queue.addAll(type.getInterfaces());
    }
    // For a class, Object is already in place from the superclass chain, and this add keeps its
    // position. Interfaces never queue a superclass, so for them Object lands at the end.
    hierarchy.add(provider.getClassByVMName("java/lang/Object"));
    return hierarchy;
  }
}
