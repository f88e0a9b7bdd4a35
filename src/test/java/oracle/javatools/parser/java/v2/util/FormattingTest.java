/*
 * Tests the three Formatting entry points on small Java sources parsed into a FileSym, comparing
 * the exact buffer text after each change. reformatRegion and reformatSubtree run inside a
 * transaction that the test opens and commits itself. reformatSelection is called with no
 * transaction open; it returns an UndoableEdit, or null when it refuses, and in both cases it
 * leaves no transaction open. Refused cases must leave the text unchanged.
 */
package oracle.javatools.parser.java.v2.util;

import static org.junit.Assert.*;

import javax.swing.undo.UndoableEdit;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

import org.junit.Test;

public class FormattingTest {
  static final String TWO = "class A{public @Deprecated int x;} class B{void m(){x=1;}}";
  static final String SRC = "class A {\n  int x=1;\n  void m(){if(x>0)x++;}\n  void n(){x=2;}\n}\n";

  static FileSym parse(String text) {
    // Each parse gets a fresh array buffer, so files from different tests never share text.
    TextBuffer tb = TextBufferFactory.createArrayTextBuffer();
    tb.insert(0, text.toCharArray());
    return (FileSym) JavaParser.parse(tb, (byte) 5);
  }

  /**
   * Reads the whole current buffer, so the asserts see every edit made through the file.
   */
  static String text(FileSym file) {
    TextBuffer tb = file.getTextBuffer();
    return tb.getString(0, tb.getLength());
  }

  @Test
  public void reformatRegionRewritesTheTokensOfTheRange() {
    FileSym file = parse(SRC);
    // reformatRegion runs inside this open transaction, which the test commits only after every
    // region call.
    SourceTransaction trans = file.beginTransaction();
    int start = SRC.indexOf("void m");
    // The region runs from "void m" to the start of "x++". Only tokens up to there are laid out,
    // so "x++;}" stays as it was.
    Formatting.Selection sel = Formatting.reformatRegion(file, start, SRC.indexOf("x++"));
    String expected = "class A {\n  int x=1;\n  void m() {\n    if (x > 0)x++;}\n  void n(){x=2;}\n}\n";
    assertEquals(expected, text(file));
    assertEquals(start, sel.getStartOffset());
    // The returned selection starts at the region start and spans only the rewritten text, ending
    // after "if (x > 0)".
    assertEquals("void m() {\n    if (x > 0)", expected.substring(start, start + sel.getLength()));
    // No token touches the range
    assertNull(Formatting.reformatRegion(file, 1000, 1010));
    trans.commit();

    // A declaration elsewhere that would move a token does not refuse the region
    FileSym two = parse(TWO);
    two.beginTransaction();
    // The same annotation-before-modifier order that makes reformatSelection refuse class C below
    // lies in class A here, outside the region, so this call still succeeds.
    assertNotNull(Formatting.reformatRegion(two, TWO.indexOf("x=1"), TWO.indexOf("x=1") + 4));
    assertEquals("class A{public @Deprecated int x;} class B{void m() {\n    x = 1;}}", text(two));
    two.getTransaction().commit();
  }

  @Test
  public void reformatSelectionIsOneUndoableStep() {
    FileSym file = parse(SRC);
    TextBuffer tb = file.getTextBuffer();
    // No transaction is opened here: reformatSelection manages its own and hands back the change
    // as one edit.
    UndoableEdit edit = Formatting.reformatSelection(file, 0, SRC.length());
    String formatted = "class A {\n  int x = 1;\n  void m() {\n    if (x > 0)\n      x++;\n  }\n"
      + "  void n() {\n    x = 2;\n  }\n}\n";
    assertEquals(formatted, text(file));
    assertNull(file.getTransaction());
    // Undone outside a transaction, the change expires the file; the buffer holds the text
    edit.undo();
    assertEquals(SRC, tb.getString(0, tb.getLength()));
    edit.redo();
    assertEquals(formatted, tb.getString(0, tb.getLength()));

    // A file with parse errors is refused
    FileSym broken = parse("class B { void m( }\n");
    // The unbalanced "m(" gives a parse error, so null comes back and the text stays as parsed.
    assertNull(Formatting.reformatSelection(broken, 0, 10));
    assertEquals("class B { void m( }\n", text(broken));
    assertNull(broken.getTransaction());

    // A layout that would move a token is refused: annotations print before the modifiers
    FileSym moved = parse("class C { public @Deprecated int x; }\n");
    assertNull(Formatting.reformatSelection(moved, 0, 20));
    assertEquals("class C { public @Deprecated int x; }\n", text(moved));

    // A failure rolls back and leaves no transaction open
    FileSym other = parse(SRC);
    // An out-of-range selection fails like the region case, and the text shows nothing was kept.
    assertNull(Formatting.reformatSelection(other, 1000, 1010));
    assertNull(other.getTransaction());
    assertEquals(SRC, text(other));
  }

  @Test
  public void reformatSubtreeFormatsOnlyThatElement() {
    FileSym file = parse(SRC);
    file.beginTransaction();
    // Index 1 picks n, the second source method of A, so m must stay unformatted.
    MethodSym n = (MethodSym) ((ClassSym) file.getSourceClass("A")).getSourceMethods().get(1);
    Formatting.reformatSubtree(n);
    file.getTransaction().commit();
    assertEquals("class A {\n  int x=1;\n  void m(){if(x>0)x++;}\n  void n() {\n    x = 2;\n  }\n}\n",
      text(file));
    FileSym two = parse(TWO);
    two.beginTransaction();
    Formatting.reformatSubtree((SourceElement) ((ClassSym) two.getSourceClass("B")).getSourceMethods().get(0));
    two.getTransaction().commit();
    // Formatting the subtree also puts the method on its own indented line, unlike the region call
    // on the same source.
    assertEquals("class A{public @Deprecated int x;} class B{\n  void m() {\n    x = 1;\n  }}", text(two));
  }
}
