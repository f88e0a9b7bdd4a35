package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.compiler.ImportObj;
import oracle.javatools.parser.java.v2.model.JavaClass;

/**
 * An import (kind 14). Its name ends in ".*" for an on-demand import; symAccess 8 marks a static
 * import.
 */
public class ImportSym extends TreeSym
{
  public boolean isNarrow()
    {
    String name = getName();
    return name != null && !name.endsWith(".*");
    }
  private ImportObj importObj;
  private boolean flag_used;
  private boolean flag_invalid;

  public ImportObj getImportObj()
    {
    if (importObj == null)
      { importObj = new ImportObj(); }
    return importObj;
    }
  /** Resolves the import with the file's compiler, once. */
  public void resolve()
    {
    if (getImportObj().flag_resolved)
      { return; }
    CompilerDriver compiler = getCompilerDriver();
    if (compiler != null)
      { compiler.resolve(this); }
    }
  /** The class named by a static import. */
  public JavaClass getQualifyingType()
    { return getImportObj().importQualifyingType; }
  public boolean isUsed()
    { return flag_used; }
  public void setUsed()
    { flag_used = true; }
  public boolean isInvalid()
    { return flag_invalid; }
  public void setInvalid()
    { flag_invalid = true; }
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }
  public void clearCompiledInfo()
    {
    super.clearCompiledInfo();
    importObj = null;
    flag_used = false;
    flag_invalid = false;
    }
}
