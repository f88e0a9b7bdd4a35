package oracle.javatools.parser.java.v2.model;

/**
 * An annotation applied to an element.
 */
public interface JavaAnnotation extends JavaHasType {
}
