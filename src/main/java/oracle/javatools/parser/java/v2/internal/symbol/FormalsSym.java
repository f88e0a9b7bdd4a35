package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;

/**
 * A parameter list (kind 12) of a method or a catch clause.
 */
public class FormalsSym extends TreeSym
{
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }
}
