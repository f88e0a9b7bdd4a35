package oracle.javatools.parser.plsql.symtab;

/**
 * A query block, or a set operator node (opcode 7 INTERSECT, 8 UNION,
 * 9 MINUS, 122 UNION ALL) whose operands are in optopv.
 */
public class SqlQbcdef extends SqlOpndef
{
   public SqlOpndef[] qbcwth;
   public SqlOrddef[] qbcord;
   public byte qbcnop;
   public SqlSeldef[] qbcsel;
   public boolean optDistinct;
   public String optDistinctSource;
   public SqlFrodef[] qbcfro;
   public SqlOpndef qbcwhr;
   public SqlGbydef qbcgbh;
   public SqlOpndef qbchav;
   public SqlHqcdef qbchqc;
}
