package oracle.javatools.parser.java.v2.model;

/**
 * A variable declared in a source file.
 */
public interface SourceVariable extends SourceElement
{
  public String getName();
}
