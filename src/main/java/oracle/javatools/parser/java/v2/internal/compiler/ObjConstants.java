package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * Constants shared by the compiler layers and the contexts.
 */
interface ObjConstants
{
  /**
   * The result of a left operand that is present but did not resolve;
   * compared by identity. It has no type.
   */
  JavaHasType kEmptyResult = new JavaHasType()
  {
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
      return null;
    }
  };
}
