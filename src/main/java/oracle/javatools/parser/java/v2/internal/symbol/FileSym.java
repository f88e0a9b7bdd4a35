/*
 * Represents one parsed Java compilation unit as the top node of a symbol tree. It owns the root
 * symbol, the tokens lexed from a text buffer, separate parse and compile error trees, an offset
 * index, listeners and at most one open transaction. buildSelf lexes the buffer when there are no
 * tokens or the buffer's change id has moved, and adjustSelf re-aligns the tree to another parse
 * by copying its tokens and parse errors. Compiles are serialized through a per-file lock object:
 * the first caller compiles with a pinned CompilerDriver, and later callers wait and reuse its
 * result. An edit to the pinned buffer outside a transaction expires the file and notifies its
 * listeners, and most structural queries are handed to the root symbol.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.logging.Level;

import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.buffer.TextBufferListener;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.compiler.FileObj;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.parser.SyntaxData;
import oracle.javatools.parser.java.v2.internal.util.FormatRegion;
import oracle.javatools.parser.java.v2.internal.util.UsageHook;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;
import oracle.javatools.parser.java.v2.scanner.TokenArray;
import oracle.javatools.parser.java.v2.write.SourceFileListener;
import oracle.javatools.parser.java.v2.write.SourcePreferences;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

public final class FileSym extends ObjectSym implements SourceFile
{  
 /**
  * Makes the file its own symFile and creates two error trees, one for parse errors and one for
  * compile errors, each parented to this file.
  */
 public FileSym()
 {
  symFile = this;
  
  // Create the other infrastructure structures for the file
  parseErrors = (TreeSym) SymFactory.createNode (this, 75);
  // The error trees are linked upward by hand and are never passed to add, so they hang off these
  // fields rather than off the root's children.
  parseErrors.symParent = this;
  compileErrors = (TreeSym) SymFactory.createNode (this, 75);
  compileErrors.symParent = this;
 }

  /**
   * Holds syntax errors found while parsing; adjustSelf reseeds it with copies of another file's
   * errors.
   */
  public final TreeSym parseErrors;
  /**
   * Holds errors from the last compile; compileImpl rebuilds it and clearCompiledInfo empties it.
   */
  public final TreeSym compileErrors;
  /**
   * Tokens lexed from the current buffer contents. It is read and written under this file's
   * monitor and replaced when buildSelf sees a new buffer change id or adjustSelf copies another
   * file's tokens.
   */
  private TokenArray tokens;
  /**
   * Language level passed to the lexer and to every compiler driver built here, and copied to
   * clones.
   */
  public byte j2se;
  /**
   * Starts as the shared empty list; cloneSelf and adjustSelf take it by reference from another
   * file.
   */
  public List possibleTypes = kEmptyList;

  /**
   * Uses the same monitor that buildSelf holds while it swaps tokens, so readers see either the
   * old array or the new one.
   */
  public TokenArray getTokens()
  {
  synchronized(this)
    { return tokens; }
  }

  public void setTokens(TokenArray tokens)
  {
  synchronized(this)
    { this.tokens = tokens; }
  }

  public int getElementKind() { return 6; }

  public final boolean flag_noAutoSavepoint()
    { return testSymFlag ((byte) -128); }
  
  @Override
  public int getLanguageVersion() { return j2se; }
  
/*---------------------------------------------------------------
 * FROM SourceFile
 *---------------------------------------------------------------*/
  /*---------------------------------------------------------------
   * Access
   *---------------------------------------------------------------*/
    public SourcePackage getSourcePackage()
    { return getRoot().getSourcePackage(); }
    /**
     * Gives an empty string rather than null when the file has no package.
     */
    public String getPackageName()
    { 
      SourcePackage p = getSourcePackage();
      if (p == null)
        return "";
      return p.getName();
    }
  /*---------------------------------------------------------------
   * Access
   * IMPLEMENTATION
   *---------------------------------------------------------------*/
    public void setSourcePackage(SourcePackage pak)
    { getRoot().setSourcePackage(pak); }
    /**
     * An empty name removes the root's package symbol, if there is one, instead of setting an
     * empty name; a null name throws on length().
     */
    public void setPackageName(String name)
    { 
      if (name.length() > 0)
        { getRoot().setPackageName(name); }
      else
        {
          RootSym root = getRoot();
          PackageSym pak = root.getPackageSym();
          if (pak != null)
            { pak.removeSelf(); }
        } 
    }
  /*----------------------------------------------*
   * Class Access
   *----------------------------------------------*/
    public List getSourceImports()
    { return getRoot().getSourceImports(); }
    public Set getSourceImportNames() 
    { return getRoot().getSourceImportNames(); }
    public List getSourceClasses() 
    { return getRoot().getSourceClasses(); }
  /*----------------------------------------------*
   * Class Access
   * IMPLEMENTATION
   *----------------------------------------------*/
    public SourceClass getSourceClass(String localName)
    { return getRoot().getSourceClass(localName); }
    public SourceName getSqlContext()
    { return getRoot().getSqlContext(); }
 /*---------------------------------------------------------------
  * IMPLEMENTATION
  *---------------------------------------------------------------*/
  public final RootSym getRoot()
    { return (RootSym) getChild ((byte) 74); }
//-----------------------------------------------------
  public SourceClass getSourcePrimaryClass()
    { return getPrimaryClassSym(); }
  /**
   * The class name comes from the URL's last path segment minus its extension. For example, a path
   * ending "/a/Foo.java" gives "Foo". When the last segment has no dot or no class matches, the
   * first class of the root is returned.
   */
  public ClassSym getPrimaryClassSym()
  {
    RootSym root = getRoot();
    URL url = this.url;
    if (url != null)
    {
        String file = url.getPath();
        int slash = file.lastIndexOf ('/');
        int dot = file.lastIndexOf ('.');
        // The test also fails when the last dot is in a directory name: for "/a.b/Foo" the dot
        // comes before the last slash, so no class name is derived and the first class is used.
        if (dot > slash)
        {
            String cname = file.substring ((slash + 1), dot);
            // cname is most likely a top level class - maybe inner class.
            // make no guarantees about anonymous classes.
            // return the matching class, if any.
            for (Iterator iter = root.getSourceClasses().iterator(); iter.hasNext();)
            {
                ClassSym sym = (ClassSym) iter.next();
                if (cname.equals (sym.getName()))
                    return sym;
            }// for
        }// if
    }// if
    // Not a perfect name match.  Simply return the first class.
    return (ClassSym) root.getChild ((byte) 3);
  }//getPrimaryClassSym()
//=============================================
// JavaFile Public Methods
//=============================================
  /*----------------------------------------------*
   * General Access
   *----------------------------------------------*/
    public JavaPackage getPackage()
      {
      final String pkgName = getPackageName();
      final JavaProvider prov;
      // The provider is copied under the monitor, and prov.getPackage then runs after the lock is
      // released.
      synchronized(this)
        { 
        prov = this.provider;
        if (prov == null)
          { return null; }
        }
      return prov.getPackage(pkgName);
      }
    public Collection getClasses()
    { return getRoot().getClasses(); }
    public JavaClass getClass (String name)
    { return CommonUtilities.getClass (this, name); }
    public JavaClass getPrimaryClass()
    { return getPrimaryClassSym(); }
  /*----------------------------------------------*
   * Disambiguation Access
   *----------------------------------------------*/
    public List getPossibleTypes()
    { return possibleTypes; }
  /*---------------------------------------------------------------
   * Parse Errors Access
   *---------------------------------------------------------------*/
    public boolean hasParseErrors()
    { return (parseErrors.treeChildren.length > 0); }
    public List getParseErrors()
    { return parseErrors.getChildren(); }
  /*---------------------------------------------------------------
   * Compile Errors Access
   *---------------------------------------------------------------*/
    public boolean hasCompileErrors()
    { return compileErrors.treeChildren.length > 0; }
    public List getCompileErrors()
    { return compileErrors.getChildren(); }
  /*---------------------------------------------------------------
   * Error Methods
   *---------------------------------------------------------------*/
   /*----------------------------------------------*
    * Tests
    *----------------------------------------------*/
      public boolean hasErrors (int maxThresh, int errorSets)
        {
        // Bit 0x2 of errorSets selects parse errors and bit 0x4 selects compile errors. The method
        // returns true as soon as any selected error has a severity of at least maxThresh, and it
        // checks parse errors first.
        if ((errorSets & 0x2) != 0)
          {
          if (hasParseErrors())
            {
            Iterator iter = getParseErrors().iterator();
            while (iter.hasNext())
              {
              ErrorSym e = (ErrorSym) iter.next();
              if (maxThresh <= e.getErrorSeverity())
                {
                return true;
                }
              }
            }
          }
        if ((errorSets & 0x4) != 0)
          {
          // Asking about compile errors forces a compile when the file is not yet processed, so
          // this call may start a full compile.
          if (!isCompiled())
            { compile(); }
          if (hasCompileErrors())
            {
            Iterator iter = getCompileErrors().iterator();
            while (iter.hasNext())
              {
              ErrorSym e = (ErrorSym) iter.next();
              if (maxThresh <= e.getErrorSeverity())
                { return true; }
              }
            }// if hasCompileErrors()
          }// compileErrors
        return false;
        }// hasErrors(i,i)
   /*----------------------------------------------*
    * Get Errors
    *----------------------------------------------*/
      public Collection getErrors (int minThresh, int errorSets)
        { 
        // the compile errors are known once compiled
        if ((errorSets & 0x4) != 0 && !isCompiled())
          { compile(); }
        // shortcut if this file has no errors
        if (!hasParseErrors() && !hasCompileErrors()) 
          { return kEmptyCollection; }
          
        // The shortcut above tests both error sets whatever errorSets says, so kEmptyCollection
        // comes back only when neither set has any errors.
        ArrayList errors = new ArrayList();
        if ((errorSets & 0x2) != 0 && hasParseErrors())
          { errors.addAll (getParseErrors()); }
        if ((errorSets & 0x4) != 0 && hasCompileErrors())
          { 
          errors.addAll (getCompileErrors()); 
          }

        {
        Iterator iter = errors.iterator();
        while (iter.hasNext())
          {
          ErrorSym es = (ErrorSym) iter.next();
          // Errors below minThresh are dropped. With minThresh 2, an error of severity 1 is
          // removed and one of severity 2 is kept.
          if (es.getErrorSeverity() < minThresh)
            { iter.remove(); }
          }
        }
        return errors;
        }
  /*---------------------------------------------------------------
   * Element Access
   *---------------------------------------------------------------*/
    public final SourceElement getElementAt (int offset)
    { return getSymAt (offset); }
    public final SourceElement getElementContaining(int startOffset, int endOffset)
    { return getSymContaining(startOffset, endOffset); }

  /*---------------------------------------------------------------
   * Generic Sym Access
   *---------------------------------------------------------------*/
    public Sym getSymAt (int offset)
    {
    // First asks the offset index. If the index has no entry, it checks that the offset lies
    // within the file, then walks down from the root, asking each node for its child at the offset
    // until no deeper child exists.
    Sym ret;
    ensureSavepoint();
    // speed thru the simple case
    try
      { 
      // An offset beyond the index's array raises ArrayIndexOutOfBoundsException, which is
      // reported as no element.
      ret = getIndex().getSymAt(offset); 
      if (ret != null)
        { return ret; }
      }// try
    catch (ArrayIndexOutOfBoundsException e)
      { return null; }

    // if not in the general area, don't descend
    { // test
    // The range is inclusive at both ends, so an offset equal to the end offset still counts as
    // inside.
    boolean inRange = (getStartOffset() <= offset && offset <= getEndOffset());
    if (!inRange) return null;
    }

    Sym curr = getRoot();
    if (curr == null)
      { return null; }

    while (true)
      {
      ret = curr.getChildAt (offset);      
      if (ret == null) break;
      // A node that returns itself as its own child would make the loop spin forever, so it is
      // treated as a fatal tree error.
      if (ret == curr) panic();
      { // test
      boolean inRange = (ret.getStartOffset() <= offset && offset <= ret.getEndOffset());
      // A child whose range excludes the offset means the tree's offsets disagree, and this panics
      // rather than returning a wrong element.
      if (!inRange) { panic(); }
      }
      curr = ret;
      }
      return curr;
    }// method
//-----------------------------------------------------
  public Sym getSymContaining(int startOffset, int endOffset)
  {
    // Starts at the innermost symbol at startOffset and climbs parents until one also covers
    // endOffset. The result is null if startOffset finds nothing or no ancestor reaches endOffset.
    Sym node = getSymAt(startOffset);
    while (node != null)
      {
      { // test
      boolean inRange = (node.getStartOffset() <= endOffset && endOffset <= node.getEndOffset());
      if (inRange) break;
      }
      node = node.getParentSym();
      }
      return node;
  }//-----------------------------------------------------
  /**
   * The kinds mask is ignored, and the result equals getElementAt(offset).
   */
  public SourceElement getElementAt(int offset, int elementKindsMask)
  { return getElementAt(offset); }

  /*---------------------------------------------------------------
   * Clone Support
   *---------------------------------------------------------------*/
  protected void checkCloneable()
    { unsupported ("Use cloneSelf(TextBuffer)"); }
  
  /**
   * Copies this file's text into tb, or into a new array buffer when tb is null, and builds a new
   * FileSym pinned to that buffer. It then copies the symbol state over and aligns offsets, all
   * under this file's monitor. Cloning is refused while the open transaction has outstanding
   * changes.
   */
  public SourceFile cloneSelf(TextBuffer tb)
  {
  // test for cloning now happens at cloneSelf call.  This way
  // a valid tree can be built and a proper error message is 
  // displayed.
  TextBuffer myTB = getTextBuffer();
  // The copy is built from the buffer's text, so a file without a buffer cannot be cloned.
  if (myTB == null)
    { unsupported("No underlying text buffer"); }
  
  // lock this file
  FileSym me = null;
  synchronized(this)
  {
  SymTransaction trans = getTransactionSym();
  if (trans != null && trans.hasOutstandingChanges())
    { unsupported("Open transaction with outstanding changes"); }
    
    if (tb == null)
      { tb = TextBufferFactory.createArrayTextBuffer(); }
    // The whole text goes in at offset 0 of tb, so any text already in tb ends up after the copied
    // text.
    char[] data = myTB.getChars (0, myTB.getLength());
    tb.insert(0, data);
    me = SymFactory.createFile();
    me.j2se = this.j2se;
    // The buffer must be pinned before buildSelf, because buildSelf lexes whatever getTextBuffer
    // returns.
    me.pinTextBuffer(tb);
    me.buildSelf();
    
    // Dispatches to cloneSelf(FileSym), which must hand back the very object it was given.
    Sym ret = cloneSelf(me);
    if (ret != me)
      { panic ("FileSym mismatch"); }
    // Aligns the new file's root offsets to this file's root, takes this file's tokens, change id
    // and possible types, copies its parse errors and rebuilds.
    me.adjustSelf((Sym) this);
    me.clearFormatInfo();
  }// synchronized

    return me;
  }
//-----------------------------------------------------
  public Sym cloneSelfImpl(FileSym me)
    { return me; }
//-----------------------------------------------------
  public Sym cloneSelf(FileSym me)
    {
    // Copies the fields the superclass clone does not handle. url, provider, preferences and the
    // possibleTypes list are shared by reference.
    FileSym sym = (FileSym) super.cloneSelf (me);
    if (sym != me)
      { panic ("FileSym mismatch"); }

    sym.url = this.url;
    sym.provider = this.provider;
    sym.preferences = this.preferences;
    sym.possibleTypes = this.possibleTypes;
    return sym;
    }// cloneSelf(sfs)

  /*---------------------------------------------------------------
   * SourceFileB Implementation
   *---------------------------------------------------------------*/
  public SourceFactory getFactory()
    { return factory; }
  public SymFactory getSymFactory()
    { return factory; }
  /**
   * Created once per file and bound to it; getFactory and getSymFactory return this same object.
   */
  protected final SymFactory factory = new SymFactory(this);

  public URL getURL()
    { return url; }
  public void setURL(URL name)
    { url = name; }
  /**
   * Besides getURL, it is read by getPrimaryClassSym to derive the class name and by getTextBuffer
   * to ask the provider for a buffer.
   */
  public URL url = null;
  public JavaProvider getProvider()
    { 
    synchronized(this)
      { return provider; }
    }
  public void setProvider(JavaProvider prov)
    { 
    synchronized(this)
      { 
      provider = prov;
      // Each CompilerDriver is built from a specific provider, so the pinned driver and the weakly
      // held driver are dropped when the provider changes.
      pinnedCompiler = null;
      if (compilerReference != null)
        { compilerReference.clear(); }
      compilerReference = null;
      }
    }
  private JavaProvider provider = null;
  public SourcePreferences getPreferences()
    { 
    // Default preferences are created on first use when none were set.
    if (preferences == null)
      { preferences = new SourcePreferences(); }
    return preferences;
    }
  public void setPreferences(SourcePreferences prefs)
    { preferences = prefs; }
  private SourcePreferences preferences;

  /*---------------------------------------------------------------
   * Child Access
   *---------------------------------------------------------------*/
  protected void add (Sym sym, byte desiredLevel)
    {
    RootSym root = getRoot();
    root.add (sym, desiredLevel);
    }// method
  /*----------------------------------------------*
   * Enumeration Support
   *----------------------------------------------*/
  public List getChildren()
    { return getRoot().getChildren(); }
  public List getChildren(int kind)
    { return getRoot().getChildren(kind); }
  /*---------------------------------------------------------------
   * Compile Support (from Sym)
   *---------------------------------------------------------------*/
  /*----------------------------------------------*
   * Interrogation Support
   *----------------------------------------------*/
  public void cancelCompile()
  {
  // The field is read once into a local, so a concurrent clear cannot null it between the check
  // and the cancel.
  CompilerDriver pc = pinnedCompiler;
  if (pc != null)
    { pc.cancel(); }
  }// cancelCompile

  public boolean inCompilation()
  {
  // True only on the thread that is running this file's compile right now.
  CompilerDriver pc = pinnedCompiler;
  if (pc != null)
    { return (pc.getThread() == Thread.currentThread()); }
  else
    { return false; }
  }
  public boolean isCompiled()
    { return isProcessed(); }

//-----------------------------------------------------
  public boolean isExpired()
    {
    synchronized(this)
      { return this.isExpired; }
    }

  /**
   * Marks the file expired only once. It cancels any compile, tells listeners in reverse
   * registration order and then drops them, so a second call does nothing.
   */
  public void expire()
  {
  synchronized(this)
    {
    if (!this.isExpired)
      {
      this.isExpired = true;

      // The flag is already set before this check, so a file with an open transaction stays
      // expired even though this call throws.
      if (transaction != null)
        { throw new RuntimeException ("Transaction in progress"); }
      cancelCompile();
      SourceFileListener[] list=this.listeners;
      int count=list.length;
      for (int i=count-1; i>=0; --i)
        { list[i].expiredUpdate(this); }
      this.listeners = SourceFileListener.EMPTY_ARRAY;
      }// if !expired
    }// synchronized
  }//-----------------------------------------------------

  /**
   * volatile so beginTransaction can test it without taking the monitor.
   */
  private volatile boolean isExpired;

  /*----------------------------------------------*
   * Primary Functionality
   *----------------------------------------------*/
  public void buildSelf()
    {
    // call common behavior
    super.buildSelf();
    parseErrors.buildSelf();
    // tokenize full text range
    // the file may be attached to a different text buffer
    // consequently, removed source must be nuked
    synchronized(this)
      {
      // The tokens are re-lexed only when there are none or the buffer's change id differs from
      // the one recorded at the last lex. The offset index is dropped at the same time because it
      // was built from the old tokens.
      TextBuffer tb = getTextBuffer();
      if (tb != null)
        {
        int changeId = tb.getChangeId();
        if (getTokens() == null || changeId != this.bufferChangeId)
          { 
          clearIndex();
          JavaLexer lexer = new JavaLexer(this.j2se);
          lexer.setTextBuffer(tb);
          setTokens(new TokenArray(lexer));
          }
         this.bufferChangeId = changeId;
        }
      // symEnd is the index of the last token, so 120 tokens give 119. With no buffer, the
      // existing tokens are kept.
      this.symEnd = getTokens().tokenCount - 1;
      }// synchronized
    }// buildSelf()

//-----------------------------------------------------
  private Object compileLock()
  {
  // Returns null when the caller now owns the compile, having installed a fresh lock, or the
  // existing lock when another compile is running. new String gives an object with its own
  // identity, so no shared literal shares its monitor.
  Object myLock = null;
  
  synchronized(this)
    {
    myLock = compilerLock;
    if (myLock == null)
      { compilerLock = new String ("Compile in progress"); }
    }
  return myLock;
  }//-----------------------------------------------------
  /**
   * Waits on the running compile's lock until compileImpl clears compilerLock and calls notifyAll.
   * Each wait lasts up to 30 seconds, and a second wait that ends with the lock still held panics,
   * so a waiter gives up after about a minute.
   */
  private void compileWait(Object myLock)
  {
  synchronized(myLock)
    {
    int countdown = 2;
    boolean warnOnReEntrant = true;
    // if/while required... wait() can and WILL return prematurely
    while (this.compilerLock != null && this.compilerLock == myLock)
      {
      // A pinned compiler seen before the first wait is reported through unsupported as re-entry;
      // later passes skip this check.
      if (warnOnReEntrant && pinnedCompiler != null)
        { unsupported ("Re-entered compile()"); }
      warnOnReEntrant = false;
      
      // Interrupts are swallowed and the loop re-tests the lock, since wait may also return
      // without any notify.
      try { myLock.wait (30000); } // 30 seconds
      catch (InterruptedException e) { }
      if (--countdown == 0)
        { panic ("Starved while waiting for the compile to finish"); }
      }// while
    }// synchronized
  }//-----------------------------------------------------

  /**
   * Non-null while a compile owns the file; compileImpl synchronizes on it, then clears it and
   * notifies waiters in its finally block.
   */
  private volatile Object compilerLock;
  public void clearCompiledInfo()
    {
  // A running compile is cancelled before its compile errors are discarded; on an expired file the
  // cancel is skipped.
  if (pinnedCompiler != null && !isExpired())
    {
    JavaParser.getLogger().log(Level.FINE,"Attempting to clear compiled info while compile is in progress");
    cancelCompile();   
    }
  compileErrors.treeChildren = Sym.EMPTY_ARRAY;
    super.clearCompiledInfo();
    }// clearInfo()
  //-----------------------------------------------------
  CompilerDriver createCompiler()
  {
  // Returns null without a provider; otherwise each call builds a new driver with this file as its
  // compilation unit.
  if (provider == null)
    { return null; }
  CompilerDriver compiler = new CompilerDriver(provider, j2se); 
  compiler.setCompilationUnit(this);
  return compiler;
  }//-----------------------------------------------------
  /**
   * Reuses the pinned compiler when on its thread, or the weakly held driver if it was created on
   * the current thread. Otherwise it builds a new driver and keeps only a weak reference, so an
   * unused driver can be collected.
   */
  protected CompilerDriver getCompiler()
  {
  CompilerDriver ret = null;
  
  if (pinnedCompiler != null && Thread.currentThread() == pinnedCompiler.getThread())
      { ret = pinnedCompiler; }
  else if (compilerReference != null)
    {
    ret = (CompilerDriver) compilerReference.get();
    if (ret != null && Thread.currentThread() != ret.getThread())
      { ret = null; }
    }
  
  if (ret == null)
    {
    synchronized(this)
      {
      if (this.provider == null)
        { return null; }
      ret = createCompiler();
      compilerReference = new WeakReference (ret);
      }// synchronized
    }// if
    
  return ret;
  }//-----------------------------------------------------
  /**
   * Builds a separate forgiving driver on each call; it is neither set up with this file as its
   * unit nor stored in compilerReference.
   */
  protected CompilerDriver getForgivingCompiler()
  {
  JavaProvider prov = getProvider();
  if (prov == null)
    { return null; }
  CompilerDriver ret = new CompilerDriver (prov, this.j2se);
  // non-default driver, so don't save the reference
  ret.flag_forgiving = true;
  return ret;
  }//getForgivingCompiler()
  //-----------------------------------------------------
  private CompilerDriver pinnedCompiler = null;
  /**
   * Weak, so keeping the last driver here does not stop it from being collected.
   */
  private WeakReference compilerReference = null;
  //-----------------------------------------------------
// returns null if could not process
  public JavaElement processUsages(UsageHook hook)
  {
  // A fresh driver carries the usage hook, so the hook is never set on the driver that getCompiler
  // hands out.
  CompilerDriver compiler = createCompiler();
  if (compiler == null)
    { return null; }
  compiler.setUsageHook(hook);
  return compile (compiler);
  }//-----------------------------------------------------
  //-----------------------------------------------------
  protected JavaElement compileImpl (CompilerDriver compiler)
    {
    // pin off this level of the compile
    Object myLock = compileLock();
    // A non-null lock means another caller is compiling; this caller waits for it and returns that
    // compile's result instead of compiling a second time.
    if (myLock != null)
      {
      compileWait (myLock);
      // guaranteed to be finished compiling
      return getCompiledObject();
      }

    // locked off
    // attempt full compile
    synchronized (compilerLock)
      {
      try
        {
        // Pinning lets inCompilation, cancelCompile and getCompiler find this driver while the
        // compile runs.
        pinnedCompiler = compiler;
        compiler.clearCancel();
        // super.clearCompiledInfo is called directly, so this class's override, which would cancel
        // the compiler just pinned, is bypassed.
        super.clearCompiledInfo();
        symData = null;
        FileObj fObj = getFileObj();
        // Compile errors are gathered into this fresh SyntaxData through the FileObj and become
        // the compileErrors tree only after the compile succeeds.
        SyntaxData errors = new SyntaxData();
        fObj.errorData = errors;
        JavaElement ret;

        try { ret = super.compileImpl(compiler); }
        catch (CancellationException ce)
          {
          // On cancel, partial results are wiped so the file is left uncompiled, and the exception
          // is then rethrown.
          super.clearCompiledInfo();
          symData = null;
          fObj.errorData = new SyntaxData();
          throw ce;
          }

        compileErrors.symData = errors;
        compileErrors.buildSelf();
        // De-duplication follows the rebuild, so compileErrors ends up sorted with each error held
        // once.
        removeDuplicateErrors(compileErrors);
        setProcessed();
        // A usage scan looks for fewer errors, so it leaves the file to a full compile.
        if (compiler.inUsageMode())
          { symProcessed = false; }
        return ret;        
        }
      finally
        {
        // Runs even on cancel or failure, so waiters wake up and the next compile can claim the
        // file.
        pinnedCompiler = null;
        Object lock = this.compilerLock;

        this.compilerLock = null;
        // notifyAll is called while holding this same lock's monitor, as Java requires.
        lock.notifyAll();
        }// finally
      }// synchronized
    }// compileImpl
  //-----------------------------------------------------
  private static void removeDuplicateErrors(TreeSym errorTree)
  {
    // Only neighbours are compared, so equal errors must be next to each other after sortSelf. For
    // example, sorted [A, A, A, B] keeps [A, B].
    Sym[] errors = errorTree.treeChildren;
    int count = errors.length;
    // Zero or one error cannot contain a duplicate, so sorting is skipped.
    if (count < 2)
      { return; }

    errorTree.sortSelf();

    ArrayList unique = new ArrayList();
    unique.add(errors[0]);
    for (int i=1; i<count; ++i)
      {
      Sym a = errors[i];
      Sym b = errors[(i-1)];
      if (!a.equals(b))
        { unique.add(a); }
      }// for
    errorTree.treeChildren = (Sym[]) unique.toArray(new Sym[unique.size()]);
  }//-----------------------------------------------------

  protected boolean hasObjData()
    { return (fileObj != null); }
  /*----------------------------------------------*
   * Access
   *----------------------------------------------*/
  public FileObj getFileObj()
    {
    // Created on first use and linked back to this file; hasObjData reports whether that has
    // happened yet.
    if (fileObj == null)
      { 
      FileObj newobj = new FileObj();
      newobj.objSym = this;
      fileObj = newobj;
      }
    return fileObj;
    }
  private FileObj fileObj;

  /*---------------------------------------------------------------
   * Format Support
   *---------------------------------------------------------------*/
  public FormatRegion reformatRegion(int startOffset, int endOffset)
    {
    // Records a format operation over the offset region in the current transaction and takes a
    // savepoint. It refuses to run with outstanding changes or while a savepoint is in progress,
    // and it takes the transaction's monitor before this file's.
    SymTransaction trans = verifyTransaction();
    FormatRegion r;
    synchronized (trans)
      {
      if (trans.hasOutstandingChanges())
        { unsupported ("Cannot format region with outstanding changes"); }
      if (trans.savepointInProgress())
        { unsupported ("Command invalid during savepoint"); }
      
      {// synch
      synchronized(this)
        {
        // The region is built from the token array while holding this file's monitor, so buildSelf
        // cannot swap tokens at the same time.
        r = FormatRegion.create_fromOffsets (startOffset, endOffset, getTokens());
        SymOperation op = trans.newOperation((byte) 7);
        op.opTarget = this;
        op.setBinding (r);
        op.buildSelf();
        trans.savepoint();
        }
      }
      }// synchronized
    
    return r;
    }// reformatRegion()//-----------------------------------------------------
  void reformatSubtree (Sym target, int token)
    {
    // A savepoint is taken both before and after the subtree format operation is added; the token
    // argument is not used.
    SymTransaction trans = verifyTransaction();
    synchronized (trans)
      {
      if (trans.savepointInProgress())
        { unsupported ("Command invalid during savepoint"); }
        
      trans.savepoint();
      
      {// sync
      synchronized(this)
        {
        SymOperation op = trans.newOperation((byte) 6);
        op.opTarget = target;
        op.buildSelf();
        trans.savepoint();
        }
      }
      }// synchronized
    }//-----------------------------------------------------
  
  /*---------------------------------------------------------------
   * Fits, Starts and Finishes
   *---------------------------------------------------------------*/
  //-----------------------------------------------------
  protected void adjustOffsets()
  {
  // most likely in the undo path and we need to rebuild
  // the model.
  // re-parse the buffer into a fresh file and adjust to it.
  // Re-parses the current buffer into a new file and aligns this tree to it. A failed parse is
  // fatal.
  FileSym sfs = (FileSym) JavaParser.parse(getTextBuffer(), j2se);
  if (sfs == null)
    { panic(); }
  adjustSelf(sfs);
  }//-----------------------------------------------------
  /**
   * Aligns this tree's offsets to another file's parse and takes its tokens, change id and
   * possible types. Parse errors are cloned from sfs rather than moved, so sfs keeps its own, and
   * an error whose clone throws is printed and skipped. The index is dropped because it refers to
   * the old token positions.
   */
  protected void adjustSelf(FileSym sfs)
  {
  // test is that trees match
  RootSym myRoot = getRoot();
  RootSym hisRoot = sfs.getRoot();
  myRoot.clearOffsets();
  myRoot.adjustSelf (hisRoot);
  
  setTokens (sfs.getTokens());
  this.bufferChangeId = sfs.bufferChangeId;
  
  this.possibleTypes = sfs.possibleTypes;

  clearIndex();
  // parse errors
  this.parseErrors.treeChildren = Sym.EMPTY_ARRAY;
  // use post parse structure to seed the SyntaxData
  SyntaxData errorData = new SyntaxData();
  parseErrors.symData = errorData;
  {
  Sym[] kids = sfs.parseErrors.treeChildren;
  int size=kids.length;
  for (int i=0; i<size; ++i)
    {
    Sym err = kids[i];
    try
    {
    // create a copy so that we don't steal the element
    Sym nerr = err.cloneSelf(this);
      if (nerr != null)
      { errorData.addKid (nerr); }
    }
    catch (RuntimeException re)
      {
      re.printStackTrace();
      }
    }
  }// block
  // buildSelf sees the copied change id and keeps the copied tokens when they match the current
  // buffer; otherwise it re-lexes.
  buildSelf();
  }//-----------------------------------------------------
  //-----------------------------------------------------
  /*-----------------------------------------------------
   * Reconcile
   *-----------------------------------------------------*/
  // transform me into him
  public void mapSelf(FileSym him)
  {
  // call my shell behavior first
  mapSelfImpl(him);
  RootSym root1 = getRoot();
  RootSym root2 = him.getRoot();
  root1.mapSelf(root2);// Sym.mapSelf
  }//mapSelf(FileSym)
  //-----------------------------------------------------

  /*
   * Sym Struct Access
   */
  protected void printSelf (FormatDriver ff)
    {
    RootSym root = getRoot();
    // A file without a root prints nothing.
    if (root != null)
      { root.print (ff); }
    }// method
//-----------------------------------------------------
  protected boolean isValidChild (Sym him, byte desiredLevel)
    {
    // file completely overrides isValidChild
    switch (him.symKind)
      {
      // Children of kind 74, the kind that getRoot fetches, are always accepted; other kinds
      // follow the superclass rules.
      case 74:
        return true;
      default:
        return super.isValidChild (him, desiredLevel);
      }
    }// isValidChild(i,s)

  public LineMap getLineMap()
  {
  TextBuffer myTextBuffer = getTextBuffer();
  // Null when no buffer can be found for this file.
  if (myTextBuffer != null)
      { return myTextBuffer.getLineMap(); }
    return null;
  }//getLineMap

  /**
   * Looks in order at the temporary buffer, the open transaction's buffer and the pinned buffer,
   * all under the monitor. Only after that is the provider asked by URL, outside the monitor. An
   * expired file throws instead of returning any buffer.
   */
  public TextBuffer getTextBuffer()
    {
    synchronized (this)
      {
      if (this.isExpired)
        { throw new ExpiredTextBufferException(); }
      
      if (tmpBuffer != null)
        { return tmpBuffer; }
      
      SymTransaction trans = getTransactionSym();
      if (trans != null)
        {
        TextBuffer transTB = trans.getTextBuffer();
        if (transTB != null)
          { return transTB; }
        }
      // actually, since the fileSym is a compilation unit,
      // even if there's no transaction, there's only one TB
      // make it easier by always returning a pinned buffer.
      if (pinnedBuffer != null)
        { return pinnedBuffer; }
      }// synchronized(this)

    JavaProvider prov = this.provider;
    // A buffer can be looked up only with both a provider and a URL, so null is returned
    // otherwise.
    if (prov == null || this.url == null)
      { return null; }
    return prov.getTextBuffer (this.url);
    }// getTextBuffer();

  public void setTextBuffer (TextBuffer textBuffer)
    {
    synchronized(this)
      {
      // Pinning happens once: the first buffer is kept, pinning the same buffer again does
      // nothing, and a different buffer is rejected.
      if (pinnedBuffer == null)
        {
        pinnedBuffer = textBuffer;
        // Recording the change id here means buildSelf keeps existing tokens until the buffer
        // changes.
        this.bufferChangeId = textBuffer.getChangeId();
        // simply creating this will hook up the listeners
        pinnedTracker = new BufferTracker(this, textBuffer);
        }
      else if (pinnedBuffer != textBuffer)
            { unsupported ("Different pinned buffer"); }
      }// synchronized
    }// setTextBuffer
//-----------------------------------------------------
  public void pinTextBuffer(TextBuffer tb)
    { setTextBuffer (tb); }
  /**
   * The old tracker stays in the field but is detached from the buffer; a later setTextBuffer
   * creates a new one.
   */
  public void unpinTextBuffer()
    { 
    synchronized(this)
      {
      // changes to the unpinned buffer no longer expire this file
      if (pinnedBuffer != null)
        { pinnedBuffer.removeTextBufferListener (pinnedTracker); }
      pinnedBuffer = null; 
      }
    }// unpinTextBuffer
//-----------------------------------------------------
  public int bufferChangeId = -1;// mimics TB.changeId to detect change
  private TextBuffer tmpBuffer = null;// transient buffer used in save/restore
  // theory is that setting the text buffer of a file will
  // get it pinned into memory: is there a stronger listener?
  private TextBuffer pinnedBuffer = null;
  private TextBufferListener pinnedTracker;// the BufferTracker of the pinned buffer
  //-----------------------------------------------------
  // track for expired text buffer (derived from)
  //-----------------------------------------------------
  private static class BufferTracker implements TextBufferListener
  {
  /**
   * Holds the file and the buffer only weakly, so registering with the buffer does not keep the
   * file alive.
   */
  private BufferTracker(SourceFile src, TextBuffer tb)
    {
    this._sourceFileRef = new WeakReference (src);
    this._textBufferRef = new WeakReference (tb);
    tb.addTextBufferListener (this);
    }
  //-----------------------------------------------------
  public void insertUpdate (TextBuffer textBuffer, int offset, int length, char[] newChars)
    { bufferChanged(); }
  //-----------------------------------------------------
  public void removeUpdate (TextBuffer textBuffer, int offset, int length, char[] oldChars)
    { bufferChanged(); }
  //-----------------------------------------------------
  public void attributeUpdate (TextBuffer textBuffer, int attribute)
    { }
  //-----------------------------------------------------
  private void bufferChanged()
    {
    // Null references mean cleanup already ran, so later buffer events are ignored.
    if (this._sourceFileRef != null)
      {
      boolean cleanup = false;
      SourceFile src = (SourceFile) this._sourceFileRef.get();
      if (src == null)
        { cleanup = true; }
      else
        {
        // An edit made inside a transaction leaves the file alive. An edit outside one expires the
        // file and then detaches this tracker, and a collected file also detaches it.
        if (src.getTransaction() == null)
          {
          cleanup = true;
          src.expire();
          }
        }
        
      if (cleanup)
        {
        TextBuffer tb = (TextBuffer) this._textBufferRef.get();
        if (tb != null)
          { tb.removeTextBufferListener (this); }
          
        this._textBufferRef = null;
        this._sourceFileRef = null;
        }// if
      }// if
    }// bufferChanged()
//-----------------------------------------------------
  private WeakReference _sourceFileRef;
  private WeakReference _textBufferRef;
  }// class BufferTracker

  /**
   * Compares by identity, not equals, and returns -1 when the listener is absent.
   */
  private int findSourceFileListener(SourceFileListener listener)
  {
  int count = this.listeners.length;
  for (int i=0; i<count; ++i)
    { if (this.listeners[i] == listener) { return i; } }
  return -1;
  }// findSourceFileListener()
//-----------------------------------------------------
  public void addSourceFileListener(SourceFileListener listener)
  {
  // Copy-on-write: a new array replaces the old one, so a loop already holding the old array, as
  // in expire and notify, is unaffected. Adding a listener that is already present has no effect.
  synchronized(this)
    {
    int found = this.findSourceFileListener(listener);
    if (found != -1)
      { return; }
    
    int count = this.listeners.length;
    SourceFileListener[] list = new SourceFileListener[count+1];
    if (count > 0)
      { System.arraycopy(this.listeners, 0, list, 0, count); }
    list[count] = listener;
    this.listeners = list;
    }// synchronized
  }// addSourceFileListener
//-----------------------------------------------------
  public void removeSourceFileListener(SourceFileListener listener)
  {
  synchronized(this)
    {
    int found = this.findSourceFileListener(listener);
    if (found == -1)
      { return; }
    
    int count = this.listeners.length;
    if (count == 1)
      { this.listeners = SourceFileListener.EMPTY_ARRAY; }
    else
      {
      // Copies the slots before and after the removed one. Removing index 1 of 4 copies index 0,
      // then indices 2 and 3 into slots 1 and 2.
      SourceFileListener[] list = new SourceFileListener[count-1];
      if (found != 0) System.arraycopy(this.listeners, 0, list, 0, found);
      if (found != count-1) System.arraycopy(this.listeners, found+1, list, found, (count-1)-found);
      this.listeners = list;
      }// else
    }// synchronized
  }// removeSourceFileListener
//-----------------------------------------------------
  private SourceFileListener[] listeners = SourceFileListener.EMPTY_ARRAY;
//-----------------------------------------------------
  protected void notify(SymTransaction trans)
  {
  // Listeners are called in reverse order while this file's monitor is held.
  synchronized(this)
    {
    SourceFileListener[] list=this.listeners;
    int count=list.length;
    for (int i=count-1; i>=0; --i)
          { list[i].changeUpdate(this, trans); }
    }
  }// notify
/*-----------------------------------------------------
 * Transactions
 *-----------------------------------------------------*/
  /*----------------------------------------------*
   * Interface Methods
   *----------------------------------------------*/
  public SourceTransaction beginTransaction()
    {
    // Tested before locking; this works because the expired flag is volatile.
    if (isExpired)
      { throw new ExpiredTextBufferException(); }
    SymTransaction ret;
    synchronized(this)
      {
      // Only one transaction may be open per file at a time.
      if (transaction != null) { errorOpenTransaction(); }

      TextBuffer tb = getTextBuffer();
      if (tb == null)
        { errorNoTextBuffer(); }

      ret = new SymTransaction (this, tb);
      transaction = ret;
      }// synchronized
    // begin runs after the monitor is released, with the transaction already visible through
    // getTransaction.
    ret.begin();
    return ret;
    }// beginTransaction
  //-----------------------------------------------------
  public SourceTransaction getTransaction()
    { return getTransactionSym(); }
  public SymTransaction getTransactionSym()
    {
    synchronized(this)
      { return transaction; }
    }//getTransactionSym()
  //-----------------------------------------------------
  protected SymTransaction closeTransaction()
    {
    // Detaches and returns the open transaction; calling this with none open is reported as an
    // error.
    SymTransaction ret=null;
    synchronized(this)
      {
      if (transaction == null) { errorNoTransaction(); }
      ret = transaction;
      transaction = null;
      }
    return ret;
    }// closeTransaction
  private SymTransaction transaction = null;
//-----------------------------------------------------
/*--------------------------------------------------------
 * I N D E X - S U P P O R T
 * FROM SourceElements
 *   getElementAt(int), getElementContaining(int,int)
 *--------------------------------------------------------*/
  /*--------------------------------------------------------
   * Main Access
   *--------------------------------------------------------*/
  public SymIndex getIndex()
  {
  // A pinned index wins. Otherwise the softly held index is reused or a new one is built, and the
  // soft reference is renewed on each call.
  SymIndex ret;
  
  synchronized(this)
    {
    if (pinnedIndex != null)
      { return pinnedIndex; }
      
    ret = null;
    // SymIndex is only going to be reached softly... 
    if (indexReference != null)
      { ret = (SymIndex) indexReference.get(); }
    if (ret == null)
      { ret = buildIndex(); }
      
    // refresh the soft reference
    indexReference = new SoftReference (ret);
    }// synchronized
  
    return ret;
  }//getIndex -----------------------------------------------------
  /**
   * Holds the index strongly until unpinIndex moves it back to a soft reference or clearIndex
   * drops it.
   */
  public SymIndex pinIndex()
  {
  SymIndex ret;
  synchronized(this)
    {
    if (pinnedIndex != null)
      { return pinnedIndex; }
      
    ret = null;
    // reuse the softly reached index if it is still there
    if (indexReference != null)
      { ret = (SymIndex) indexReference.get(); }
    if (ret == null)
      { ret = buildIndex(); }
    
    // hold the index strongly
    pinnedIndex = ret;
    }// synchronized
  
    return ret;
  }//pinIndex -----------------------------------------------------
/** unpin the index
 */
  private void unpinIndex()
  { 
  synchronized(this)
    {
    // The demoted index stays reachable softly, so getIndex can still reuse it until memory runs
    // short.
    if (pinnedIndex != null) 
      {
      indexReference = new SoftReference(pinnedIndex);
      pinnedIndex = null; 
      }// if
    }// synchronized
  }// unpinIndex
//-----------------------------------------------------
  private SymIndex buildIndex()
    { return new SymIndex(this); }
  public SymIndex pinnedIndex = null;
  private SoftReference indexReference = null;
  //-----------------------------------------------------
  private void clearIndex()
  { 
  // Drops both the pinned and the soft index, so the next getIndex builds one from the current
  // tokens.
  synchronized(this)
    {
    indexReference = null; 
    pinnedIndex = null;
    }
  }
//-----------------------------------------------------
/** build a vector of Sym items that contain an entry for each 
 * partial token in this range.
 * @param index vector to hold resulting index entries
 * @param offset offset in tokens where I (this) start
 * @param tokens token array in use
 */
  protected int indexSelf (Sym[] index, int offset, TokenArray tokens)
  {
  // The root fills its slots first and returns the next free token position. With 50 tokens and a
  // root covering 48, slots 48 and 49 map to the file.
  offset = getRoot().indexSelf (index, offset, tokens);
  // the file itself covers any tokens left after the root
  while (offset < tokens.tokenCount)
    { index[offset++] = this; }
  return offset;
  }//	indexSelf(sa,i,ta) --- 
/*-----------------------------------------------------
 * Debug Support
 *-----------------------------------------------------*/
  protected void verboseSelf(StringBuilder msg)
    {
    // The identity hash tells apart clones that share the same URL, since cloneSelf copies the
    // URL.
    msg.append (" url ");
    msg.append (getURL());
    msg.append (" id ");
    msg.append (System.identityHashCode(this));
    }// verboseSelf()

} /* end of class */
