package oracle.javatools.parser.java.v2.internal.symbol;

/**
 * One operation of a transaction (6 reformat a subtree, 7 reformat a region). The editing issue
 * fills it.
 */
public class SymOperation
{
  public Sym opTarget;
  private Object binding;

  public void setBinding(Object binding)
  {
    this.binding = binding;
  }

  public void buildSelf()
  {
  }
}
