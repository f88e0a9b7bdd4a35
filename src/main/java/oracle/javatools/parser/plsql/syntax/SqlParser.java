package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.parser.plsql.symtab.SqlFrodef;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;

/**
 * Parses one SQL statement: a query, INSERT, UPDATE, DELETE, MERGE or
 * FLASHBACK TABLE.
 */
public class SqlParser extends SqlLayer4
{
   private SqlQbcdef query;

   /**
    * Parses a statement, which may end with ';'.
    * @return the statement kind: 2 INSERT, 3 SELECT, 6 UPDATE, 7 DELETE,
    *         189 MERGE, 205 FLASHBACK TABLE
    * @throws SqlSyntaxException if the statement is wrong or empty
    */
   public int parse(String text)
   {
      lexer = new SqlLexer(text);
      ctxoct = 0;
      prxopc = 0;
      curFrodef = null;
      curOrddef = null;
      query = null;
      frodefs.clear();
      skipToken();

      switch (curToken)
      {
      case 1077 :
         qcpiins();
         break;
      case 1115 :
         qcpiupd();
         break;
      case 1061 :
         qcpidel();
         break;
      case 544 :
         qcpiups();
         break;
      case 80 :
      case 1103 :
      case 1121 :
         qcpiqry();
         query = (SqlQbcdef) qcpipop();
         break;
      case 380 :
         qcpifbt();
         break;
      default :
         error(1);
      }

      optionalToken(93);
      nextToken(0);
      return ctxoct;
   }

   /** Returns the query block, or set operator node, of the query parsed last; else null. */
   public SqlQbcdef getQuery()
   {
      return query;
   }

   /** Returns the tables, subqueries and joins of the statement parsed last, in the order parsed. */
   public SqlFrodef[] getTables()
   {
      return frodefs.toArray(new SqlFrodef[0]);
   }
}
