package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

/**
 * A package. It has no type.
 */
public interface JavaPackage extends JavaHasType, JavaHasName {
  public String getQualifiedName();

  /**
   * The packages directly within this one.
   */
  public Collection<JavaPackage> getPackages();

  public Collection<JavaClass> getClasses();
}
