package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Collection;

import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * The compiled data of a source type parameter: its bounds.
 */
public class TypeVariableObj
{
  public boolean flag_resolved;

  public boolean flag_compiled;

  public JavaType typeSuperclass;

  public Collection typeInterfaces;

  /**
   * Cache of the supertypes; null when it must be rebuilt.
   */
  public Object typeHierarchy;
}
