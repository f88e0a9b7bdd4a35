package oracle.javatools.parser.plsql.symtab;

/**
 * An ANSI join; joinType is 1 INNER, 2 LEFT, 3 RIGHT, 4 FULL, 5 CROSS.
 */
public class SqlAjndef
{
   public SqlFrodef joinLeftTable;
   public SqlFrodef joinRightTable;
   public int joinType;
   public boolean naturalJoin;
   public SqlColdef[] joinColumns;
   public SqlOpndef joinOnClause;
}
