package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * A field of a JDK class, or the length of an array.
 */
class ReflectField extends ReflectVariable implements JavaField {
  ReflectField(JavaClass owner, String name, JavaType type, int modifiers) {
    super(owner, name, type, modifiers, false);
  }

  public int getElementKind() {
    // 5 is a field
    return 5;
  }

  public JavaClass getOwningClass() {
    return (JavaClass) getOwner();
  }
}
