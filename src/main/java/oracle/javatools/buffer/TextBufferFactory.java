package oracle.javatools.buffer;

/**
 * Makes text buffers.
 */
public final class TextBufferFactory {
  /** Returns a new, empty text buffer held in a character array. */
  public static TextBuffer createArrayTextBuffer() {
    return new ArrayTextBuffer();
  }
}
