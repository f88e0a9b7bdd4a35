package oracle.javatools.parser.java.v2.internal.format;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.util.FormatRegion;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;
import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * Prints the tree of a file with its preferences, and reformats a region of its text.
 */
public class FormatDriver extends FormatLayer4 {

  private final FileSym file;

  public FormatDriver(final FileSym file) {
    this.file = file;
    preferences = file.getPreferences();
    tokens = file.getTokens();
    source = file.getTextBuffer();
  }

  /**
   * Prints the file, with the comments after its last token, and rewrites the whitespace before
   * each token of the region to the whitespace the printed file has there. The tokens are kept:
   * when the region and the token before it do not lex to the same tokens in the printed file,
   * nothing is changed; a token moved elsewhere does not matter. Sets the toIndices
   * of the region, with start -1 when nothing was reformatted.
   * @param r Token indices of the region.
   */
  public void reformat(final FormatRegion r) {
    r.toIndices = new FormatRegion(-1, -1);
    if (tokens == null || source == null) {
      return;
    }
    handle(file);
    flushComments(Integer.MAX_VALUE);
    final String text = getText();
    final TextBuffer printed = TextBufferFactory.createArrayTextBuffer();
    printed.insert(0, text.toCharArray());
    final JavaLexer lexer = new JavaLexer(file.j2se);
    lexer.setTextBuffer(printed);
    final TokenArray after = new TokenArray(lexer);
    if (after.tokenCount != tokens.tokenCount) {
      return;
    }
    for (int i = Math.max(r.getStartOffset() - 1, 0); i <= r.getEndOffset(); i++) {
      if (after.tokenValues[i] != tokens.tokenValues[i] ||
          !tokenString(printed, after, i).equals(tokenString(source, tokens, i))) {
        return;
      }
    }
    final TextBuffer tb = file.getTextBuffer();
    for (int i = r.getEndOffset(); i >= r.getStartOffset(); i--) {
      final int from = i > 0 ? tokens.tokenEnds[i - 1] : 0;
      final int length = tokens.tokenStarts[i] - from;
      final int newFrom = i > 0 ? after.tokenEnds[i - 1] : 0;
      final String gap = printed.getString(newFrom, after.tokenStarts[i] - newFrom);
      if (!gap.equals(tb.getString(from, length))) {
        tb.remove(from, length);
        tb.insert(from, gap.toCharArray());
      }
    }
    r.toIndices = new FormatRegion(r.getStartOffset(), r.getEndOffset());
  }
}
