package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.parser.java.v2.common.PrimitiveType;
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
    resolveOnce(flag_resolved);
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
   * The value of a constant expression: a literal, a constant in parentheses, an operator or
   * a cast on constants, an array initializer of constants, a class literal, an annotation, or
   * a name of an enum constant or of a final variable with a constant initializer. Otherwise null.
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
      case 46:
        // an annotation, as an element value
        return getResolvedObject();
      case 50:
        return getNthOperandSym(1) == null ? null : fold(exprOptcode,
          getNthOperandSym(0).getConstantValue(), getNthOperandSym(1).getConstantValue(), getResolvedType());
      case 59:
        return getNthOperandSym(1) == null ? null :
          cast(getNthOperandSym(1).getConstantValue(), getResolvedType());
      case 60:
        // 14 class literal, 37 unary minus, 9 ~, 41 !, 44 unary plus
        if (exprOptcode == 14)
          { return getResolvedType(); }
        if (exprOptcode == 9 || exprOptcode == 41 || exprOptcode == 44)
          {
          Object value = getNthOperandSym(0) != null ? getNthOperandSym(0).getConstantValue() : null;
          // ~x is x ^ -1, !x is x ^ true
          return exprOptcode == 44 ? cast(value, getResolvedType()) :
            fold(12, value, exprOptcode == 41 ? Boolean.TRUE : Long.valueOf(-1), getResolvedType());
          }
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
          return init != null ? cast(init.getConstantValue(), ((VariableSym) found).getResolvedType()) : null;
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

  /**
   * The value of a binary operation on constants, in the type of its result; null if it has
   * none (an operand not constant, a division by zero).
   */
  private static Object fold(int op, Object a, Object b, JavaType type)
    {
    if (a == null || b == null || type == null)
      { return null; }
    if (!type.isPrimitive())
      // 1 +: a String
      { return op == 1 ? String.valueOf(a) + b : null; }
    if (a instanceof Boolean && b instanceof Boolean)
      {
      boolean x = ((Boolean) a).booleanValue(), y = ((Boolean) b).booleanValue();
      // 3 &&, 7 &, 10 |, 43 ||, 12 ^, 42 !=, 20 ==
      switch (op)
        {
        case 3: case 7: return Boolean.valueOf(x && y);
        case 10: case 43: return Boolean.valueOf(x || y);
        case 12: case 42: return Boolean.valueOf(x != y);
        case 20: return Boolean.valueOf(x == y);
        default: return null;
        }
      }
    if (a instanceof Boolean || b instanceof Boolean || a instanceof String || b instanceof String)
      { return null; }
    double dx = number(a).doubleValue(), dy = number(b).doubleValue();
    long lx = number(a).longValue(), ly = number(b).longValue();
    boolean floating = a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double;
    int code = ((PrimitiveType) type).primCode;
    // 20 ==, 42 !=, 21 >=, 22 >, 25 <=, 30 <
    switch (code == 0 ? op : -1)
      {
      case 20: return Boolean.valueOf(floating ? dx == dy : lx == ly);
      case 42: return Boolean.valueOf(floating ? dx != dy : lx != ly);
      case 21: return Boolean.valueOf(floating ? dx >= dy : lx >= ly);
      case 22: return Boolean.valueOf(floating ? dx > dy : lx > ly);
      case 25: return Boolean.valueOf(floating ? dx <= dy : lx <= ly);
      case 30: return Boolean.valueOf(floating ? dx < dy : lx < ly);
      case -1: break;
      default: return null;
      }
    // 1 +, 31 -, 35 *, 17 /, 33 %, 7 &, 10 |, 12 ^, 28 <<, 51 >>, 56 >>>
    if (code == 6 || code == 7)
      {
      double r;
      switch (op)
        {
        case 1: r = dx + dy; break;
        case 31: r = dx - dy; break;
        case 35: r = dx * dy; break;
        case 17: r = dx / dy; break;
        case 33: r = dx % dy; break;
        default: return null;
        }
      return cast(Double.valueOf(r), type);
      }
    if ((op == 17 || op == 33) && ly == 0)
      { return null; }
    long r;
    switch (op)
      {
      case 1: r = lx + ly; break;
      case 31: r = lx - ly; break;
      case 35: r = lx * ly; break;
      case 17: r = lx / ly; break;
      case 33: r = lx % ly; break;
      case 7: r = lx & ly; break;
      case 10: r = lx | ly; break;
      case 12: r = lx ^ ly; break;
      case 28: r = code == 5 ? lx << ly : (int) lx << ly; break;
      case 51: r = code == 5 ? lx >> ly : (int) lx >> ly; break;
      case 56: r = code == 5 ? lx >>> ly : (int) lx >>> ly; break;
      default: return null;
      }
    return cast(Long.valueOf(r), type);
    }
  /** A constant converted to a primitive type or String; null if it does not convert. */
  private static Object cast(Object value, JavaType type)
    {
    if (value == null || type == null)
      { return null; }
    if (!type.isPrimitive())
      { return value instanceof String && "java.lang.String".equals(type.getQualifiedName()) ? value : null; }
    int code = ((PrimitiveType) type).primCode;
    if (code == 0 || value instanceof Boolean)
      { return code == 0 && value instanceof Boolean ? value : null; }
    if (value instanceof String)
      { return null; }
    Number n = number(value);
    switch (code)
      {
      case 1: return Byte.valueOf(n.byteValue());
      case 2: return Character.valueOf((char) n.intValue());
      case 3: return Short.valueOf(n.shortValue());
      case 4: return Integer.valueOf(n.intValue());
      case 5: return Long.valueOf(n.longValue());
      case 6: return Float.valueOf(n.floatValue());
      case 7: return Double.valueOf(n.doubleValue());
      default: return null;
      }
    }
  private static Number number(Object value)
    { return value instanceof Character ? Integer.valueOf(((Character) value).charValue()) : (Number) value; }
}
