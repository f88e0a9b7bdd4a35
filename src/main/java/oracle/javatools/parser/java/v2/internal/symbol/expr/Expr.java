package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.symbol.EnumConstantSym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.VariableSym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.scanner.LexerLiteral;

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

  /*---------------------------------------------------------------
   * Compile support
   *---------------------------------------------------------------*/
  private JavaHasType exprResult;
  private boolean flag_resolved;

  /** The driver's resolve overload for the class of this expression. */
  protected abstract JavaHasType resolveImpl(CompilerDriver compiler);

  /** Resolves once per compile; later calls give the same result. */
  public JavaElement resolve(CompilerDriver compiler)
    {
    if (!flag_resolved)
      {
      flag_resolved = true;
      exprResult = resolveImpl(compiler);
      }
    return exprResult;
    }
  protected void resolveSelf(CompilerDriver compiler)
    { resolve(compiler); }
  /** The value, variable, method or type the expression stands for, or null. */
  public JavaHasType getResolvedObject()
    {
    if (!flag_resolved)
      {
      CompilerDriver compiler = getCompilerDriver();
      if (compiler != null)
        { resolve(compiler); }
      }
    return exprResult;
    }
  /** The static type; for a type name, the type. */
  public JavaType getResolvedType()
    {
    JavaHasType result = getResolvedObject();
    if (result == null)
      { return null; }
    if (result instanceof JavaType)
      { return (JavaType) result; }
    return result.getResolvedType();
    }
  public JavaHasType getResolvedLhs()
    {
    Expr lhs = getLhsOperand();
    return lhs != null ? lhs.getResolvedObject() : null;
    }
  /**
   * The value of a constant expression: a literal, a constant in parentheses, a negated
   * number, an array initializer of constants, a class literal, or a name of an enum
   * constant or of a final field with a constant initializer. Otherwise null.
   */
  public Object getConstantValue()
    {
    switch (symKind)
      {
      case 52:
        LexerLiteral literal = ((LiteralExpr) this).literal;
        return literal != null ? literal.getConstantValue() : null;
      case 61:
        Expr inner = getNthOperandSym(0);
        return inner != null ? inner.getConstantValue() : null;
      case 51:
        if (exprOptcode != 5)
          { return null; }
        List operands = getOperands();
        Object[] values = new Object[operands.size()];
        for (int i = 0; i < values.length; i++)
          {
          values[i] = ((Expr) operands.get(i)).getConstantValue();
          if (values[i] == null)
            { return null; }
          }
        return values;
      case 60:
        // 14 class literal, 37 unary minus
        if (exprOptcode == 14)
          { return getResolvedType(); }
        if (exprOptcode == 37)
          {
          Object value = getNthOperandSym(0) != null ? getNthOperandSym(0).getConstantValue() : null;
          if (value instanceof Integer) return Integer.valueOf(-((Integer) value).intValue());
          if (value instanceof Long) return Long.valueOf(-((Long) value).longValue());
          if (value instanceof Float) return Float.valueOf(-((Float) value).floatValue());
          if (value instanceof Double) return Double.valueOf(-((Double) value).doubleValue());
          }
        return null;
      case 49:
      case 57:
        JavaHasType found = getResolvedObject();
        if (found instanceof EnumConstantSym)
          { return found; }
        if (found instanceof VariableSym && ((VariableSym) found).isFinal())
          {
          Expr init = ((VariableSym) found).getExpressionSym();
          return init != null ? init.getConstantValue() : null;
          }
        if (found instanceof JavaField && (((JavaField) found).getModifiers() & 0x4000) != 0)
          // 0x4000 an enum constant of a class file
          { return found; }
        return null;
      default:
        return null;
      }
    }
  public void clearCompiledInfo()
    {
    super.clearCompiledInfo();
    flag_resolved = false;
    exprResult = null;
    }
}
