package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;
import java.util.List;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;

/**
 * A variable declaration: a field declaration (kind 9) or, through LocalVardeclSym, a local one
 * (kind 18). The type is its child; the variables follow it.
 */
public class VardeclSym extends MemberSym
{
  public TypeSym getTypeSym()
    { return (TypeSym) getChild((byte) 27); }
  /** The declared variables (kinds 10 or 17) in order. */
  public List getVariables()
    { return getChildren(symKind == 9 ? 10 : 17); }
  /** The variables of each declaration of the list, in order. */
  public static List variablesOf(List decls)
    {
    ArrayList list = new ArrayList();
    for (int i = 0; i < decls.size(); i++)
      { list.addAll(((VardeclSym) decls.get(i)).getVariables()); }
    return list;
    }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
