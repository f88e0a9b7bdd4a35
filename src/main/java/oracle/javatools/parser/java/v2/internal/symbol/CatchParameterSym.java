package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.List;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

/**
 * The parameter of a catch clause (kind 72); a multi-catch has several types.
 */
public class CatchParameterSym extends FormalParameterSym
{
  public List getSourceTypes()
    { return getChildren(27); }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
