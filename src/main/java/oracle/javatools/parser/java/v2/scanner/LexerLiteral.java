/*
 * Turns the source text of a literal token, read from a text buffer between its start and end
 * offsets, into a typed value plus an error code. The static factories take either a FastLexer's
 * current token or a saved LexerToken with its buffer, return null for kinds outside 8..15, and
 * otherwise build an instance whose constructor hands the text to one scan method by kind. The
 * numeric scans use static digit tables and checkUnderscore, and char and string bodies go through
 * source2string to resolve escapes. getConstantValue then boxes whichever field matches the kind,
 * and literalError stays 0 unless a scan sets a code.
 */
package oracle.javatools.parser.java.v2.scanner;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.java.v2.JavaConstants;

public class LexerLiteral implements JavaConstants {
  /**
   * Digit-class and digit-value tables are indexed by char and sized 256, so scan loops test
   * ch>=256 before indexing them.
   */
  private static boolean[] isHexDigit = new boolean[256];
  private static boolean[] isOctDigit = new boolean[256];
  private static boolean[] isDecDigit = new boolean[256];
  private static byte[] hexValue = new byte[256];
  /**
   * Fills the tables: '0'..'9' map to 0..9 and 'a'..'f' or 'A'..'F' to 10..15, while '8' and '9'
   * are then cleared from the octal table. The binary scan also uses hexValue to get 0 or 1.
   */
  static
  { for (byte i='0'; i<='9'; i++)
    { isOctDigit[i] = isDecDigit[i] = isHexDigit[i] = true;
      hexValue[i] = (byte)(i-'0');
    }
    isOctDigit['8'] = false; isOctDigit['9'] = false;
    for (byte i='a'; i<='f'; i++)
    { isHexDigit[i] = true;
      hexValue[i] = (byte)(i-'a'+10);
    }
    for (byte i='A'; i<='F'; i++)
    { isHexDigit[i] = true;
      hexValue[i] = (byte)(i-'A'+10);
    }
  }

  /**
   * Reads the kind and offsets of the lexer's current token, so it must be called while that token
   * is still current.
   */
  public static LexerLiteral scanConstant(FastLexer lexer) {
    int token = lexer.getToken();
    // literal tokens occupy the range 8 .. 15
    boolean literal = 8 <= token && token < 16;
    if (!literal) return null;
    ReadTextBuffer textBuffer = lexer.getTextBuffer();
    int startOffset = lexer.getStartOffset();
    int endOffset = lexer.getEndOffset();
    return new LexerLiteral(textBuffer, token, startOffset, endOffset);
  }

  /**
   * Does the same as the lexer form, but for a token kept earlier, whose offsets must refer to the
   * given buffer.
   */
  public static LexerLiteral scanConstant(LexerToken lexerToken, ReadTextBuffer textBuffer) {
    int token = lexerToken.getToken();
    boolean literal = 8 <= token && token < 16;
    if (!literal) return null;
    int startOffset = lexerToken.getStartOffset();
    int endOffset = lexerToken.getEndOffset();
    return new LexerLiteral(textBuffer, token, startOffset, endOffset);
  }

  public static LexerLiteral copyConstant(LexerLiteral source) {
    return new LexerLiteral(source);
  }

  /**
   * Copies every field, including any error code, so the copy needs no rescan of the buffer.
   */
  private LexerLiteral(LexerLiteral other)
  { this.literalToken = other.literalToken;
    this.literalError = other.literalError;
    this.flag_dw = other.flag_dw;
    this.literalBoolean = other.literalBoolean;
    this.literalChar = other.literalChar;
    this.literalString = other.literalString;
    this.literalInteger = other.literalInteger;
    this.literalFloat = other.literalFloat;
  }

  /**
   * The int check after scanning allows up to 0xFFFFFFFF for literals starting with '0', so
   * 0xFFFFFFFF passes and getConstantValue turns it into -1. A decimal literal may reach
   * 2147483648, which the same cast turns into Integer.MIN_VALUE for a preceding minus sign.
   */
  private LexerLiteral(ReadTextBuffer textBuffer, int token, int start, int end) {
    literalToken = (short)token;
    switch (token)
    { case 8:
        scanIntegerLiteral(textBuffer, start, end);
        // an int has 32 bits; a decimal one goes up to 2147483648, the magnitude of the least int
        if (literalError == 0 && literalInteger > (textBuffer.getChar(start) == '0' ? 0xFFFFFFFFL : 0x80000000L))
          literalError = 5;
        break;
      case 9:
        flag_dw = true;
        // Long literals get no extra range check; overflow past 64 bits is caught inside
        // scanIntegerLiteral.
        scanIntegerLiteral(textBuffer, start, end);
        break;
      case 11: flag_dw = true;
        // falls through
      case 10:
        scanFloatLiteral(textBuffer, start, end);
        break;
      case 12: scanBooleanLiteral(textBuffer, start, end); break;
      case 13: scanCharLiteral(textBuffer, start, end); break;
      case 14: scanStringLiteral(textBuffer, start, end); break;
    }
  }
    
  /**
   * Rejects an underscore that is the first or last char of the whole token, suffix included, or
   * whose neighbours are neither digits of the current radix nor underscores. So "1__0" passes,
   * while "0x_1" fails on 'x' and "1_L" fails on 'L'. A failure sets error 4 and returns true.
   */
  private boolean checkUnderscore(ReadTextBuffer buffer, int start, int end, int underscorePos, boolean hexadecimal)
  { boolean isError = underscorePos==start || underscorePos==end-1;
    if (!isError)
    { char prevCh = buffer.getChar(underscorePos-1);
      if (prevCh!='_')
      { if (hexadecimal)
          isError = prevCh>=256 || !isHexDigit[prevCh];
        else
          isError = prevCh>=256 || !isDecDigit[prevCh];
      }
    }
    if (!isError)
    { char postCh = buffer.getChar(underscorePos+1);
      if (postCh!='_')
      { if (hexadecimal)
          isError = postCh>=256 || !isHexDigit[postCh];
        else
          isError = postCh>=256 || !isDecDigit[postCh];
      }
    }
    if (isError)
    { literalError = 4;
      return true;
    }
    return false;
  }
  
  public final short literalToken;
  /**
   * Zero means no error; the scan methods set codes 4, 5, 6, 8, 77, 78 and 79.
   */
  public short literalError;
  /**
   * True for long and double literals, and it selects double parsing in scanFloatLiteral.
   */
  public boolean flag_dw;
  public boolean literalBoolean;
  public char literalChar;
  public String literalString;
  public long literalInteger;
  public double literalFloat;

  /**
   * An int literal is cast from the long field, which gives the wraparound described in the
   * constructor.
   */
  public Object getConstantValue() {
    switch (literalToken) {
      case 13: return literalChar;
      case 8: return (int)literalInteger;
      case 9: return literalInteger;
      case 10: return (float)literalFloat;
      case 11: return literalFloat;
      case 12: return literalBoolean;
      case 14: return literalString;
      default: return null;
    }
  }

  /**
   * Only the first char is read, so any token starting with 't' counts as true.
   */
  private void scanBooleanLiteral(ReadTextBuffer buffer, int start, int end)
  { literalBoolean = buffer.getChar(start) == 't';
  }

  /**
   * Error 8 is set when the token is shorter than two chars or lacks quotes at either end, but the
   * body between the ends is still decoded when at least one char is there. For example, "a" in
   * quotes has length 3 and yields one body char.
   */
  private void scanStringLiteral(ReadTextBuffer buffer, int start, int end)
  { if (end < start + 2 || buffer.getChar(start)!='"' || buffer.getChar(end-1)!='"') 
      literalError = 8;
    if (end > start + 2) 
    { char[] chars = buffer.getChars(start+1,end-start-2);
      literalString = source2string(chars);
    }
    else
      literalString = "";
  }

  /**
   * A token of two chars or fewer (an empty '') gets 77 and leaves literalChar at its default. A
   * body that decodes to more than one char gets 78 but keeps the first char, so '\n' (length 4)
   * decodes cleanly to one newline.
   */
  private void scanCharLiteral(ReadTextBuffer buffer, int start, int end)
  { if (end <= start + 2)
      literalError = 77;
    else if (end > start + 2)
    { if (buffer.getChar(start)!='\'' || buffer.getChar(end-1)!='\'') 
        literalError = 78;
      char[] chars = buffer.getChars(start+1,end-start-2);
      String string = source2string(chars);
      literalChar = string.charAt(0);
      if (string.length() > 1) { literalError = 78; }
    }
  }

  /**
   * An IndexOutOfBoundsException raised while reading ends the scan with the value gathered so
   * far. Each loop stops quietly at the first char not in its radix, such as an 'L' suffix.
   */
  private void scanIntegerLiteral(ReadTextBuffer buffer, int start, int end)
  { long value = 0L;
    try
    { boolean gotValue=false;
      int pos = start;
      // ZERO integer and others must be distinguished.
      char ch = buffer.getChar(pos++);
      if (ch=='0')
      { if (end==pos) return;
        ch = buffer.getChar(pos++);
        if (ch=='x' || ch=='X')
          while (pos<end)
          { ch = buffer.getChar(pos++);
            if (ch=='_')
            { if (checkUnderscore(buffer, start, end, pos-1, true)) break;
              continue;
            }
            if (ch>=256 || !isHexDigit[ch]) break;
            // A set top nibble means one more shift by 4 would lose bits, so at most 16
            // significant hex digits fit; leading zeros are free.
            if ((value & 0xF000000000000000L) != 0)
            { literalError = 5; break; }
            value *= 16L;
            value += hexValue[ch]; gotValue=true;
          }
        else if (ch=='b' || ch=='B')
        { while (pos<end)
          { ch = buffer.getChar(pos++);
            if (ch=='_')
            { if (checkUnderscore(buffer, start, end, pos-1, false)) break;
              continue;
            }
            if (ch!='0' && ch!='1')
            { if (ch<256 && isDecDigit[ch]) literalError = 4;
              break;
            }
            // A set top bit means doubling would overflow, which limits binary literals to 64
            // significant digits.
            if ((value & 0x8000000000000000L) != 0)
            { literalError = 5; break; }
            value *= 2L;
            value += hexValue[ch]; gotValue=true;
          }
        }
        else if (ch=='l' || ch=='L') // 0L
          gotValue=true;
        else
        { pos--;
          while (pos<end)
          { ch = buffer.getChar(pos++);
            if (ch=='_')
            { if (checkUnderscore(buffer, start, end, pos-1, false)) break;
              continue;
            }
            if (ch>=256 || !isOctDigit[ch])
            { if (isDecDigit[ch])
                literalError = 4;
              break; 
            }
            // Any of the top three bits set means multiplying by 8 would overflow.
            if ((value & 0xE000000000000000L) != 0)
            { literalError = 5; break; }
            value *= 8L;
            value += hexValue[ch]; gotValue=true;
          }
        }
      } else
      { value = hexValue[ch]; gotValue=true;
        if (value!=0)
          while (pos<end)
          { ch=buffer.getChar(pos++);
            if (ch=='_')
            { if (checkUnderscore(buffer, start, end, pos-1, false)) break;
              continue;
            }
            if (ch>=256 || !isDecDigit[ch]) break;
            long ov=value;
            value *= 10;
            value += hexValue[ch]; gotValue=true;
            // A smaller result after the multiply and add means wraparound, but exactly
            // Long.MIN_VALUE is exempt. For example, 922337203685477580 times 10 plus 8 lands
            // there, letting 9223372036854775808 stand for a negated long.
            if (value < ov && value!=Long.MIN_VALUE)
            { literalError = 5; break; }
          }
      }
      // No digit was taken, as in "0x" or "0b", so error 4 is set.
      if (!gotValue) literalError = 4;
        
    } catch (IndexOutOfBoundsException e) { }
    literalInteger = value;
  }

  /**
   * Returns true when the text holds only zeros, points, underscores, the listed letters, and
   * signs or nonzero digits after an exponent marker. "0.0e5" is therefore zero, while "1e-400" is
   * not.
   */
  private boolean isZeroFloating(ReadTextBuffer buffer, int start, int end) {
    boolean afterExponent = false;
    for (int i=start; i<end; i++) {
      char ch = buffer.getChar(i);
      switch (ch) {
        case '0':
        case '.':
        case 'x':
        case 'X':
        case 'f':
        case 'F':
        case 'd':
        case 'D':
        case '_':
          break;
        case 'p':
        case 'P':
        case 'e':
        case 'E':
          afterExponent = true;
          break;
        case '+':
        case '-':
        case '1': case '2': case '3': case '4': case '5': case '6': case '7': case '8': case '9':
          // Before an exponent, a sign or nonzero digit falls through to the default and means the
          // literal is not zero.
          if (afterExponent)
            break;
        default:
          return false;
      }
    }
    return true;
  }

  private strictfp void scanFloatLiteral(ReadTextBuffer buffer, int start, int end) {
    // Float literals default to double, and only an 'f' or 'F' suffix clears the flag; either
    // suffix letter is dropped before parsing.
    flag_dw = true;
    char ch = buffer.getChar(end - 1);
    boolean includeLast = true;
    if (ch=='f' || ch=='F')
    { flag_dw=false;
      includeLast=false;
    } else if (ch=='d' || ch=='D')
      includeLast=false;
    int effectiveLength = end - start;
    if (!includeLast)
      effectiveLength--;

    StringBuilder buf = new StringBuilder();
    boolean hexadecimal = false;
    for (int i=start; i<start+effectiveLength; i++) {
      ch = buffer.getChar(i);
      // Underscores are checked and left out of the parsed text. A bad one leaves error 4 from
      // checkUnderscore and a value of 0.0.
      if (ch=='_')
      { if (checkUnderscore(buffer, start, end, i, hexadecimal))
        { literalFloat = 0.0;
          return;
        }
      }
      else
      { if (ch=='x' || ch=='X')
          hexadecimal = true;
        else if (ch=='p' || ch=='P')
          hexadecimal = false;
        buf.append(ch);
      }
    }
    String text = buf.toString();
    try
    { double value;
      if (flag_dw)
        value = Double.parseDouble(text);
      else
        value = Float.parseFloat(text);
      // A parse to 0.0 from text with nonzero digits means underflow (error 6). Infinity means
      // overflow (error 5), including a float's infinity, which compares equal after widening.
      if (value == 0.0 && !isZeroFloating(buffer, start, end))
        { literalError=6; }
      else if (value == Double.POSITIVE_INFINITY)
        { literalError=5; }
      literalFloat = value;
    } catch (NumberFormatException e)
      { literalError = 4; }
  }
  
  private String source2string(char[] input) {
    return source2string(input, 0, input.length);
  }

  /**
   * A backslash followed by a char it does not support gets error 79, then the char itself is
   * appended and the backslash dropped, so an unknown escape like "\q" gives 'q'. A trailing lone
   * backslash is appended as is.
   */
  private String source2string(char[] source, int offset, int length) {
    StringBuilder buffer = new StringBuilder();
    for (int i = 0; i < length; ) {
      if (source[offset + i] == '\\') {
        int l;
        if (i + 1 < length) 
        { char b;
          i++; 
          switch (source[offset + i]) 
          { case '0': case '1': case '2': case '3': case '4': case '5': case '6': case '7':
              StringBuilder octalValue = new StringBuilder();
              octalValue.append(source[offset + i]);
              i++;
              // The first digit decides the length: up to three digits when it is 0..3 and two
              // otherwise, keeping values at or below octal 377. For example, "\101" gives 65 and
              // "\477" gives 39 followed by a plain '7'.
              int maxCount = source[offset + i - 1] <= '3' ? 3 : 2;
              for (int count = 1; count < maxCount && i < length && isOctalDigit(source[offset + i]); count++, i++) 
                octalValue.append(source[offset + i]);
              b = (char)Integer.valueOf(octalValue.toString(), 8).intValue();
              buffer.append(b);
              continue;
            case 'b': b = '\b'; i++; buffer.append(b); continue;
            case 'f': b = '\f'; i++; buffer.append(b); continue;
            case 'n': b = '\n'; i++; buffer.append(b); continue;
            case 'r': b = '\r'; i++; buffer.append(b); continue;
            case 't': b = '\t'; i++; buffer.append(b); continue;
            case '\'': b = '\''; i++; buffer.append(b); continue;
            case '"': b = '"'; i++; buffer.append(b); continue;
            case '\\': b = '\\'; i++; buffer.append(b); continue;
            case 'u':
              // Any run of 'u' chars may follow the backslash, and exactly four hex digits must
              // come next. Fewer than four chars, or a non-hex digit, gives error 79.
              l = i + 1;
              while (l < length && source[offset+l] == 'u') l++; 
              if (l + 4 <= length)
              { char code = 0;
                // Unicode escape
                int d = 0;
                for (int k = 0; k < 4; k++) {
                  d = digit2int(source[offset+l+k], 16);
                  if (d < 0) 
                  { literalError = 79;
                    break;
                  }
                  code <<= 4;
                  code += d;
                }
                if (d >= 0) // unicode
                { buffer.append(code);
                  i = l+4;
                  continue;
                }
              }
          }
          literalError = 79;
        }
        else
          literalError = 79;
      }  
      char b = source[offset + i++];
      buffer.append(b);
    }
    return buffer.toString();
  }
  
  private static boolean isOctalDigit(char ch) { 
    // Parsing in base 10 and then bounding to 0..7 accepts only the chars '0' to '7'.
    int intValue = digit2int(ch, 10);
    return intValue >= 0 && intValue < 8;
  }

  /** Returns the value of digit as a number in the range 0 .. radix-1, or -1 */
  public static int digit2int(char ch, int base) {
    // For example, digit2int('c', 16) is 12, and digit2int('8', 8) is -1 because '8' is not below
    // '0' plus 8.
    if ('0' <= ch && ch <= '9' && ch < '0' + base)
      return ch - '0';
    else if ('A' <= ch && ch < 'A' + base - 10)
      return ch - 'A' + 10;
    else if ('a' <= ch && ch < 'a' + base - 10)
      return ch - 'a' + 10;
    else
      return -1;
  }

}
