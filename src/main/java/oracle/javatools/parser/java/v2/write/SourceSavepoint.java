package oracle.javatools.parser.java.v2.write;

/**
 * A mark in a transaction that can be rolled back to.
 */
public interface SourceSavepoint
{
}
