package oracle.javatools.parser.java.v2.scanner;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.LexerToken;

/**
 * A lexer over a text buffer. It stands on the token that lex() last
 * returned, which getToken, getStartOffset and getEndOffset describe.
 */
public interface FastLexer extends LexerToken {
  /** Moves on to the next token and returns its code; 0 at the end. */
  public int lex();

  public ReadTextBuffer getTextBuffer();

  /** Sets the text to lex; lexing starts at offset 0. */
  public void setTextBuffer(ReadTextBuffer textBuffer);

  /** Makes the next lex() start at the offset. */
  public void setPosition(int offset);
}
