package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * The innermost node of each token of a file, for finding the node at a character offset.
 */
public class SymIndex
{
  private final Sym[] index;
  private final TokenArray tokens;

  public SymIndex(FileSym file)
  {
    tokens = file.getTokens();
    index = new Sym[tokens.tokenCount];
    file.indexSelf(index, 0, tokens);
  }

  /**
   * The node of the token that holds the offset, or null when the offset is between tokens. An
   * offset before the first token throws ArrayIndexOutOfBoundsException.
   */
  public Sym getSymAt(int offset)
  {
    int[] starts = tokens.tokenStarts;
    int lo = 0;
    int hi = tokens.tokenCount - 1;
    // last token starting at or before the offset
    while (lo <= hi) {
      int mid = (lo + hi) >>> 1;
      if (starts[mid] <= offset)
        lo = mid + 1;
      else
        hi = mid - 1;
    }
    if (offset < tokens.tokenEnds[hi])
      return index[hi];
    return null;
  }
}
