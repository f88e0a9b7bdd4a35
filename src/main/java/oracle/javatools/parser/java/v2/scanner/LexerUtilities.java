package oracle.javatools.parser.java.v2.scanner;

/**
 * Helpers over Java token codes.
 */
public final class LexerUtilities {
  /**
   * Returns the access bit of a modifier keyword token, or 0 when the token
   * is no modifier.
   */
  public static int kw2modifier(short token) {
    switch (token) {
      case 128: return 0x1;   // public
      case 126: return 0x2;   // private
      case 127: return 0x4;   // protected
      case 131: return 0x8;   // static
      case 111: return 0x10;  // final
      case 135: return 0x20;  // synchronized
      case 142: return 0x40;  // volatile
      case 139: return 0x80;  // transient
      case 123: return 0x100; // native
      case 96: return 0x400;  // abstract
      case 132: return 0x800; // strictfp
      default: return 0;
    }
  }
}
