package oracle.javatools.parser.java.v2.internal.util;

import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * A range of token indices to reformat, first and last inclusive. toIndices is the range the
 * same tokens hold after formatting; its start is -1 when nothing was reformatted.
 */
public class FormatRegion
{
  public FormatRegion(int startIndex, int endIndex)
  {
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  private final int startIndex;
  private final int endIndex;
  public FormatRegion toIndices;

  public int getStartOffset()
  {
    return startIndex;
  }

  public int getEndOffset()
  {
    return endIndex;
  }

  /**
   * The region of the tokens touching the character range from startOffset to endOffset, or
   * null when no token (other than the end token) touches it.
   */
  public static FormatRegion create_fromOffsets(int startOffset, int endOffset, TokenArray tokens)
  {
    if (tokens == null || endOffset < startOffset)
      return null;
    int limit = Math.max(endOffset, startOffset + 1);
    int first = -1;
    int last = -1;
    // The last token is the end token 0, which is never reformatted
    for (int i = 0; i < tokens.tokenCount - 1; i++)
    {
      if (tokens.tokenEnds[i] >= startOffset && tokens.tokenStarts[i] < limit)
      {
        if (first == -1)
          first = i;
        last = i;
      }
    }
    if (first == -1)
      return null;
    return new FormatRegion(first, last);
  }
}
