/*
 * Answers the parser's type and package questions from the classes visible to its own class
 * loader, turning java.lang.reflect types into model types. getType is the hub. Classes are cached
 * as one model object per Class, so repeated lookups return the same instance, while arrays,
 * parameterized types, wildcards and type variables are built anew from their parts on each call.
 * Name lookups load classes without initializing them, and packages are listed from the boot
 * layer's modules through the jrt file system. No source text is ever offered.
 */
package oracle.javatools.parser.java.v2.common;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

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

  /**
   * Guarded by its own monitor in getType, so threads sharing the provider still get a single
   * ReflectClass per Class.
   */
  private final Map<Class, ReflectClass> classes = new HashMap<Class, ReflectClass>();

  /**
   * A package: a value of no type, as BaseType.Value answers, with a name; its packages
   * and classes are those of the JDK's modules.
   */
  public JavaPackage getPackage(final String name) {
    class ReflectPackage extends BaseType.Value implements JavaPackage {
      ReflectPackage() {
        super(null);
      }
      public String getName() {
        // The last dotted segment: java.util gives util, and a name without a dot is returned
        // whole.
        return name.substring(name.lastIndexOf('.') + 1);
      }
      public String getQualifiedName() {
        return name;
      }
      public Collection<JavaPackage> getPackages() {
        // The root package, named by the empty string, takes every first segment; any other name
        // counts only the packages below it.
        String prefix = name.length() == 0 ? "" : name + ".";
        TreeSet<String> names = new TreeSet<String>();
        for (Module module : ModuleLayer.boot().modules()) {
          for (String qualified : module.getPackages()) {
            // Each module package under the prefix is cut at the first dot after the prefix. With
            // name java, both java.util and java.util.concurrent reduce to java.util, and the
            // TreeSet drops duplicates and sorts the names.
            int dot = qualified.indexOf('.', prefix.length());
            if (qualified.startsWith(prefix)) {
              names.add(dot < 0 ? qualified : qualified.substring(0, dot));
            }
          }
        }
        List<JavaPackage> packages = new ArrayList<JavaPackage>();
        for (String qualified : names) {
          packages.add(getPackage(qualified));
        }
        return packages;
      }
      public Collection<JavaClass> getClasses() {
        List<JavaClass> result = new ArrayList<JavaClass>();
        for (Module module : ModuleLayer.boot().modules()) {
          // Only modules that hold this exact package have a directory for it.
          if (!module.getPackages().contains(name)) {
            continue;
          }
          // Class files of the runtime image are listed through the jrt file system, under
          // /modules, then the module name, then the package path.
          Path directory = FileSystems.getFileSystem(URI.create("jrt:/"))
            .getPath("/modules", module.getName(), name.replace('.', '/'));
          try (DirectoryStream<Path> files = Files.newDirectoryStream(directory, "*.class")) {
            for (Path file : files) {
              String simple = file.getFileName().toString().replace(".class", "");
              // member classes, package-info and module-info are not classes of the package
              JavaClass found = simple.indexOf('$') < 0 && simple.indexOf('-') < 0 ? ReflectProvider.this.getClass(name + "." + simple) : null;
              if (found != null) {
                result.add(found);
              }
            }
          }
          catch (IOException e) {
            // A listing failure surfaces as an unchecked exception rather than as a partial list.
            throw new UncheckedIOException(e);
          }
        }
        return result;
      }
    }
    return new ReflectPackage();
  }

  /**
   * Finds a.B.C as the class a.B$C.
   */
  public JavaClass getClass(String name) {
    // Tries the name as given, then turns the last remaining dot into '$' and retries: a.B.C, then
    // a.B$C, then a$B$C, and null once no dot is left.
    while (true) {
      try {
        // Passing false keeps the class from being initialized, so no static initializer of a
        // looked-up class runs.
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
      // VM names use '/' between packages and keep '$' for nesting, so java/util/Map$Entry loads
      // as java.util.Map$Entry. A missing class gives null.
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
    // Wraps once per dimension: zero dimensions return the component itself, and 2 on int gives
    // int[][].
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
        // Primitives map to the shared PrimitiveType objects, matched by name.
        for (PrimitiveType primitive : PrimitiveType.PRIMITIVE_objects) {
          if (primitive.getName().equals(c.getName())) {
            return primitive;
          }
        }
      }
      if (c.isArray()) {
        // Arrays are not cached: int[][] becomes an array of an array of int, built from the
        // innermost component outward.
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
      // The raw type and each actual argument convert recursively, so List<Map<K, V>> converts
      // every level before the parameterized type is assembled.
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
        // A lower bound means ? super, and a wildcard has at most one.
        return CommonUtilities.createWildcardType((byte) 2, getType(w.getLowerBounds()[0]), this);
      }
      // Reflection reports both ? and ? extends Object with an upper bound of Object, so both
      // become the plain wildcard. Otherwise only the first upper bound is kept.
      if (w.getUpperBounds()[0] == Object.class) {
        return CommonUtilities.createWildcardType((byte) 0, null, this);
      }
      return CommonUtilities.createWildcardType((byte) 1, getType(w.getUpperBounds()[0]), this);
    }
    // Anything left is taken to be a type variable and wrapped anew on each call; equality of
    // these wrappers rests on the reflected variable.
    return new ReflectTypeVariable(this, (TypeVariable) type);
  }

  public JavaType[] getTypes(Type[] types) {
    // Converts element by element, keeping order and length; an empty array yields an empty array.
    JavaType[] result = new JavaType[types.length];
    for (int i = 0; i < types.length; i++) {
      result[i] = getType(types[i]);
    }
    return result;
  }
}
