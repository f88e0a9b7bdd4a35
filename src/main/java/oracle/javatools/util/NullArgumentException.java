package oracle.javatools.util;

/**
 * Thrown when a method gets null for an argument that must not be null.
 */
public class NullArgumentException extends IllegalArgumentException {
  public NullArgumentException(String message) {
    super(message);
  }
}
