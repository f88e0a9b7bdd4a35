package oracle.javatools.parser.java.v2;

/**
 * Creates the elements of a source file. The editing issue gives it its members.
 */
public interface SourceFactory
{
}
