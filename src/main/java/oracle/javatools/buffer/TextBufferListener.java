package oracle.javatools.buffer;

/**
 * Told of each change of a TextBuffer, after the change is made.
 */
public interface TextBufferListener {
  /** The length characters newChars were inserted at the offset. */
  public void insertUpdate(TextBuffer textBuffer, int offset, int length, char[] newChars);

  /** The length characters oldChars were removed from the offset on. */
  public void removeUpdate(TextBuffer textBuffer, int offset, int length, char[] oldChars);

  /** An attribute of the buffer changed. */
  public void attributeUpdate(TextBuffer textBuffer, int attribute);
}
