package oracle.javatools.parser.java.v2.internal.symbol.doc;

/**
 * A block tag (kind 62) or inline tag (kind 65); tagCode is the tag token.
 */
public class DocTagSym extends DocSym
{
  public short tagCode;

  /** The tag text with its '@', e.g. "@value", or null. */
  public String getName()
    {
    DocTagNameSym name = (DocTagNameSym) getChild((byte) 67);
    return name != null ? name.tagName : null;
    }
}
