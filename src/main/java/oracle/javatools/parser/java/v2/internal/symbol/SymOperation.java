package oracle.javatools.parser.java.v2.internal.symbol;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.util.FormatRegion;

/**
 * One operation of a transaction, applied at the next savepoint. Kinds: 1 add the text of the
 * package declaration opTarget, 2 remove it, 3 rename the name opTarget, 6 reformat the subtree
 * of opTarget, 7 reformat the region given as binding (opTarget is the file). Kinds 1 to 3 have
 * changed the tree when they are queued.
 */
public class SymOperation
{
  SymOperation(byte kind)
  {
    opKind = kind;
  }

  public final byte opKind;
  public Sym opTarget;
  private Object opBinding;

  public void setBinding(Object binding)
  {
    opBinding = binding;
  }

  /**
   * Completes the operation when it is queued: a subtree takes the tokens of its target, a
   * removal the place of its target among the children, a rename the old name.
   */
  public void buildSelf()
  {
    if (opKind == 6 && opTarget.symStart >= 0)
      opBinding = new FormatRegion(opTarget.symStart, opTarget.symEnd);
    else if (opKind == 2)
      opBinding = Integer.valueOf(opTarget.symParent.getChildren().indexOf(opTarget));
    else if (opKind == 3)
      opBinding = ((NameSym) opTarget).nameString;
  }

  /** Applies the operation to the text of the file; a missing region changes nothing. */
  void applySelf()
  {
    if ((opKind == 6 || opKind == 7) && opBinding != null)
      new FormatDriver(opTarget.symFile).reformat((FormatRegion) opBinding);
    if (opKind > 3)
      return;
    TextBuffer tb = opTarget.symFile.getTextBuffer();
    int start = opTarget.getStartOffset();
    if (opKind == 1)
    {
      // before the next child with tokens, or at the end of the text
      Sym[] kids = ((TreeSym) opTarget.symParent).treeChildren;
      start = tb.getLength();
      for (int i = kids.length - 1; kids[i] != opTarget; i--)
        if (kids[i].symStart >= 0)
          start = kids[i].getStartOffset();
      tb.insert(start, ("package " + ((PackageSym) opTarget).getName() + ";\n").toCharArray());
      return;
    }
    int end = opTarget.getEndOffset();
    if (opKind == 2)
    {
      // A declaration on a line of its own goes with its line, so that the blank lines keep
      // their count
      int before = start;
      int after = end;
      while (before > 0 && (tb.getChar(before - 1) == ' ' || tb.getChar(before - 1) == '\t'))
        before--;
      while (after < tb.getLength() && (tb.getChar(after) == ' ' || tb.getChar(after) == '\t'))
        after++;
      if ((before == 0 || tb.getChar(before - 1) == '\n')
          && after < tb.getLength() && tb.getChar(after) == '\n')
      {
        start = before;
        end = after + 1;
      }
    }
    tb.remove(start, end - start);
    if (opKind == 3)
      tb.insert(start, ((NameSym) opTarget).nameString.toCharArray());
  }

  /** Takes back the change of the tree that kinds 1 to 3 made, for a rollback. */
  void undoSelf()
  {
    RootSym root = opTarget.symFile.getRoot();
    if (opKind == 1)
      root.remove(opTarget);
    else if (opKind == 2)
      root.insert(opTarget, ((Integer) opBinding).intValue());
    else if (opKind == 3)
      ((NameSym) opTarget).nameString = (String) opBinding;
  }
}
