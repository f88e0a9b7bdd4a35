package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * The compiled data of a source class.
 */
public class ClassObj
{
  public boolean flag_resolved;

  public JavaType typeSuperclass;

  public JavaMethod classClinit;

  /**
   * Cache of the supertypes; null when it must be rebuilt.
   */
  public Object typeHierarchy;
}
