package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;

/**
 * A type reference (kind 27). typeToken is the primitive or void keyword, else 0; a qualified
 * generic type nests the TypeSym of its qualifier. symFlags 0x80 marks the diamond form.
 */
public class TypeSym extends TreeSym implements SourceTypeReference
{
  public short typeToken;
  public int typeBaseDimension;
  private JavaType typeResolved;
  private boolean flag_resolved;

  /** Resolves once per compile. */
  public JavaElement resolve(CompilerDriver compiler)
    {
    if (!flag_resolved)
      {
      flag_resolved = true;
      typeResolved = compiler.resolve(this);
      }
    return typeResolved;
    }
  public JavaType getResolvedType()
    {
    resolveOnce(flag_resolved);
    return typeResolved;
    }
  protected void resolveSelf(CompilerDriver compiler)
    { resolve(compiler); }
  public void clearCompiledInfo()
    {
    super.clearCompiledInfo();
    flag_resolved = false;
    typeResolved = null;
    }
}
