/*
 * Adapts one java.lang.Class to the parser's JavaClass model for the reflection-backed provider.
 * It answers each question straight from reflection on every call and keeps no member lists.
 * Related types such as the superclass, interfaces, owners and member types are converted back
 * through the shared provider, so classes come from its cache while fields and methods are wrapped
 * anew. Synthetic members are left out. A method lookup by name checks the declared methods first
 * and then walks the supertype hierarchy.
 */
package oracle.javatools.parser.java.v2.common;

import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * A class, interface, enum or annotation type of the JDK.
 */
class ReflectClass extends ReflectType implements JavaClass {
  private final Class c;

  ReflectClass(ReflectProvider provider, Class c) {
    super(provider);
    this.c = c;
  }

  public int getModifiers() {
    return c.getModifiers();
  }

  public JavaClass getOwningClass() {
    Class owner = c.getDeclaringClass();
    // Top-level classes have no declaring class, and reflection gives none for local or anonymous
    // classes either, so these answer null.
    return owner == null ? null : (JavaClass) provider.getType(owner);
  }

  public boolean isExported() {
    return true;
  }

  public JavaType getSuperclass() {
    // Reflection reports no superclass for an interface, yet the model wants Object here. For a
    // class, null comes back only where reflection has no generic superclass, as for Object
    // itself.
    if (c.isInterface()) {
      return provider.getClassByVMName("java/lang/Object");
    }
    return c.getGenericSuperclass() == null ? null : provider.getType(c.getGenericSuperclass());
  }

  public Collection<JavaType> getInterfaces() {
    return Arrays.asList(provider.getTypes(c.getGenericInterfaces()));
  }

  public JavaClass getTypeErasure() {
    return this;
  }

  public String getName() {
    return c.getSimpleName();
  }

  public String getQualifiedName() {
    // Uses the dotted canonical form, so Map.Entry reads java.util.Map.Entry rather than the
    // binary java.util.Map$Entry.
    return c.getCanonicalName();
  }

  public String getPackageName() {
    return c.getPackageName();
  }

  public String getVMName() {
    // Keeps the '$' of the binary name: java.util.Map$Entry becomes java/util/Map$Entry, the form
    // getClassByVMName accepts back.
    return c.getName().replace('.', '/');
  }

  public String getDescriptor() {
    return "L" + getVMName() + ";";
  }

  public boolean hasTypeParameters() {
    return c.getTypeParameters().length > 0;
  }

  public Collection<JavaType> getTypeParameters() {
    return Arrays.asList(provider.getTypes(c.getTypeParameters()));
  }

  /**
   * The declared methods, and the constructors named &lt;init&gt;.
   */
  public Collection getDeclaredMethods() {
    // Constructors go first, then methods, so a name lookup with null parameter types takes the
    // first match in that order. Synthetic executables, such as bridge methods, are dropped below.
    List<Executable> executables = new ArrayList<Executable>(Arrays.asList(c.getDeclaredConstructors()));
    executables.addAll(Arrays.asList(c.getDeclaredMethods()));
    List<JavaMethod> methods = new ArrayList<JavaMethod>();
    for (Executable executable : executables) {
      if (!executable.isSynthetic()) {
        methods.add(new ReflectMethod(provider, executable, false));
      }
    }
    return methods;
  }

  public JavaClass getDeclaredClass(String name) {
    for (Class member : c.getDeclaredClasses()) {
      if (member.getSimpleName().equals(name)) {
        return (JavaClass) provider.getType(member);
      }
    }
    return null;
  }

  public JavaField getDeclaredField(String name) {
    for (Field field : c.getDeclaredFields()) {
      if (field.getName().equals(name) && !field.isSynthetic()) {
        return new ReflectField(this, name, provider.getType(field.getGenericType()), field.getModifiers());
      }
    }
    return null;
  }

  public Collection getDeclaredFields() {
    List<JavaField> fields = new ArrayList<JavaField>();
    for (Field field : c.getDeclaredFields()) {
      if (!field.isSynthetic()) {
        fields.add(new ReflectField(this, field.getName(), provider.getType(field.getGenericType()), field.getModifiers()));
      }
    }
    return fields;
  }

  public Collection getDeclaredClasses() {
    return Arrays.asList(provider.getTypes(c.getDeclaredClasses()));
  }

  public JavaMethod getDeclaredMethod(String name, JavaType[] parameterTypes) {
    // Matches on the name and, when parameter types are given, on the parameter descriptors in
    // order. Null parameter types accept the first method of that name, and reflection fixes no
    // order among methods.
    for (Object o : getDeclaredMethods()) {
      JavaMethod method = (JavaMethod) o;
      if (method.getName().equals(name)
          && (parameterTypes == null || sameDescriptors(parameterTypes, method.getParameterTypes()))) {
        return method;
      }
    }
    return null;
  }

  public JavaMethod getMethod(String name, JavaType[] parameterTypes) {
    JavaMethod method = getDeclaredMethod(name, parameterTypes);
    // The loop stops at the first hit, so a declaration in a nearer supertype of the breadth-first
    // hierarchy wins over one further up.
    for (Iterator<JavaType> it = getHierarchy().iterator(); method == null && it.hasNext();) {
      method = it.next().getDeclaredMethod(name, parameterTypes);
    }
    return method;
  }

  /**
   * Compares by descriptor rather than by object identity, so two model objects for the same type
   * count as equal. A difference in count fails at once.
   */
  private static boolean sameDescriptors(JavaType[] one, JavaType[] two) {
    if (one.length != two.length) {
      return false;
    }
    for (int i = 0; i < one.length; i++) {
      if (!one[i].getDescriptor().equals(two[i].getDescriptor())) {
        return false;
      }
    }
    return true;
  }
}
