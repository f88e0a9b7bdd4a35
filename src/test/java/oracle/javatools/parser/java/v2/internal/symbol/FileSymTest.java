package oracle.javatools.parser.java.v2.internal.symbol;

import static org.junit.Assert.*;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ReturnStmt;
import oracle.javatools.parser.java.v2.scanner.TokenArray;

import org.junit.Test;

public class FileSymTest
{
  static final String SRC =
    "package a.b;\n" +
    "import java.util.List;\n" +
    "import java.io.*;\n" +
    "public class Foo {\n" +
    "  // note\n" +
    "  List names = null;\n" +
    "  int f() { return 1; }\n" +
    "}\n" +
    "class Bar { class In {} }\n";

  static FileSym parse(String src)
  {
    TextBuffer tb = TextBufferFactory.createArrayTextBuffer();
    tb.insert(0, src.toCharArray());
    FileSym file = (FileSym) JavaParser.parse(tb, (byte) 5);
    file.setTextBuffer(tb);
    return file;
  }

  @Test
  public void readTheTree() throws Exception
  {
    FileSym file = parse(SRC);
    assertEquals("a.b", file.getPackageName());
    assertEquals("a.b", file.getSourcePackage().getName());
    assertEquals(2, file.getSourceImports().size());
    assertEquals(new HashSet(Arrays.asList("java.util.List", "java.io.*")), file.getSourceImportNames());
    List classes = file.getSourceClasses();
    assertEquals(2, classes.size());
    ClassSym foo = (ClassSym) file.getSourceClass("Foo");
    assertEquals("Foo", foo.getName());
    assertSame(foo, file.getPrimaryClassSym());
    assertSame(foo, file.getClass("Foo"));
    assertEquals("a.b.Bar.In", ((ClassSym) file.getClass("Bar.In")).getQualifiedName());
    file.setURL(new URL("file:/src/a/b/Bar.java"));
    assertSame(file.getSourceClass("Bar"), file.getSourcePrimaryClass());
    assertEquals(file.getRoot().getChildren(), file.getChildren());
    assertTrue(file.getPossibleTypes().contains("List"));
    assertFalse(file.hasParseErrors());
    assertFalse(file.hasErrors(3, 2));

    // the node at an offset, through the index
    int at = SRC.indexOf("names");
    NameSym name = (NameSym) file.getSymAt(at);
    assertEquals("names", name.getValue());
    assertSame(name, file.getElementAt(at + 2));
    assertTrue(file.getSymContaining(at, SRC.indexOf("null")) instanceof FieldSym);
    assertTrue(file.getSymAt(SRC.indexOf("return")) instanceof ReturnStmt);
    SymIndex index = file.pinIndex();
    assertSame(index, file.getIndex());
    assertSame(index, file.pinIndex());
    // after a blank line, through the index and through the descent past the end of "void"
    String src = "class A {\n int a;\n\n void f() { x(); }\n}";
    FileSym blank = parse(src);
    assertEquals("x", ((NameSym) blank.getSymAt(src.indexOf("x"))).getValue());
    assertEquals(36, blank.getSymContaining(src.indexOf("x"), src.indexOf("x") + 4).symKind);
    assertEquals("void", ((NameSym) blank.getSymAt(src.indexOf(" f()"))).getValue());

    // buildSelf keeps the tokens of an unchanged buffer; symEnd is the last token
    TokenArray tokens = file.getTokens();
    file.buildSelf();
    assertSame(tokens, file.getTokens());
    assertEquals(tokens.tokenCount - 1, file.symEnd);
  }

  @Test
  public void parseErrorsAreErrors()
  {
    FileSym file = parse("class A { int x }\n");
    assertTrue(file.hasParseErrors());
    assertTrue(file.hasErrors(3, 2));
    assertFalse(file.hasErrors(4, 2));
    assertFalse(file.hasErrors(3, 0));
    ErrorSym error = (ErrorSym) file.getParseErrors().get(0);
    assertEquals(11, error.errorCode);
    assertEquals(file.getParseErrors(), file.getErrors(0, 2));
    assertTrue(file.getErrors(4, 2).isEmpty());
    assertNotNull(file.getSourceClass("A"));
  }

  @Test
  public void primaryClassFallsBackToTheFirstClass() throws Exception
  {
    FileSym file = parse(SRC);
    // no class named like the file; a dot only in a folder name; no URL
    file.setURL(new URL("file:/src/Other.java"));
    assertEquals("Foo", file.getPrimaryClassSym().getName());
    file.setURL(new URL("file:/my.src/Bar"));
    assertEquals("Foo", file.getPrimaryClassSym().getName());
    file.setURL(null);
    assertEquals("Foo", file.getPrimaryClassSym().getName());
  }

  @Test
  public void offsetsBetweenAndOutsideTokens()
  {
    FileSym file = parse(SRC);
    // a comment is a node of its own, in source order among the body's children
    Sym comment = file.getSymAt(SRC.indexOf("// note") + 3);
    assertEquals(69, comment.symKind);
    List body = ((ClassSym) file.getSourceClass("Foo")).getBodySym().getChildren();
    assertTrue(body.indexOf(comment) < body.indexOf(comment.symParent.getChildAt(SRC.indexOf("List names"))));
    // whitespace inside the method body: the descent finds the innermost node that covers it
    int gap = SRC.indexOf("{ return") + 1;
    assertEquals(2, file.getSymAt(gap).symKind);
    // before the first token is out of the index; past the end is outside the file
    assertNull(file.getSymAt(-1));
    assertNull(file.getSymAt(SRC.length() + 5));
  }

}
