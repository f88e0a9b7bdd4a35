package oracle.javatools.parser.java.v2.internal.util;

import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * A token range to reformat. The formatter issue fills it.
 */
public class FormatRegion
{
  /** The region of the tokens touching the character range; null until the formatter issue. */
  public static FormatRegion create_fromOffsets(int startOffset, int endOffset, TokenArray tokens)
  {
    return null;
  }
}
