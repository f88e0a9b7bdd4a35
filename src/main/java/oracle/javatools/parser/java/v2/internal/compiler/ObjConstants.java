package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.model.JavaHasType;

/**
 * Constants shared by the compiler layers and the contexts.
 */
interface ObjConstants
{
  /**
   * The result of a left operand that is present but did not resolve;
   * compared by identity. It has no type: an annotation object that names none serves.
   */
  JavaHasType kEmptyResult = new AnnotateObj();
}
