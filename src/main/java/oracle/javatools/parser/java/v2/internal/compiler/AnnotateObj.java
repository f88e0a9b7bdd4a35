package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.common.AnnotationComponents;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * The compiled data of an annotation, which is also the annotation as a model object.
 */
public class AnnotateObj implements JavaAnnotation
{
  public boolean flag_resolved;

  public boolean flag_compiled;

  public JavaType annotateType;

  public AnnotationComponents annotateComponents;

  public int getElementKind()
  {
    // 16: a value
    return 16;
  }

  public int getModifiers()
  {
    return 0;
  }

  public boolean isFinal()
  {
    return false;
  }

  public JavaElement getOwner()
  {
    return null;
  }

  public JavaType getResolvedType()
  {
    return annotateType;
  }
}
