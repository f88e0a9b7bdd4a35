package oracle.javatools.parser.java.v2.reflect;

import java.lang.reflect.Executable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * A class, interface, enum or annotation type of the JDK.
 */
class ReflectClass extends ReflectType implements JavaClass {
  private final Class c;

  private Set<JavaType> hierarchy;

  ReflectClass(ReflectProvider provider, Class c) {
    super(provider);
    this.c = c;
  }

  public int getModifiers() {
    return c.getModifiers();
  }

  public JavaElement getOwner() {
    return getOwningClass();
  }

  public JavaClass getOwningClass() {
    Class owner = c.getDeclaringClass();
    return owner == null ? null : (JavaClass) provider.getType(owner);
  }

  public boolean isExported() {
    return true;
  }

  public JavaType getSuperclass() {
    if (c.isInterface()) {
      return provider.getClassByVMName("java/lang/Object");
    }
    return c.getGenericSuperclass() == null ? null : provider.getType(c.getGenericSuperclass());
  }

  public Collection<JavaType> getInterfaces() {
    return Arrays.asList(provider.getTypes(c.getGenericInterfaces()));
  }

  public synchronized Set<JavaType> getHierarchy() {
    if (hierarchy == null) {
      hierarchy = super.getHierarchy();
    }
    return hierarchy;
  }

  public JavaClass getTypeErasure() {
    return this;
  }

  public String getName() {
    return c.getSimpleName();
  }

  public String getQualifiedName() {
    return c.getCanonicalName() != null ? c.getCanonicalName() : c.getName();
  }

  public String getPackageName() {
    return c.getPackageName();
  }

  public String getVMName() {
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

  public JavaClass getDeclaredClass(String name) {
    Class[] inner = c.getDeclaredClasses();
    for (int i = 0; i < inner.length; i++) {
      if (inner[i].getSimpleName().equals(name)) {
        return (JavaClass) provider.getType(inner[i]);
      }
    }
    return null;
  }

  public JavaField getDeclaredField(String name) {
    try {
      return new ReflectVariable(provider, c.getDeclaredField(name));
    }
    catch (NoSuchFieldException e) {
      return null;
    }
  }

  /**
   * The declared methods, and the constructors named &lt;init&gt;.
   */
  public Collection getDeclaredMethods() {
    List<JavaMethod> methods = new ArrayList<JavaMethod>();
    List<Executable> executables = new ArrayList<Executable>(Arrays.asList(c.getDeclaredConstructors()));
    executables.addAll(Arrays.asList(c.getDeclaredMethods()));
    for (Iterator<Executable> iterator = executables.iterator(); iterator.hasNext();) {
      Executable executable = iterator.next();
      if (!executable.isSynthetic()) {
        methods.add(new ReflectMethod(provider, executable, false));
      }
    }
    return methods;
  }

  /**
   * The declared method of that name whose erased parameter types are those given;
   * null parameter types match any.
   */
  public JavaMethod getDeclaredMethod(String name, JavaType[] parameterTypes) {
    for (Iterator iterator = getDeclaredMethods().iterator(); iterator.hasNext();) {
      JavaMethod method = (JavaMethod) iterator.next();
      if (method.getName().equals(name) && 
          (parameterTypes == null || sameErasures(method.getMethodErasure().getParameterTypes(), parameterTypes))) {
        return method;
      }
    }
    return null;
  }

  private static boolean sameErasures(JavaType[] one, JavaType[] two) {
    if (one.length != two.length) {
      return false;
    }
    for (int i = 0; i < one.length; i++) {
      if (!one[i].getDescriptor().equals(two[i].getTypeErasure().getDescriptor())) {
        return false;
      }
    }
    return true;
  }

  public JavaMethod getMethod(String name, JavaType[] parameterTypes) {
    JavaMethod method = getDeclaredMethod(name, parameterTypes);
    for (Iterator<JavaType> iterator = getHierarchy().iterator(); method == null && iterator.hasNext();) {
      method = iterator.next().getTypeErasure().getDeclaredMethod(name, parameterTypes);
    }
    return method;
  }
}
