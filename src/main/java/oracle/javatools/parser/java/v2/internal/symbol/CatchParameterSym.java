package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.List;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * The parameter of a catch clause (kind 72); a multi-catch has several types.
 */
public class CatchParameterSym extends FormalParameterSym
{
  public List getSourceTypes()
    { return getChildren(27); }
  private JavaType catchType;
  private boolean flag_resolved;

  /** The least upper bound of the caught types. */
  public JavaType getResolvedType()
    {
    resolveOnce(flag_resolved);
    return catchType;
    }
  protected void resolveSelf(CompilerDriver compiler)
    {
    if (!flag_resolved)
      {
      flag_resolved = true;
      catchType = compiler.resolve(this);
      }
    }
  public void clearCompiledInfo()
    {
    super.clearCompiledInfo();
    flag_resolved = false;
    catchType = null;
    }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
