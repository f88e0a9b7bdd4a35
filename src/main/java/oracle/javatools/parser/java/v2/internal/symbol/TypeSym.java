package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.model.SourceTypeReference;

/**
 * A type reference (kind 27). typeToken is the primitive or void keyword, else 0; a qualified
 * generic type nests the TypeSym of its qualifier. symFlags 0x80 marks the diamond form.
 */
public class TypeSym extends TreeSym implements SourceTypeReference
{
  public short typeToken;
  public int typeBaseDimension;
}
