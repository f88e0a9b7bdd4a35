package oracle.javatools.parser.java.v2.model;

/**
 * A type written in a source file.
 */
public interface SourceTypeReference extends SourceElement
{
}
