package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.List;

/**
 * A type parameter (kind 26) with its bounds.
 */
public class TypeParameterSym extends TreeSym
{
  public TypeSym getFirstBoundSym()
    { return (TypeSym) getChild((byte) 27); }
  public List getSourceBounds()
    { return getChildren(27); }
}
