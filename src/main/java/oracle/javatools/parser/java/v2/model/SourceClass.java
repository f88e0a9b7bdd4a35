package oracle.javatools.parser.java.v2.model;

/**
 * A class, interface, enum or annotation type declared in a source file.
 */
public interface SourceClass extends SourceElement, JavaClass
{
}
