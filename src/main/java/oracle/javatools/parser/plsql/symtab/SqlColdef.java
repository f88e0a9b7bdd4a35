package oracle.javatools.parser.plsql.symtab;

/**
 * A column reference; opntxt holds its dotted name, ending in "*" for all
 * columns.
 */
public class SqlColdef extends SqlOpndef
{
   public SqlColdef(String name)
   {
      opntxt = name;
   }
}
