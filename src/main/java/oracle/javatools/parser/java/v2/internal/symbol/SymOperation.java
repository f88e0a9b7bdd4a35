package oracle.javatools.parser.java.v2.internal.symbol;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.util.FormatRegion;

/**
 * One operation of a transaction, applied at the next savepoint. Kinds: 6 reformat the subtree
 * of opTarget, 7 reformat the region given as binding (opTarget is the file).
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

  /** Completes the operation when it is queued: a subtree takes the tokens of its target. */
  public void buildSelf()
  {
    if (opKind == 6 && opTarget.symStart >= 0)
      opBinding = new FormatRegion(opTarget.symStart, opTarget.symEnd);
  }

  /** Applies the operation to the text of the file; a missing region changes nothing. */
  void applySelf()
  {
    if ((opKind == 6 || opKind == 7) && opBinding != null)
      new FormatDriver(opTarget.symFile).reformat((FormatRegion) opBinding);
  }
}
