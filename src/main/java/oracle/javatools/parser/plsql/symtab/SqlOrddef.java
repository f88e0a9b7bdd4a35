/*
 * Holds one ORDER BY item: its sort expression, ascending and nulls-last flags, and the source
 * text of those keywords.
 */
package oracle.javatools.parser.plsql.symtab;

/**
 * An ORDER BY item.
 */
public class SqlOrddef extends SqlOpndef
{
   public SqlOpndef orderByExpr;
   public boolean orderByAsc;
   public boolean orderByNullsLast;
   public String orderByAscSource;
   public String orderByNullsLastSource;

   /**
    * Both source-text fields stay null here.
    */
   public SqlOrddef(SqlOpndef expr, boolean asc, boolean nullsLast)
   {
      orderByExpr = expr;
      orderByAsc = asc;
      orderByNullsLast = nullsLast;
   }
}
