package oracle.javatools.parser.java.v2.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.JavaWildcardType;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.util.Conversions;

/**
 * Factories for the types that are built from other types: parameterized types and
 * wildcards, and methods with type arguments put in.
 */
public class CommonUtilities extends Conversions {

  /**
   * Creates the parameterized type generic&lt;arguments&gt;.
   *
   * @param provider the provider of the types
   * @param generic the generic class, or a parameterization of it
   * @param arguments one type argument for each type parameter
   * @return the parameterized type
   * @throws IllegalArgumentException if the count of arguments is not the count of
   *         type parameters
   */
  public static JavaType createParameterizedType(JavaProvider provider, 
                                                 JavaType generic, 
                                                 JavaType[] arguments) {
    JavaClass erasure = (JavaClass) generic.getTypeErasure();
    if (erasure.getTypeParameters().size() != arguments.length) {
      throw new IllegalArgumentException("Wrong number of type arguments");
    }
    return new ParameterizedType(provider, erasure, arguments);
  }

  /**
   * Creates a wildcard type argument.
   *
   * @param boundKind 0 for ?, 1 for ? extends bound, 2 for ? super bound
   * @param bound the bound, or null for ?
   * @param provider the provider of the types
   * @return the wildcard type
   */
  public static JavaType createWildcardType(byte boundKind, JavaType bound, JavaProvider provider) {
    return new WildcardType(boundKind, bound, provider);
  }

  /**
   * Creates the method with explicit type arguments: they are put in for the method's
   * own type variables, taken in the order they first appear in its parameter and
   * result types. If the counts differ, the method is returned as it is.
   */
  public static JavaMethod createParameterizedMethod(JavaProvider provider, JavaMethod method,
                                                     JavaType[] arguments) {
    List<JavaType> variables = getTypeVariables(method);
    if (variables.size() != arguments.length) {
      return method;
    }
    return new SubstitutedMethod(method, variables, arguments, provider);
  }

  /**
   * The method's own type variables, in the order createParameterizedMethod takes
   * their arguments.
   */
  public static List<JavaType> getTypeVariables(JavaMethod method) {
    List<JavaType> variables = new ArrayList<JavaType>();
    JavaType[] parameterTypes = method.getParameterTypes();
    JavaMethod declared = getDeclaration(method);
    for (int i = 0; i < parameterTypes.length; i++) {
      collectVariables(parameterTypes[i], declared, variables);
    }
    collectVariables(method.getResolvedType(), declared, variables);
    return variables;
  }

  /**
   * The method as declared, for one seen with type arguments put in or another result type.
   */
  public static JavaMethod getDeclaration(JavaMethod method) {
    while (method instanceof CastedMethod) {
      method = ((CastedMethod) method).method;
    }
    return method;
  }

  private static void collectVariables(JavaType type, JavaMethod method, List<JavaType> variables) {
    if (type == null) {
      return;
    }
    if (type.isArray()) {
      collectVariables(type.getBaseComponentType(), method, variables);
    } else if (type.getElementKind() == 10) {
      // a type variable of the method
      if (method.equals(type.getOwner()) && !variables.contains(type)) {
        variables.add(type);
      }
    } else if (type.getElementKind() == 11) {
      // a wildcard: its bound
      JavaWildcardType wildcard = (JavaWildcardType) type;
      for (Iterator iterator = wildcard.getUpperBounds().iterator(); iterator.hasNext();) {
        collectVariables((JavaType) iterator.next(), method, variables);
      }
      for (Iterator iterator = wildcard.getLowerBounds().iterator(); iterator.hasNext();) {
        collectVariables((JavaType) iterator.next(), method, variables);
      }
    } else if (type.hasActualTypeArguments()) {
      for (Iterator<JavaType> iterator = type.getActualTypeArguments().iterator(); iterator.hasNext();) {
        collectVariables(iterator.next(), method, variables);
      }
    }
  }

  /**
   * Puts the arguments in for the type variables in type.
   */
  static JavaType substitute(JavaType type, List variables, JavaType[] arguments,
                             JavaProvider provider) {
    if (type == null) {
      return null;
    }
    if (type.isArray()) {
      JavaType base = type.getBaseComponentType();
      JavaType substituted = substitute(base, variables, arguments, provider);
      return substituted == base ? type : provider.getArrayType(substituted, type.getArrayDimensions());
    }
    int kind = type.getElementKind();
    if (kind == 10) {
      // a type variable
      int index = variables.indexOf(type);
      return index >= 0 ? arguments[index] : type;
    }
    if (kind == 11) {
      // a wildcard
      JavaWildcardType wildcard = (JavaWildcardType) type;
      Collection bounds = wildcard.getUpperBounds();
      byte boundKind = 1;
      if (bounds.isEmpty()) {
        bounds = wildcard.getLowerBounds();
        boundKind = 2;
      }
      if (bounds.isEmpty()) {
        return type;
      }
      JavaType bound = (JavaType) bounds.iterator().next();
      return new WildcardType(boundKind, substitute(bound, variables, arguments, provider), provider);
    }
    if (type.hasActualTypeArguments()) {
      Collection<JavaType> typeArguments = type.getActualTypeArguments();
      JavaType[] substituted = new JavaType[typeArguments.size()];
      int i = 0;
      for (Iterator<JavaType> iterator = typeArguments.iterator(); iterator.hasNext();) {
        substituted[i++] = substitute(iterator.next(), variables, arguments, provider);
      }
      return new ParameterizedType(provider, (JavaClass) type.getTypeErasure(), substituted);
    }
    return type;
  }

  /**
   * Finds a class declared in a source file by its local name; a dotted name such as
   * "Outer.Inner" steps into the member classes.
   *
   * @param file the source file
   * @param name the local name
   * @return the class, or null if the file declares none of that name
   */
  public static JavaClass getClass(SourceFile file, String name) {
    int dot = name.indexOf('.');
    JavaClass cls = file.getSourceClass(dot < 0 ? name : name.substring(0, dot));
    while (cls != null && dot >= 0) {
      int next = name.indexOf('.', dot + 1);
      cls = cls.getDeclaredClass(next < 0 ? name.substring(dot + 1) : name.substring(dot + 1, next));
      dot = next;
    }
    return cls;
  }

  /**
   * A generic class with its type arguments. The members are those of the class;
   * the supertypes have the type arguments put in for the type parameters.
   */
  static class ParameterizedType extends BaseType implements JavaClass {
    private final JavaProvider provider;

    private final JavaClass erasure;

    private final JavaType[] arguments;

    ParameterizedType(JavaProvider provider, JavaClass erasure, JavaType[] arguments) {
      this.provider = provider;
      this.erasure = erasure;
      this.arguments = arguments;
    }

    /**
     * Puts the type arguments in for the type parameters of the class in type.
     */
    private JavaType substitute(JavaType type) {
      return CommonUtilities.substitute(type, new ArrayList<JavaType>(erasure.getTypeParameters()),
                                        arguments, provider);
    }

    public int getModifiers() {
      return erasure.getModifiers();
    }

    public JavaElement getOwner() {
      return erasure.getOwner();
    }

    public JavaClass getOwningClass() {
      return erasure.getOwningClass();
    }

    public String getName() {
      return erasure.getName();
    }

    public boolean isInterface() {
      return erasure.isInterface();
    }

    public boolean isEnum() {
      return erasure.isEnum();
    }

    public boolean isAnnotation() {
      return erasure.isAnnotation();
    }

    public boolean isAbstract() {
      return erasure.isAbstract();
    }

    public boolean isExported() {
      return erasure.isExported();
    }

    public JavaType getSuperclass() {
      return substitute(erasure.getSuperclass());
    }

    public Collection<JavaType> getInterfaces() {
      List<JavaType> interfaces = new ArrayList<JavaType>();
      for (Iterator iterator = erasure.getInterfaces().iterator(); iterator.hasNext();) {
        interfaces.add(substitute((JavaType) iterator.next()));
      }
      return interfaces;
    }

    public Set<JavaType> getHierarchy() {
      Set<JavaType> hierarchy = new LinkedHashSet<JavaType>();
      for (Iterator<JavaType> iterator = erasure.getHierarchy().iterator(); iterator.hasNext();) {
        hierarchy.add(substitute(iterator.next()));
      }
      return hierarchy;
    }

    public JavaClass getTypeErasure() {
      return erasure;
    }

    public String getDescriptor() {
      return erasure.getDescriptor();
    }

    public String getTypeSignature() {
      StringBuilder buffer = new StringBuilder("L");
      buffer.append(erasure.getVMName());
      buffer.append('<');
      for (int i = 0; i < arguments.length; i++) {
        buffer.append(arguments[i].getTypeSignature());
      }
      buffer.append(">;");
      return buffer.toString();
    }

    public String getQualifiedName() {
      return erasure.getQualifiedName();
    }

    public String getPackageName() {
      return erasure.getPackageName();
    }

    public String getVMName() {
      return erasure.getVMName();
    }

    public boolean hasActualTypeArguments() {
      return true;
    }

    public Collection<JavaType> getActualTypeArguments() {
      return Arrays.asList(arguments);
    }

    public boolean hasTypeParameters() {
      return erasure.hasTypeParameters();
    }

    public Collection<JavaType> getTypeParameters() {
      return erasure.getTypeParameters();
    }

    public JavaClass getDeclaredClass(String name) {
      return erasure.getDeclaredClass(name);
    }

    public JavaField getDeclaredField(String name) {
      JavaField field = erasure.getDeclaredField(name);
      return field == null ? null : new SubstitutedField(field, this);
    }

    public JavaMethod getDeclaredMethod(String name, JavaType[] parameterTypes) {
      return substitute(erasure.getDeclaredMethod(name, parameterTypes));
    }

    public Collection getDeclaredMethods() {
      List<JavaMethod> methods = new ArrayList<JavaMethod>();
      for (Iterator iterator = erasure.getDeclaredMethods().iterator(); iterator.hasNext();) {
        methods.add(substitute((JavaMethod) iterator.next()));
      }
      return methods;
    }

    public JavaMethod getMethod(String name, JavaType[] parameterTypes) {
      return substitute(erasure.getMethod(name, parameterTypes));
    }

    private JavaMethod substitute(JavaMethod method) {
      if (method == null) {
        return null;
      }
      return new SubstitutedMethod(method, new ArrayList<JavaType>(erasure.getTypeParameters()),
                                   arguments, provider);
    }

    public boolean equals(Object o) {
      if (!(o instanceof ParameterizedType)) {
        return false;
      }
      ParameterizedType other = (ParameterizedType) o;
      return erasure.equals(other.erasure) && Arrays.equals(arguments, other.arguments);
    }

    public int hashCode() {
      return erasure.hashCode() * 31 + Arrays.hashCode(arguments);
    }

    public String toString() {
      return getTypeSignature();
    }
  }

  /**
   * A method seen with type arguments put in for type variables, in its result and
   * parameter types.
   */
  static class SubstitutedMethod extends CastedMethod {
    private final List variables;

    private final JavaType[] arguments;

    private final JavaProvider provider;

    SubstitutedMethod(JavaMethod method, List variables, JavaType[] arguments, JavaProvider provider) {
      super(method, substitute(method.getResolvedType(), variables, arguments, provider));
      this.variables = variables;
      this.arguments = arguments;
      this.provider = provider;
    }

    public JavaType[] getParameterTypes() {
      JavaType[] types = super.getParameterTypes().clone();
      for (int i = 0; i < types.length; i++) {
        types[i] = substitute(types[i], variables, arguments, provider);
      }
      return types;
    }

    public Collection<JavaVariable> getParameters() {
      List<JavaVariable> parameters = new ArrayList<JavaVariable>();
      JavaType[] types = getParameterTypes();
      for (Iterator<JavaVariable> iterator = super.getParameters().iterator(); iterator.hasNext();) {
        parameters.add(new SubstitutedParameter(iterator.next(), types[parameters.size()]));
      }
      return parameters;
    }
  }

  /**
   * A parameter of a substituted method, and what a substituted field shares with it:
   * the variable with its type arguments put in.
   */
  static class SubstitutedParameter implements JavaVariable {
    private final JavaVariable parameter;

    private final JavaType type;

    SubstitutedParameter(JavaVariable parameter, JavaType type) {
      this.parameter = parameter;
      this.type = type;
    }

    public JavaType getResolvedType() {
      return type;
    }

    public int getElementKind() {
      return parameter.getElementKind();
    }

    public int getModifiers() {
      return parameter.getModifiers();
    }

    public boolean isFinal() {
      return parameter.isFinal();
    }

    public JavaElement getOwner() {
      return parameter.getOwner();
    }

    public String getName() {
      return parameter.getName();
    }

    public boolean isVarargs() {
      return parameter.isVarargs();
    }
  }

  /**
   * A field of a parameterized type, with its type arguments put in.
   */
  static class SubstitutedField extends SubstitutedParameter implements JavaField {
    private final JavaField field;

    SubstitutedField(JavaField field, ParameterizedType owner) {
      super(field, owner.substitute(field.getResolvedType()));
      this.field = field;
    }

    public JavaClass getOwningClass() {
      return field.getOwningClass();
    }
  }

  /**
   * A wildcard type argument: ?, ? extends bound or ? super bound.
   */
  static class WildcardType extends BaseType implements JavaWildcardType {
    private final byte boundKind;

    private final JavaType bound;

    private final JavaProvider provider;

    WildcardType(byte boundKind, JavaType bound, JavaProvider provider) {
      this.boundKind = bound == null ? 0 : boundKind;
      this.bound = bound;
      this.provider = provider;
    }

    public int getElementKind() {
      // 11 is a wildcard
      return 11;
    }

    public String getName() {
      return "?";
    }

    public Collection<JavaType> getUpperBounds() {
      if (boundKind == 1) {
        return Collections.singletonList(bound);
      }
      return Collections.emptyList();
    }

    public Collection getLowerBounds() {
      if (boundKind == 2) {
        return Collections.singletonList(bound);
      }
      return Collections.emptyList();
    }

    /**
     * The erasure of the upper bound, Object if there is none.
     */
    public JavaType getTypeErasure() {
      if (boundKind == 1) {
        return bound.getTypeErasure();
      }
      return provider.getClassByVMName("java/lang/Object");
    }

    public String getDescriptor() {
      return getTypeErasure().getDescriptor();
    }

    public String getTypeSignature() {
      if (boundKind == 1) {
        return "+" + bound.getTypeSignature();
      }
      if (boundKind == 2) {
        return "-" + bound.getTypeSignature();
      }
      return "*";
    }

    public String getVMName() {
      return null;
    }

    public boolean equals(Object o) {
      if (!(o instanceof WildcardType)) {
        return false;
      }
      WildcardType other = (WildcardType) o;
      return boundKind == other.boundKind
        && (bound == null ? other.bound == null : bound.equals(other.bound));
    }

    public int hashCode() {
      return boundKind * 31 + (bound == null ? 0 : bound.hashCode());
    }
  }
}
