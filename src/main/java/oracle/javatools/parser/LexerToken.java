package oracle.javatools.parser;

/**
 * A token of a text: its code and where it starts and ends.
 */
public interface LexerToken {
  /** Returns the token code; 0 is the end of the text. */
  public int getToken();

  /** Returns the offset of the first character of the token. */
  public int getStartOffset();

  /** Returns the offset after the last character of the token. */
  public int getEndOffset();
}
