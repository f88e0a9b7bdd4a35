package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.util.UsageHook;

/**
 * The compiler of one thread. The compiler issue fills it; for now it records its settings.
 */
public class CompilerDriver
{
  public boolean flag_forgiving;
  private final JavaProvider provider;
  private final byte j2se;
  private final Thread thread = Thread.currentThread();
  private FileSym unit;
  private UsageHook usageHook;
  private volatile boolean cancelled;

  public CompilerDriver(JavaProvider provider, byte j2se)
  {
    this.provider = provider;
    this.j2se = j2se;
  }

  public void setCompilationUnit(FileSym file)
  {
    unit = file;
  }

  public void setUsageHook(UsageHook hook)
  {
    usageHook = hook;
  }

  public Thread getThread()
  {
    return thread;
  }

  public void cancel()
  {
    cancelled = true;
  }

  public void clearCancel()
  {
    cancelled = false;
  }
}
