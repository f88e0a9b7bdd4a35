package oracle.javatools.parser.java.v2.internal.symbol.expr;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.JavaHasType;

/**
 * A unary operation, class literal (14), qualified this (50) or super (49) (kind 60).
 */
public class UnaryExpr extends Expr
{
  protected JavaHasType resolveImpl(CompilerDriver compiler)
    { return compiler.resolve(this); }
}
