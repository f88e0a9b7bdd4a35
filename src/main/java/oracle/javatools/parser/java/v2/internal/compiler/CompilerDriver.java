package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.util.UsageHook;

/**
 * The compiler of one file, as the tree classes call it: each resolve and compile
 * overload of the layers visits one kind of symbol. A driver belongs to the thread
 * that created it.
 */
public class CompilerDriver extends CompilerLayer5
{
  private final Thread thread;

  public CompilerDriver(JavaProvider provider, byte j2se)
  {
    this.provider = provider;
    this.j2se = j2se;
    thread = Thread.currentThread();
  }

  public void setCompilationUnit(FileSym file)
  {
    compilationUnit = file;
  }

  public void setUsageHook(UsageHook hook)
  {
    usageHook = hook;
  }

  public Thread getThread()
  {
    return thread;
  }

  /**
   * Makes the compile in progress stop at its next check with a CancellationException.
   */
  public void cancel()
  {
    flag_cancelled = true;
  }

  public void clearCancel()
  {
    flag_cancelled = false;
  }
}
