package oracle.javatools.parser.plsql.syntax;

/**
 * Reads the XMLTABLE clause of a FROM item for the SQL parser, which only
 * skips its tokens.
 */
public interface XMLTableClauseProcessor
{
   /**
    * Reads the XMLTABLE clause that starts at the offset.
    * @param text the whole text of the statement
    * @param offset the offset of XMLTABLE in the text
    */
   public void process(String text, int offset);

   /** Returns the parameters of the clause read, or null or "" if it is wrong. */
   public String getXMLTableParams();

   /** Returns the index of the wrong token, counted from XMLTABLE as 0, or -1. */
   public int getErrorTokenPosition();
}
