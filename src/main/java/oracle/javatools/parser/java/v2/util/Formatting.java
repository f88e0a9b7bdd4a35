package oracle.javatools.parser.java.v2.util;

import java.util.logging.Level;

import javax.swing.undo.UndoableEdit;

import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.util.FormatRegion;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.scanner.TokenArray;
import oracle.javatools.parser.java.v2.write.SourceSavepoint;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

public class Formatting
{
    /**
     * Reformat a region of a {@link SourceFile source file}.  
     * 
     * @param  file     The source file to be reformatted. 
     * @param  start    Start offset of the region to be reformatted.
     * @param  end      End offset of the region to be reformatted.  
     * 
     * @return formatted source range, or null if the region could not
     *         be reformatted or the token data is out of date.
     */
    public static Selection reformatRegion (SourceFile file, int start, int end)
    {
        // Only FileSym implementations of SourceFile can be passed here.
        FileSym fs = (FileSym) file;
        
        SourceTransaction transaction = fs.getTransaction ();

        SourceSavepoint savepoint = null;
        if (transaction != null)
        {
            savepoint = transaction.savepoint ();
        }
        
        // A null region means nothing was reformatted, and token data is then never read.
        FormatRegion fRgn = fs.reformatRegion (start, end);
        if (fRgn == null)
        {
            return null;
        }
        
        try
        {
            TokenArray tokens = fs.getTokens ();            

            int startIndex = fRgn.toIndices.getStartOffset ();
            // toIndices holds token indices, not character offsets. They are mapped through
            // tokenStarts and tokenEnds, and a negative index or offset yields null.
            if (startIndex < 0)
                return null;            
            
            int targetStartOffset =  tokens.tokenStarts[startIndex];
            if (targetStartOffset < 0)
                return null;
            
            int endIndex = fRgn.toIndices.getEndOffset ();
            // The selection spans from the start of the first token to the end of the last. For
            // example, a start of 10 and an end of 25 give Selection(10, 15).
            int targetEndOffset = tokens.tokenEnds[endIndex];
            if (targetEndOffset < 0)
                return null;
            int targetLength = targetEndOffset - targetStartOffset;
            
            return new Selection (targetStartOffset, targetLength);
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            // Tree might be out-dated in comparision to the tokens
            JavaParser.getLogger ().log(Level.INFO, "Out-of-date token data.", ex);
        }
        
        return null;        
    }
    
    public static void reformatSubtree (SourceElement subtree)
    {
        int startOffset = 0;  // have to start over.
        subtree.reformatSelf (startOffset); 
    }

    /**
     * Perform reformatting changes in a transaction.
     * Roll back all changes on errors.
     * <p>
     * All nulls signify a failure for the transaction and rollback
     * operation.
     *
     * @param start Start of range to reformat
     * @param end End of range to reformat
     * @return UndoableEdit for this transaction
     */
    public static UndoableEdit reformatSelection(SourceFile file, int start, int end)
    {
      // Any error reported by getErrors(3, 2) aborts before a transaction is opened, so there is
      // nothing to roll back.
      if (file.getErrors(3, 2).size() > 0)
      {
        return null;          // If the parsed tree is broken, do nothing.
      }
      
      SourceTransaction rtrans = file.beginTransaction();
      SourceSavepoint rpnt = rtrans.savepoint();
      
      try {
        Selection selection = Formatting.reformatRegion(file, start, end);
        
        if (selection == null)
        {
          // A null selection is turned into an exception so that it shares the rollback path with
          // a failed commit.
          throw new Exception();
        }
        UndoableEdit redit = rtrans.commit();
        
        if (redit != null)
        {              
          return redit; // Everything was good
        }
        
        throw new Exception();
        
      }
      catch (Exception e) {
        // Rolls back to the savepoint taken right after beginTransaction, undoing every
        // reformatting edit, and ends the transaction, which then holds no change. Null then
        // signals the failure.
        rtrans.rollback(rpnt);
        rtrans.commit();
        return null;
      }
    }
    
    
    /**
     * An immutable start and length pair. Its constructor is private, so only Formatting creates
     * it.
     */
    public static class Selection {
 
        private final int selectionStartOffset;
        private final int selectionLength;
        
        private Selection (int start, int length) {

            selectionStartOffset = start;
            selectionLength = length;
        }
        
        public final int getStartOffset () 
        {
            return selectionStartOffset;
        }
        
        public final int getLength () 
        {
            return selectionLength;
        }
    }
    
    
    /**
     * Not instantiable, because every member is static.
     */
    private Formatting () {

    }
}
