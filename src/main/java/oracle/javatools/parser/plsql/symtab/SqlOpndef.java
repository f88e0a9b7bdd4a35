package oracle.javatools.parser.plsql.symtab;

/**
 * An operand of a SQL statement: a literal, a name, an operator with its
 * operands, or (in subclasses) a column, query block or grouping node.
 */
public class SqlOpndef
{
   /** Operator: the token code of the operator or literal kind, 0 if none. */
   public int opcode;

   /** Source text of a literal, bind or name. */
   public String opntxt;

   /** Operands of the operator. */
   public SqlOpndef[] optopv;

   public SqlOpndef()
   {
   }

   public SqlOpndef(int opcode, String opntxt, SqlOpndef[] optopv)
   {
      this.opcode = opcode;
      this.opntxt = opntxt;
      this.optopv = optopv;
   }
}
