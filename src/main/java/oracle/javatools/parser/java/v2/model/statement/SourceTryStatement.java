package oracle.javatools.parser.java.v2.model.statement;

import java.util.List;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;

/**
 * A try statement.
 */
public interface SourceTryStatement extends SourceElement
{
  /** The resource declarations of a try-with-resources, else empty. */
  public List<SourceLocalVariableDeclaration> getResourceVariables();
}
