package oracle.javatools.parser.java.v2.scanner;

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
        int size = 2 * tokenCount;
        short[] values = new short[size];
        int[] starts = new int[size];
        int[] ends = new int[size];
        System.arraycopy(tokenValues, 0, values, 0, tokenCount);
        System.arraycopy(tokenStarts, 0, starts, 0, tokenCount);
        System.arraycopy(tokenEnds, 0, ends, 0, tokenCount);
        tokenValues = values;
        tokenStarts = starts;
        tokenEnds = ends;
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
