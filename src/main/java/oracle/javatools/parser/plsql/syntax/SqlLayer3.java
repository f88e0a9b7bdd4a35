package oracle.javatools.parser.plsql.syntax;

import java.util.ArrayList;
import java.util.Arrays;

import oracle.javatools.parser.plsql.symtab.SqlColdef;
import oracle.javatools.parser.plsql.symtab.SqlOpndef;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;

/**
 * Expressions and conditions of SQL.  Operators are kept as operands whose
 * opcode is the token code of the operator, literals with the token code of
 * their kind (32 number, 33 string, also with its words DATE, TIMESTAMP or
 * INTERVAL, 69 bind, 1089 NULL).  Function calls
 * have opcode 80, analytic functions 695 (OVER), CASE 200, lists 70.
 * Subqueries are parsed by the query layer above through qcpisub, with
 * nestop 2 for a scalar subquery, 3 after IN, ANY or ALL and 4 after EXISTS.
 */
abstract class SqlLayer3 extends SqlLayer2
{
   protected abstract SqlQbcdef qcpisub(byte nestop);

   protected abstract void qcpitnm(int flags, int atype);

   protected abstract int qcpiord();

   protected abstract int qcpipby();

   /** Parses a value expression and pushes it. */
   protected final void qcpiaex()
   {
      qcpipsh(qcpiadd());
   }

   /** Parses a condition and returns it. */
   protected final SqlOpndef qcpilcl0()
   {
      SqlOpndef cond = qcpilcl1();
      while (optionalToken(1094))
         cond = qcopgse((short) 1094, cond, qcpilcl1());
      return cond;
   }

   /** Parses the condition of a join and pushes it. */
   protected final void qcpibexo()
   {
      qcpipsh(qcpilcl0());
   }

   private SqlOpndef qcpilcl1()
   {
      SqlOpndef cond = qcpilcl2();
      while (optionalToken(1048))
         cond = qcopgse((short) 1048, cond, qcpilcl2());
      return cond;
   }

   private SqlOpndef qcpilcl2()
   {
      if (optionalToken(1087))
         return new SqlOpndef(1087, null, new SqlOpndef[] { qcpilcl2() });
      if (curToken == 1068)
      {
         skipToken();
         return new SqlOpndef(1068, null, new SqlOpndef[] { qcpisub((byte) 4) });
      }
      if (curToken == 80 && !qcpiissub())
      {
         // A predicate may start with a parenthesized value; else the
         // parentheses group a condition.
         Context context = save_context();
         try
         {
            return qcpiprd();
         }
         catch (SqlSyntaxException excep)
         {
            restore_context(context);
         }
         skipToken();
         SqlOpndef cond = qcpilcl0();
         nextToken(92);
         return cond;
      }
      return qcpiprd();
   }

   /*
    * Predicate: comparison [ANY|ALL], [NOT] IN, [NOT] BETWEEN, [NOT] LIKE,
    * IS [NOT] NULL.
    */
   private SqlOpndef qcpiprd()
   {
      // a row ( expr, ... ) only starts a predicate
      Context context = save_context();
      SqlOpndef left = curToken == 80 && !qcpiissub() ? qcpilst() : null;
      if (left == null || left.optopv.length == 1)
      {
         restore_context(context);
         left = qcpiadd();
      }
      boolean not = optionalToken(1087);
      int op = curToken;
      SqlOpndef[] opns = null;
      switch (op)
      {
      case 74 :
      case 75 :
      case 76 :
      case 77 :
      case 78 :
      case 84 :
         skipToken();
         if (optionalToken(1046, 1049))
            opns = new SqlOpndef[] { left, qcpilst() };
         else
            opns = new SqlOpndef[] { left, qcpiadd() };
         break;
      case 1074 :
         skipToken();
         opns = new SqlOpndef[] { left, qcpilst() };
         break;
      case 1052 :
         skipToken();
         SqlOpndef low = qcpiadd();
         nextToken(1048);
         opns = new SqlOpndef[] { left, low, qcpiadd() };
         break;
      case 1081 :
         skipToken();
         opns = new SqlOpndef[] { left, qcpiadd() };
         if (curToken == 16 && "ESCAPE".equalsIgnoreCase(getTokenSource()))
         {
            skipToken();
            opns = new SqlOpndef[] { left, opns[1], qcpiadd() };
         }
         break;
      case 1080 :
         skipToken();
         not = optionalToken(1087);
         nextToken(1089);
         opns = new SqlOpndef[] { left };
         break;
      default :
         if (left.opcode == 80 && !not)
            return left;   // a function such as REGEXP_LIKE is a condition
         error(1);
      }
      SqlOpndef pred = new SqlOpndef(op, null, opns);
      return not ? new SqlOpndef(1087, null, new SqlOpndef[] { pred }) : pred;
   }

   /** ( subquery ) or ( expr, ... ) after IN, ANY or ALL. */
   private SqlOpndef qcpilst()
   {
      if (qcpiissub())
         return qcpisub((byte) 3);
      nextToken(80);
      ArrayList list = new ArrayList();
      do
         list.add(qcpiadd());
      while (optionalToken(70));
      nextToken(92);
      return new SqlOpndef(70, null, (SqlOpndef[]) list.toArray(new SqlOpndef[0]));
   }

   /** Whether a subquery starts here: ( SELECT or ( WITH. */
   private boolean qcpiissub()
   {
      if (curToken != 80)
         return false;
      Context context = save_context();
      skipToken();
      boolean sub = curToken == 1103 || curToken == 1121;
      restore_context(context);
      return sub;
   }

   private SqlOpndef qcpiadd()
   {
      SqlOpndef opn = qcpimul();
      while (curToken == 86 || curToken == 83 || curToken == 71)
      {
         short op = (short) curToken;
         skipToken();
         opn = qcopgse(op, opn, qcpimul());
      }
      return opn;
   }

   private SqlOpndef qcpimul()
   {
      SqlOpndef opn = qcpiuna();
      while (curToken == 97 || curToken == 94)
      {
         short op = (short) curToken;
         skipToken();
         opn = qcopgse(op, opn, qcpiuna());
      }
      return opn;
   }

   private SqlOpndef qcpiuna()
   {
      int op = curToken;
      if (op != 83 && op != 86 && op != 1097)
         return qcpiprm();
      skipToken();
      return new SqlOpndef(op, null, new SqlOpndef[] { qcpiuna() });
   }

   private SqlOpndef qcpiprm()
   {
      SqlOpndef opn;
      switch (curToken)
      {
      case 32 :
      case 33 :
      case 1089 :
         opn = new SqlOpndef(curToken, getTokenSource(), null);
         skipToken();
         return opn;
      case 69 :
         return new SqlOpndef(69, qcpibnd(), null);
      case 80 :
         if (qcpiissub())
            return qcpisub((byte) 2);
         skipToken();
         opn = qcpiadd();
         nextToken(92);
         return opn;
      case 200 :
         return qcpicase();
      default :
         break;
      }

      String name = qcpinam();
      if (curToken == 33 && name.matches("(?i)DATE|TIMESTAMP|INTERVAL"))
      {
         String text = name + " " + getTokenSource();
         skipToken();
         if (name.equalsIgnoreCase("INTERVAL"))
         {
            text = text + " " + qcpiidn();
            if (optionalToken(1111))
               text = text + " TO " + qcpiidn();
         }
         return new SqlOpndef(33, text, null);
      }
      if (!optionalToken(80))
      {
         SqlColdef col = new SqlColdef(name);
         if (optionalToken(98))
            col.opcode = 98;
         return col;
      }

      // function call
      ArrayList args = new ArrayList();
      if (optionalToken(97))
         args.add(new SqlColdef("*"));
      else if (curToken != 92)
      {
         optionalToken(1063, 1046);
         do
            args.add(qcpiadd());
         while (optionalToken(70) || optionalToken(1050, 1070));   // CAST(x AS t), EXTRACT(f FROM x)
      }
      nextToken(92);
      if (curToken == 16 && "WITHIN".equalsIgnoreCase(getTokenSource()))
      {
         // WITHIN GROUP ( ORDER BY ... ): the items follow the arguments
         skipToken();
         nextToken(1072);
         nextToken(80);
         if (curToken != 1095)
            error(1);
         qcpiord();
         args.addAll(Arrays.asList(curOrddef));
         nextToken(92);
      }
      opn = new SqlOpndef(80, name, (SqlOpndef[]) args.toArray(new SqlOpndef[0]));
      if (curToken == 695)
         opn = qcpiovr(opn);
      return opn;
   }

   /** OVER ( [PARTITION BY ...] [ORDER BY ...] [window] ) after a function. */
   private SqlOpndef qcpiovr(SqlOpndef fn)
   {
      ArrayList opns = new ArrayList();
      opns.add(fn);
      skipToken();
      nextToken(80);
      if (curToken == 709)
      {
         int count = qcpipby();
         for (int i = 0; i < count; i++)
            opns.add(1, qcpipop());
      }
      if (curToken == 1095 && qcpiord() > 0)
         opns.addAll(Arrays.asList(curOrddef));
      for (int nest = 0; curToken != 0 && (curToken != 92 || nest > 0); skipToken())
         nest += curToken == 80 ? 1 : curToken == 92 ? -1 : 0;
      nextToken(92);
      return new SqlOpndef(695, null, (SqlOpndef[]) opns.toArray(new SqlOpndef[0]));
   }

   /** CASE [expr] WHEN {expr|cond} THEN expr ... [ELSE expr] END */
   private SqlOpndef qcpicase()
   {
      ArrayList opns = new ArrayList();
      skipToken();
      boolean simple = curToken != 1029;
      if (simple)
         opns.add(qcpiadd());
      while (optionalToken(1029))
      {
         opns.add(simple ? qcpiadd() : qcpilcl0());
         nextToken(1110);
         opns.add(qcpiadd());
      }
      if (optionalToken(1065))
         opns.add(qcpiadd());
      nextToken(335);
      return new SqlOpndef(200, null, (SqlOpndef[]) opns.toArray(new SqlOpndef[0]));
   }

   /** If at t.* or s.t.*, consumes it, pushes the star column and returns true. */
   protected final boolean qcpitda()
   {
      if (!idn(curToken))
         return false;
      Context context = save_context();
      String schema = null;
      String name = qcpiidn();
      while (optionalToken(72))
      {
         if (optionalToken(97))
         {
            qcpipsh(qcopCreateStarCol(schema, name));
            return true;
         }
         if (!idn(curToken))
            break;
         schema = schema == null ? name : schema + "." + name;
         name = qcpiidn();
      }
      restore_context(context);
      return false;
   }

   /** Parses a column name and pushes it; mode 1 allows a qualified name. */
   protected final void qcpicnm(int mode)
   {
      qcpipsh(new SqlColdef(mode == 1 ? qcpinam() : qcpiidn()));
   }

   /** Parses the column on the left of = in SET and pushes it. */
   protected final void qcpicwm()
   {
      qcpicnm(1);
   }

   /** Parses a bind target :name[:indicator]. */
   protected final void qcpibva()
   {
      qcpibnd();
      if (curToken == 69)
         qcpibnd();
   }

   /** Parses a number or a bind. */
   protected final void qcpibnu()
   {
      if (curToken == 69)
         qcpibnd();
      else
         nextToken(32);
   }

   /**
    * Integer literal or bind: 1 if the current token is the literal (not
    * consumed), 2 if a bind was consumed, 3 otherwise.
    */
   protected final int qcpiilb(int litTok)
   {
      if (curToken == litTok)
         return 1;
      if (curToken != 69)
         return 3;
      qcpibnd();
      return 2;
   }

   /** :name or :number; returns the name. */
   private String qcpibnd()
   {
      nextToken(69);
      String name = getTokenSource();
      if (!optionalToken(32))
         qcpiidn();
      return name;
   }

   /** Parses a cursor name after CURRENT OF. */
   protected final void qcpippdn()
   {
      qcpinam();
   }

   /** Parses an identifier and returns its text. */
   protected final String qcpiidn()
   {
      if (!idn(curToken))
         error(1);
      String name = getTokenSource();
      skipToken();
      return name;
   }

   /** name[.name...] */
   private String qcpinam()
   {
      String name = qcpiidn();
      while (optionalToken(72))
         name = name + "." + qcpiidn();
      return name;
   }

   /** Parses a database link name after @. */
   protected final String qcpidbnm()
   {
      return qcpinam();
   }

   /** Parses the attributes after a table name, returning the dotted path. */
   protected final String qcpiprax(String name)
   {
      return name + "." + qcpinam();
   }

   /** TABLE ( expr ): if present, parses it, pushes it and returns true. */
   protected final boolean qcpitxfc()
   {
      if (curToken != 1109)
         return false;
      skipToken();
      nextToken(80);
      qcpiaex();
      nextToken(92);
      return true;
   }

   /**
    * Skips a MODEL clause: up to the end of the query block, ORDER BY, a set
    * operator or an unbalanced ')' (ORDER after an identifier, as in
    * AUTOMATIC ORDER, stays in the clause).
    */
   protected final void qcpisps()
   {
      boolean word = false;
      for (int nest = 0; ; skipToken())
      {
         if (nest == 0 && (curToken == 0 || curToken == 92 || curToken == 93
                           || curToken == 1113 || curToken == 1084
                           || curToken == 1078 || (curToken == 1095 && !word)))
            return;
         nest += curToken == 80 ? 1 : curToken == 92 ? -1 : 0;
         word = curToken == 16;
      }
   }
}
