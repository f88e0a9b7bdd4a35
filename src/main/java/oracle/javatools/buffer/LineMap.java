package oracle.javatools.buffer;

/**
 * Maps offsets of a text to lines and back. Lines are counted from 0 and end
 * after their '\n'.
 */
public interface LineMap {
  /** Returns the number of lines; an empty text has one line. */
  public int getLineCount();

  /** Returns the line holding the offset. */
  public int getLineFromOffset(int offset);

  /** Returns the offset of the first character of the line. */
  public int getLineStartOffset(int line);
}
