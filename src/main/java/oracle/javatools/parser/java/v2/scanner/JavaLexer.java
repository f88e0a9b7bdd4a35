package oracle.javatools.parser.java.v2.scanner;

import java.util.HashMap;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.java.v2.JavaConstants;

/**
 * The Java lexer. It skips whitespace and returns every other token,
 * comments (24, 25, 26) and #sql clauses (6) included, and 0 at the end of
 * the text. Binary literals and underscores in numbers are lexed from
 * j2se 5 (Java 7) on. A character that starts no token is returned as 1.
 */
public class JavaLexer extends FastLexer implements JavaConstants {
  private static final HashMap<String, Integer> words = new HashMap<String, Integer>();
  private static final HashMap<String, Integer> operators = new HashMap<String, Integer>();
  static {
    for (int i = 0; i < KW_words.length; i++) {
      words.put(KW_words[i], 96 + i);
    }
    words.put("true", 12);
    words.put("false", 12);
    words.put("null", 15);
    for (int i = 0; i < OP_words.length; i++) {
      operators.put(OP_words[i], 32 + i);
    }
  }

  private final byte j2se;
  private ReadTextBuffer textBuffer;
  private int length;
  private int position;

  public JavaLexer(byte j2se) {
    this.j2se = j2se;
  }

  public ReadTextBuffer getTextBuffer() {
    return textBuffer;
  }

  public void setTextBuffer(ReadTextBuffer textBuffer) {
    this.textBuffer = textBuffer;
    position = 0;
  }

  public void setPosition(int offset) {
    position = offset;
  }

  /** Returns the character at pos, or -1 past the end of the text. */
  private int ch(int pos) {
    return pos < length ? textBuffer.getChar(pos) : -1;
  }

  public int lex() {
    length = textBuffer.getLength();
    int pos = position;
    while (pos < length && Character.isWhitespace(textBuffer.getChar(pos))) {
      pos++;
    }
    startOffset = pos;
    int c = ch(pos);
    if (c == -1) {
      token = 0;
    } else if (Character.isJavaIdentifierStart(c)) {
      while (pos < length && Character.isJavaIdentifierPart(textBuffer.getChar(pos))) {
        pos++;
      }
      Integer word = words.get(textBuffer.getString(startOffset, pos - startOffset));
      token = word != null ? word.intValue() : 4;
    } else if ('0' <= c && c <= '9' || c == '.' && '0' <= ch(pos + 1) && ch(pos + 1) <= '9') {
      pos = number(pos);
    } else if (c == '"' || c == '\'') {
      pos = quoted(pos + 1, c);
      token = c == '"' ? 14 : 13;
    } else if (c == '/' && ch(pos + 1) == '/') {
      while (pos < length && ch(pos) != '\n' && ch(pos) != '\r') {
        pos++;
      }
      token = 24;
    } else if (c == '/' && ch(pos + 1) == '*') {
      // "/**/" is an empty block comment, not a javadoc comment
      token = ch(pos + 2) == '*' && ch(pos + 3) != '/' ? 26 : 25;
      pos += 2;
      while (pos < length && !(ch(pos) == '*' && ch(pos + 1) == '/')) {
        pos++;
      }
      pos = Math.min(pos + 2, length);
    } else if (c == '#' && sql(pos)) {
      // the clause runs up to the first ';' outside braces
      int depth = 0;
      while (pos < length) {
        c = textBuffer.getChar(pos++);
        if (c == '{') {
          depth++;
        } else if (c == '}') {
          depth--;
        } else if (c == ';' && depth <= 0) {
          break;
        }
      }
      token = 6;
    } else {
      token = 1;
      pos++;
      // the longest operator that the text starts with
      for (int n = Math.min(4, length - startOffset); n > 0; n--) {
        Integer op = operators.get(textBuffer.getString(startOffset, n));
        if (op != null) {
          token = op.intValue();
          pos = startOffset + n;
          break;
        }
      }
    }
    position = endOffset = pos;
    return token;
  }

  private boolean sql(int pos) {
    return ch(pos + 1) == 's' && ch(pos + 2) == 'q' && ch(pos + 3) == 'l'
      && !(pos + 4 < length && Character.isJavaIdentifierPart(textBuffer.getChar(pos + 4)));
  }

  /** Lexes a char or string literal up to its closing quote or the end of the line. */
  private int quoted(int pos, int quote) {
    while (pos < length) {
      int c = textBuffer.getChar(pos);
      if (c == '\n' || c == '\r') {
        break;
      }
      pos++;
      if (c == quote) {
        break;
      }
      if (c == '\\' && pos < length && ch(pos) != '\n' && ch(pos) != '\r') {
        pos++;
      }
    }
    return pos;
  }

  /** Lexes a number literal and sets its token; returns its end. */
  private int number(int pos) {
    boolean floating = false;
    int c = ch(pos + 1);
    if (ch(pos) == '0' && (c == 'b' || c == 'B') && j2se >= 5) {
      // the decimal digits are taken, so that LexerLiteral reports a bad binary digit
      pos = digits(pos + 2, 10);
    } else {
      // a hex number has hex digits and a 'p' exponent, a decimal one an 'e' exponent
      boolean hex = ch(pos) == '0' && (c == 'x' || c == 'X');
      int radix = hex ? 16 : 10;
      pos = digits(hex ? pos + 2 : pos, radix);
      if (ch(pos) == '.') {
        pos = digits(pos + 1, radix);
        floating = true;
      }
      if (Character.toLowerCase(ch(pos)) == (hex ? 'p' : 'e')) {
        pos = exponent(pos + 1);
        floating = true;
      }
    }
    c = ch(pos);
    if (c == 'f' || c == 'F') {
      token = 10;
    } else if (c == 'd' || c == 'D') {
      token = 11;
    } else if (!floating && (c == 'l' || c == 'L')) {
      token = 9;
    } else {
      token = floating ? 11 : 8;
      return pos;
    }
    return pos + 1;
  }

  private int exponent(int pos) {
    if (ch(pos) == '+' || ch(pos) == '-') {
      pos++;
    }
    return digits(pos, 10);
  }

  private int digits(int pos, int radix) {
    while (pos < length) {
      char c = textBuffer.getChar(pos);
      if (LexerLiteral.digit2int(c, radix) < 0 && !(c == '_' && j2se >= 5)) {
        break;
      }
      pos++;
    }
    return pos;
  }
}
