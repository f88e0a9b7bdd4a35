package oracle.javatools.parser.java.v2;

import java.net.URL;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * Supplies the packages, classes and array types that source refers to. The caller of
 * the library hands one in (FileSym.setProvider).
 */
public interface JavaProvider {
  /**
   * The package of the given dotted name; "" is the root package.
   */
  public JavaPackage getPackage(String name);

  /**
   * The class of the given dotted name; nested classes are named a.B.C
   */
  public JavaClass getClass(String name);

  /**
   * The class of the given VM name: java/lang/Integer
   */
  public JavaClass getClassByVMName(String name);

  /**
   * The array type of the given component type and dimensions.
   */
  public JavaType getArrayType(JavaType component, int dimensions);

  /**
   * The text of the source file at the URL, or null.
   */
  public TextBuffer getTextBuffer(URL url);
}
