package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

/**
 * A switch statement (kind 41); its body is a block statement (kind 29).
 */
public class SwitchStmt extends Stmt
{
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
