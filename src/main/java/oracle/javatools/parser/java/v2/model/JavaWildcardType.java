package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

/**
 * A wildcard type argument, element kind 11.
 */
public interface JavaWildcardType extends JavaType {
  public Collection<JavaType> getUpperBounds();

  public Collection getLowerBounds();
}
