package oracle.javatools.parser.java.v2.internal.symbol.expr;

import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;

/**
 * A type used as an operand (kind 58).
 */
public class TypeExpr extends Expr
{
  public TypeSym getTypeSym()
    { return (TypeSym) getChild((byte) 27); }
}
