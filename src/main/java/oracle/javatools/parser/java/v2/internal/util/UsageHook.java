package oracle.javatools.parser.java.v2.internal.util;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaElement;

/**
 * Told of every reference and declaration that a usage scan of a file finds
 * (FileSym.processUsages).
 */
public interface UsageHook
{
  /**
   * The symbol refers to the element.
   */
  public void recordUsage(Sym cookie, JavaElement used);

  /**
   * The symbol declares something.
   */
  public void recordDefine(Sym sym);
}
