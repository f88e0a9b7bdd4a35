package oracle.javatools.parser.java.v2.model;

/**
 * Any element of the Java model: a package, type, member, variable or file.
 */
public interface JavaElement {
  /**
   * The kind of element: 3 class or other type (arrays too), 4 annotation component,
   * 5 field, 6 file, 7 local variable or parameter, 8 method or constructor, 9 package,
   * 10 type variable, 11 wildcard, 16 a value of a type.
   */
  public int getElementKind();

  /**
   * The modifier bits, as in the class file: 0x1 public, 0x2 private, 0x4 protected,
   * 0x8 static, 0x10 final, 0x80 varargs, 0x100 native, 0x200 interface, 0x400 abstract,
   * 0x2000 annotation, 0x4000 enum.
   */
  public int getModifiers();

  public boolean isFinal();

  /**
   * The element that declares this one, or null.
   */
  public JavaElement getOwner();
}
