package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * The primitive types, void and the type of null. Each has a primCode, its index in
 * PRIMITIVE_objects and in the PRIMITIVE_* tables of JavaConstants: 0 boolean, 1 byte,
 * 2 char, 3 short, 4 int, 5 long, 6 float, 7 double, 8 null, 9 void.
 */
public final class PrimitiveType extends BaseType implements JavaConstants {
  public static final PrimitiveType[] PRIMITIVE_objects = {
    new PrimitiveType(0, "boolean", "Z"),
    new PrimitiveType(1, "byte", "B"),
    new PrimitiveType(2, "char", "C"),
    new PrimitiveType(3, "short", "S"),
    new PrimitiveType(4, "int", "I"),
    new PrimitiveType(5, "long", "J"),
    new PrimitiveType(6, "float", "F"),
    new PrimitiveType(7, "double", "D"),
    new PrimitiveType(8, "null", "null"),
    new PrimitiveType(9, "void", "V"),
  };

  public final byte primCode;

  private final String name;

  private final String descriptor;

  private PrimitiveType(int primCode, String name, String descriptor) {
    this.primCode = (byte) primCode;
    this.name = name;
    this.descriptor = descriptor;
  }

  public String getName() {
    return name;
  }

  public String getDescriptor() {
    return descriptor;
  }

  public int getModifiers() {
    // 0x11 public final
    return 0x11;
  }

  public boolean isPrimitive() {
    return true;
  }

  /**
   * byte, char, short, int, long, float and double.
   */
  public boolean isNumeric() {
    return primCode >= 1 && primCode <= 7;
  }

  /**
   * byte, char, short, int and long.
   */
  public boolean isIntegral() {
    return primCode >= 1 && primCode <= 5;
  }

  /**
   * Widening primitive conversion, JLS 5.1.2. The identity is not a widening.
   */
  public static boolean applyWideningConversion(PrimitiveType subject, PrimitiveType target) {
    if (!subject.isNumeric() || !target.isNumeric() || subject == target) {
      return false;
    }
    // nothing widens to char, and char widens to int and wider
    if (target.primCode == 2) {
      return false;
    }
    if (subject.primCode == 2) {
      return target.primCode >= 4;
    }
    // byte, short, int, long, float, double are in widening order
    return target.primCode > subject.primCode;
  }

  /**
   * Narrowing primitive conversion, JLS 5.1.3. byte to char (JLS 5.1.4) is not one.
   */
  public static boolean applyNarrowingConversion(PrimitiveType subject, PrimitiveType target) {
    if (!subject.isNumeric() || !target.isNumeric() || subject == target) {
      return false;
    }
    if (subject.primCode == 1 && target.primCode == 2) {
      return false;
    }
    return !applyWideningConversion(subject, target);
  }

  /**
   * The primitive type that a wrapper type (Integer...) unboxes to, otherwise null.
   */
  public static PrimitiveType applyUnboxingConversion(JavaType input) {
    String vmName = input.getVMName();
    for (int i = 0; i < PRIMITIVE_autoboxes.length; i++) {
      String autobox = PRIMITIVE_autoboxes[i];
      if (autobox != null && autobox.equals(vmName)) {
        return PRIMITIVE_objects[i];
      }
    }
    return null;
  }
}
