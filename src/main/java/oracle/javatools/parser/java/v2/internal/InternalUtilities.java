/*
 * Shared static helpers for the internal packages: a shared empty object array, array types
 * obtained from a provider, and internal errors raised as unchecked exceptions.
 */
package oracle.javatools.parser.java.v2.internal;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * Helpers shared by the internal packages: type factories and the internal error.
 */
public abstract class InternalUtilities extends CommonUtilities
{
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

  public static JavaType createArrayType(JavaProvider provider, JavaType component, int dims)
  {
    return provider.getArrayType(component, dims);
  }

  public static void panic()
  {
    panic("Internal error");
  }

  public static void panic(String msg)
  {
    // The exception is unchecked, so callers need no throws clause; neither form ever returns
    // normally.
    throw new IllegalStateException(msg);
  }
}
