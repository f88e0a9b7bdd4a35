package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;

/**
 * An annotation (kind 1): its name and its argument list, if any.
 */
public class AnnotateSym extends TreeSym
{
  public ListExpr getArgumentListSym()
    { return (ListExpr) getChild((byte) 51); }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
