package oracle.javatools.parser.java.v2.write;

import javax.swing.undo.UndoableEdit;

/**
 * A group of edits to a source file, opened by SourceFile.beginTransaction.
 */
public interface SourceTransaction
{
  /**
   * Applies the queued edits to the text and returns a mark to roll back to.
   */
  public SourceSavepoint savepoint();

  /**
   * Applies the queued edits, ends the transaction and returns one undo record for all of its
   * changes, or null on failure.
   */
  public UndoableEdit commit();

  /**
   * Undoes the changes made after the savepoint and drops the edits still queued.
   */
  public void rollback(SourceSavepoint savepoint);
}
