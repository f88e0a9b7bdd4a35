package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.model.SourcePackage;

/**
 * The package declaration (kind 21).
 */
public class PackageSym extends ObjectSym implements SourcePackage
{
  /** Takes the declaration out of the tree. */
  public void removeSelf()
    {
    if (symParent instanceof TreeSym)
      { ((TreeSym) symParent).remove(this); }
    symParent = null;
    }
}
