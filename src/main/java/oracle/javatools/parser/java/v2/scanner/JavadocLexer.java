package oracle.javatools.parser.java.v2.scanner;

import java.util.HashMap;

import oracle.javatools.buffer.ReadTextBuffer;

/**
 * Lexes one javadoc comment from its opening "/**" and returns 0 at its
 * closing "*&#47;". Codes: 192 word, 193 line break, 194 the opener or the
 * margin of a line (blanks and '*'s), 195 any other text, 201 an unknown tag,
 * 202 .. 220 the known tags, and the Java codes of , . # { ( } ).
 * Blanks before a token belong to it. A tag is an '@' word at the start of a
 * line or right after '{'; its text holds the '@'.
 */
public class JavadocLexer extends FastLexer {
  private static final HashMap<String, Integer> tags = new HashMap<String, Integer>();
  static {
    String[] words = { "@author", "@deprecated", "@docRoot", "@exception", "@link",
      "@param", "@return", "@see", "@serial", "@serialField", "@since", "@throws",
      "@version", "@inheritDoc", "@linkplain", "@serialData", "@value", "@code",
      "@literal" };
    for (int i = 0; i < words.length; i++) {
      tags.put(words[i], 202 + i);
    }
  }

  private ReadTextBuffer textBuffer;
  private int length;
  private int position;
  private boolean flag_first;
  private boolean flag_lineStart;
  private boolean flag_done;

  public ReadTextBuffer getTextBuffer() {
    return textBuffer;
  }

  public void setTextBuffer(ReadTextBuffer textBuffer) {
    this.textBuffer = textBuffer;
    setPosition(0);
  }

  public void setPosition(int offset) {
    position = offset;
    flag_first = true;
    flag_done = false;
    flag_lineStart = offset == 0 || ch(offset - 1) == '\n' || ch(offset - 1) == '\r';
  }

  private int ch(int pos) {
    return 0 <= pos && pos < textBuffer.getLength() ? textBuffer.getChar(pos) : -1;
  }

  private boolean blank(int c) {
    return c == ' ' || c == '\t' || c == '\f';
  }

  private boolean closing(int pos) {
    return ch(pos) == '*' && ch(pos + 1) == '/';
  }

  private boolean punctuation(int c) {
    return c == ',' || c == '.' || c == '#' || c == '{' || c == '(' || c == '}' || c == ')';
  }

  public int lex() {
    length = textBuffer.getLength();
    int pos = position;
    startOffset = pos;
    int last = token;
    if (flag_done) {
      token = 0;
    } else if (flag_first && ch(pos) == '/' && ch(pos + 1) == '*' && ch(pos + 2) == '*') {
      pos = margin(pos + 3);
      token = 194;
    } else if (flag_lineStart && (pos = margin(pos)) > startOffset) {
      token = 194;
    } else {
      while (blank(ch(pos))) {
        pos++;
      }
      int c = ch(pos);
      if (c == -1) {
        token = 0;
        flag_done = true;
      } else if (closing(pos)) {
        pos += 2;
        token = 0;
        flag_done = true;
      } else if (c == '\n' || c == '\r') {
        pos += c == '\r' && ch(pos + 1) == '\n' ? 2 : 1;
        token = 193;
      } else if (c == '@' && pos == startOffset && (last == 193 || last == 194 || last == 49)
                 && Character.isJavaIdentifierStart(ch(pos + 1))) {
        pos = word(pos + 1);
        Integer tag = tags.get(textBuffer.getString(startOffset, pos - startOffset));
        token = tag != null ? tag.intValue() : 201;
      } else if (Character.isJavaIdentifierPart(c)) {
        pos = word(pos);
        token = 192;
      } else if (punctuation(c)) {
        token = c == ',' ? 39 : c == '.' ? 43 : c == '#' ? 47 : c == '{' ? 49 : c == '(' ? 55 : c == '}' ? 70 : 72;
        pos++;
      } else {
        token = 195;
        pos++;
        while ((c = ch(pos)) != -1 && !blank(c) && c != '\n' && c != '\r' && !closing(pos)
               && !punctuation(c) && !Character.isJavaIdentifierPart(c)) {
          pos++;
        }
      }
    }
    flag_first = false;
    flag_lineStart = token == 193;
    position = endOffset = pos;
    return token;
  }

  /** Skips blanks, then the '*'s that do not close the comment, then blanks. */
  private int margin(int pos) {
    while (blank(ch(pos))) {
      pos++;
    }
    while (ch(pos) == '*' && ch(pos + 1) != '/') {
      pos++;
    }
    while (blank(ch(pos))) {
      pos++;
    }
    return pos;
  }

  private int word(int pos) {
    while (pos < length && Character.isJavaIdentifierPart(textBuffer.getChar(pos))) {
      pos++;
    }
    return pos;
  }
}
