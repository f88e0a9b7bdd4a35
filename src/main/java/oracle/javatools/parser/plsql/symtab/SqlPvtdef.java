package oracle.javatools.parser.plsql.symtab;

/**
 * A PIVOT or UNPIVOT clause, kept as its source text.
 */
public class SqlPvtdef
{
   public String pivotSource;

   public SqlPvtdef(String source)
   {
      pivotSource = source;
   }
}
