package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;

/**
 * An enum constant (kind 7), with its arguments.
 */
public class EnumConstantSym extends MemberSym
{
  public ListExpr getArgumentsSym()
    { return (ListExpr) getChild((byte) 51); }
}
