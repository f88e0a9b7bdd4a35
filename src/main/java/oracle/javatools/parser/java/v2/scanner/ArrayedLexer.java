package oracle.javatools.parser.java.v2.scanner;

import oracle.javatools.buffer.ReadTextBuffer;

/**
 * A cursor over a TokenArray. It returns the tokens of the array in turn and
 * keeps returning 0 past the end. A position inside a token is re-lexed with
 * the wrapped lexer, which splits ">>" and ">>>".
 */
public class ArrayedLexer extends FastLexer {
  private final TokenArray tokens;
  private final FastLexer lexer;
  /** Index of the token last returned, -1 before the first lex(). */
  private int index = -1;
  /** The rest of a token, re-lexed by setPosition, that the next lex() returns. */
  private boolean flag_split;
  private int splitToken;
  private int splitStart;
  private int splitEnd;
  /** When set, lex() passes over #sql clauses and comments (6, 24, 25, 26). */
  public boolean flag_skipComments;

  public ArrayedLexer(TokenArray tokens, FastLexer lexer) {
    this.tokens = tokens;
    this.lexer = lexer;
  }

  public int lex() {
    if (flag_split) {
      flag_split = false;
      token = splitToken;
      startOffset = splitStart;
      endOffset = splitEnd;
      return token;
    }
    int last = tokens.tokenCount - 1;
    index++;
    while (flag_skipComments && index < last && isComment(tokens.tokenValues[index])) {
      index++;
    }
    if (index > last) {
      index = last;
    }
    token = tokens.tokenValues[index];
    startOffset = tokens.tokenStarts[index];
    endOffset = tokens.tokenEnds[index];
    return token;
  }

  private static boolean isComment(int token) {
    return token == 6 || token == 24 || token == 25 || token == 26;
  }

  public int getTokenIndex() {
    return index;
  }

  /** Makes the next lex() return the token at the index. */
  public void setTokenIndex(int index) {
    this.index = index - 1;
    flag_split = false;
  }

  /**
   * Makes the next lex() return the token starting at the offset, or the
   * first token after it. An offset inside a token is re-lexed from there:
   * the next lex() returns the rest of the token under the same index and
   * lexing then goes on with the following token.
   */
  public void setPosition(int offset) {
    int low = 0;
    int high = tokens.tokenCount - 1;
    while (low < high) {
      int mid = (low + high) / 2;
      if (tokens.tokenEnds[mid] > offset) {
        high = mid;
      } else {
        low = mid + 1;
      }
    }
    if (tokens.tokenStarts[low] >= offset) {
      setTokenIndex(low);
      return;
    }
    lexer.setPosition(offset);
    splitToken = lexer.lex();
    splitStart = lexer.getStartOffset();
    splitEnd = lexer.getEndOffset();
    flag_split = true;
    index = low;
  }

  /** The text of the wrapped lexer. */
  public ReadTextBuffer getTextBuffer() {
    return lexer.getTextBuffer();
  }

  public void setTextBuffer(ReadTextBuffer textBuffer) {
    lexer.setTextBuffer(textBuffer);
  }
}
