package oracle.javatools.parser.plsql.symtab;

/**
 * An item of a select list.
 */
public class SqlSeldef
{
   public SqlOpndef selopn;
   public boolean asPresent;
   public String selnam;
}
