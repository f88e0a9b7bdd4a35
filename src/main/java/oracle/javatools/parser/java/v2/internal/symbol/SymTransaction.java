package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferListener;
import oracle.javatools.parser.java.v2.write.SourceSavepoint;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

/**
 * A transaction on a file. Operations are queued and applied to the text buffer at the next
 * savepoint; every change the buffer reports while the transaction is open is recorded, so that
 * rollback can undo the changes after a savepoint and commit can return them as one undoable
 * edit.
 */
public class SymTransaction implements SourceTransaction
{
  public SymTransaction(FileSym file, TextBuffer tb)
  {
    this.file = file;
    this.textBuffer = tb;
  }

  private final FileSym file;
  private final TextBuffer textBuffer;
  // every operation of the transaction, for the rollback of the tree
  private final ArrayList operations = new ArrayList();
  // how many of the operations the text has
  private int applied;
  private final ArrayList changes = new ArrayList();
  private boolean inSavepoint;
  private boolean undoing;

  private final TextBufferListener recorder = new TextBufferListener()
  {
    public void insertUpdate(TextBuffer tb, int offset, int length, char[] newChars)
    {
      if (!undoing)
        changes.add(new Change(offset, new char[0], newChars));
    }

    public void removeUpdate(TextBuffer tb, int offset, int length, char[] oldChars)
    {
      if (!undoing)
        changes.add(new Change(offset, oldChars, new char[0]));
    }

    public void attributeUpdate(TextBuffer tb, int attribute)
    {
    }
  };

  /** Starts recording the changes of the buffer. */
  public void begin()
  {
    textBuffer.addTextBufferListener(recorder);
  }

  public TextBuffer getTextBuffer()
  {
    return textBuffer;
  }

  /** True while operations wait for the next savepoint. */
  public boolean hasOutstandingChanges()
  {
    return applied < operations.size();
  }

  public boolean savepointInProgress()
  {
    return inSavepoint;
  }

  /** Queues a new operation of the kind (see SymOperation). */
  public synchronized SymOperation newOperation(byte kind)
  {
    SymOperation op = new SymOperation(kind);
    operations.add(op);
    return op;
  }

  /**
   * Applies the queued operations to the text buffer, then parses the text again and the tree
   * takes its offsets and its blank lines.
   */
  public synchronized SourceSavepoint savepoint()
  {
    if (inSavepoint)
      file.unsupported("Command invalid during savepoint");
    inSavepoint = true;
    try
    {
      if (applied < operations.size())
      {
        int from = applied;
        applied = operations.size();
        for (int i = from; i < applied; i++)
          ((SymOperation) operations.get(i)).applySelf();
        file.adjustOffsets();
      }
    }
    finally
    {
      inSavepoint = false;
    }
    return new Savepoint(changes.size(), operations.size());
  }

  /**
   * Takes a last savepoint, ends the transaction, tells the file's listeners and returns one
   * edit that undoes and redoes every change of the transaction.
   */
  public UndoableEdit commit()
  {
    savepoint();
    textBuffer.removeTextBufferListener(recorder);
    file.closeTransaction();
    file.notify(this);
    return new Edit((Change[]) changes.toArray(new Change[changes.size()]));
  }

  /**
   * Drops the queued operations, takes back the edits of the tree and undoes the changes of the
   * text made after the savepoint; the tree is then brought back in line with the text.
   */
  public synchronized void rollback(SourceSavepoint savepoint)
  {
    for (int i = operations.size() - 1; i >= ((Savepoint) savepoint).ops; i--)
      ((SymOperation) operations.remove(i)).undoSelf();
    applied = operations.size();
    int mark = ((Savepoint) savepoint).mark;
    if (mark >= changes.size())
      return;
    undoing = true;
    try
    {
      for (int i = changes.size() - 1; i >= mark; i--)
        ((Change) changes.remove(i)).undo(textBuffer);
    }
    finally
    {
      undoing = false;
    }
    file.adjustOffsets();
  }

  private static class Savepoint implements SourceSavepoint
  {
    private Savepoint(int mark, int ops)
    {
      this.mark = mark;
      this.ops = ops;
    }

    private final int mark;
    private final int ops;
  }

  /** One change of the buffer: the old text at the offset was replaced by the new. */
  private static class Change
  {
    private Change(int offset, char[] oldChars, char[] newChars)
    {
      this.offset = offset;
      this.oldChars = oldChars;
      this.newChars = newChars;
    }

    private final int offset;
    private final char[] oldChars;
    private final char[] newChars;

    private void undo(TextBuffer tb)
    {
      replace(tb, newChars.length, oldChars);
    }

    private void redo(TextBuffer tb)
    {
      replace(tb, oldChars.length, newChars);
    }

    private void replace(TextBuffer tb, int length, char[] data)
    {
      if (length > 0)
        tb.remove(offset, length);
      if (data.length > 0)
        tb.insert(offset, data);
    }
  }

  private class Edit extends AbstractUndoableEdit
  {
    private Edit(Change[] edits)
    {
      this.edits = edits;
    }

    private final Change[] edits;

    public void undo()
    {
      super.undo();
      for (int i = edits.length - 1; i >= 0; i--)
        edits[i].undo(textBuffer);
    }

    public void redo()
    {
      super.redo();
      for (int i = 0; i < edits.length; i++)
        edits[i].redo(textBuffer);
    }
  }
}
