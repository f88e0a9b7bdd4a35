/*
 * Caches the type a type argument resolves to. getResolvedType passes flag_resolved to resolveOnce
 * and returns the cached type. resolveSelf asks the compiler driver for the type at most once, and
 * clearCompiledInfo resets the flag and type so a later read resolves again.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * A type argument (kind 25). argBound: 0 a type, 1 "? extends", 2 "? super", 3 a bare "?".
 */
public class TypeArgumentSym extends TreeSym
{
  public byte argBound;
  private JavaType typeResolved;
  private boolean flag_resolved;

  public JavaType getResolvedType()
    {
    resolveOnce(flag_resolved);
    return typeResolved;
    }
  protected void resolveSelf(CompilerDriver compiler)
    {
    if (!flag_resolved)
      {
      // The flag is set before the driver call, so a nested resolveSelf on this node during that
      // call does nothing.
      flag_resolved = true;
      typeResolved = compiler.resolve(this);
      }
    }
  public void clearCompiledInfo()
    {
    super.clearCompiledInfo();
    flag_resolved = false;
    typeResolved = null;
    }
}
