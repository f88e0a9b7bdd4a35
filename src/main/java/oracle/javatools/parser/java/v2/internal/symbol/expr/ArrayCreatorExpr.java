package oracle.javatools.parser.java.v2.internal.symbol.expr;

import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;

/**
 * An array creation: the type and a dimension list or an initializer (kind 54).
 */
public class ArrayCreatorExpr extends Expr
{
  public TypeSym getTypeSym()
    { return (TypeSym) getChild((byte) 27); }
}
