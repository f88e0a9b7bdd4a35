/*
 * A throw statement node that passes itself to the compiler driver for resolution and to the
 * format driver for printing.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

/**
 * A throw statement (kind 43).
 */
public class ThrowStmt extends Stmt
{
  /**
   * Resolution returns nothing here, unlike an expression's resolveImpl.
   */
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
