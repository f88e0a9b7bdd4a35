package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.internal.compiler.CallerContextImpl;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * Base of every node of the parse tree. symStart and symEnd are token indices (inclusive), -1 when
 * the node has no tokens. symData holds the SyntaxData while the node is on the parser stack.
 */
public abstract class Sym implements SourceElement, Cloneable
{
  public static final Sym[] EMPTY_ARRAY = new Sym[0];
  public static final List kEmptyList = Collections.EMPTY_LIST;
  public static final Collection kEmptyCollection = Collections.EMPTY_LIST;

  public byte symKind;
  public byte symFlags;
  public byte symFormat;
  public int symAccess;
  public int symStart = -1;
  public int symEnd = -1;
  public Sym symParent;
  public FileSym symFile;
  public Object symData;
  boolean symProcessed;

  /**
   * Initial access bits of a type kind: 1 interface, 2 enum, 3 annotation type, else class.
   */
  public static char ty2access(byte tyKind)
  {
    switch (tyKind)
      {
      case 1: return 0x200;
      case 2: return 0x4000;
      case 3: return 0x2200;
      default: return 0;
      }
  }

  public final boolean testSymFlag(byte mask)
    { return (symFlags & mask) != 0; }
  public int getSymbolKind()
    { return symKind; }
  public int getModifiers()
    { return symAccess; }
  public boolean isStatic()
    { return (getModifiers() & 0x8) != 0; }
  public boolean isFinal()
    { return (getModifiers() & 0x10) != 0; }
  /** The declaring element; a file has none. */
  public JavaElement getOwner()
    { return null; }

  /**
   * True for the kind itself, and for category 84, any expression.
   */
  public boolean is(byte kind)
    {
    if (kind == 84)
      { return this instanceof Expr; }
    return symKind == kind;
    }

  /*---------------------------------------------------------------
   * Tree navigation
   *---------------------------------------------------------------*/
  public Sym getParentSym()
    { return symParent; }
  public ClassSym getOwningClassSym()
    {
    for (Sym s = symParent; s != null; s = s.symParent)
      { if (s instanceof ClassSym) return (ClassSym) s; }
    return null;
    }
  /**
   * The nearest enclosing member: method, initializer, field declaration, enum constant or class.
   * A local variable declaration is not a member.
   */
  public MemberSym getOwningMemberSym()
    {
    for (Sym s = symParent; s != null; s = s.symParent)
      { if (s instanceof MemberSym && s.symKind != 18) return (MemberSym) s; }
    return null;
    }
  public FileSym getOwningSourceFile()
    { return symFile; }
  public List getChildren()
    { return kEmptyList; }
  public Sym getChildAt(int offset)
    { return null; }

  /*---------------------------------------------------------------
   * Offsets
   *---------------------------------------------------------------*/
  /** Character offset of the first token, or -1. */
  public int getStartOffset()
    {
    TokenArray tokens = symFile != null ? symFile.getTokens() : null;
    if (tokens == null || symStart < 0 || symStart >= tokens.tokenCount)
      { return -1; }
    return tokens.tokenStarts[symStart];
    }
  /** Character offset just after the last token, or -1. */
  public int getEndOffset()
    {
    TokenArray tokens = symFile != null ? symFile.getTokens() : null;
    if (tokens == null || symEnd < 0 || symEnd >= tokens.tokenCount)
      { return -1; }
    return tokens.tokenEnds[symEnd];
    }
  /** The source text from the first to the last token, or null without a text buffer. */
  public String getText()
    {
    int start = getStartOffset();
    int end = getEndOffset();
    TextBuffer tb = symFile != null ? symFile.getTextBuffer() : null;
    if (tb == null || start < 0 || end < start)
      { return null; }
    return tb.getString(start, end - start);
    }

  /*---------------------------------------------------------------
   * Build and structure
   *---------------------------------------------------------------*/
  /** Builds the node from symData. A leaf keeps nothing from it; symData may be null. */
  public void buildSelf()
    { }
  protected boolean isValidChild(Sym him, byte desiredLevel)
    { return false; }
  protected void add(Sym sym, byte desiredLevel)
    { unsupported("add"); }
  /** Fills the index entries of this node's tokens and returns the next token index. */
  protected int indexSelf(Sym[] index, int offset, TokenArray tokens)
    {
    while (offset <= symEnd)
      { index[offset++] = this; }
    return offset;
    }

  /*---------------------------------------------------------------
   * Clone, adjust and map
   *---------------------------------------------------------------*/
  public Sym cloneSelfImpl(FileSym me)
    {
    try
      {
      Sym sym = (Sym) clone();
      sym.symFile = me;
      sym.symData = null;
      return sym;
      }
    catch (CloneNotSupportedException e)
      { throw new IllegalStateException(e); }
    }
  /** A copy of this subtree that belongs to the given file. */
  public Sym cloneSelf(FileSym me)
    { return cloneSelfImpl(me); }
  /** Takes the token offsets of the matching node of another tree of the same shape. */
  public void adjustSelf(Sym him)
    {
    symStart = him.symStart;
    symEnd = him.symEnd;
    }
  public void clearOffsets()
    { symStart = symEnd = -1; }
  public void clearFormatInfo()
    { symFormat = 0; }
  protected void mapSelfImpl(Sym him)
    {
    symKind = him.symKind;
    symFlags = him.symFlags;
    symAccess = him.symAccess;
    symStart = him.symStart;
    symEnd = him.symEnd;
    }

  /*---------------------------------------------------------------
   * Compile support
   *---------------------------------------------------------------*/
  public JavaElement compile()
    {
    CompilerDriver compiler = symFile.getCompiler();
    if (compiler == null)
      { return null; }
    return compile(compiler);
    }
  public JavaElement compile(CompilerDriver compiler)
    { return compileImpl(compiler); }
  protected JavaElement compileImpl(CompilerDriver compiler)
    {
    List kids = getChildren();
    for (int i = 0; i < kids.size(); i++)
      { ((Sym) kids.get(i)).compileImpl(compiler); }
    setProcessed();
    return getCompiledObject();
    }
  public JavaElement getCompiledObject()
    { return (this instanceof JavaElement) ? (JavaElement) this : null; }
  public boolean isProcessed()
    { return symProcessed; }
  public void setProcessed()
    { symProcessed = true; }
  public void clearCompiledInfo()
    { symProcessed = false; }

  /*---------------------------------------------------------------
   * Format support: each node prints through the driver overload of its class.
   *---------------------------------------------------------------*/
  public void print(FormatDriver ff)
    { printSelf(ff); }
  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
  public void reformatSelf(int token)
    { symFile.reformatSubtree(this, token); }

  /*---------------------------------------------------------------
   * Transactions
   *---------------------------------------------------------------*/
  /** Applies pending edits before a read, unless the file asks for no automatic savepoint. */
  protected void ensureSavepoint()
    {
    SymTransaction trans = symFile.getTransactionSym();
    if (trans != null && trans.hasOutstandingChanges() && !symFile.flag_noAutoSavepoint())
      { trans.savepoint(); }
    }
  protected SymTransaction verifyTransaction()
    {
    SymTransaction trans = symFile.getTransactionSym();
    if (trans == null)
      { errorNoTransaction(); }
    return trans;
    }
  protected void errorOpenTransaction()
    { unsupported("Transaction already open"); }
  protected void errorNoTextBuffer()
    { unsupported("No text buffer"); }
  protected void errorNoTransaction()
    { unsupported("No open transaction"); }

  /*---------------------------------------------------------------
   * Failures
   *---------------------------------------------------------------*/
  protected void unsupported(String what)
    { throw new UnsupportedOperationException(what); }
  protected void panic()
    { panic("Internal error in " + this); }
  protected void panic(String msg)
    { throw new IllegalStateException(msg); }

  protected void verboseSelf(StringBuilder msg)
    { }
  public String toString()
    {
    StringBuilder msg = new StringBuilder(getClass().getName());
    msg.append(" kind ").append(symKind).append(" [").append(symStart).append(',').append(symEnd).append(']');
    verboseSelf(msg);
    return msg.toString();
    }

  /*---------------------------------------------------------------
   * Compiler support: scopes and the walk's visits
   *---------------------------------------------------------------*/
  /**
   * The nearest enclosing scope: a node that declares names or changes how they are seen.
   * A switch statement is the scope of its case labels only, not of its statements.
   */
  public Sym getScope()
    {
    for (Sym s = symParent; s != null; s = s.symParent)
      {
      switch (s.symKind)
        {
        case 23:
          // a case label: the switch statement
          for (Sym t = s.symParent; t != null; t = t.symParent)
            { if (t.symKind == 41) return t; }
          return null;
        case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 9: case 15: case 17: case 18:
        case 19: case 22: case 31: case 38: case 44: case 74:
          return s;
        }
      }
    return null;
    }
  /** The caller context of a detached tree; a tree of a file has none. */
  public CallerContextImpl getContextImpl()
    { return null; }
  /** The walk's visit on entering the node: the driver's resolve overload for its class. */
  protected void resolveSelf(CompilerDriver compiler)
    { }
  /** The walk's visit after the children: the driver's compile overload for its class. */
  protected void compileSelf(CompilerDriver compiler)
    { }
  /** The compiler of the file for this thread, or null without a provider. */
  protected final CompilerDriver getCompilerDriver()
    { return symFile != null ? symFile.getCompiler() : null; }
}
