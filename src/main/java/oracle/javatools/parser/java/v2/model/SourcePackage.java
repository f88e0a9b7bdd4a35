package oracle.javatools.parser.java.v2.model;

/**
 * The package declaration of a source file.
 */
public interface SourcePackage extends SourceElement
{
  public String getName();
}
