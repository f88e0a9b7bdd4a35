package oracle.javatools.parser.java.v2.internal.parser;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.scanner.ArrayedLexer;
import oracle.javatools.parser.java.v2.scanner.LexerUtilities;
import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * Parser layer 1, part A. The token stream over the file's tokens, the
 * lookahead, and the error interface of the layers above.
 */
abstract class ParserLayer1a implements JavaConstants {

  /**
   *  Current token.
   */
  short curToken;

  /**
   *  Main token stream, including the comment tokens.
   */
  ArrayedLexer lexer;

  /**
   *  Scratch token stream for decisions, skipping the comment tokens.
   */
  ArrayedLexer lookahead;

  /**
   *  The file's tokens.
   */
  TokenArray tokens;

  /**
   *  The source text.
   */
  ReadTextBuffer textBuffer;

  /**
   *  Language level.
   */
  byte j2se;

  /**
   *  Result file.
   */
  FileSym symFile;

  /**
   *  Line breaks in the gap before curToken.
   */
  int newlineCount;

  /**
   *  Set while a javadoc comment is parsed: no node may be created then.
   */
  boolean flag_frozenlexer;

  /**
   *  New nodes are marked as new.
   */
  boolean flag_setnew;

  /**
   *  Stop after the imports.
   */
  boolean flag_importsonly;

  /**
   *  True for keyword tokens.
   */
  static boolean kw(int token) {
    return 96 <= token && token < 146;
  }

  /**
   *  True for operator and separator tokens.
   */
  static boolean op(int token) {
    return 32 <= token && token < 81;
  }

  /**
   *  True for the primitive type keywords (not void).
   */
  static boolean primitive(int token) {
    switch (token) {
      case 97:  // boolean
      case 99:  // byte
      case 102: // char
      case 108: // double
      case 113: // float
      case 120: // int
      case 122: // long
      case 130: // short
        return true;
      default:
        return false;
    }
  }

  /**
   *  Access bit of a modifier keyword, 0 for other tokens.
   */
  static int mod(int token) {
    return LexerUtilities.kw2modifier((short) token);
  }

  /**
   *  Advance to the next token and count the line breaks before it.
   */
  void skipToken() {
    if (flag_frozenlexer) {
      internalError();
    }
    int gapStart = lexer.getTokenIndex() < 0 ? 0 : lexer.getEndOffset();
    curToken = (short) lexer.lex();
    int gapEnd = lexer.getStartOffset();
    newlineCount = 0;
    for (int i = gapStart; i < gapEnd; i++) {
      char c = textBuffer.getChar(i);
      if (c == '\n' || c == '\r' && (i + 1 == gapEnd || textBuffer.getChar(i + 1) != '\n')) {
        newlineCount++;
      }
    }
  }

  /**
   *  Require the given token: skip it, or report it missing without consuming anything.
   */
  final void nextToken(short token) {
    if (curToken == token) {
      skipToken();
    } else {
      errorExpecting(token);
    }
  }

  /**
   *  Require one of two tokens.
   */
  final void nextToken(short token1, short token2) {
    if (curToken == token1 || curToken == token2) {
      skipToken();
    } else {
      errorExpecting(token1, token2);
    }
  }

  /**
   *  Skip the given token if it is the current one.
   * @return true if skipped
   */
  final boolean optionalToken(short token) {
    if (curToken == token) {
      skipToken();
      return true;
    }
    return false;
  }

  /**
   *  The token after curToken, not consumed.
   */
  final int lookaheadToken() {
    lookahead.setTokenIndex(lexer.getTokenIndex() + 1);
    return lookahead.lex();
  }

  /**
   *  Make sure a loop progresses: true if the current token is past startIndex.
   * Otherwise the current token is reported and skipped, and false is returned only at the end of input.
   */
  final boolean prevent_infinite(int startIndex) {
    if (lexer.getTokenIndex() > startIndex) {
      return true;
    }
    if (curToken == 0) {
      return false;
    }
    errorUnexpected();
    return true;
  }

  /**
   *  Report the current token as unexpected and skip it.
   */
  final void errorUnexpected() {
    error(26);
    skipToken();
  }

  abstract void error(int errorcode);

  abstract void errorExpecting(short token);

  abstract void errorExpecting(short token1, short token2);

  abstract void internalError();

  abstract void notImplementedYet(String feature);

  /**
   *  Abort the parse.
   */
  final void panic(String message) {
    throw new IllegalStateException(message);
  }

  /**
   *  Abort the parse.
   */
  final void panic() {
    panic(error2message(2));
  }

  /**
   *  Message text of a parse error code; {0} and {1} stand for the arguments.
   */
  static String error2message(int code) {
    switch (code) {
      case 2: return "internal error";
      case 11: return "{0} expected";
      case 12: return "{0} or {1} expected";
      case 26: return "unexpected {0}";
      default: return "syntax error";
    }
  }
}
