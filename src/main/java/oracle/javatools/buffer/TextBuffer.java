package oracle.javatools.buffer;

/**
 * A text that can be changed. Each change moves the change id on and is told
 * to the listeners after it is made.
 */
public interface TextBuffer extends ReadTextBuffer {
  /** Returns the count of changes made so far; it starts at 0. */
  public int getChangeId();

  /** Inserts the characters at the offset. */
  public void insert(int offset, char[] data);

  /** Removes the length characters from the offset on. */
  public void remove(int offset, int length);

  /** Returns the line map of the current text. */
  public LineMap getLineMap();

  public void addTextBufferListener(TextBufferListener listener);

  public void removeTextBufferListener(TextBufferListener listener);
}
