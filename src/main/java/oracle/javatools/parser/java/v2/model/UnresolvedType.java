package oracle.javatools.parser.java.v2.model;

/**
 * A type named in source that could not be found.
 */
public interface UnresolvedType extends JavaType {
  public String getSimplifiedName();
}
