package oracle.javatools.parser.java.v2.model;

/**
 * A type written in a source file.
 */
public interface SourceTypeReference extends SourceElement
{
  /** The type referred to, or null if it does not resolve. */
  public JavaType getResolvedType();
}
