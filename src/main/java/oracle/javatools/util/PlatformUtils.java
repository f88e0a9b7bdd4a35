package oracle.javatools.util;

/**
 * Facts about the platform the VM runs on.
 */
public final class PlatformUtils {
  /**
   * Returns true if the VM runs on Windows.
   */
  public static boolean isWindows() {
    return System.getProperty("os.name", "").startsWith("Windows");
  }
}
