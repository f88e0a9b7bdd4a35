package oracle.javatools.parser.java.v2.internal.parser;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.scanner.ArrayedLexer;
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
      case 3: return "not implemented yet: {0}";
      case 4: return "malformed number";
      case 5: return "number too large";
      case 6: return "number too small";
      case 8: return "unterminated string";
      case 9: return "invalid method declaration; return type required";
      case 11: return "{0} expected";
      case 12: return "{0} or {1} expected";
      case 13: return "extends not allowed for {0}";
      case 14: return "only one superclass allowed";
      case 15: return "declaration not allowed here";
      case 17: return "implements not allowed for {0}";
      case 18: return "catch without try";
      case 19: return "else without if";
      case 20: return "finally without try";
      case 21: return "try without catch or finally";
      case 22: return "( expected";
      case 23: return "repeated modifier";
      case 24: return "internal error while building the tree";
      case 25: return "block expected";
      case 26: return "unexpected {0}";
      case 27: return "method has the name of its class";
      case 30: return "statement not allowed here";
      case 31: return "variable arguments only allowed last";
      case 32: return "default value only allowed in an annotation type";
      case 33: return "type parameters not allowed here";
      case 34: return "empty resource list";
      case 77: return "empty character literal";
      case 78: return "invalid character literal";
      case 79: return "invalid escape sequence";
      default: return "syntax error";
    }
  }
}
