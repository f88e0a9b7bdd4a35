package oracle.javatools.parser.plsql.symtab;

/**
 * An XMLTABLE clause, kept as the parameters that an XMLTableClauseProcessor
 * gave for it.
 */
public class SqlXmtdef extends SqlOpndef
{
   public String xmlTableParams;

   public SqlXmtdef(String params)
   {
      xmlTableParams = params;
   }
}
