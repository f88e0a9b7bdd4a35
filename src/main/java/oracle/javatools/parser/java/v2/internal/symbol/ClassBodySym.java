package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.List;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;

/**
 * The body of a class (kind 4): its members in source order.
 */
public class ClassBodySym extends TreeSym
{
  public List getSourceConstructors()
    { return getChildren(6); }
  public List getSourceMethods()
    { return getChildren(19); }
  public List getSourceEnumConstants()
    { return getChildren(7); }
  /** The variables of every field declaration (kind 9). */
  public List getSourceFieldVariables()
    { return VardeclSym.variablesOf(getChildren(9)); }
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }
}
