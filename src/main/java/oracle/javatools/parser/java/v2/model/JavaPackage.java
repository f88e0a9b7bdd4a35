package oracle.javatools.parser.java.v2.model;

/**
 * A package. It has no type.
 */
public interface JavaPackage extends JavaHasType, JavaHasName {
  public String getQualifiedName();
}
