package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.model.SourceName;

/**
 * A simple or dotted name (kind 20).
 */
public class NameSym extends Sym implements SourceName
{
  public String nameString;

  public String getValue()
    { return nameString; }
}
