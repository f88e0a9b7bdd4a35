package oracle.javatools.buffer;

/**
 * Read access to the text of a buffer.
 */
public interface ReadTextBuffer {
  /** Returns the number of characters in the buffer. */
  public int getLength();

  /**
   * Returns the character at the offset.
   * @throws IndexOutOfBoundsException if the offset is out of range
   */
  public char getChar(int offset);

  /** Returns a copy of the length characters from the offset on. */
  public char[] getChars(int offset, int length);

  /** Returns the length characters from the offset on as a String. */
  public String getString(int offset, int length);
}
