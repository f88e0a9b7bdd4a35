package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.parser.SyntaxData;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * A node with children. The children come from the SyntaxData kids, ordered by symStart, because
 * comments are attached to their parent after the nodes that follow them.
 */
public class TreeSym extends Sym
{
  public Sym[] treeChildren = EMPTY_ARRAY;
  private boolean flag_resolving;

  private static final Comparator<Sym> BY_START = new Comparator<Sym>()
    {
    public int compare(Sym a, Sym b)
      { return Integer.compare(a.symStart, b.symStart); }
    };

  /** Takes the children from symData; without symData the children stay as they are. */
  public void buildSelf()
    {
    if (symData instanceof SyntaxData)
      {
      SyntaxData data = (SyntaxData) symData;
      Sym[] kids = new Sym[data.kidCount];
      if (data.kidCount > 0)
        { System.arraycopy(data.kids, 0, kids, 0, data.kidCount); }
      treeChildren = kids;
      sortSelf();
      }
    }
  /** Sorts the children by their first token, in place and stable. */
  public void sortSelf()
    { Arrays.sort(treeChildren, BY_START); }

  /*---------------------------------------------------------------
   * Child queries
   *---------------------------------------------------------------*/
  /** The first child of the kind, or null. */
  public Sym getChild(byte kind)
    {
    Sym[] kids = treeChildren;
    for (int i = 0; i < kids.length; i++)
      { if (kids[i].symKind == kind) return kids[i]; }
    return null;
    }
  public List getChildren()
    { return Arrays.asList(treeChildren); }
  public List getChildren(int kind)
    {
    ArrayList list = new ArrayList();
    Sym[] kids = treeChildren;
    for (int i = 0; i < kids.length; i++)
      { if (kids[i].symKind == kind) list.add(kids[i]); }
    return list;
    }
  /** The n-th child (from 0) of the kind or category, or null. */
  public Sym getNthChild(byte kind, int n)
    {
    Sym[] kids = treeChildren;
    for (int i = 0; i < kids.length; i++)
      {
      if (kids[i].is(kind) && n-- == 0)
        { return kids[i]; }
      }
    return null;
    }
  /** The class child (kind 3) of that name, or null. */
  public ClassSym getClassChild(String name)
    {
    Sym[] kids = treeChildren;
    for (int i = 0; i < kids.length; i++)
      {
      if (kids[i].symKind == 3 && name.equals(((ClassSym) kids[i]).getName()))
        { return (ClassSym) kids[i]; }
      }
    return null;
    }
  public NameSym getNameSym()
    { return (NameSym) getChild((byte) 20); }
  /** The text of the name child, or "" when there is none. */
  public String getName()
    {
    NameSym name = getNameSym();
    return name != null ? name.getValue() : "";
    }
  /** The annotations (kind 1) among the children. */
  public List getSourceAnnotations()
    { return getChildren(1); }
  /** The child whose token range covers the offset, or null. */
  public Sym getChildAt(int offset)
    {
    Sym[] kids = treeChildren;
    for (int i = 0; i < kids.length; i++)
      {
      Sym kid = kids[i];
      // 70: a blank line, which shares its token with the node that follows it
      if (kid.symStart >= 0 && kid.symKind != 70 && kid.getStartOffset() <= offset && offset <= kid.getEndOffset())
        { return kid; }
      }
    return null;
    }

  /*---------------------------------------------------------------
   * Structure
   *---------------------------------------------------------------*/
  protected boolean isValidChild(Sym him, byte desiredLevel)
    { return true; }
  /** Adds a child in token order. */
  protected void add(Sym sym, byte desiredLevel)
    {
    if (!isValidChild(sym, desiredLevel))
      { unsupported("Invalid child " + sym); }
    int count = treeChildren.length;
    Sym[] kids = new Sym[count + 1];
    System.arraycopy(treeChildren, 0, kids, 0, count);
    kids[count] = sym;
    sym.symParent = this;
    treeChildren = kids;
    sortSelf();
    }
  /** Drops a child. */
  void remove(Sym sym)
    {
    ArrayList list = new ArrayList(Arrays.asList(treeChildren));
    list.remove(sym);
    treeChildren = (Sym[]) list.toArray(EMPTY_ARRAY);
    }
  /**
   * Gives each token the innermost node that covers it: the child for its own tokens, this node for
   * the tokens between its children. Doc nodes (symStart -1), blank lines (kind 70, on the token of
   * the node that follows) and overlapping children are skipped.
   */
  protected int indexSelf(Sym[] index, int offset, TokenArray tokens)
    {
    Sym[] kids = treeChildren;
    for (int i = 0; i < kids.length; i++)
      {
      Sym kid = kids[i];
      if (kid.symStart < offset || kid.symKind == 70)
        { continue; }
      while (offset < kid.symStart)
        { index[offset++] = this; }
      offset = kid.indexSelf(index, offset, tokens);
      }
    while (offset <= symEnd)
      { index[offset++] = this; }
    return offset;
    }

  /*---------------------------------------------------------------
   * Clone, adjust and map
   *---------------------------------------------------------------*/
  public Sym cloneSelf(FileSym me)
    {
    TreeSym sym = (TreeSym) cloneSelfImpl(me);
    sym.copyChildren(treeChildren);
    return sym;
    }
  /** Takes copies of the children, which belong to this node's file down to the leaves. */
  private void copyChildren(Sym[] kids)
    {
    Sym[] copy = new Sym[kids.length];
    for (int i = 0; i < kids.length; i++)
      {
      copy[i] = kids[i].cloneSelf(symFile);
      copy[i].symParent = this;
      }
    treeChildren = copy;
    }
  /**
   * Takes the offsets of him and, child by child, of his children. The code nodes must match; the
   * comments and blank lines (WhitespaceSym) are taken from him, as a reformat adds and drops blank
   * lines.
   */
  public void adjustSelf(Sym him)
    {
    super.adjustSelf(him);
    Sym[] his = ((TreeSym) him).treeChildren;
    Sym[] kids = new Sym[his.length];
    int j = 0;
    for (int i = 0; i < his.length; i++)
      {
      while (j < treeChildren.length && treeChildren[j] instanceof WhitespaceSym)
        { j++; }
      if (his[i] instanceof WhitespaceSym)
        { kids[i] = his[i].cloneSelf(symFile); kids[i].symParent = this; }
      else if (j < treeChildren.length)
        { kids[i] = treeChildren[j++]; kids[i].adjustSelf(his[i]); }
      else
        { panic("Tree mismatch"); }
      }
    while (j < treeChildren.length && treeChildren[j] instanceof WhitespaceSym)
      { j++; }
    if (j < treeChildren.length)
      { panic("Tree mismatch"); }
    treeChildren = kids;
    }
  public void clearOffsets()
    {
    super.clearOffsets();
    for (int i = 0; i < treeChildren.length; i++)
      { treeChildren[i].clearOffsets(); }
    }
  public void clearFormatInfo()
    {
    super.clearFormatInfo();
    for (int i = 0; i < treeChildren.length; i++)
      { treeChildren[i].clearFormatInfo(); }
    }
  /** Transforms this node into him, with copies of his children. */
  public void mapSelf(Sym him)
    {
    mapSelfImpl(him);
    copyChildren(((TreeSym) him).treeChildren);
    }
  public void clearCompiledInfo()
    {
    super.clearCompiledInfo();
    for (int i = 0; i < treeChildren.length; i++)
      { treeChildren[i].clearCompiledInfo(); }
    }
  /** Resolves the node with the compiler of its file, unless it is resolved or being resolved. */
  protected void resolveOnce(boolean resolved)
    {
    if (!resolved && !flag_resolving)
      {
      CompilerDriver compiler = getCompilerDriver();
      if (compiler != null)
        {
        flag_resolving = true;
        try
          { resolveSelf(compiler); }
        finally
          { flag_resolving = false; }
        }
      }
    }
  /** The walk over the children, between the visits of the node. */
  protected JavaElement compileImpl(CompilerDriver compiler)
    {
    resolveSelf(compiler);
    Sym[] kids = treeChildren;
    for (int i = 0; i < kids.length; i++)
      { kids[i].compileImpl(compiler); }
    compileSelf(compiler);
    setProcessed();
    return getCompiledObject();
    }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
