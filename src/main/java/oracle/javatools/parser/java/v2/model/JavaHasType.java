package oracle.javatools.parser.java.v2.model;

/**
 * An element that has a static type: a variable, a value, or a method (its return type).
 * A type is its own resolved type.
 */
public interface JavaHasType extends JavaElement {
  public static final JavaHasType[] EMPTY_ARRAY = new JavaHasType[0];

  public JavaType getResolvedType();
}
