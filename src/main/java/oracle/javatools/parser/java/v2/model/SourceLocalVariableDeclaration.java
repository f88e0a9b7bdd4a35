package oracle.javatools.parser.java.v2.model;

import java.util.List;

/**
 * A local variable declaration with its variables.
 */
public interface SourceLocalVariableDeclaration extends SourceElement
{
  public List<SourceVariable> getVariables();
}
