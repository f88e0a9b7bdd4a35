package oracle.javatools.parser.java.v2.model;

import java.util.List;

/**
 * A field declaration with its variables.
 */
public interface SourceFieldDeclaration extends SourceElement
{
  public List getVariables();
}
