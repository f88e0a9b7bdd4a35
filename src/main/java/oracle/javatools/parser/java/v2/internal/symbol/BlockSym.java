package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.List;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;

/**
 * A block (kind 2) of statements, local variable declarations and local classes.
 */
public class BlockSym extends TreeSym
{
  /** The variables of the local declarations (kind 18) directly in this block. */
  public List getLocalVariables()
    { return VardeclSym.variablesOf(getChildren(18)); }
  public List getLocalClasses()
    { return getChildren(3); }
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
