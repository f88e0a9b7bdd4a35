package oracle.javatools.parser.java.v2;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.ErrorSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.RootSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;

import org.junit.Test;

import static org.junit.Assert.*;

public class JavaParserTest {

  static FileSym parse(String text, int j2se) {
    TextBuffer tb = TextBufferFactory.createArrayTextBuffer();
    tb.insert(0, text.toCharArray());
    return (FileSym) JavaParser.parse(tb, (byte) j2se);
  }

  /** Codes and token texts of the parse errors, e.g. "11@;". */
  static String errors(FileSym file) {
    StringBuilder b = new StringBuilder();
    for (Object o : file.getParseErrors()) {
      ErrorSym e = (ErrorSym) o;
      b.append(b.length() == 0 ? "" : " ").append(e.errorCode).append('@').append(e.getText());
    }
    return b.toString();
  }

  static TreeSym child(Sym s, int... kinds) {
    for (int k : kinds) {
      s = ((TreeSym) s).getChild((byte) k);
    }
    return (TreeSym) s;
  }

  @Test
  public void parse() {
    String src = "package a.b;\nimport java.util.List;\n"
      + "/** Doc of C.\n * @see List */\n"
      + "public class C extends Base implements Runnable {\n"
      + "  // counter\n  private int n = 0;\n"
      + "  public void run() { for (int i = 0; i < 3; i++) { n += i; } }\n}\n"
      + "interface I { void f(); }\n"
      + "enum E { A, B; void g() {} E() {} }\n"
      + "@interface N { int v() default 1; }\n";
    FileSym file = parse(src, 5);
    assertEquals("", errors(file));
    RootSym root = file.getRoot();
    assertEquals(4, root.getSourceClasses().size());
    assertEquals(file.getTokens().tokenCount - 1, file.symEnd);
    assertTrue(file.getPossibleTypes().contains("Base"));

    ClassSym c = (ClassSym) root.getChild((byte) 3);
    assertNotNull(c.getChild((byte) 63));            // javadoc parsed into a doc tree
    TreeSym body = child(c, 4);
    assertNotNull(body.getChild((byte) 69));         // the comment
    TreeSym loop = child(body, 19, 2, 38);
    assertEquals("for (int i = 0; i < 3; i++) { n += i; }", loop.getText());
    // enum methods keep their access, enum constructors become private
    TreeSym e = child((Sym) root.getSourceClasses().get(2), 4);
    assertEquals(0, e.getChild((byte) 19).symAccess & 2);
    assertEquals(2, e.getChild((byte) 6).symAccess & 2);
  }

  @Test
  public void parseErrors() {
    String src = "class A {\n  int x = 1\n  int if = 3;\n  void m() { if (x) { y();\n}\n";
    FileSym file = parse(src, 5);
    assertTrue(file.hasParseErrors());
    // missing ';' before "int", a keyword as a name, then '}' missing at the end
    assertEquals("11@int 11@if 11@", errors(file));
    assertTrue(file.hasErrors(0, 2));
    assertEquals(3, file.getErrors(0, 2).size());
    TreeSym body = child(file.getRoot(), 3, 4);
    assertEquals(2, body.getChildren((byte) 9).size());
    assertEquals("if", child((Sym) body.getChildren((byte) 9).get(1), 10).getName());
    assertNotNull(child(body, 19, 2, 39, 29, 2, 36));
    // an annotation type in a block is a local type; after a missing '}' the '}' is missing at the end
    assertEquals("", errors(parse("class A { void f() { @interface T { } g(); } }", 5)));
    file = parse("class A { void f() { @interface T { } g(); }", 5);
    assertEquals("11@", errors(file));
    assertEquals("T", child(file.getRoot(), 3, 4, 19, 2, 3).getName());
    assertNotNull(child(file.getRoot(), 3, 4, 19, 2, 36));
  }

  @Test
  public void recovery() {
    // a modifier before no member, stray tokens and literals do not stop the parse
    FileSym file = parse("class A { abstract ; 2.0 } class B { void f() {) g(); } }", 5);
    assertEquals("11@; 26@2.0 26@)", errors(file));
    assertTrue(file.getParseErrors().get(1).toString().endsWith("[floating-point literal]"));
    assertEquals(2, file.getRoot().getSourceClasses().size());
    // a malformed literal is a parse error; a name after a dangling '.' keeps only the '.'
    file = parse("import a.; class A { int x = 09; }", 5);
    assertEquals("11@; 4@09", errors(file));
    assertEquals("a.", child(file.getRoot(), 14).getName());
    // comments in a file without classes are kept
    file = parse("/* only */ // comments\n", 5);
    assertEquals(2, file.getRoot().getChildren().size());
  }

  @Test
  public void languageLevel() {
    // resources, multi-catch and the diamond are Java 7 forms
    String src = "class A { void f() { try (R r = g()) { } catch (X | Y e) { } } Object o = new L<>(); }";
    assertEquals("", errors(parse(src, 5)));
    assertEquals("11@( 11@Y 11@>", errors(parse(src, 3)));
  }
}
