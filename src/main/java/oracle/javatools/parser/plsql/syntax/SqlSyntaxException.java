package oracle.javatools.parser.plsql.syntax;

/**
 * A syntax error of a SQL statement, with its code and the offset of the
 * token where it was found.  Codes: 1 unexpected token, 14 XMLTABLE,
 * 21 join, 27 WITH column list, 28 ROLLUP/CUBE in a column list,
 * 29 MERGE INTO (, 31 SAMPLE, 37 PIVOT, 38 UNPIVOT.
 */
public class SqlSyntaxException extends RuntimeException
{
   private final int code;
   private final int offset;

   public SqlSyntaxException(int code, int offset)
   {
      super("SQL syntax error " + code + " at offset " + offset);
      this.code = code;
      this.offset = offset;
   }

   public int getCode()
   {
      return code;
   }

   public int getOffset()
   {
      return offset;
   }
}
