package oracle.javatools.parser.plsql.syntax;

import java.util.ArrayList;

import oracle.javatools.parser.plsql.symtab.SqlAjndef;
import oracle.javatools.parser.plsql.symtab.SqlColdef;
import oracle.javatools.parser.plsql.symtab.SqlFrodef;
import oracle.javatools.parser.plsql.symtab.SqlGbydef;
import oracle.javatools.parser.plsql.symtab.SqlOpndef;
import oracle.javatools.parser.plsql.symtab.SqlOrddef;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;
import oracle.javatools.parser.plsql.symtab.SqlSeldef;

/**
 * The state of the SQL parser: the token stream over the lexer, saved
 * contexts, errors, the operand stack and the factories of operands.
 */
abstract class SqlLayer2
{
   SqlLexer lexer;

   /** Code of the current token, not yet consumed. */
   int curToken;

   /** Statement kind: 2 INSERT, 3 SELECT, 6 UPDATE, 7 DELETE, 189 MERGE, 205 FLASHBACK TABLE. */
   int ctxoct;

   /** The FROM item or table just parsed. */
   SqlFrodef curFrodef;

   /** The items of the last ORDER BY parsed. */
   SqlOrddef[] curOrddef;

   /** Operand stack and its depth. */
   SqlOpndef[] prxopv = new SqlOpndef[16];
   int prxopc;

   /** Every FROM item made for the statement, in order. */
   ArrayList<SqlFrodef> frodefs = new ArrayList<SqlFrodef>();

   /*
    * TOKEN STREAM
    */

   protected final void skipToken()
   {
      curToken = lexer.nextToken();
   }

   protected final void nextToken(int tok)
   {
      if (curToken != tok)
         error(1);
      skipToken();
   }

   protected final void nextToken(int tok1, int tok2)
   {
      if (curToken != tok1 && curToken != tok2)
         error(1);
      skipToken();
   }

   protected final boolean optionalToken(int tok)
   {
      if (curToken != tok)
         return false;
      skipToken();
      return true;
   }

   protected final boolean optionalToken(int tok1, int tok2)
   {
      return optionalToken(tok1) || optionalToken(tok2);
   }

   /** Whether the token may be an identifier: reserved words 1046-1121 may not. */
   protected final boolean idn(int tok)
   {
      return tok == 16 || (tok >= 100 && tok <= 1045) || tok >= 1122;
   }

   protected final String getTokenSource()
   {
      return getTokenSource(lexer.startOffset);
   }

   /** Returns the text from the offset to the end of the current token. */
   protected final String getTokenSource(int start)
   {
      return lexer.getTextBuffer().getString(start, lexer.endOffset - start);
   }

   protected final Context save_context()
   {
      Context context = new Context();
      context.curToken = curToken;
      context.startOffset = lexer.startOffset;
      context.endOffset = lexer.endOffset;
      context.prxopc = prxopc;
      context.nfrodefs = frodefs.size();
      return context;
   }

   /** Goes back to the context, dropping the operands pushed since. */
   protected final void restore_context(Context context)
   {
      curToken = context.curToken;
      lexer.startOffset = context.startOffset;
      lexer.endOffset = context.endOffset;
      prxopc = context.prxopc;
      while (frodefs.size() > context.nfrodefs)
         frodefs.remove(frodefs.size() - 1);
   }

   /*
    * Bracket a try whose catch restores a saved context.  A syntax error
    * always throws, so there is nothing to track.
    */
   protected final void begin_exception_handler()
   {
   }

   protected final void end_exception_handler()
   {
   }

   /** Throws a syntax error with the code at the current token. */
   protected final void error(int code)
   {
      throw new SqlSyntaxException(code, lexer.startOffset);
   }

   /*
    * OPERAND STACK
    */

   protected final void qcpipsh(SqlOpndef opn)
   {
      if (prxopc == prxopv.length)
         prxopv = java.util.Arrays.copyOf(prxopv, prxopc * 2);
      prxopv[prxopc++] = opn;
   }

   /** Pops an operand; null if the stack is empty. */
   protected final SqlOpndef qcpipop()
   {
      return prxopc == 0 ? null : prxopv[--prxopc];
   }

   /*
    * FACTORIES
    */

   protected final SqlQbcdef qcopCreateQbc()
   {
      return new SqlQbcdef();
   }

   /** A set operator node: 7 INTERSECT, 8 UNION, 9 MINUS, 122 UNION ALL. */
   protected final SqlQbcdef qcopCreateQbc(short op, short nopnds)
   {
      SqlQbcdef qbc = new SqlQbcdef();
      qbc.opcode = op;
      qbc.optopv = new SqlOpndef[nopnds];
      return qbc;
   }

   protected final SqlFrodef qcopCreateFrom()
   {
      SqlFrodef frodef = new SqlFrodef();
      frodefs.add(frodef);
      return frodef;
   }

   protected final SqlSeldef qcopCreateSel()
   {
      return new SqlSeldef();
   }

   protected final SqlColdef qcopCreateStarCol(String schema, String table)
   {
      return new SqlColdef((schema == null ? "" : schema + ".")
                           + (table == null ? "" : table + ".") + "*");
   }

   protected final SqlAjndef qcopCreateJoin()
   {
      return new SqlAjndef();
   }

   protected final SqlGbydef qcopCreateGby(int kind)
   {
      return new SqlGbydef(kind);
   }

   /** An operator with two operands; op 721 is an element of a WITH clause. */
   protected final SqlOpndef qcopgse(short op, SqlOpndef opn1, SqlOpndef opn2)
   {
      return new SqlOpndef(op, null, new SqlOpndef[] { opn1, opn2 });
   }

   /** A literal; kind 0 is a name, kept as an identifier (16). */
   protected final SqlOpndef qcpigslit(byte kind, String text)
   {
      return new SqlOpndef(16, text, null);
   }
}
