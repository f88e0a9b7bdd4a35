package oracle.javatools.parser.java.v2.model;

/**
 * A member of a class: a member class, field or method.
 */
public interface JavaMember extends JavaHasType, JavaHasName {
  public JavaClass getOwningClass();
}
