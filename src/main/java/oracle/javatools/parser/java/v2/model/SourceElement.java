package oracle.javatools.parser.java.v2.model;

/**
 * An element of a parsed source file.
 */
public interface SourceElement
{
  /** Reformats the element's text inside the open transaction. */
  public void reformatSelf(int token);
}
