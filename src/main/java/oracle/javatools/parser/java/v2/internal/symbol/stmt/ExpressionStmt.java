/*
 * An expression statement node that passes itself to the compiler driver for resolution and to the
 * format driver for printing.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

/**
 * An expression statement (kind 36).
 */
public class ExpressionStmt extends Stmt
{
  /**
   * Resolution returns nothing here, unlike an expression's resolveImpl.
   */
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
