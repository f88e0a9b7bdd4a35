package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.model.SourcePackage;

/**
 * The package declaration (kind 21).
 */
public class PackageSym extends ObjectSym implements SourcePackage
{
  /**
   * Takes the declaration out of the tree, in the open transaction; the text follows at the next
   * savepoint, taken first for the earlier edits.
   */
  public void removeSelf()
    {
    SymTransaction trans = verifyTransaction();
    trans.savepoint();
    SymOperation op = trans.newOperation((byte) 2); // remove the text of opTarget
    op.opTarget = this;
    op.buildSelf();
    ((TreeSym) symParent).remove(this);
    symParent = null;
    }
}
