package oracle.javatools.parser.plsql.symtab;

/**
 * An item of a FROM clause or the table of a DML statement: a table, a
 * subquery, a collection expression, an XMLTABLE or a join.
 */
public class SqlFrodef
{
   public SqlOpndef subQuery;
   public SqlPvtdef pivot;
   public boolean nestedTable;
   public String tabalias;
   public String schemaName;
   public String tabnam;
   public String tabadt;
   public String networkAccess;
   public SqlAjndef ansiJoin;
   public SqlGbydef frogexpr;
}
