package oracle.javatools.parser.java.v2.scanner;

import java.util.Arrays;

/**
 * The tokens of a text, lexed at once: code, start and end offset of each,
 * up to and including the end token 0.
 */
public class TokenArray {
  public short[] tokenValues;
  public int[] tokenStarts;
  public int[] tokenEnds;
  public int tokenCount;

  /** Lexes from the lexer's current position up to and including token 0. */
  public TokenArray(FastLexer lexer) {
    tokenValues = new short[256];
    tokenStarts = new int[256];
    tokenEnds = new int[256];
    int token;
    do {
      token = lexer.lex();
      if (tokenCount == tokenValues.length) {
        tokenValues = Arrays.copyOf(tokenValues, 2 * tokenCount);
        tokenStarts = Arrays.copyOf(tokenStarts, 2 * tokenCount);
        tokenEnds = Arrays.copyOf(tokenEnds, 2 * tokenCount);
      }
      tokenValues[tokenCount] = (short)token;
      tokenStarts[tokenCount] = lexer.getStartOffset();
      tokenEnds[tokenCount] = lexer.getEndOffset();
      tokenCount++;
    } while (token != 0);
  }

  /** Adds delta to the start and end offset of every token. */
  public void adjust(int delta) {
    for (int i = 0; i < tokenCount; i++) {
      tokenStarts[i] += delta;
      tokenEnds[i] += delta;
    }
  }
}
