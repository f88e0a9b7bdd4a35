/*
 * A parenthesized expression node whose type is worked out by the compiler driver when this node
 * is handed to it.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.JavaHasType;

/**
 * A parenthesized expression (kind 61).
 */
public class WrapperExpr extends Expr
{
  protected JavaHasType resolveImpl(CompilerDriver compiler)
    { return compiler.resolve(this); }
}
