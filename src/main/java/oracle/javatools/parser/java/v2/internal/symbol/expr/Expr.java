package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;

/**
 * An expression (kinds 46 to 61). exprOptcode is the operation; the operands are the expression
 * children in order. symFlags 0x20 marks an assignment target, 0x40 a name that may be a package.
 */
public abstract class Expr extends TreeSym
{
  public byte exprOptcode;

  public int getOperatorCode()
    { return exprOptcode; }
  public int getExpressionCode()
    { return exprOptcode; }
  public List getOperands()
    {
    ArrayList list = new ArrayList();
    for (int i = 0; i < treeChildren.length; i++)
      { if (treeChildren[i] instanceof Expr) list.add(treeChildren[i]); }
    return list;
    }
  public int getOperandCount()
    { return getOperands().size(); }
  /** The n-th operand (from 0), or null. */
  public Expr getNthOperandSym(int n)
    { return (Expr) getNthChild((byte) 84, n); }
  public Expr getLhsOperand()
    { return getNthOperandSym(0); }
  public final boolean flag_lvalue()
    { return testSymFlag((byte) 0x20); }
  public final boolean flag_maybePackage()
    { return testSymFlag((byte) 0x40); }
}
