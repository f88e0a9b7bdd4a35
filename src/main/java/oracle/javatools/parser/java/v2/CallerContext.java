package oracle.javatools.parser.java.v2;

import java.util.Collection;

import oracle.javatools.parser.java.v2.model.JavaElement;

/**
 * The view of a caller from a position in a source file: what names it sees.
 */
public abstract class CallerContext
{
  /**
   * The constants of a listing.
   */
  public interface Constants
  {
  }

  /**
   * Lists names that start with prefix (null for all): with no lhs those visible at
   * the position, otherwise the members of the type or value lhs, or the contents of
   * the package lhs.
   *
   * @param input the kinds of names, a bit set: 1 variables, 2 packages, 4 types,
   *        8 methods
   * @return the names, sorted
   */
  public abstract Collection<String> listNames(JavaElement lhs, int input, String prefix);
}
