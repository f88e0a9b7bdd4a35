package oracle.javatools.parser.java.v2.common;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * A JavaProvider, as a caller of the library would write one, that answers from the
 * classes of the running JDK by reflection.
 */
public class ReflectProvider implements JavaProvider {
  private final ClassLoader loader = ReflectProvider.class.getClassLoader();

  private final Map<Class, ReflectClass> classes = new HashMap<Class, ReflectClass>();

  /**
   * A package: a value of no type, as BaseType.Value answers, with a name.
   */
  public JavaPackage getPackage(final String name) {
    class ReflectPackage extends BaseType.Value implements JavaPackage {
      ReflectPackage() {
        super(null);
      }
      public int getElementKind() {
        // 9 is a package
        return 9;
      }
      public int getModifiers() {
        return 0x1;
      }
      public String getName() {
        return name.substring(name.lastIndexOf('.') + 1);
      }
      public String getQualifiedName() {
        return name;
      }
    }
    return new ReflectPackage();
  }

  /**
   * Finds a.B.C as the class a.B$C.
   */
  public JavaClass getClass(String name) {
    while (true) {
      try {
        return (JavaClass) getType(Class.forName(name, false, loader));
      }
      catch (ClassNotFoundException e) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
          return null;
        }
        name = name.substring(0, dot) + '$' + name.substring(dot + 1);
      }
    }
  }

  public JavaClass getClassByVMName(String name) {
    try {
      return (JavaClass) getType(Class.forName(name.replace('/', '.'), false, loader));
    }
    catch (ClassNotFoundException e) {
      return null;
    }
  }

  public TextBuffer getTextBuffer(URL url) {
    // no source texts
    return null;
  }

  public JavaType getArrayType(JavaType component, int dimensions) {
    for (int i = 0; i < dimensions; i++) {
      component = new ReflectArray(this, component);
    }
    return component;
  }

  /**
   * The model type of a reflected type: a class, primitive, array, parameterized type,
   * type variable or wildcard.
   */
  public JavaType getType(Type type) {
    if (type instanceof Class) {
      Class c = (Class) type;
      if (c.isPrimitive()) {
        for (PrimitiveType primitive : PrimitiveType.PRIMITIVE_objects) {
          if (primitive.getName().equals(c.getName())) {
            return primitive;
          }
        }
      }
      if (c.isArray()) {
        return getArrayType(getType(c.getComponentType()), 1);
      }
      synchronized (classes) {
        ReflectClass result = classes.get(c);
        if (result == null) {
          result = new ReflectClass(this, c);
          classes.put(c, result);
        }
        return result;
      }
    }
    if (type instanceof ParameterizedType) {
      ParameterizedType p = (ParameterizedType) type;
      return CommonUtilities.createParameterizedType(this, getType(p.getRawType()), 
                                                     getTypes(p.getActualTypeArguments()));
    }
    if (type instanceof GenericArrayType) {
      return getArrayType(getType(((GenericArrayType) type).getGenericComponentType()), 1);
    }
    if (type instanceof WildcardType) {
      WildcardType w = (WildcardType) type;
      // 0 is ?, 1 is ? extends, 2 is ? super
      if (w.getLowerBounds().length > 0) {
        return CommonUtilities.createWildcardType((byte) 2, getType(w.getLowerBounds()[0]), this);
      }
      if (w.getUpperBounds()[0] == Object.class) {
        return CommonUtilities.createWildcardType((byte) 0, null, this);
      }
      return CommonUtilities.createWildcardType((byte) 1, getType(w.getUpperBounds()[0]), this);
    }
    return new ReflectTypeVariable(this, (TypeVariable) type);
  }

  public JavaType[] getTypes(Type[] types) {
    JavaType[] result = new JavaType[types.length];
    for (int i = 0; i < types.length; i++) {
      result[i] = getType(types[i]);
    }
    return result;
  }
}
