package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

/**
 * A method or constructor. Its resolved type is its return type.
 */
public interface JavaMethod extends JavaMember {
  public Collection<JavaVariable> getParameters();

  public JavaType[] getParameterTypes();

  public boolean isVarargs();

  public boolean isConstructor();

  /**
   * The declared exception types.
   */
  public Collection getExceptions();

  public JavaMethod getMethodErasure();

  /**
   * The default value of an annotation element, or null.
   */
  public Object getDefaultValue();
}
