/*
 * Checks the reformatter end to end: each case parses a source string into a fresh buffer,
 * reformats the whole text and compares the buffer with the expected layout. format and check are
 * shared by every test. check runs format a second time on its own output, so each expected text
 * must come back unchanged from the formatter. Preferences reach the parsed file only when the
 * argument is not null, so null leaves the file with the preferences it gets at parse time.
 */
package oracle.javatools.parser.java.v2.internal.format;

import static org.junit.Assert.*;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.util.Formatting;
import oracle.javatools.parser.java.v2.write.SourcePreferences;

import org.junit.Test;

public class FormatLayerTest {
  /**
   * Builds an array-backed buffer from the text, parses it into a FileSym and reformats from
   * offset 0 to the text's length. The formatter edits the buffer itself, so the result is read
   * back from the buffer; the value returned by reformatSelection only has to be non-null.
   */
  static String format(String text, SourcePreferences prefs) {
    TextBuffer tb = TextBufferFactory.createArrayTextBuffer();
    tb.insert(0, text.toCharArray());
    FileSym file = (FileSym) JavaParser.parse(tb, (byte) 5);
    if (prefs != null)
      file.setPreferences(prefs);
    assertNotNull(Formatting.reformatSelection(file, 0, text.length()));
    return tb.getString(0, tb.getLength());
  }

  /**
   * The first pass is compared with the expected text before the second pass runs. A wrong layout
   * therefore fails on the first comparison, and a layout that changes again on reformatting fails
   * on the second.
   */
  static void check(String expected, String text, SourcePreferences prefs) {
    String out = format(text, prefs);
    assertEquals(expected, out);
    // Formatting again changes nothing
    assertEquals(expected, format(out, prefs));
  }

  @Test
  public void statements() {
    // The input crams a method onto a few lines with almost no spacing. The expected text shows
    // two spaces per nesting level, a space after keywords and around binary operators, and
    // single-statement bodies on their own indented line. Case labels sit at the level of the
    // switch, and the second try resource is aligned under the first.
    check("class A {\n"
      + "  void m(int a) {\n"
      + "    if (a > 0) {\n      x++;\n    } else if (a < -1)\n      x--;\n    else {\n      y[0] = -a;\n    }\n"
      + "    for (int i = 0, j = 1; i < a; i++, j--)\n      foo(i, a + 1);\n"
      + "    for (String s : list)\n      System.out.println(s);\n"
      + "    for (;;);\n"
      + "    while (x < 10)\n      x += 2;\n"
      + "    do {\n      x--;\n    } while (x > 0);\n"
      + "    switch (a) {\n    case 1:\n      x = 2;\n      break;\n    default:\n      x = (int) 3L;\n    }\n"
      + "    try (Reader r = open();\n         Reader s = open()) {\n      m(1);\n"
      + "    } catch (RuntimeException | Error e) {\n      throw e;\n    } finally {\n      x = 0;\n    }\n"
      + "    assert x > 0 : \"msg\";\n"
      + "    out:\n    while (true) {\n      continue out;\n    }\n"
      + "    synchronized (this) {\n      return a > 0 ? 1 : 2;\n    }\n"
      + "  }\n}\n",
      "class A { void m(int a) { if(a>0){x++;} else if (a < -1) x--; else { y[0] = -a; }\n"
      + "for (int i=0,j=1;i<a;i++,j--) foo(i,a+1); for(String s:list) System.out.println(s); for(;;);\n"
      + "while(x<10) x+=2; do { x--; } while(x>0);\n"
      + "switch(a){case 1: x=2; break; default: x=(int)3L;}\n"
      + "try(Reader r=open();Reader s=open()){m(1);}catch(RuntimeException|Error e){throw e;}finally{x=0;}\n"
      + "assert x>0:\"msg\"; out: while(true){continue out;} synchronized(this){return a>0?1:2;} } }\n", null);
  }

  @Test
  public void declarations() {
    // The spaced package name collapses to a.b and a generic bound keeps its angle brackets tight.
    // An annotation before the modifiers gets its own line, while one placed among the modifiers
    // stays inline. The bodies of an anonymous class and of an enum constant open on the line of
    // their header.
    check("package a.b;\nimport java.util.*;\n\n"
      + "@Deprecated\n"
      + "public abstract class A<T extends Comparable<T>> extends B implements C, D {\n"
      + "  private int x = 1, y[] = {1, 2};\n"
      + "  static final Map<String, List<T>> map = new HashMap<String, List<T>>();\n"
      + "  static {\n    x = 1;\n  }\n"
      + "  A() {\n    super();\n  }\n"
      + "  @Override\n"
      + "  public <U> void m(final int a[], @Deprecated int b, String... rest) throws E1, E2 {\n"
      + "    Runnable r = new Runnable() {\n      public void run() {\n      }\n    };\n"
      + "    this.<String>g(new int[][] {{1}, {}}, A.class, (Object) b instanceof Integer, !ok, ~-b);\n"
      + "  }\n"
      + "  public @Override boolean s(@A(\"x\") final int p, @Deprecated final int q) {\n"
      + "    return (int) -1 <= p;\n  }\n"
      + "  abstract int n();\n"
      + "  enum E {\n    X, Y(2) {\n    }, Z;\n    int f;\n  }\n"
      + "  @interface N {\n    int v() default 1;\n  }\n"
      + "}\n",
      "package a . b ;import java.util.*;\n\n"
      + "@Deprecated public abstract class A< T extends Comparable<T>>extends B implements C,D{\n"
      + "private int x=1,y[]={1,2};static final Map<String,List<T>>map=new HashMap<String,List<T>>();\n"
      + "static{x=1;} A(){super();}\n"
      + "@Override public<U>void m(final int a[],@Deprecated int b,String...rest)throws E1,E2{\n"
      + "Runnable r=new Runnable(){public void run(){}};\n"
      + "this.<String>g(new int[][]{{1},{}},A.class,(Object)b instanceof Integer,!ok,~-b);}\n"
      + "public @Override boolean s(@A(\"x\")final int p,@Deprecated final int q){return (int)-1<=p;}\n"
      + "abstract int n();enum E{X,Y(2){},Z;int f;} @interface N{int v()default 1;}}\n", null);
  }

  @Test
  public void commentsAndBlankLinesStay() {
    // Comments keep their place and text and only move to the current indent, as in " int x; //
    // trailing" becoming "  int x; // trailing". Two blank lines in a row stay two, and the blank
    // line inside the method stays one.
    check("// head\n"
      + "class A { /* on the brace line */\n"
      + "  int x; // trailing\n\n\n"
      + "  /** doc */\n"
      + "  void m() {\n"
      + "    // first\n"
      + "    x = /* inner */ 1;\n\n"
      + "    x = 2;\n"
      + "    // last\n"
      + "  }\n"
      + "}\n// tail\n",
      "// head\nclass A { /* on the brace line */\n int x; // trailing\n\n\n   /** doc */\n void m() {\n"
      + "// first\n  x = /* inner */ 1;\n\n x=2;\n // last\n }\n}\n// tail\n", null);
  }

  @Test
  public void preferenceKeys() {
    // The keys are plain numbers, and the expected text is what all of them give together. An
    // empty body keeps an empty line and case labels are indented under the switch. while, catch
    // and finally start their own lines, and the colons of the enhanced for and of assert lose
    // their spaces.
    SourcePreferences p = new SourcePreferences();
    p.setBoolean(6, true);
    p.setInt(19, 1);
    p.setInt(20, 1);
    p.setBoolean(25, false);
    p.setBoolean(30, true);
    p.setBoolean(31, true);
    p.setBoolean(32, true);
    p.setBoolean(39, false);
    p.setBoolean(40, false);
    check("class A {\n"
      + "  void e() {\n\n  }\n"
      + "  void m() {\n"
      + "    if (a) {\n\n    }\n"
      + "    switch (a) {\n      case 1: x();\n      default: y();\n    }\n"
      + "    do {\n      x();\n    }\n    while (a);\n"
      + "    try {\n      x();\n    }\n    catch (E e) {\n      y();\n    }\n    finally {\n      z();\n    }\n"
      + "    for (T t:ts)\n      assert t:m;\n"
      + "  }\n}\n",
      "class A { void e() {} void m() { if (a) {} switch (a) { case 1: x(); default: y(); }\n"
      + "do { x(); } while (a); try { x(); } catch (E e) { y(); } finally { z(); }\n"
      + "for (T t : ts) assert t : m; } }\n", p);
    // A fresh set with only one key cleared; in the expected text no level is indented at all.
    p = new SourcePreferences();
    p.setBoolean(4, false);
    check("class A {\nvoid m() {\nx();\n}\n}\n", "class A { void m() { x(); } }\n", p);
  }

  @Test
  public void longLinesWrapAtTheMargin() {
    // With this setting the expected text breaks an argument list after a comma and an infix chain
    // after an operator. The rest goes on a line indented two spaces more than the statement. The
    // line that ends in a comment is left longer than the wrapped ones.
    SourcePreferences p = new SourcePreferences();
    p.setInt(2, 40);
    check("class A {\n"
      + "  void m() {\n"
      + "    call(first, second, third, fourth,\n      fifth);\n"
      + "    int total = first + second + third +\n      fourth;\n"
      + "    x = a + b; // a comment is never wrapped\n"
      + "  }\n}\n",
      "class A { void m() { call(first, second, third, fourth, fifth);\n"
      + "int total = first + second + third + fourth; x = a + b; // a comment is never wrapped\n} }\n", p);
  }
}
