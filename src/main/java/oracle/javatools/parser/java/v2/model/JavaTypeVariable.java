package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

/**
 * A type variable, element kind 10.
 */
public interface JavaTypeVariable extends JavaType {
  public Collection<JavaType> getBounds();
}
