/*
 * Checks the array-backed text buffer. Listeners hear of each insert and remove after it is made,
 * along with the removed characters; the change id counts edits; and character access and the line
 * map follow the text.
 */
package oracle.javatools.buffer;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ArrayTextBufferTest {
  /** Records what it is told, and what the buffer held then; removes itself when told once if asked. */
  static class Recorder implements TextBufferListener {
    final List<String> told = new ArrayList<String>();
    boolean flag_removeSelf;

    public void insertUpdate(TextBuffer tb, int offset, int length, char[] newChars) {
      // The buffer's whole text is logged as well, which shows whether the change had already been
      // applied.
      told.add("insert " + offset + " " + length + " " + new String(newChars) + " " + tb.getString(0, tb.getLength()));
      if (flag_removeSelf)
        tb.removeTextBufferListener(this);
    }

    public void removeUpdate(TextBuffer tb, int offset, int length, char[] oldChars) {
      told.add("remove " + offset + " " + length + " " + new String(oldChars) + " " + tb.getString(0, tb.getLength()));
    }

    public void attributeUpdate(TextBuffer tb, int attribute) {
    }
  }

  @Test
  public void changesAreToldAfterTheyAreMade() {
    TextBuffer tb = TextBufferFactory.createArrayTextBuffer();
    Recorder once = new Recorder();
    // Removing itself during its first callback must still let the other listener be told, and
    // must stop its own later calls.
    once.flag_removeSelf = true;
    Recorder always = new Recorder();
    tb.addTextBufferListener(once);
    tb.addTextBufferListener(always);
    assertEquals(0, tb.getChangeId());
    tb.insert(0, "ad".toCharArray());
    tb.insert(1, "bc".toCharArray());
    // The text goes from "ad" to "abcd"; removing two characters at 0 then leaves "cd" and reports
    // "ab".
    tb.remove(0, 2);
    assertEquals(3, tb.getChangeId());
    assertEquals("cd", tb.getString(0, tb.getLength()));
    assertEquals(1, once.told.size());
    assertEquals(List.of("insert 0 2 ad ad", "insert 1 2 bc abcd", "remove 0 2 ab cd"), always.told);
  }

  @Test
  public void rangesAndLines() {
    TextBuffer tb = TextBufferFactory.createArrayTextBuffer();
    tb.insert(0, "ab\ncd\n\nef".toCharArray());
    assertEquals('f', tb.getChar(8));
    assertArrayEquals("cd".toCharArray(), tb.getChars(3, 2));
    // 9 is one past the last character.
    for (int offset : new int[] { -1, 9 }) {
      try {
        tb.getChar(offset);
        fail("offset " + offset);
      } catch (IndexOutOfBoundsException e) {
      }
    }
    LineMap lines = tb.getLineMap();
    assertEquals(4, lines.getLineCount());
    // The offsets run a0 b1 \n2 c3 d4 \n5 \n6 e7 f8, so a newline belongs to the line it ends, and
    // the empty third line starts at 6.
    assertEquals(1, lines.getLineFromOffset(5));
    assertEquals(2, lines.getLineFromOffset(6));
    assertEquals(3, lines.getLineFromOffset(8));
    assertEquals(7, lines.getLineStartOffset(3));
    // Removing the first newline joins the first two lines.
    tb.remove(2, 1);
    assertEquals(3, tb.getLineMap().getLineCount());
  }
}
