package oracle.javatools.parser.java.v2.model;

import java.util.Collection;
import java.util.Set;

/**
 * A Java type: a class, interface, array, primitive, type variable or wildcard.
 */
public interface JavaType extends JavaHasType, JavaHasName {
  public static final JavaType[] EMPTY_ARRAY = new JavaType[0];

  /**
   * True for the primitives, void and the null type.
   */
  public boolean isPrimitive();

  public boolean isArray();

  public boolean isInterface();

  public boolean isEnum();

  public boolean isAnnotation();

  public boolean isAbstract();

  /**
   * The component type of an array, otherwise null.
   */
  public JavaType getComponentType();

  /**
   * The innermost component type of an array.
   */
  public JavaType getBaseComponentType();

  public int getArrayDimensions();

  /**
   * The superclass; Object for an interface.
   */
  public JavaType getSuperclass();

  /**
   * The directly implemented interfaces.
   */
  public Collection<JavaType> getInterfaces();

  /**
   * All supertypes, transitive and parameterized, nearest first.
   */
  public Set<JavaType> getHierarchy();

  public boolean isSubtypeOf(JavaType type);

  /**
   * True if a value of the given type can be assigned to this type.
   */
  public boolean isAssignableFrom(JavaType type);

  public JavaType getTypeErasure();

  /**
   * The erased descriptor, as in the class file: Ljava/util/List;
   */
  public String getDescriptor();

  /**
   * The generic signature, as in the class file: Ljava/util/List<Ljava/lang/String;>;
   * An unbounded wildcard is *.
   */
  public String getTypeSignature();

  /**
   * The dotted name: java.lang.String
   */
  public String getQualifiedName();

  /**
   * The dotted package name, "" for the default package.
   */
  public String getPackageName();

  /**
   * The name in the virtual machine: java/lang/String
   */
  public String getVMName();

  public String getUniqueIdentifier();

  public boolean hasActualTypeArguments();

  public Collection<JavaType> getActualTypeArguments();

  public boolean hasTypeParameters();

  public Collection<JavaType> getTypeParameters();

  /**
   * A value of this type.
   */
  public JavaHasType getThisValue();

  public JavaClass getDeclaredClass(String name);

  public JavaField getDeclaredField(String name);

  public JavaMethod getDeclaredMethod(String name, JavaType[] parameterTypes);

  public Collection getDeclaredMethods();

  public Collection getDeclaredFields();

  public Collection getDeclaredClasses();

  /**
   * A method declared or inherited; null parameter types match by name only.
   */
  public JavaMethod getMethod(String name, JavaType[] parameterTypes);
}
