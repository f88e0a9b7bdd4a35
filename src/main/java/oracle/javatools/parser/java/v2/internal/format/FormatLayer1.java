package oracle.javatools.parser.java.v2.internal.format;

import java.util.ArrayList;

import oracle.javatools.parser.java.v2.scanner.TokenArray;
import oracle.javatools.parser.java.v2.write.SourcePreferences;

/**
 * The output: text, indentation, newlines and line wrapping. Newlines and the indentation of a
 * line are written lazily, when the first text of the next line arrives, so that the layers above
 * may ask for newlines more than once.
 */
abstract class FormatLayer1 {

  FormatLayer1() {
  }

  protected SourcePreferences preferences;
  protected TokenArray tokens;
  protected final Emitter emitter = new Emitter();

  /** The next line start uses one indent level less, once. */
  protected boolean flag_lessindentonce;
  /** The next line start indents to the wrap alignment only. */
  protected boolean flag_justindent;

  private final StringBuilder out = new StringBuilder();
  private int lineStart;
  private int pendingNewlines;
  private boolean pendingSpace;
  private int level;
  private int alignColumn = -1;
  // Legal break point on the current line and the wrap alignment there
  private int boundary = -1;
  private int boundaryAlign;
  // The current line was started by a wrap
  private boolean continuation;
  private final ArrayList stack = new ArrayList();

  /**
   * The sink of the output.
   */
  protected final class Emitter {
    /** Breaks the line before the next text. */
    public void forceLineWrapping() {
      ensureNewlines(1);
    }
  }

  /** The text written so far. */
  protected final String getText() {
    return out.toString();
  }

  /** Prints a character; a space waits for the next text, and is dropped at a line start. */
  protected final void print(final char c) {
    if (c == ' ') {
      if (pendingNewlines == 0 && out.length() > 0) {
        pendingSpace = true;
      }
      return;
    }
    print(String.valueOf(c));
  }

  protected final void println() {
    ensureNewlines(1);
  }

  /** At least n newlines before the next text. */
  protected final void ensureNewlines(final int n) {
    if (n > pendingNewlines) {
      pendingNewlines = n;
    }
    pendingSpace = false;
  }

  /** Newlines waiting before the next text; 0 in the middle of a line. */
  protected final int newlines() {
    return pendingNewlines;
  }

  /** Saves the indentation and wrap state; pop(id) restores it. */
  protected final int push() {
    stack.add(new int[] { level, alignColumn });
    return stack.size() - 1;
  }

  protected final void pop(final int id) {
    final int[] state = (int[]) stack.get(id);
    level = state[0];
    alignColumn = state[1];
    while (stack.size() > id) {
      stack.remove(stack.size() - 1);
    }
  }

  protected final void indent(final int delta) {
    level += delta;
  }

  /** Sets the indent level so that the next lines start one level right of the current line. */
  protected final void indentFromLine() {
    int spaces = 0;
    while (lineStart + spaces < out.length() && out.charAt(lineStart + spaces) == ' ') {
      spaces++;
    }
    level = spaces / width() + 1;
  }

  /** Wrapped lines align to the current column. */
  protected final void markWrapAlignment() {
    alignColumn = column() + (pendingSpace ? 1 : 0);
  }

  /**
   * A legal line break here. The code tells the kind of break point: 57 after the parts of a
   * for header, 58 after an assignment or a multi-catch bar; every break point wraps alike.
   */
  protected final void markWrapBoundary(final int code) {
    if (pendingNewlines == 0 && out.length() > 0) {
      boundary = out.length();
      boundaryAlign = alignColumn;
    }
  }

  private int width() {
    final int w = preferences.getInt(1);
    return w > 0 ? w : 2;
  }

  private int column() {
    return out.length() - lineStart;
  }

  private void trimTrailingBlanks() {
    int len = out.length();
    while (len > lineStart && out.charAt(len - 1) == ' ') {
      len--;
    }
    out.setLength(len);
  }

  private void pad(final int n) {
    for (int i = 0; i < n; i++) {
      out.append(' ');
    }
  }

  /**
   * Writes the newlines and indentation waiting for this text, the text, and wraps the line at
   * its last break point when the text runs past the right margin.
   */
  protected final void print(final String s) {
    if (pendingNewlines > 0 || out.length() == 0) {
      // Spaces wait for the next text, so a line ends without them; a comment keeps its own
      for (int i = 0; i < pendingNewlines && out.length() > 0; i++) {
        out.append('\n');
      }
      pendingNewlines = 0;
      lineStart = out.length();
      int indent = level * width();
      if (flag_justindent && alignColumn >= 0) {
        indent = alignColumn;
      } else if (flag_lessindentonce && level > 0) {
        indent -= width();
      }
      pad(indent);
      flag_justindent = false;
      boundary = -1;
      continuation = false;
    } else if (pendingSpace) {
      final char c = s.charAt(0);
      if (c != ')' && c != ';' && c != ',' && c != ']' && c != ' ' && out.charAt(out.length() - 1) != ' ') {
        out.append(' ');
      }
    }
    pendingSpace = false;
    flag_lessindentonce = false;
    out.append(s);
    final int margin = preferences.getInt(2);
    if (margin > 0 && column() > margin && boundary > lineStart && s.indexOf('\n') < 0) {
      // A wrapped line aligns, or goes one level right of the line it continues
      int indent = boundaryAlign;
      if (indent < 0) {
        indent = 0;
        while (out.charAt(lineStart + indent) == ' ') {
          indent++;
        }
        if (!continuation) {
          indent += width();
        }
      }
      final String rest = out.substring(boundary).trim();
      out.setLength(boundary);
      trimTrailingBlanks();
      out.append('\n');
      lineStart = out.length();
      continuation = true;
      pad(indent);
      out.append(rest);
      boundary = -1;
    }
  }

  /**
   * Writes text at the place of a comment: like print, but a comment never wraps the line and
   * flag_lessindentonce stays for the line that follows.
   */
  protected final void emitComment(final String s) {
    final boolean less = flag_lessindentonce;
    boundary = -1;
    print(s);
    flag_lessindentonce = less;
    // A comment spanning lines starts a fresh line count
    final int nl = s.lastIndexOf('\n');
    if (nl >= 0) {
      lineStart = out.length() - (s.length() - nl - 1);
    }
  }

  /** Drops the newlines waiting, returning their count. */
  protected final int takeNewlines() {
    final int n = pendingNewlines;
    pendingNewlines = 0;
    return n;
  }
}
