package oracle.javatools.parser.java.v2.internal.symbol.expr;

import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;

/**
 * An instance creation: optional outer instance, type, arguments and anonymous class body (kind 55).
 */
public class ClassCreatorExpr extends InvokeExpr
{
  public TypeSym getTypeSym()
    { return (TypeSym) getChild((byte) 27); }
  /** The anonymous class body, or null. */
  public ClassSym getClassSym()
    { return (ClassSym) getChild((byte) 3); }
  public int getArgumentCount()
    {
    ListExpr args = (ListExpr) getChild((byte) 51);
    return args != null ? args.getOperandCount() : 0;
    }
}
