package oracle.javatools.parser.java.v2.internal.symbol.expr;

import oracle.javatools.parser.java.v2.internal.symbol.AnnotateSym;

/**
 * An annotation used as a value (kind 46).
 */
public class AnnotateExpr extends Expr
{
  public AnnotateSym getAnnotateSym()
    { return (AnnotateSym) getChild((byte) 1); }
}
