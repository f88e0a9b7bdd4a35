package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a class (kind 4): its members in source order.
 */
public class ClassBodySym extends TreeSym
{
  public List getSourceConstructors()
    { return getChildren(6); }
  public List getSourceMethods()
    { return getChildren(19); }
  public List getSourceEnumConstants()
    { return getChildren(7); }
  /** The variables of every field declaration (kind 9). */
  public List getSourceFieldVariables()
    {
    ArrayList list = new ArrayList();
    List decls = getChildren(9);
    for (int i = 0; i < decls.size(); i++)
      { list.addAll(((VardeclSym) decls.get(i)).getVariables()); }
    return list;
    }
}
