package oracle.javatools.parser.java.v2.write;

/**
 * A group of edits to a source file. The editing issue gives it its members.
 */
public interface SourceTransaction
{
}
