package oracle.javatools.parser.java.v2;

import java.util.Collection;
import java.util.Collections;

/**
 * Constants and tables of the Java language.
 */
public interface JavaConstants {
  // ---- primitive types, indexed by primCode: 0 boolean, 1 byte, 2 char, 3 short, 4 int,
  // 5 long, 6 float, 7 double, 8 null, 9 void

  /**
   * The VM name of the wrapper type of each primitive; null if it has none.
   */
  public static final String[] PRIMITIVE_autoboxes = {
    "java/lang/Boolean", "java/lang/Byte", "java/lang/Character", "java/lang/Short",
    "java/lang/Integer", "java/lang/Long", "java/lang/Float", "java/lang/Double",
    null, null
  };

  /**
   * Unary numeric promotion: byte, char and short become int; the rest stay.
   */
  public static final byte[] PRIMITIVE_unary = { 0, 4, 4, 4, 4, 5, 6, 7, 8, 9 };

  /**
   * Binary numeric promotion, [lhs][rhs]; -1 where there is none. boolean with boolean
   * stays boolean.
   */
  public static final byte[][] PRIMITIVE_binary = {
    {  0, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    { -1,  4,  4,  4,  4,  5,  6,  7, -1, -1 },
    { -1,  4,  4,  4,  4,  5,  6,  7, -1, -1 },
    { -1,  4,  4,  4,  4,  5,  6,  7, -1, -1 },
    { -1,  4,  4,  4,  4,  5,  6,  7, -1, -1 },
    { -1,  5,  5,  5,  5,  5,  6,  7, -1, -1 },
    { -1,  6,  6,  6,  6,  6,  6,  7, -1, -1 },
    { -1,  7,  7,  7,  7,  7,  7,  7, -1, -1 },
    { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
  };

  /**
   * The shared empty collection.
   */
  public static final Collection kEmptyCollection = Collections.EMPTY_LIST;
}
