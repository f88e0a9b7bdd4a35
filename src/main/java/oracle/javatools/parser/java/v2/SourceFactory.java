package oracle.javatools.parser.java.v2;

/**
 * Creates the elements of a source file.
 */
public interface SourceFactory
{
}
