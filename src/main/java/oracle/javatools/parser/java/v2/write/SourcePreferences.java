package oracle.javatools.parser.java.v2.write;

/**
 * Formatting preferences of a source file. The formatter issue gives it its members.
 */
public class SourcePreferences
{
}
