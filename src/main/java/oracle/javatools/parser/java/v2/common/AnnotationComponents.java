package oracle.javatools.parser.java.v2.common;

import java.util.LinkedHashMap;

import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * The values given to the elements of an annotation, by element name.
 */
public class AnnotationComponents {
  private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

  /**
   * @return the empty value map of the annotation type, or null if the type is not an
   *         annotation type
   */
  public static AnnotationComponents createInstance(JavaType annotationType) {
    if (annotationType == null || !annotationType.isAnnotation()) {
      return null;
    }
    return new AnnotationComponents();
  }

  public void assignValue(String name, Object value) {
    values.put(name, value);
  }
}
