package oracle.javatools.parser.java.v2.internal.format;

/**
 * Prints a tree. The formatter issue fills it.
 */
public class FormatDriver
{
}
