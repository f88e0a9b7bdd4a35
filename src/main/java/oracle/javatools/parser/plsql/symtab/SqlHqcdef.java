package oracle.javatools.parser.plsql.symtab;

/**
 * A hierarchical query clause: CONNECT BY and START WITH.
 */
public class SqlHqcdef
{
   public boolean startWithFirst;
   public boolean noCycle;
   public SqlOpndef connectByClause;
   public SqlOpndef startWithClause;

   public SqlHqcdef(boolean startWithFirst)
   {
      this.startWithFirst = startWithFirst;
   }
}
