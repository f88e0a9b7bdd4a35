package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Collection;
import java.util.TreeSet;

/**
 * The result of a listing of names.
 */
class OutputImpl
{
  private final TreeSet<String> keys = new TreeSet<String>();

  /**
   * The names listed, sorted.
   */
  Collection<String> keys()
  {
    return keys;
  }
}
