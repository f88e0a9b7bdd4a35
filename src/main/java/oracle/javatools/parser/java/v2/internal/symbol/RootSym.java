package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourcePackage;

/**
 * The compilation unit under the FileSym (kind 74): package, imports and top-level classes.
 */
public class RootSym extends TreeSym
{
  public PackageSym getPackageSym()
    { return (PackageSym) getChild((byte) 21); }
  public SourcePackage getSourcePackage()
    { return getPackageSym(); }
  /** A null package removes the declaration, as the empty name does. */
  public void setSourcePackage(SourcePackage pak)
    { symFile.setPackageName(pak != null ? pak.getName() : ""); }
  /**
   * Renames the package declaration, or adds one before the first import or class, in the open
   * transaction; the text follows at the next savepoint, taken first for the earlier edits.
   */
  public void setPackageName(String name)
    {
    SymTransaction trans = verifyTransaction();
    trans.savepoint();
    PackageSym pak = getPackageSym();
    SymOperation op;
    if (pak == null)
      {
      pak = (PackageSym) SymFactory.createNode(symFile, 21);
      NameSym nameSym = (NameSym) SymFactory.createNode(symFile, 20);
      nameSym.nameString = name;
      pak.add(nameSym, (byte) 0);
      int at = 0;
      // after the leading comments, but before a doc comment (token 26), which a package takes
      while (at < treeChildren.length && treeChildren[at] instanceof WhitespaceSym
          && ((WhitespaceSym) treeChildren[at]).tokenValue != 26)
        { at++; }
      insert(pak, at);
      op = trans.newOperation((byte) 1); // add the text of opTarget
      op.opTarget = pak;
      }
    else
      {
      op = trans.newOperation((byte) 3); // rename: the text of the name opTarget
      op.opTarget = pak.getNameSym();
      op.buildSelf();
      ((NameSym) op.opTarget).nameString = name;
      }
    }
  public List getSourceImports()
    { return getChildren(14); }
  /** The names of the imports, with ".*" for an on-demand import. */
  public Set getSourceImportNames()
    {
    HashSet names = new HashSet();
    for (Iterator iter = getSourceImports().iterator(); iter.hasNext();)
      { names.add(((ImportSym) iter.next()).getName()); }
    return names;
    }
  public List getSourceClasses()
    { return getChildren(3); }
  public Collection getClasses()
    { return getSourceClasses(); }
  /** The top-level class of that name, or null. */
  public SourceClass getSourceClass(String localName)
    { return getClassChild(localName); }
  /** No SQLJ connection context is declared by the tree (#sql clauses are kept as comments). */
  public SourceName getSqlContext()
    { return null; }
  protected void resolveSelf(CompilerDriver compiler)
    { compiler.resolve(this); }
  protected void compileSelf(CompilerDriver compiler)
    { compiler.compile(this); }
  /** Puts a child at that place among the children. */
  void insert(Sym sym, int at)
    {
    Sym[] kids = new Sym[treeChildren.length + 1];
    System.arraycopy(treeChildren, 0, kids, 0, at);
    System.arraycopy(treeChildren, at, kids, at + 1, treeChildren.length - at);
    kids[at] = sym;
    sym.symParent = this;
    treeChildren = kids;
    }
}
