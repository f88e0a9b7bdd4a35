package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.List;

/**
 * A constructor (kind 6) or method (kind 19). symAccess 0x80 marks varargs; methodXDimension counts
 * the C-style [] after the parameter list.
 */
public class MethodSym extends MemberSym
{
  public int methodXDimension;

  public boolean isConstructor()
    { return symKind == 6; }
  /** The return type; null for a constructor. */
  public TypeSym getReturnType()
    { return (TypeSym) getChild((byte) 27); }
  public FormalsSym getFormalsSym()
    { return (FormalsSym) getChild((byte) 12); }
  public List getSourceParameters()
    {
    FormalsSym formals = getFormalsSym();
    return formals != null ? formals.getChildren(13) : kEmptyList;
    }
  /** The body; null for an abstract or native method. */
  public BlockSym getBlock()
    { return (BlockSym) getChild((byte) 2); }

  protected void verboseSelf(StringBuilder msg)
    { msg.append(' ').append(getName()); }
}
