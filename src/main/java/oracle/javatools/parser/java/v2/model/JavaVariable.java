package oracle.javatools.parser.java.v2.model;

/**
 * A field, parameter or local variable.
 */
public interface JavaVariable extends JavaHasType, JavaHasName {
  public boolean isVarargs();
}
