/*
 * Checks TokenArray, which lexes a whole buffer at once into parallel arrays of token codes, start
 * offsets and end offsets. It also checks ArrayedLexer, which replays such an array through the
 * lexer interface and can re-lex from an offset inside a token. Codes are compared as raw numbers,
 * and each array ends with code 0.
 */
package oracle.javatools.parser.java.v2.scanner;

import static org.junit.Assert.*;

import java.util.Arrays;

import oracle.javatools.buffer.TextBuffer;

import org.junit.Test;

public class TokenArrayTest {
  /**
   * Lexes the whole text at the given language level into a TokenArray.
   */
  static TokenArray tokens(String text, int j2se) {
    JavaLexer lexer = new JavaLexer((byte)j2se);
    lexer.setTextBuffer(LexerLiteralTest.buffer(text));
    return new TokenArray(lexer);
  }

  static short[] codes(TokenArray tokens) {
    // Copies only the first tokenCount codes, so any slots past them stay out of the comparison.
    return Arrays.copyOf(tokens.tokenValues, tokens.tokenCount);
  }

  @Test
  public void codesAndOffsetsWithComments() {
    String text = "/** d */ public enum E { A } // c\n/* b */ /**/ #sql { x; }; assert a >>>= b @ ... .5 x\\";
    TokenArray t = tokens(text, 5);
    // Comments are kept as tokens, such as the doc comment at index 0 and the line comment at
    // index 7. The #sql clause, up to its closing semicolon, is a single token at index 10.
    assertArrayEquals(new short[] { 26, 128, 145, 4, 49, 4, 70, 24, 25, 25, 6, 144, 4, 77, 4, 79, 80, 11, 4, 1, 0 },
      codes(t));
    assertEquals(9, t.tokenStarts[1]);
    assertEquals(15, t.tokenEnds[1]);
    assertEquals("// c", text.substring(t.tokenStarts[7], t.tokenEnds[7]));
    assertEquals("#sql { x; };", text.substring(t.tokenStarts[10], t.tokenEnds[10]));
    assertEquals(text.length(), t.tokenStarts[20]);
    // adjust shifts the starts by the delta: public moves from 9 to 0, and the doc comment moves
    // from 0 to -9.
    t.adjust(-9);
    assertEquals(0, t.tokenStarts[1]);
    assertEquals(-9, t.tokenStarts[0]);
  }

  @Test
  public void java7NumbersOnlyFromLevel5() {
    assertArrayEquals(new short[] { 8, 8, 9, 0 }, codes(tokens("0b101 1_000 0x_FL", 5)));
    // The same text gives one token per number at level 5 but two tokens each at level 4, so
    // underscores and the 0b prefix depend on the level.
    assertArrayEquals(new short[] { 8, 4, 8, 4, 8, 4, 0 }, codes(tokens("0b101 1_000 0x_FL", 4)));
    // In "1 .x" no digit follows the dot, so the dot and x are separate tokens, while ".5" in the
    // first test is a single token.
    assertArrayEquals(new short[] { 10, 11, 11, 11, 9, 8, 43, 4, 0 }, codes(tokens("1f 1. 1e+5 1D 0L 1 .x", 5)));
  }

  @Test
  public void arrayedLexerSplitsShifts() {
    String text = "A<B<C<D>>> x; y";
    TextBuffer tb = LexerLiteralTest.buffer(text);
    JavaLexer java = new JavaLexer((byte)5);
    java.setTextBuffer(tb);
    TokenArray t = new TokenArray(java);
    ArrayedLexer lexer = new ArrayedLexer(t, new JavaLexer((byte)5));
    lexer.setTextBuffer(tb);
    // Index 7 is the single >>> token in the array, starting at offset 7.
    lexer.setTokenIndex(7);
    assertEquals(76, lexer.lex());
    // Moving the position one character into the shift token makes the next lex read a shorter
    // token from offset 8, and then again from 9. After that, lexing carries on to x.
    lexer.setPosition(lexer.getStartOffset() + 1);
    assertEquals(73, lexer.lex());
    assertEquals(8, lexer.getStartOffset());
    lexer.setPosition(lexer.getStartOffset() + 1);
    assertEquals(46, lexer.lex());
    assertEquals(4, lexer.lex());
    lexer.setPosition(text.indexOf('y'));
    assertEquals(4, lexer.lex());
    // After jumping to y, lex returns y, then 0 at the end, and stays 0 on further calls.
    assertEquals(0, lexer.lex());
    assertEquals(0, lexer.lex());
  }

  @Test
  public void lookaheadSkipsComments() {
    TokenArray t = tokens("int /*c*/ x // d\n;", 5);
    ArrayedLexer lookahead = new ArrayedLexer(t, new JavaLexer((byte)5));
    lookahead.flag_skipComments = true;
    // Token 1 is the block comment. With flag_skipComments set, lex passes it to reach x at index
    // 2, and the next call passes the line comment to reach the semicolon.
    lookahead.setTokenIndex(1);
    assertEquals(4, lookahead.lex());
    assertEquals(2, lookahead.getTokenIndex());
    assertEquals(75, lookahead.lex());
    // a token start is found without a text buffer
    ArrayedLexer plain = new ArrayedLexer(t, new JavaLexer((byte)5));
    // Offset 4 is where the block comment starts, and it is matched to token 1 from the stored
    // starts alone, since this lexer has no buffer.
    plain.setPosition(4);
    assertEquals(25, plain.lex());
    assertEquals(1, plain.getTokenIndex());
  }

  @Test
  public void javadocTokens() {
    String text = "x /** A {@link B#c(int) d}.\n * @param  y z\n * @foo */ q";
    JavadocLexer lexer = new JavadocLexer();
    lexer.setTextBuffer(LexerLiteralTest.buffer(text));
    // Lexing starts at offset 2, where the doc comment opens, so the x before it is never read.
    lexer.setPosition(2);
    TokenArray t = new TokenArray(lexer);
    assertArrayEquals(new short[] { 194, 192, 49, 206, 192, 47, 192, 55, 192, 72, 192, 70, 43, 193,
      194, 207, 192, 192, 193, 194, 201, 0 }, codes(t));
    // The @param tag and its argument are separate tokens, and the argument keeps the spaces in
    // front of it.
    assertEquals("  y", text.substring(t.tokenStarts[16], t.tokenEnds[16]));
    assertEquals("@param", text.substring(t.tokenStarts[15], t.tokenEnds[15]));
    assertEquals(text.length() - 2, t.tokenEnds[21]);
  }
}
