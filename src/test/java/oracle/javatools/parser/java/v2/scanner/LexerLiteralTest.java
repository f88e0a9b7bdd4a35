/*
 * Checks the literal scanner against real lexing. Each test lexes a buffer token by token with
 * JavaLexer and has LexerLiteral.scanConstant read the current token. It then compares the decoded
 * value, the error code, the stored string or the kept token code. TokenArrayTest builds its own
 * buffers through the buffer helper here.
 */
package oracle.javatools.parser.java.v2.scanner;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

import org.junit.Test;

public class LexerLiteralTest {
  /**
   * Builds an array-backed text buffer that holds the text from offset 0.
   */
  static TextBuffer buffer(String text) {
    TextBuffer tb = TextBufferFactory.createArrayTextBuffer();
    tb.insert(0, text.toCharArray());
    return tb;
  }

  /** The literals of the text, in order, read through a Java 7 lexer. */
  static List<LexerLiteral> literals(String text) {
    JavaLexer lexer = new JavaLexer((byte)5);
    lexer.setTextBuffer(buffer(text));
    List<LexerLiteral> list = new ArrayList<LexerLiteral>();
    // lex returns 0 at the end of the text, which ends the loop. scanConstant gives null for
    // tokens that are not literals, such as the identifier x, the operators and the semicolon, so
    // only literals land in the list.
    while (lexer.lex() != 0) {
      LexerLiteral literal = LexerLiteral.scanConstant(lexer);
      if (literal != null)
        list.add(literal);
    }
    return list;
  }

  @Test
  public void readsLiteralValues() {
    List<LexerLiteral> l = literals("x = 1_000 + 0x7F + 017 + 0b1010_1010 + 9_000_000_000L"
      + " + 1.5f + 2.5e-3 + 0x1p4 + '\\n' + '\\u0041' + \"a\\tb\\\"\\101\" + true + false + null + 0;");
    // Values pair up with the literals by index. For example, 017 is octal 15, 0b1010_1010 is
    // 128+32+8+2 = 170, and 0x1p4 is 1 times 2 to the 4th, so 16.0. The \101 escape in the string
    // is 65, the letter A. Underscores are dropped before the digits are read.
    Object[] values = { 1000, 127, 15, 170, 9000000000L, 1.5f, 2.5e-3, 16.0, '\n', 'A',
      "a\tb\"A", true, false, null, 0 };
    assertEquals(values.length, l.size());
    for (int i = 0; i < values.length; i++) {
      assertEquals("literal " + i, values[i], l.get(i).getConstantValue());
      assertEquals("literal " + i, 0, l.get(i).literalError);
    }
    // Index 4 is the long literal and index 13 is null; each keeps the code of the token it was
    // read from.
    assertEquals(9, l.get(4).literalToken);
    assertEquals(15, l.get(13).literalToken);
  }

  /**
   * Returns the error code of the first literal in the text, and throws if the text holds no
   * literal.
   */
  static short error(String text) {
    return literals(text).get(0).literalError;
  }

  @Test
  public void malformedLiteralsLeaveAnError() {
    assertEquals(4, error("09"));
    assertEquals(4, error("0x"));
    assertEquals(4, error("1_"));        // at the end of the text
    assertEquals(4, error("0b_1"));
    assertEquals(4, error("0b12"));
    assertEquals(4, error("0x1.8"));
    // This is two past Long.MAX_VALUE (9223372036854775807), so it overflows a long and gets the
    // same code as the int overflow below.
    assertEquals(5, error("9223372036854775809L"));
    assertEquals(5, error("3000000000"));  // past an int; 2147483648 stands for -2147483648
    assertEquals(0, error("0xFFFF_FFFF"));
    // 1e400 is past the largest double, about 1.8e308, while 1e-400 is below the smallest nonzero
    // double, about 4.9e-324; the two cases get different codes.
    assertEquals(5, error("1e400"));
    assertEquals(6, error("1e-400"));
    assertEquals(8, error("\"abc\n"));
    assertEquals(8, error("\"\n"));    // a lone quote at the end of a line
    assertEquals(77, error("''"));
    assertEquals(77, error("'\n"));
    assertEquals(78, error("'ab'"));
    assertEquals(79, error("\"a\\qb\""));
    // Even with an error code set, the string keeps the escaped character without its backslash,
    // so "a\qb" reads as aqb.
    assertEquals("aqb", literals("\"a\\qb\"").get(0).literalString);
  }

  @Test
  public void zeroFloatsAndOctalEscapes() {
    // A zero mantissa with any exponent is exactly zero, so unlike 1e-400 it leaves the error at
    // 0.
    assertEquals(0.0, literals("0e5").get(0).getConstantValue());
    assertEquals(0, error("0e5"));
    assertEquals(0, error("0.0e2"));
    assertEquals(0, error("0x0p9"));
    // three octal digits only from \0 to \3
    assertEquals("'7", literals("\"\\477\"").get(0).literalString);
    assertEquals("\u00ff", literals("\"\\377\"").get(0).literalString);
  }

  @Test
  public void copiesAndReadsFromTokens() {
    TextBuffer tb = buffer("a + 'c'");
    JavaLexer lexer = new JavaLexer((byte)5);
    lexer.setTextBuffer(tb);
    // The first lex lands on the identifier a, for which scanConstant gives null. Two more calls
    // pass the + and reach 'c'.
    lexer.lex();
    assertNull(LexerLiteral.scanConstant(lexer));
    lexer.lex();
    lexer.lex();
    LexerLiteral literal = LexerLiteral.scanConstant(lexer, tb);
    assertEquals('c', literal.getConstantValue());
    // The copy keeps the token code and the value of the literal it was made from.
    LexerLiteral copy = LexerLiteral.copyConstant(literal);
    assertEquals(13, copy.literalToken);
    assertEquals('c', copy.getConstantValue());
  }
}
