package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.write.SourceSavepoint;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

/**
 * A transaction on a file. The editing issue fills it; for now it holds no operations.
 */
public class SymTransaction implements SourceTransaction
{
  private final FileSym file;
  private final TextBuffer textBuffer;

  public SymTransaction(FileSym file, TextBuffer tb)
  {
    this.file = file;
    this.textBuffer = tb;
  }

  public void begin()
  {
  }

  public boolean hasOutstandingChanges()
  {
    return false;
  }

  public boolean savepointInProgress()
  {
    return false;
  }

  public SymOperation newOperation(byte kind)
  {
    return new SymOperation();
  }

  public SourceSavepoint savepoint()
  {
    return null;
  }

  public TextBuffer getTextBuffer()
  {
    return textBuffer;
  }
}
