/*
 * Keeps the text in a growable char array whose first count characters are live. insert and remove
 * shift the tail with System.arraycopy, move changeId on, and then tell each listener with its own
 * copy of the changed characters. The line map is built lazily by scanning for '\n' and is reused
 * until changeId moves on, so it always reflects the text as of its creation. Adding or removing a
 * listener replaces the listener array instead of editing it.
 */
package oracle.javatools.buffer;

import java.util.Arrays;

/**
 * A text buffer held in one character array.
 */
class ArrayTextBuffer implements TextBuffer {
  /**
   * Capacity starts at 64 and grows when an insert would overflow it; only indices below count
   * hold text.
   */
  private char[] data = new char[64];
  private int count;
  /**
   * Moves on once per insert or remove, even an empty one, and ArrayLineMap compares it to tell
   * whether it is stale.
   */
  private int changeId;
  private TextBufferListener[] listeners = new TextBufferListener[0];
  private ArrayLineMap lineMap;

  public int getLength() {
    return count;
  }

  public char getChar(int offset) {
    checkRange(offset, 1);
    return data[offset];
  }

  public char[] getChars(int offset, int length) {
    checkRange(offset, length);
    char[] chars = new char[length];
    System.arraycopy(data, offset, chars, 0, length);
    return chars;
  }

  public String getString(int offset, int length) {
    checkRange(offset, length);
    return new String(data, offset, length);
  }

  public int getChangeId() {
    return changeId;
  }

  public void insert(int offset, char[] chars) {
    checkRange(offset, 0);
    int length = chars.length;
    if (count + length > data.length) {
      // Grows to the larger of twice the capacity and the needed size, e.g. 60 chars in 64 plus an
      // insert of 200 grows to 260.
      data = Arrays.copyOf(data, Math.max(2 * data.length, count + length));
    }
    // The tail moves right first so the gap is open before the new characters go in; arraycopy
    // copes with the overlap.
    System.arraycopy(data, offset, data, offset + length, count - offset);
    System.arraycopy(chars, 0, data, offset, length);
    count += length;
    changeId++;
    // the listeners are told from a copy, so one may remove itself while it is told
    TextBufferListener[] list = listeners;
    for (int i = 0; i < list.length; i++) {
      list[i].insertUpdate(this, offset, length, chars.clone());
    }
  }

  public void remove(int offset, int length) {
    // getChars both checks the range and keeps the removed text, which listeners get after the
    // array is overwritten.
    char[] old = getChars(offset, length);
    System.arraycopy(data, offset + length, data, offset, count - offset - length);
    count -= length;
    changeId++;
    TextBufferListener[] list = listeners;
    for (int i = 0; i < list.length; i++) {
      list[i].removeUpdate(this, offset, length, old.clone());
    }
  }

  public LineMap getLineMap() {
    if (lineMap == null || lineMap.changeId != changeId) {
      lineMap = new ArrayLineMap();
    }
    return lineMap;
  }

  public void addTextBufferListener(TextBufferListener listener) {
    TextBufferListener[] list = new TextBufferListener[listeners.length + 1];
    System.arraycopy(listeners, 0, list, 0, listeners.length);
    list[listeners.length] = listener;
    listeners = list;
  }

  public void removeTextBufferListener(TextBufferListener listener) {
    for (int i = 0; i < listeners.length; i++) {
      if (listeners[i] == listener) {
        // Only the first match is removed; a listener that was never added leaves the array as it
        // is.
        TextBufferListener[] list = new TextBufferListener[listeners.length - 1];
        System.arraycopy(listeners, 0, list, 0, i);
        System.arraycopy(listeners, i + 1, list, i, list.length - i);
        listeners = list;
        return;
      }
    }
  }

  private void checkRange(int offset, int length) {
    // An offset equal to count with length 0 passes, which lets insert append at the end.
    if (offset < 0 || length < 0 || offset + length > count) {
      throw new IndexOutOfBoundsException("offset " + offset + ", length " + length);
    }
  }

  /**
   * The line starts of the text at one change id.
   */
  private class ArrayLineMap implements LineMap {
    private final int changeId = ArrayTextBuffer.this.changeId;
    /**
     * starts[0] stays 0 for the first line; each '\n' at i opens a line at i + 1, so text ending
     * in '\n' has an empty last line.
     */
    private int[] starts = new int[16];
    private int lines = 1;

    ArrayLineMap() {
      for (int i = 0; i < count; i++) {
        if (data[i] == '\n') {
          if (lines == starts.length) {
            starts = Arrays.copyOf(starts, 2 * lines);
          }
          starts[lines++] = i + 1;
        }
      }
    }

    public int getLineCount() {
      return lines;
    }

    public int getLineFromOffset(int offset) {
      int low = 0;
      int high = lines - 1;
      while (low < high) {
        int mid = (low + high + 1) / 2;
        if (starts[mid] <= offset) {
          low = mid;
        } else {
          high = mid - 1;
        }
      }
      return low;
    }

    public int getLineStartOffset(int line) {
      if (line < 0 || line >= lines) {
        throw new IndexOutOfBoundsException("line " + line);
      }
      return starts[line];
    }
  }
}
