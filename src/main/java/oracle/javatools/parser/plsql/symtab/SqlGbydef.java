package oracle.javatools.parser.plsql.symtab;

/**
 * A GROUP BY node; opcode is its kind: 0 list, 1 ROLLUP, 2 CUBE,
 * 3 GROUPING SETS, 4 the empty set ().
 */
public class SqlGbydef extends SqlOpndef
{
   public SqlOpndef[] groupBySetTerms;

   public SqlGbydef(int kind)
   {
      opcode = kind;
   }
}
