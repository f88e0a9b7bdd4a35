/*
 * Exercises editing a parsed FileSym through transactions: package changes, savepoints, rollback,
 * undo, listener notification, expiry when the buffer is edited outside a transaction, how the
 * file finds its text buffer, and cloning. The helpers read the file back as text, compare its
 * tree and token count with a fresh parse of that text, and expect an
 * UnsupportedOperationException. Edits follow one order throughout: beginTransaction, changes,
 * then commit or rollback. The file refuses a second open transaction and any edit made outside
 * one.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import static org.junit.Assert.*;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.undo.UndoableEdit;

import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.common.ReflectProvider;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.util.Formatting;
import oracle.javatools.parser.java.v2.write.SourceFileListener;
import oracle.javatools.parser.java.v2.write.SourcePreferences;
import oracle.javatools.parser.java.v2.write.SourceSavepoint;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

import org.junit.Test;

public class FileSymEditTest
{
  static String text(FileSym file)
  {
    TextBuffer tb = file.getTextBuffer();
    return tb.getString(0, tb.getLength());
  }

  /** The tree and tokens follow the text: those of a fresh parse of it. */
  static void assertInLine(FileSym file)
  {
    // Compares the token count and the kind and text of each top-level child; nested nodes are
    // covered only through their parents' text.
    FileSym fresh = FileSymTest.parse(text(file));
    assertEquals(fresh.getTokens().tokenCount, file.getTokens().tokenCount);
    Sym[] mine = file.getRoot().treeChildren;
    Sym[] his = fresh.getRoot().treeChildren;
    assertEquals(his.length, mine.length);
    for (int i = 0; i < his.length; i++)
    {
      assertEquals(his[i].symKind, mine[i].symKind);
      assertEquals(his[i].getText(), mine[i].getText());
    }
  }

  /**
   * fail throws an AssertionError, which this catch does not take. The call therefore passes only
   * when the runnable throws UnsupportedOperationException, and any other exception escapes.
   */
  static void fails(Runnable r)
  {
    try { r.run(); fail(); }
    catch (UnsupportedOperationException e) { }
  }

  @Test
  public void setThePackageInATransaction()
  {
    String src = "// head\nclass A { int i; }\n";
    FileSym file = FileSymTest.parse(src);
    TextBuffer tb = file.getTextBuffer();
    // getPackageName shows the change before commit. After commit the declaration sits below the
    // leading line comment, and undoing the edit that commit returns restores the original source.
    SourceTransaction trans = file.beginTransaction();
    file.setPackageName("a.b");
    assertEquals("a.b", file.getPackageName());
    UndoableEdit edit = trans.commit();
    assertEquals("// head\npackage a.b;\nclass A { int i; }\n", text(file));
    assertInLine(file);
    edit.undo();
    assertEquals(src, tb.getString(0, tb.getLength()));
    // a doc comment, which a package would take, stays below the new declaration
    FileSym doc = FileSymTest.parse("/** Station. */\nimport java.util.Map;\nclass S {}");
    trans = doc.beginTransaction();
    doc.setPackageName("meteo");
    assertNotNull(trans.commit());
    assertEquals("package meteo;\n/** Station. */\nimport java.util.Map;\nclass S {}", text(doc));
    assertInLine(doc);
    // This call must not throw, because beginTransaction on a file with an open transaction
    // throws, as the next test checks.
    doc.beginTransaction(); // the transaction is closed
  }

  @Test
  public void renameRemoveAndRollBackThePackage()
  {
    FileSym file = FileSymTest.parse("// c\n\npackage a;\n\nimport x.Y;\nclass A { }\n");
    FileSym other = FileSymTest.parse("package p.q;\nclass B { }\n");
    SourceTransaction trans = file.beginTransaction();
    file.setPackageName("x.yy");
    // The savepoint marks the state with package x.yy; both rollbacks below return to it.
    SourceSavepoint sp = trans.savepoint();
    assertEquals("// c\n\npackage x.yy;\n\nimport x.Y;\nclass A { }\n", text(file));
    assertInLine(file);
    // Taking the package of another parsed file sets the name to p.q. Setting the empty name then
    // removes the package symbol from the root.
    file.setSourcePackage(other.getSourcePackage());
    assertEquals("p.q", file.getPackageName());
    file.setPackageName("");
    assertEquals("", file.getPackageName());
    assertNull(file.getRoot().getPackageSym());
    // the line of the declaration goes with it, the blank lines keep their count
    trans.savepoint();
    assertEquals("// c\n\n\nimport x.Y;\nclass A { }\n", text(file));
    assertInLine(file);
    // rollback takes back the tree and the text after the savepoint
    trans.rollback(sp);
    assertEquals("x.yy", file.getPackageName());
    assertEquals("// c\n\npackage x.yy;\n\nimport x.Y;\nclass A { }\n", text(file));
    assertInLine(file);
    // The same savepoint can be rolled back to twice. This rollback also drops a change made after
    // it with no savepoint in between.
    file.setSourcePackage(null);
    trans.rollback(sp);
    assertEquals("x.yy", file.getPackageName());
    trans.commit();
    // a declaration on the first line goes with its line too
    FileSym first = FileSymTest.parse("package a;\nclass X {}");
    trans = first.beginTransaction();
    first.setPackageName("");
    trans.commit();
    assertEquals("class X {}", text(first));
    assertInLine(first);

    // one transaction at a time, none without a text buffer, no edit outside one
    fails(() -> file.setPackageName("c"));
    // This transaction stays open, so the next begin must throw. A file made by SymFactory has no
    // text buffer and refuses a transaction as well.
    file.beginTransaction();
    fails(() -> file.beginTransaction());
    fails(() -> SymFactory.createFile().beginTransaction());
  }

  @Test
  public void editThePackageAfterAReformatThatDropsABlankLine()
  {
    // The reformat removes the blank line inside the initializer, shifting offsets in the buffer
    // before the package edit. The edit must still put the declaration at the top, and undo must
    // return to the formatted text.
    String src = "class A {\n  int x =\n\n 1;\n}\n";
    String formatted = "class A {\n  int x = 1;\n}\n";
    FileSym file = FileSymTest.parse(src);
    TextBuffer tb = file.getTextBuffer();
    assertNotNull(Formatting.reformatSelection(file, 0, src.length()));
    SourceTransaction trans = file.beginTransaction();
    file.setPackageName("p");
    UndoableEdit edit = trans.commit();
    assertEquals("package p;\n" + formatted, text(file));
    assertEquals("p", file.getPackageName());
    assertInLine(file);
    edit.undo();
    assertEquals(formatted, tb.getString(0, tb.getLength()));
    // a rollback to a savepoint taken after a reformat
    FileSym other = FileSymTest.parse(src);
    trans = other.beginTransaction();
    // Here the reformat runs inside the transaction but before the savepoint, so rolling back to
    // sp keeps the formatting and drops only the package.
    Formatting.reformatRegion(other, 0, src.length());
    SourceSavepoint sp = trans.savepoint();
    other.setPackageName("p");
    trans.savepoint();
    trans.rollback(sp);
    assertEquals(formatted, text(other));
    assertEquals("", other.getPackageName());
    assertInLine(other);
  }

  /**
   * Records itself and then the transaction or file it was told about, so the shared list shows
   * both who was told and in what order.
   */
  static class Log implements SourceFileListener
  {
    Log(ArrayList log) { this.log = log; }
    final ArrayList log;
    public void changeUpdate(SourceFile file, SourceTransaction t) { log.add(this); log.add(t); }
    public void expiredUpdate(SourceFile file) { log.add(this); log.add(file); }
  }

  @Test
  public void listenersHearCommitsAndExpiry()
  {
    FileSym file = FileSymTest.parse("class A { }\n");
    ArrayList log = new ArrayList();
    Log first = new Log(log);
    Log second = new Log(log);
    Log gone = new Log(log);
    file.addSourceFileListener(first);
    file.addSourceFileListener(second);
    file.addSourceFileListener(first);
    file.addSourceFileListener(gone);
    file.removeSourceFileListener(gone);
    file.removeSourceFileListener(new Log(log));
    SourceTransaction trans = file.beginTransaction();
    trans.commit();
    file.expire();
    // A second add of first is ignored, and removing gone or a listener never added affects no one
    // else. Listeners are told in reverse order of adding, so second comes before first on both
    // commit and expiry.
    assertEquals(Arrays.asList(second, trans, first, trans, second, file, first, file), log);
    // one that takes out an earlier listener while told: each listener is told once
    FileSym other = FileSymTest.parse("class A { }\n");
    Log q = new Log(log);
    Log z = new Log(log)
    {
      public void changeUpdate(SourceFile f, SourceTransaction t)
        { super.changeUpdate(f, t); other.removeSourceFileListener(first); }
      public void expiredUpdate(SourceFile f) { super.expiredUpdate(f); other.removeSourceFileListener(first); }
    };
    // Added as q, first, z, they are told as z, first, q. z removes first during the commit, yet
    // first is still told in that round.
    for (Log each : new Log[] { q, first, z })
      other.addSourceFileListener(each);
    log.clear();
    trans = other.beginTransaction();
    trans.commit();
    // Adding first back and moving z to the end restore the order q, first, z. Expiry therefore
    // again tells z, first, q.
    other.addSourceFileListener(first);
    other.removeSourceFileListener(z);
    other.addSourceFileListener(z);
    other.expire();
    assertEquals(Arrays.asList(z, trans, first, trans, q, trans, z, other, first, other, q, other), log);
  }

  @Test
  public void expireFile()
  {
    FileSym file = FileSymTest.parse("class A { }\n");
    TextBuffer tb = file.getTextBuffer();
    // An insert made while the transaction is open counts as part of it. The same insert after
    // commit expires the file, and getTextBuffer then throws.
    file.beginTransaction();
    tb.insert(0, " ".toCharArray());
    assertFalse(file.isExpired());
    file.getTransaction().commit();
    tb.insert(0, " ".toCharArray());
    assertTrue(file.isExpired());
    try { file.getTextBuffer(); fail(); }
    catch (ExpiredTextBufferException e) { }
  }

  static TextBuffer buffer(String text)
  {
    TextBuffer tb = TextBufferFactory.createArrayTextBuffer();
    tb.insert(0, text.toCharArray());
    return tb;
  }

  @Test
  public void pinAndFindTheText() throws Exception
  {
    FileSym file = FileSymTest.parse("class A { }\n");
    TextBuffer pinned = file.getTextBuffer();
    final TextBuffer byUrl = buffer("class A { }\n");
    final URL url = new URL("file:/src/A.java");
    file.setURL(url);
    file.setProvider(new ReflectProvider()
      {
        // Compares by identity, so only the very URL object set on the file finds this buffer.
        public TextBuffer getTextBuffer(URL u) { return u == url ? byUrl : null; }
      });
    // While a buffer is pinned the file keeps it and refuses setTextBuffer. Its line map counts 2
    // lines for "class A { }\n".
    file.pinTextBuffer(pinned);
    fails(() -> file.setTextBuffer(byUrl));
    assertSame(pinned, file.getTextBuffer());
    assertEquals(2, file.getLineMap().getLineCount());
    // unpinned, the file finds its text through the provider; the old buffer is no longer its own
    file.unpinTextBuffer();
    assertSame(byUrl, file.getTextBuffer());
    // Once unpinned, edits to the old buffer no longer expire the file.
    pinned.insert(0, " ".toCharArray());
    assertFalse(file.isExpired());
    // the transaction's buffer comes before a buffer pinned later
    file.beginTransaction();
    // While a transaction is open the file keeps using its buffer. The buffer set here takes over
    // once commit ends the transaction.
    file.setTextBuffer(pinned);
    assertSame(byUrl, file.getTextBuffer());
    file.getTransaction().commit();
    assertSame(pinned, file.getTextBuffer());
    // With no URL and nothing pinned, the file has neither a buffer nor a line map.
    file.setURL(null);
    file.unpinTextBuffer();
    assertNull(file.getTextBuffer());
    assertNull(file.getLineMap());
  }

  @Test
  public void cloneOntoACopyOfTheText() throws Exception
  {
    String src = "package a;\nclass A { int i = 1_000; }\n";
    FileSym file = FileSymTest.parse(src);
    file.setURL(new URL("file:/src/a/A.java"));
    file.setProvider(new ReflectProvider());
    file.setPreferences(new SourcePreferences());
    // A null buffer gives the clone a copy of the text in a new buffer. Passing a buffer, as
    // below, makes the clone use that one even though it is empty.
    FileSym copy = (FileSym) file.cloneSelf((TextBuffer) null);
    assertEquals(src, text(copy));
    assertNotSame(file.getTextBuffer(), copy.getTextBuffer());
    assertInLine(copy);
    // the copy is edited on its own
    copy.beginTransaction();
    copy.setPackageName("b");
    copy.getTransaction().commit();
    assertEquals("a", file.getPackageName());
    assertEquals(src, text(file));
    assertInLine(copy);

    TextBuffer tb = TextBufferFactory.createArrayTextBuffer();
    assertSame(tb, ((FileSym) file.cloneSelf(tb)).getTextBuffer());
    // mapped onto another parse of its text, the tree still belongs to the file
    file.mapSelf((FileSym) JavaParser.parse(file.getTextBuffer(), (byte) 5));
    assertSame(file, ((ClassSym) file.getSourceClass("A")).getNameSym().getOwningSourceFile());
    assertInLine(file);
    // refused while changes wait for a savepoint
    file.beginTransaction();
    file.setPackageName("c");
    fails(() -> file.cloneSelf((TextBuffer) null));
  }
}
