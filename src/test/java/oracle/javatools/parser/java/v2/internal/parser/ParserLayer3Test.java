/*
 * Checks the shape of expression trees: each test parses a small source, picks a node, prints it
 * with tree and compares the string. expr wraps an expression as a field initializer, walks fixed
 * child slots down to it and prints the last child found there. parse fails the test on any parse
 * error, so every sample must be valid source.
 */
package oracle.javatools.parser.java.v2.internal.parser;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.LiteralExpr;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The expression grammar. Trees are written kind.opcode(children), names and literals as text:
 * 46 annotate, 47 array access, 48 assign, 49 dot, 50 infix, 51 list, 53 call, 54 new array,
 * 55 new class, 56 ?:, 57 name, 58 type, 59 cast, 60 unary, 61 parentheses; 3 class, 27 type.
 */
public class ParserLayer3Test {

  /**
   * Prints a name by its name string and a literal by its source text. Any other node prints its
   * kind, then "." and its opcode when nonzero, then "[" and the base dimension of a type when
   * nonzero. Next come "!" and its flags masked by 0xE0 when any such bit is set, and last its
   * children in parentheses, separated by spaces. For example, a.b.c prints as 49(49!64(57!64(a)
   * b) c).
   */
  static String tree(Sym s) {
    if (s instanceof NameSym) {
      return ((NameSym) s).nameString;
    }
    if (s instanceof LiteralExpr) {
      return s.getText();
    }
    StringBuilder b = new StringBuilder().append(s.symKind);
    if (s instanceof Expr && ((Expr) s).exprOptcode != 0) {
      b.append('.').append(((Expr) s).exprOptcode);
    }
    if (s instanceof TypeSym && ((TypeSym) s).typeBaseDimension != 0) {
      b.append('[').append(((TypeSym) s).typeBaseDimension);
    }
    if ((s.symFlags & 0xE0) != 0) {
      b.append("!").append(s.symFlags & 0xE0);
    }
    b.append('(');
    String sep = "";
    for (Object kid : s.getChildren()) {
      b.append(sep).append(tree((Sym) kid));
      sep = " ";
    }
    return b.append(')').toString();
  }

  static FileSym parse(String src) {
    TextBuffer tb = TextBufferFactory.createArrayTextBuffer();
    tb.insert(0, src.toCharArray());
    FileSym file = (FileSym) JavaParser.parse(tb, (byte) 5);
    assertFalse(src, file.hasParseErrors());
    return file;
  }

  /** The tree of the initializer of a field. */
  static String expr(String e) {
    // Starts from the root's child in slot 3, a class holding one field, then goes through slots
    // 4, 9 and 10. The initializer is the last child of the node reached that way.
    TreeSym var = (TreeSym) parse("class T { Object f = " + e + "; }").getRoot().getChild((byte) 3);
    var = (TreeSym) ((TreeSym) ((TreeSym) var.getChild((byte) 4)).getChild((byte) 9)).getChild((byte) 10);
    return tree((Sym) var.getChildren().get(var.getChildren().size() - 1));
  }

  /**
   * In the first case the outer 48 node holds a and the whole b += ... node, so = groups from the
   * right. The 50.31 node holds the 50.1 node as its left child, so + and - group from the left.
   */
  @Test
  public void operators() {
    // precedence, left associativity of infix and right associativity of = and ?:
    assertEquals("48.6(57!32(a) 48.2(57!32(b) 50.31(50.1(57(c) 50.35(57(d) 57(e))) 57(f))))",
                 expr("a = b += c + d * e - f"));
    // The || and && sit under the condition of the outer 56 node, and d ? 2 : 3 is its third
    // child, so the second ?: groups on the right.
    assertEquals("56(50.43(57(a) 50.3(57(b) 57(c))) 1 56(57(d) 2 3))", expr("a || b && c ? 1 : d ? 2 : 3"));
    // The comparison is the left child of the 50.23 node, so instanceof is applied to a > b. The
    // type operand is wrapped as 58(27(String)).
    assertEquals("50.23(50.22(57(a) 57(b)) 58(27(String)))", expr("a > b instanceof String"));
    assertEquals("60.41(60.37(60.48(57!32(i))))", expr("!-++i"));
    // Both indexes of a[1][2] land in one list under a single 47 node rather than in nested array
    // accesses.
    assertEquals("60.46(47!32(57(a) 51.26(1 2)))", expr("a[1][2]++"));
  }

  @Test
  public void castsAndParentheses() {
    // (int) -x parses as a cast of the negation. (a) - x parses as a parenthesized name minus x, a
    // 61 node inside subtraction.
    assertEquals("59(58(27(int)) 60.37(57(x)))", expr("(int) -x"));
    assertEquals("50.31(61(57(a)) 57(x))", expr("(a) - x"));
    assertEquals("59(58(27(java.util.List 25(27(String)))) 57(o))", expr("(java.util.List<String>) o"));
    assertEquals("61(50.30(57(a) 57(b)))", expr("(a < b)"));
    assertEquals("49(61(59(58(27(T)) 57(o))) f)", expr("((T) o).f"));
  }

  @Test
  public void namesAndCalls() {
    // the left sides of a dotted name may be packages
    assertEquals("49(49!64(57!64(a) b) c)", expr("a.b.c"));
    assertEquals("53(57(Collections) 25(27(String)) emptyList 51.26())", expr("Collections.<String>emptyList()"));
    assertEquals("53(53(57(this) f 51.26(1)) g 51.26(57(x) \"s\"))", expr("this.f(1).g(x, \"s\")"));
    // The dimensions of a class literal go into the type's base dimension, printed as [2, rather
    // than into extra nodes.
    assertEquals("60.14(58(27[2(String)))", expr("String[][].class"));
    assertEquals("60.14(58(27(void)))", expr("void.class"));
    assertEquals("49(60.50(58(27(Outer))) x)", expr("Outer.this.x"));
    assertEquals("53(60.49(58(27(Outer))) f 51.26())", expr("Outer.super.f()"));
    assertEquals("53(53(g 51.26()) super 51.26())", expr("g().super()"));
  }

  @Test
  public void creators() {
    // The empty type arguments leave the 27 node with no children and set flag 128 on it. In the
    // next case the anonymous class body sets the same bit on its 3 node.
    assertEquals("55(27!128(ArrayList) 51.26())", expr("new ArrayList<>()"));
    assertEquals("55(57(o) 27(I) 51.26(1) 3!128(4(19(27(void) g 12() 2()))))", expr("o.new I(1) { void g() {} }"));
    // Only the sized dimensions become list elements; the trailing [] adds to the base dimension,
    // printed as [1.
    assertEquals("54(27[1(int) 51.26(3 57(n)))", expr("new int[3][n][]"));
    // The trailing comma in {},} adds no element to the outer 51.5 list.
    assertEquals("54(27[2(int) 51.5(51.5(1 2) 51.5()))", expr("new int[][] {{1, 2}, {},}"));
  }

  @Test
  public void annotationArguments() {
    // The annotation is child slot 1 of the class node. Its element pairs print as assignments, a
    // nested annotation as a 46 node and the braces as a 51.5 list.
    Sym a = ((TreeSym) parse("@N(a = @A, b = {1, 2}) class T {}").getRoot().getChild((byte) 3)).getChild((byte) 1);
    assertEquals("1(N 51.26(48.6(57!32(a) 46(1(A))) 48.6(57!32(b) 51.5(1 2))))", tree(a));
  }
}
