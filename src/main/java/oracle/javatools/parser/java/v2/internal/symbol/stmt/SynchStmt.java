package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;

/**
 * A synchronized statement (kind 42).
 */
public class SynchStmt extends Stmt
{
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }
}
