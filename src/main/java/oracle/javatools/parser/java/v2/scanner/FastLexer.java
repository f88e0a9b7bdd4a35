package oracle.javatools.parser.java.v2.scanner;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.LexerToken;

/**
 * A lexer over a text buffer. It stands on the token that lex() last
 * returned, which getToken, getStartOffset and getEndOffset describe.
 */
public abstract class FastLexer implements LexerToken {
  /** The code and offsets of the token that lex() last returned. */
  int token;
  int startOffset;
  int endOffset;

  /** Moves on to the next token and returns its code; 0 at the end. */
  public abstract int lex();

  public abstract ReadTextBuffer getTextBuffer();

  /** Sets the text to lex; lexing starts at offset 0. */
  public abstract void setTextBuffer(ReadTextBuffer textBuffer);

  /** Makes the next lex() start at the offset. */
  public abstract void setPosition(int offset);

  public int getToken() {
    return token;
  }

  public int getStartOffset() {
    return startOffset;
  }

  public int getEndOffset() {
    return endOffset;
  }
}
