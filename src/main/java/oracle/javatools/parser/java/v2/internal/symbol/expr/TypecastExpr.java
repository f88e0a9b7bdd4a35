package oracle.javatools.parser.java.v2.internal.symbol.expr;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.JavaHasType;

/**
 * A cast: a TypeExpr, then the operand (kind 59).
 */
public class TypecastExpr extends Expr
{
  protected JavaHasType resolveImpl(CompilerDriver compiler)
    { return compiler.resolve(this); }
}
