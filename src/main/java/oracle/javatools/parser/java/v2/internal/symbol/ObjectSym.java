package oracle.javatools.parser.java.v2.internal.symbol;

/**
 * A declaration: a node that may own a javadoc comment and carries modifiers.
 */
public abstract class ObjectSym extends TreeSym
{
  /** The implicit-modifier mask applied to this declaration. */
  public char objectImplicit;
  /** Extra access bits: 1 deprecated, 0x2000 unknown javadoc block tag. */
  public int objectXaccess;
}
