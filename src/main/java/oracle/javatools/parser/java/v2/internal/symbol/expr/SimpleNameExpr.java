/*
 * A simple-name expression node that gets its type by handing itself to the compiler driver and
 * returning the driver's answer.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.JavaHasType;

/**
 * A simple name (kind 57).
 */
public class SimpleNameExpr extends Expr
{
  protected JavaHasType resolveImpl(CompilerDriver compiler)
    { return compiler.resolve(this); }
}
