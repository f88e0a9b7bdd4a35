package oracle.javatools.parser.java.v2.internal.symbol;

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
}
