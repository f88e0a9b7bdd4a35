package oracle.javatools.parser.java.v2.internal.symbol.doc;

import java.util.List;

/**
 * A reference to a class, member or parameter in a tag (kind 66), e.g. "Foo#bar(int)".
 */
public class DocReferenceSym extends DocSym
{
  public String refClassName;
  public String refMemberName;
  public String refParameterName;
  /** The parameter types of a method reference, as written. */
  public List refMethodParameters;

  /** The tag that holds the reference. */
  public DocTagSym getOwningTag()
    { return (DocTagSym) symParent; }
}
