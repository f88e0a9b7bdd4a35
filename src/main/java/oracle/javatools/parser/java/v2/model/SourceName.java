package oracle.javatools.parser.java.v2.model;

/**
 * A name written in a source file.
 */
public interface SourceName extends SourceElement
{
}
