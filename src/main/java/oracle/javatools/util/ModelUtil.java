package oracle.javatools.util;

/**
 * Helpers for comparing model objects.
 */
public final class ModelUtil {
  /**
   * Returns true if the two objects differ; two nulls are alike.
   */
  public static boolean areDifferent(Object a, Object b) {
    return a == null ? b != null : !a.equals(b);
  }
}
