package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

/**
 * A statement label (kind 16); its name is the NameSym child.
 */
public class LabelSym extends TreeSym
{

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
