package oracle.javatools.parser.java.v2.internal.symbol.doc;

import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;

/**
 * A javadoc node; this class itself is the description (kind 64). docStart and docEnd are character
 * offsets relative to the start of the comment; symStart and symEnd are -1.
 */
public class DocSym extends TreeSym
{
  public int docStart;
  public int docEnd;
}
