/*
 * Parses SQL statements and query expressions for the PL/SQL parser by recursive descent, driven
 * by the numeric token in curToken and the helpers nextToken, optionalToken and skipToken.
 * Statement entry points set ctxoct, which later steps such as SAMPLE, alias and FROM handling
 * check, then descend through query blocks, FROM items, joins, ORDER BY and GROUP BY. Parsed
 * operands travel on an operand stack: qcpiaex and the query parsers push, and qcpipop removes
 * entries either to attach them to symbol-table nodes or to discard them. The current FROM item
 * lives in curFrodef and the last ORDER BY list in curOrddef, so a caller reads each right after
 * the call that sets it. Ambiguous syntax is settled by lookahead with save_context and
 * restore_context, which rewind the token position.
 */
package oracle.javatools.parser.plsql.syntax;

import java.util.ArrayList;

import oracle.javatools.parser.plsql.symtab.SqlAjndef;
import oracle.javatools.parser.plsql.symtab.SqlColdef;
import oracle.javatools.parser.plsql.symtab.SqlFrodef;
import oracle.javatools.parser.plsql.symtab.SqlGbydef;
import oracle.javatools.parser.plsql.symtab.SqlHqcdef;
import oracle.javatools.parser.plsql.symtab.SqlOpndef;
import oracle.javatools.parser.plsql.symtab.SqlOrddef;
import oracle.javatools.parser.plsql.symtab.SqlPvtdef;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;
import oracle.javatools.parser.plsql.symtab.SqlSeldef;
import oracle.javatools.parser.plsql.symtab.SqlXmtdef;

/**
 * Abstract, so a subclass completes the parser; it overrides qcpisub, qcpitnm, qcpiord and qcpipby
 * from the layers below and relies on their expression helpers.
 */
abstract class SqlLayer4 extends SqlLayer3
{
   /**
    * Optional XMLTABLE helper set through setXmlTableClauseProcessor; while it is null, qcpitnm
    * skips the XMLTABLE tokens and attaches no parsed definition.
    */
   XMLTableClauseProcessor xmlTableClauseProcessor;

   /**
    * Parses a statement of kind ctxoct 2: after 1077, tokens 377, 1029 or 1046 hand over to
    * qcpimti; otherwise a target table follows 1079, then a column list with a value source, or a
    * query.
    */
   protected final void qcpiins()
   {
      ctxoct = 2;
      nextToken(1077);

      switch (curToken)
      {
      case 377 :
      case 1029 :
      case 1046 :
         qcpimti();
         return;
      default:
         break;
      }

      nextToken(1079);

      // Flags 75499843 include bit 0x100, so qcpitals may read an alias; with atype 1077,
      // qcpiParseTabModifier accepts modifier 797 but not 678.
      qcpitnm(75499843, 1077);
      // ncols counts the columns parsed so that the same number of stack entries is popped at the
      // end.
      short ncols = 0;

      boolean iscols = true;
      if (curToken == 80)
      {
         /*
          * A left parenthesis may start a column list or a query.  If an
          * identifier follows, it is a column list; otherwise go back and
          * parse a query.
          */

         Context context = save_context();
         skipToken();
         iscols = idn(curToken);

         if (iscols)
         {
            do
            {
               ncols++;
               qcpicnm(1);
            }  while (optionalToken(70));
            nextToken(92);
         }
         else
         {
            // Rewinding puts the parenthesis back so qcpiise parses it as part of a query; iscols
            // stays false, so the value-source switch below is skipped.
            restore_context(context);
            qcpiise();
         }
      }

      int nvals = 0;

      // Reached after a column list or when no parenthesis followed the table: 80, 1103 and 1121
      // start a query, 1116 a value list whose item count qcpiiva returns, and any other token is
      // reported by demanding 1116.
      if (iscols)
      {
         switch (curToken)
         {
         case 80 :
         case 1103 :
         case 1121 :
            qcpiise();
            break;
         case 1116 :
            nvals = qcpiiva();
            break;
         default :
            nextToken(1116);
            break;
         }
      }

      //   Clean up all items on the prxopv stack.

      for (int i = 0; i < nvals; i++) qcpipop() ;
      for (int i = 0; i < ncols; i++) qcpipop() ;

      if (optionalToken(1061, 1077)) qcpimc_index_maint_clause() ;
   }

   /**
    * Callers enter at 1120. A following 1127 must be followed by 1091 and goes to qcpippdn,
    * returning null; otherwise the condition from qcpilcl0 is returned. Both callers ignore the
    * result.
    */
   private SqlOpndef qcpiplp()
   {
      skipToken();
      if (optionalToken(1127))
      {
         nextToken(1091);
         qcpippdn();
         return null;
      }

      return qcpilcl0() ;
   }

   /**
    * Statement of kind ctxoct 6: a table, 1104, then either a row-variable assignment (1140) or
    * assignments separated by 70, followed by optional 1120, 816/815 and 1115 clauses in that
    * fixed order.
    */
   protected final void qcpiupd()
   {
      ctxoct = 6;

      skipToken();

      qcpitnm(75499843, 1115);

      //  Column assignments start here

      nextToken(1104);

      if (curToken == 1140)
         qcpiParseRowVariableUpdate();
      else
      {

         do
         {

            // left side may have multiple columns in round brackets

            if (optionalToken(80))
            {
               do
               {
                  qcpicwm();
               } while (optionalToken(70));
               nextToken(92);
            }
            else
               qcpicwm();

            nextToken(74);

            // Look past any opening parentheses to see whether a subquery follows.

            boolean subquery = false;

            if (curToken == 80)
            {
               Context context = save_context();
               for (;;)
               {
                  if (optionalToken(80)) continue;
                  break;
               }
               subquery = (curToken == 1103);
               // The context is restored whether or not 1103 was found, so qcpisub starts from the
               // first parenthesis; for '( ( 1103' the scan skips both 80 tokens and marks a
               // subquery.
               restore_context(context);
            }

            // A subquery value goes through qcpisub with nesting code 1; token 1060 as a value is
            // consumed with no expression; any other value is a general expression.
            if (subquery)
            {
               qcpisub((byte)1);
               qcpipop();
            }
            else
               if (curToken == 1060)
                  skipToken();
               else
                  qcpiaex();
         } while (optionalToken(70));
      }

      if (curToken == 1120)
         qcpiplp();

      if (optionalToken(816, 815))
         qcpidrc();

      // A 1115 here must be followed by 433, with an optional 392 between them.
      if (optionalToken(1115))
      {
         optionalToken(392);
         nextToken(433);
      }
   }

   /**
    * Row-variable form: an expression, token 74 and a second expression, neither popped here.
    */
   private void qcpiParseRowVariableUpdate()
   {
      qcpiaex();
      nextToken(74);
      qcpiaex();
   }

   /**
    * Statement of kind ctxoct 7: skips the first token, an optional 1070, then the table, an
    * optional 1120 clause and an optional 816/815 clause; ctxoct 7 changes how qcpitals treats
    * 815/816 after the table.
    */
   protected final void qcpidel()
   {
      ctxoct = 7;

      skipToken();
      optionalToken(1070);

      qcpitnm(75499843, 1061);

      if (curToken == 1120)
         qcpiplp();

      if (optionalToken(816, 815))
         qcpidrc();
   }

   /**
    * Leaves one query node on the stack: the left operand, then for each set operator a node built
    * from the two topmost entries. Operators group to the left, so 'A 1113 B 1084 C' becomes node
    * 9 over (node 8 over A and B) and C. The qcpiwth list read before an operand goes to its query
    * block or the combined node.
    */
   protected final void qcpiqex()
   {
      // Scan left side expression

      short cop = 0;
      
      SqlOpndef[] withClause = qcpiwth();
      
      if (optionalToken(80))
      {
         qcpiqex();
         nextToken(92);
      }
      else
      {
         SqlQbcdef queryBlock = qcpiqbk();
         queryBlock.qbcwth = withClause;
         qcpipsh(queryBlock);
      }

      //  Check for a set operator

      for (;;)
      {
         if (1113 == curToken)
            cop = 8;
         else if (1084 == curToken)
            cop = 9;
         else if (1078 == curToken)
            cop = 7;
         else
            break;

         skipToken();

         // Only operator code 8 takes a following 1046, which changes it to 122.
         if (8 == cop && 1046 == curToken)
         {
            cop = 122;
            skipToken();
         }

         //  Now scan right side expression

         withClause = qcpiwth();
         
         if (optionalToken(80))
         {
            qcpiqex();
            nextToken(92);
         }
         else
         {
            qcpipsh(qcpiqbk());
         }

         // The right operand was pushed last, so it is popped first into slot 1 and the left into
         // slot 0, keeping source order.
         SqlQbcdef qbcp = qcopCreateQbc(cop, (short) 2);
         qbcp.optopv[1] = qcpipop();
         qbcp.optopv[0] = qcpipop();
         qbcp.qbcwth = withClause;
         qcpipsh(qbcp);
      }

      return;
   }

   /**
    * Parses '( query [ORDER BY] )' and returns the query node, no longer on the stack, with its
    * nesting code; prxopc is saved first so the cleanup loop can drop everything above the query
    * node.
    */
   @Override
   protected final SqlQbcdef qcpisub(byte nestop)
   {
      int savedopc = prxopc;

      nextToken(80);
      qcpiqex();
      if (curToken == 1095)
      {
         // qcpiord leaves its list in curOrddef, not on the stack, so the query is popped, given
         // the list and pushed back.
         int count = qcpiord();
         if (count > 0)
         {
            /* set the ORDER BY */
            SqlQbcdef query = (SqlQbcdef) qcpipop();
            query.qbcord = curOrddef;
            qcpipsh(query);
         }
      }
      nextToken(92);

      //   Oper stack cleanup -- eliminate "frills" that do not alter
      //   the structure of the expression.  I.e. simple grouping using
      //   parentheses.

      while (prxopc > savedopc + 1)
         qcpipop();

      SqlQbcdef qbcp = (SqlQbcdef) qcpipop();
      qbcp.qbcnop = nestop;
      return qbcp;
   }

   /**
    * After the query, either a 1121 clause (1054 then 1093, or 774 then 678) or an ORDER BY list
    * is accepted, not both.
    */
   protected final void qcpivwq()
   {
      qcpiqex();
      if (optionalToken(1121))
      {
         if (optionalToken(1054))
         {
            nextToken(1093);
         }
         else
         {
            nextToken(774);
            nextToken(678);
         }
      }
      else if (curToken == 1095)
      {
         int count = qcpiord();
         if (count > 0)
         {
          /* set the ORDER BY */
            SqlQbcdef query = (SqlQbcdef) qcpipop();
            query.qbcord = curOrddef;
            qcpipsh(query);
         }
      }
   }

   /**
    * Top-level query of kind ctxoct 3: the 1069 clause and the ORDER BY list are accepted in
    * either order.
    */
   protected final void qcpiqry()
   {
      ctxoct = 3;
      qcpiqex();

      int orderbyCount = 0;
      if (curToken == 1069)
      {
         qcpifor();
         if(curToken == 1095)
            orderbyCount = qcpiord();
      }

      if (curToken == 1095)
      {
         orderbyCount = qcpiord();
         if (curToken == 1069)
            qcpifor();
      }

      // curOrddef holds only the latest list, so it is attached before any further qcpiord call
      // replaces it.
      if (orderbyCount > 0)
      {
       // set the ORDER BY

         SqlQbcdef query = (SqlQbcdef)qcpipop();
         query.qbcord = curOrddef;
         qcpipsh(query);
      }
   }
   
    /**
     * Skips a table modifier keyword if it is followed by a left parenthesis.
     * 
     * @param atype
     * @return true if a modifier was skipped.
     */
   private boolean qcpiParseTabModifier(int atype)
   {
      switch (curToken)
      {
         // Token 678 is a modifier only for atype 1061, 1103 or 1115; for those it falls through
         // into the 797 handling.
         case 678:
            switch(atype)
            {
               case 1061:
               case 1103:
               case 1115:
                  break;
               default:
                  return false;
            }

         case 797:
            {
               Context context = save_context();
               skipToken();
               // Expect a left parenthesis to follow the modifier.
               if (optionalToken(80))
                  return true;
               // Without a parenthesis the keyword is not a modifier; the rewind leaves it to be
               // read as the table name. On success qcpitnm calls qcpiParseTabModifierFinish after
               // the name to consume the closing 92.
               restore_context(context);
               return false;
            }
         default:
            return false;
      }
   }

   /**
    * Parses one table reference into curFrodef: a name, XMLTABLE, a parenthesized query, a 487
    * query or, when flags hold a 0x1800000 bit, a collection expression. Version, as-of and alias
    * parsing follow for every form, so curFrodef is cleared on entry and set in each branch first.
    */
   @Override
   protected final void qcpitnm(int flags, int atype)
   {
      curFrodef = null;
      
      boolean collexpr = false;
      boolean latexpr = false;
      
      // The collection check runs only when 487 is absent, so the two forms exclude each other.
      if (optionalToken(487))
         latexpr = true;
      else
         if ((flags & 0x1800000) != 0)
            collexpr = qcpitxfc();
      if (curToken != 80 && !collexpr && !latexpr)
      {
         // Code 16 whose source text is XMLTABLE, compared case-insensitively, selects the
         // XMLTABLE form.
         if (curToken == 16 && "XMLTABLE".equalsIgnoreCase(getTokenSource()))
         {
            int errorPos = -1;   // position (0-based) of the token in the XMLTABLE expression where might be an error (-1 - no error)
            curFrodef = qcopCreateFrom();
            if(xmlTableClauseProcessor != null)
            { 
               // The processor gets the whole text buffer and the current token's start offset;
               // non-empty params become an SqlXmtdef, otherwise errorPos takes the 0-based token
               // position it reports.
               String source = new String (lexer.getTextBuffer().getChars(0,lexer.getTextBuffer().getLength()));
               xmlTableClauseProcessor.process(source,lexer.startOffset);
               String params = xmlTableClauseProcessor.getXMLTableParams();
               if(params != null && params.length() > 0)
               {
                  curFrodef.subQuery = new SqlXmtdef(params);
                  errorPos = -1;
               }
               else
               {
                  errorPos = xmlTableClauseProcessor.getErrorTokenPosition();
               }
               
            }
            // Skips the keyword and its balanced argument, counting tokens in len and depth in
            // brackets: 'XMLTABLE ( 'x' )' stops at len 4 with brackets 0; a token other than 80
            // after the keyword stops at len 1; EOF stops it anywhere.
            int len = 0;
            int brackets = 0; // > 0 if is in brackets
            while(true)
            {
               if(len == errorPos)
               {
                  error(14);                        
               }
               if(curToken == 0                 // EOF
                     || (len == 1 && curToken != 80)  // XMLTABLE ( ...
                     || (len >  1 && brackets == 0))      // XMLTABLE( ( ... ) ...
               {
                  break;
               }
               if(curToken == 80)
                  brackets++;
               else if(curToken == 92)
                  brackets--;
               skipToken();
               len++;
            }
         }
         else
         {
            // The modifier is parsed before the name because its keyword and opening parenthesis
            // come first.
            boolean tmod = qcpiParseTabModifier(atype);

            curFrodef = qcpitnam();

            if(tmod)
               qcpiParseTabModifierFinish();

            // Partition extensions are not tried when ctxoct is 62; the sample clause comes after
            // them.
            if (idn(curToken) && ctxoct != 62)
               qcpitprt(flags);

            if (idn(curToken))
               qcpitsmp();
         }
      }
      else
      {
         //       Query or collection expression.
         SqlPvtdef pvtdef = null;
         boolean nestedTable = false;

         // A collection expression is expected to have left its operand on the stack; the other
         // case consumes the current token, parses through qcpivwq and requires 92.
         if(collexpr)
            nestedTable = true;
         else
         {
            skipToken();
            qcpivwq();
            nextToken(92);

            /*
             * Look for table modifiers PIVOT/UNPIVOT
             */
            if(curToken == 16 && "PIVOT".equalsIgnoreCase(getTokenSource()))
               pvtdef = processPivot();
            else if(curToken == 16 && "UNPIVOT".equalsIgnoreCase(getTokenSource()))
               pvtdef = processUnpivot();

            // After a 487 query an optional 98 may follow the closing parenthesis.
            if (latexpr)
               optionalToken(98);
         }

         /*
         ** Remember that the subquery/expression is reachable 
         ** from the stmt tree
         */

         curFrodef = qcopCreateFrom();
         curFrodef.pivot = pvtdef;
         curFrodef.nestedTable = nestedTable;
         curFrodef.subQuery = qcpipop();
      }

      if (curToken == 1025)
        qcpiversionsc(flags) ;

      if (curToken == 1050)
        qcpiasofc(flags) ;

      // qcpitals returns null when flags lack bit 0x100 or no identifier follows, so tabalias may
      // be null.
      curFrodef.tabalias = qcpitals(flags);
   }
   
   private void qcpiParseTabModifierFinish()
   {
      nextToken(92);
   }

   /**
    * 'a' sets tabnam; 'a 72 b' sets schemaName a and tabnam b; a further 72 parses an attribute
    * path with qcpiprax and clears tabnam. A leading 69 reads one identifier and returns the
    * frodef unnamed.
    */
   protected final SqlFrodef qcpitnam()
   {
      SqlFrodef frodef = qcopCreateFrom();

      if (optionalToken(69))
      {
          qcpiidn();
          return frodef;
      }

      String name = qcpiidn();

      if (optionalToken(72))
      {
         String tableName = qcpiidn() ;
         frodef.schemaName = name ;
         frodef.tabnam = tableName ;
      }
      else
      {
         frodef.tabnam = name ;
      }

      if (optionalToken(72))
      {
          frodef.tabadt = qcpiprax(frodef.tabnam);
          frodef.tabnam = null;
      }

      // A 67 suffix reads a name via qcpidbnm unless 95 follows; any run of 95 tokens is then
      // skipped.
      if (optionalToken(67))
      {
             if (curToken != 95)  
                frodef.networkAccess = qcpidbnm() ;
             while (optionalToken(95)) ;
      }

      return frodef ;
   }

   /**
    * Returns the item count and stores the items in curOrddef in source order. Each item is pushed
    * as an SqlOrddef, and popping count entries while inserting at index 0 turns 'a, b' back into
    * [a, b].
    */
   @Override
   protected final int qcpiord()
   {
      skipToken();
      optionalToken(870);
      nextToken(1053);

      int count = 0 ;
      do
      {
         count++;

         qcpiaex();

         // ascending/descending support

         boolean orderByAsc = true;
         // The source is taken before the token is consumed; if neither 1062 nor 1051 follows, the
         // text is dropped and the item stays ascending.
         String orderByAscSource = getTokenSource(); //asc, desc or ""
         if (optionalToken(1062))  orderByAsc = false;
         else if (!optionalToken(1051)) orderByAscSource = "";
         // nulls last/first support
         boolean orderByNullsLast = orderByAsc; //defaults to nulls last for ascending order
         // Nulls ordering defaults to the direction: ascending means nulls last, 1062 nulls first,
         // unless 668 overrides it; the saved offset makes the recorded source span from 668
         // through 377 or 486.
         int orderByNullsLastSourceStart = lexer.startOffset;
         String orderByNullsLastSource = "";
         if (optionalToken(668))
         {
            if (curToken == 377) {orderByNullsLast = false; orderByNullsLastSource = getTokenSource(orderByNullsLastSourceStart);}
            else if (curToken == 486) {orderByNullsLast = true; orderByNullsLastSource = getTokenSource(orderByNullsLastSourceStart);}
            nextToken(377, 486);
         }

         SqlOrddef orddef = new SqlOrddef(qcpipop(), orderByAsc, orderByNullsLast);
         orddef.orderByAscSource = orderByAscSource;
         orddef.orderByNullsLastSource = orderByNullsLastSource;
         qcpipsh(orddef);
      }  while (optionalToken(70));

      ArrayList orderByTerms = new ArrayList();

      for (int i = 0; i < count; i++)
         orderByTerms.add(0, qcpipop());
      if (0 == count)
        curOrddef = null;
       else 
        curOrddef = (SqlOrddef[])orderByTerms.toArray(new SqlOrddef[0]);
      return count;
   }

   /**
    * Expressions separated by 70, an optional 196 231 pair, 1079, then targets where 69 starts a
    * bind variable for qcpibva and any other token an expression; nothing is popped here.
    */
   private void qcpidrc()
   {
      do
      {
         qcpiaex();
      }  while (optionalToken(70));

      if (optionalToken(196))
         nextToken(231);

      nextToken(1079);

      do
      {
         if (69 == curToken)
            qcpibva();
         else
            qcpiaex();
      }  while (optionalToken(70));
   }

   /**
    * Skips the first token, then reads a parenthesized value list or a single row-variable
    * expression, then an optional 816/815 clause. In the list, 73 items are not counted, while a
    * 1060 item is consumed and counted: '( 1, 73, 2 )' returns 2.
    */
   private int qcpiiva()
   {
      skipToken();
      int count = 0;

      if (optionalToken(80))
      {
         do
         {
            if (!optionalToken(73))
            {
               count++;
               if (curToken == 1060)
                  skipToken();
               else
                  qcpiaex();
            }
         }  while (optionalToken(70));
         nextToken(92);
      }
      else
      {
         qcpiParseRowVariableInsert();
         count += 1;
      }

      if (optionalToken(816, 815))
         qcpidrc();

      return count;
   }

   private void qcpiParseRowVariableInsert()
   {
      qcpiaex();
   }

   /*
    * INTERNAL METHODS
    */

   private void qcpiise()
   {
      // A query expression plus an optional ORDER BY list.
      qcpiqex();
      if (curToken == 1095)
         qcpiord() ;
   }

   /**
    * After an optional 377 or 1046, either 1029 branches via qcpimwh or one or more 1079 targets
    * via qcpimin, then the source query through qcpimse.
    */
   private void qcpimti()
   {
      switch (curToken)
      {
      case 377 :
         skipToken();
         break;
      case 1046 :
         skipToken();
         break;
      default :
         break;
      }

      if (curToken == 1029)
      {
         do
         {
            qcpimwh();
         }  while (curToken == 1029);
         // At most one 1065 branch, after the 1029 branches; qcpimwh consumes it through its else
         // path.
         if (curToken == 1065)
            qcpimwh();
      }
      else
      {
         do
         {
            qcpimin();
         }  while (curToken == 1079);
      }

      qcpimse();
   }

   /**
    * Flags 67108865 have bit 0x100 and the 0x1800000 bits clear, so the target takes no alias or
    * collection expression; the count from qcpiiva is not used.
    */
   private void qcpimin()
   {
      nextToken(1079);
      qcpitnm(67108865, 1077);

      if (optionalToken(80))
      {
         do
         {
            qcpicnm(1);
         }  while (optionalToken(70));
         nextToken(92);
      }

      if (curToken == 1116)
         qcpiiva();
   }

   /**
    * A 1029 branch needs a condition and 1110; any other leading token is skipped unchecked. Each
    * branch needs at least one 1079 target.
    */
   private void qcpimwh()
   {
      if (optionalToken(1029))
      {
         qcpilcl0();
         nextToken(1110);
      }
      else
         skipToken();

      do
      {
         qcpimin();
      }  while (curToken == 1079);
   }

   private void qcpimse()
   {
      qcpivwq();
   }

   /**
    * Kind ctxoct 205: 380 and 1109, tables separated by 70 with flags 1 (no alias), the qcpitoc
    * clause, then an optional 309 or 333 followed by 969 or 1112.
    */
   protected void qcpifbt()
   {
      nextToken(380);
      nextToken(1109);
      ctxoct = 205;
      do
         qcpitnm(1, 380);
      while (optionalToken(70));
      qcpitoc();
      switch (curToken)
      {
      case 309 :
      case 333 :
         skipToken();
         nextToken(969, 1112);
         break;
      default :
         break;
      }
   }
   
   /**
    * Clause parsers run in a fixed order: select list, INTO targets, FROM list, then WHERE and the
    * rest; qcpiqex pushes the result.
    */
   private SqlQbcdef qcpiqbk()
   {
      SqlQbcdef queryBlock = qcopCreateQbc();
      qcpisel(queryBlock);
      qcpiito();
      queryBlock.qbcfro = qcpifro();
      qcpiqcl(queryBlock);
      return queryBlock;
   }

   /**
    * WHERE is accepted only first; then 1072, 1073, 1057 and 1107 clauses are taken in any order
    * until another token appears, and a repeated kind replaces the earlier one.
    */
   private void qcpiqcl(SqlQbcdef queryBlock)
   {
      //   Where

      if (optionalToken(1120))
         queryBlock.qbcwhr = qcpilcl0();

      // Process the remaining query block clauses in any order

      boolean done = false;
      while (!done)
      {
         switch (curToken)
         {
         case 1072 :
            queryBlock.qbcgbh = qcpigst();
            break;
         case 1073 :
            skipToken();
            queryBlock.qbchav = qcpilcl0();
            break;
         case 1057 :
            skipToken();
            nextToken(1053);
            // 1057 and 1107 share one node: whichever comes first creates it, the constructor flag
            // telling whether it was 1107, and the other fills its own field.
            if (queryBlock.qbchqc == null)
               queryBlock.qbchqc = new SqlHqcdef(false); // connect by
            if (curToken == 606)
            {
               skipToken();
               queryBlock.qbchqc.noCycle = true;
            }
            queryBlock.qbchqc.connectByClause = qcpilcl0();
            break;
         case 1107 :
            skipToken();
            nextToken(1121);
            if (queryBlock.qbchqc == null)
               queryBlock.qbchqc = new SqlHqcdef(true); // start with
            queryBlock.qbchqc.startWithClause = qcpilcl0() ; 
            break;
         default:
            done = true;
         }
      }

      // A trailing 888 or 557 clause is left to qcpisps after the loop.
      if ( curToken == 888 || curToken == 557 )
      {
         qcpisps() ; 
      }


      return;
   }


   /**
    * Returns null without a leading 1121. Each item is 'name 1050 ( query )', an 80 after the name
    * is error 27, and the node of kind 721 pairs a literal of the name with the popped query.
    */
   protected final SqlOpndef[] qcpiwth()
    {
        if (curToken != 1121)
        {
           return null;
        }

        skipToken();

        ArrayList<SqlOpndef> withClause = new ArrayList<SqlOpndef>();

        while (true)
        {
            SqlOpndef withExpr;

            String withAliasName = qcpiidn();

            if ( curToken == 80 )
            {
                error( 27 ) ;
            }

            nextToken(1050);
            nextToken(80);
            qcpivwq();
            withExpr = qcpipop();
            nextToken(92);

            SqlOpndef withAlias = qcpigslit((byte)0, withAliasName);
            withClause.add(qcopgse((short)721, withAlias, withExpr));

            if (!optionalToken(70))
            {
                break;
            }
        }

        return withClause.toArray(new SqlOpndef[withClause.size()]);
    }

   /**
    * After 1103, the 1063 and 1114 cases fall through to 1046, so all three record their source
    * and are consumed, but only the first two set isDistinct.
    */
   protected void qcpisel(SqlQbcdef queryBlock)
   {
      SqlSeldef selecta[] = null;
      nextToken(1103);
      
      boolean isDistinct = false;
      String distinctSource = "";
      switch (curToken)
      {
      case 1063 :
      case 1114 :
        isDistinct = true;
      case 1046 :
        distinctSource = getTokenSource();
        skipToken();
        break;
      default:
        break;
      }

      // A lone 97 becomes one star column; otherwise qcpiexl reads the list with star items
      // allowed.
      if (curToken == 97)
      {
         skipToken();
         SqlSeldef select = qcopCreateSel();

         select.selopn = qcopCreateStarCol(null, null);
         selecta = new SqlSeldef[]{ select };
      }
      else 
         selecta = qcpiexl(true) ;

      queryBlock.qbcsel = selecta;
      queryBlock.optDistinct = isDistinct;
      queryBlock.optDistinctSource = distinctSource;
   }

   /*
    * Parses the select list: each item is an expression with an optional
    * alias.
    */

   private SqlSeldef[] qcpiexl(boolean selflag)
   {
      SqlSeldef select;
      ArrayList selectal = new ArrayList();
      // bulk_clause is not reset in the loop, so after a 196 231 pair no later item reads an
      // alias.
      boolean bulk_clause = false;
      do {
         select = qcopCreateSel();

         // With selflag true qcpitda may read a star item; either way the item's operand is on the
         // stack and popped into selopn.
         boolean star = selflag && qcpitda() ;
         if (!star) qcpiaex();

         select.selopn = qcpipop();

         if (1050 == curToken)
         {
          skipToken();
          select.asPresent = true;
         }

         if (curToken == 196)
         {
            // Lookahead only: the context is restored so qcpiito later consumes 196 and 231.
            Context context = save_context() ;

            skipToken();
            if (curToken == 231) bulk_clause = true;

            restore_context(context) ;
         }

         // An identifier after the item, with or without 1050, is its alias; star items never take
         // one.
         if (!bulk_clause && idn(curToken) && !star)
            select.selnam = qcpiidn();
         
         selectal.add( select );
         
      } while(optionalToken(70));

      return (SqlSeldef[])selectal.toArray(new SqlSeldef[0]);
   }

   /**
    * Targets are parsed and popped, so the list is checked for syntax and nothing is kept in the
    * query block.
    */
   private void qcpiito()
   {
      //  SELECT ... [BULK COLLECT] INTO ...

      boolean bulk_collect = false;

      if (optionalToken(196))
      {
         nextToken(231);
         bulk_collect = true;
      }

      if (optionalToken(1079))
      {
         do
         {
            switch (curToken)
            {
            case 69 :

               // A 69 target is read as '69 name', optionally followed by '69 name'; when 72 or 80
               // follows the first name, the parse rewinds to the 69 and reads the whole
               // expression.
               Context context = save_context();

               nextToken(69);
               qcpiidn();

               if (optionalToken(69))
               {
                  qcpiidn();
               }
               else 
                  if(curToken == 72 || curToken == 80)
                  {
                     // not a simple variable: reparse as an expression
                     restore_context(context);
                     qcpiaex();
                     qcpipop();
                  }

               break;
            default :
               qcpiaex();
               qcpipop();
            }
         } while (optionalToken(70));
      }
      else if(bulk_collect)
      {
         // INTO is expected if BULK COLLECT found.
         nextToken(1079);
      }
   }

   /**
    * 1115, an optional 1091 column list whose count entries are popped at the end, an optional
    * 1027 part via qcpibnu, an optional 1088 and an optional 875 512 pair.
    */
   private void qcpifor()
   {
      skipToken();
      nextToken(1115);

      int count = 0;

      if (optionalToken(1091))
      {
         do
         {
            count++;

            qcpicnm(1) ;

         }  while (optionalToken(70));
      }

      if (optionalToken(1027))
      {
            qcpibnu() ;
      }

       optionalToken( 1088 ) ;

      if (optionalToken(875))
         nextToken(512);

      for (int i = 0; i < count; i++)
         qcpipop();
   }

   /**
    * Runs only at 829; outside ctxoct 3, 1, 21, 88 and 2 that token is error 31. The
    * do-while(false) blocks are breakable sequences: any mismatch leaves success false and
    * rewinds, so a failed part consumes nothing.
    */
   private void qcpitsmp()
   {
      if (curToken != 829)
         return;

      if (ctxoct != 3 && ctxoct != 1 && ctxoct != 21
         && ctxoct != 88 && ctxoct != 2 )
      {
         error(31);
         return;
      }
      /*
      * SAMPLE [ BLOCK ] ( n [, n] ) followed by an optional
      * trailing clause of the form KEYWORD ( n )
      */

      boolean success = false;
      Context context = save_context();
      do
      {
         if (!optionalToken(829))
            break;
         optionalToken(184);
         if (!optionalToken(80))
            break;
         // A qcpiilb result of 3 aborts the sample and 1 means the token still has to be skipped
         // here; the optional second value after 70 follows the same rules.
         int prslb = qcpiilb(32);
         if (prslb == 3)
            break;                          // error
         if (prslb == 1)
            skipToken();
         if (optionalToken(70))
         {
            prslb = qcpiilb(32);        // don't skip yet
            if( prslb == 3 )
                break;          // error
            if (prslb == 1)
                skipToken();     // skip number or variable
         }
         if (!optionalToken(92))
            break;
         success = true;
      } while (false);

      if (!success)
      {
         restore_context(context);
         return;
      }

      // The trailing '846 ( n )' part is rewound on its own, so a failure there keeps the sample
      // already parsed.
      Context seedContext = save_context();
      success = false;

      do
      {
         if (!optionalToken(846))
            break;
         if (!optionalToken(80))
            break;
         int prslb = qcpiilb(32);
         if (prslb == 3)
            break;                          // error
         if (prslb == 1)
            skipToken();
         if (!optionalToken(92))
            break;
         success = true;
      } while (false);

      if (!success)
      {
            restore_context(seedContext);
         return;
      }
   }

   /**
    * 709 or 912, then '( name )', '( 32 )' or '( 69 ... )' when qcpiilb(32) returns 2, then 92;
    * any mismatch rewinds to the keyword so qcpitals and the join parser can still see it.
    */
   private void qcpitprt(int flags)
   {
      if (curToken != 709 && curToken != 912)
         return ;

      boolean part_ext_tabname= true;

      Context context = save_context() ;

      skipToken() ;

      if (optionalToken(80))
      {
          if (idn(curToken))
            qcpiidn() ;
          else if (curToken == 32 )
            skipToken() ;
          else if (curToken == 69)
          {
            if ( qcpiilb(32) != 2 )
                part_ext_tabname = false ;
          }
          else
            part_ext_tabname = false ;

          if (!optionalToken(92))
            part_ext_tabname = false ;
      }          
      else
        part_ext_tabname = false ;

      if ( !part_ext_tabname)
          restore_context(context) ;
   }

   /**
    * Reads an alias only with flags bit 0x100 and an identifier-like token. Keyword-like tokens
    * are judged by one or two tokens of lookahead and a rewind, keeping the tokens qcpiajtb and
    * callers need: 709 before 1053 stays for a partitioned join, 709 before anything else is the
    * alias.
    */
   private String qcpitals(int flags)
   {
      String aliasName = null;

      if ((flags & 0x100) == 0)
         return aliasName;

      if ( !idn(curToken))
         return aliasName;

      boolean alias = false;
      Context context = save_context();

      // A keyword-like identifier is an alias only if the following token
      // does not continue the keyword's own clause.
      switch (curToken)
      {
      // An alias unless 477 follows, as in the 265 477 and 456 477 join forms.
      case 265 :
      case 456 :
         skipToken();
         if (curToken != 477)
            alias = true;
         break;
      case 391 :
      case 493 :
      case 821 :
         skipToken();
         // These join keywords may take 694 before 477, so either token keeps them out of the
         // alias.
         if (curToken != 477
            && curToken != 694)
            alias = true;
         break;
      case 477 :
      case 1092 :
         skipToken();
         // An alias only when the reference ends right after it: 70, 1120 or EOF.
         if (curToken == 70 || curToken == 1120 || curToken == 0)
            alias = true;
         break;
      case 557 :
      case 888 :
         skipToken();
         switch (curToken)
         {
         case 307 :
         case 425 :
         case 478 :
         case 521 :
         case 709 :
         case 788 :
         case 815 :
         case 1114 :
            break;
         default:
            alias = true;
         }
         break;
      // Any following join-type token (391, 456, 477, 493, 821) marks a natural join, not an
      // alias.
      case 570 :
         skipToken();
         switch (curToken)
         {
         case 391 :
         case 456 :
         case 477 :
         case 493 :
         case 821 :
            break;
         default:
            alias = true;
         }
         break;
      case 709 :
         skipToken();
         if (curToken != 1053)
            alias = true;
         break;
      case 815 :
      case 816 :
         // In ctxoct 7 the token is an alias only before EOF or 1120, or before a second 815/816
         // followed by an identifier other than 1079; in other contexts it is read as the alias at
         // once.
         if (ctxoct == 7)
         {
            skipToken();
            switch (curToken)
            {
            case 0 :
            case 1120 :
               alias = true;
               break;
            case 815 :
            case 816 :
               skipToken();
               if (curToken != 1079 && idn(curToken))
                  alias = true;
               break;
            default:
               break;
            }
            break;
         }
         aliasName = qcpiidn();
         return aliasName;
      case 1018 :
         // Under ctxoct 189, set by qcpiups, 1018 is an alias only when another 1018 follows, so
         // the 1018 qcpiups expects after its target survives; elsewhere it is an alias unless 80
         // follows.
         if (ctxoct == 189 && idn(curToken))
         {
            skipToken();
            if (curToken == 1018)
               alias = true;
            break;
         }
         skipToken();
         if (curToken != 80)
            alias = true;
         break;
      default:
         aliasName = qcpiidn();
         return aliasName;
      }   //end of switch
      // Every lookahead case rewinds here, so the alias is read from its first token.
      restore_context(context);
      if (alias)
      {
         aliasName = qcpiidn();
      }
      return aliasName;
   }

   /**
    * Needs 1052 after 1025, else it rewinds so 1025 stays unconsumed. Bounds are 953 or 838, then
    * 555 or an expression, 1048, then 540 or an expression; the stack is popped back to the saved
    * depth.
    */
   private void qcpiversionsc(int flags)
   {
     Context context = save_context() ;
     skipToken() ;

     if (optionalToken(1052))
     {
       nextToken( 953, 838);

       if (curToken == 555)
           skipToken();
       else
           qcpiaex();

       nextToken( 1048) ;

       if (curToken == 540)
           skipToken();
       else
           qcpiaex();

       while (prxopc > context.prxopc)
           qcpipop();
     }
     else
       restore_context(context) ;
   }

   /**
    * Needs 1091 after 1050, else it rewinds; then 838, 880 or 953 (any other token must be 880)
    * and an expression that is popped.
    */
   private void qcpiasofc(int flags)
   {
     Context context = save_context() ;
     skipToken() ;

     if (optionalToken(1091))
     {
       switch (curToken)
       {
       case 838:
       case 880:
       case 953:
          skipToken();
          break;
       default:
          nextToken(880);
          break;
       }
       qcpiaex();
       qcpipop();
     }
     else
        restore_context(context) ;
   }

   /**
    * Skips the current token, requires 953 or 838 and leaves the parsed expression on the stack.
    */
   private void qcpitoc()
   {
      skipToken();
      nextToken(953, 838);

      qcpiaex() ;
   }

   /**
    * Requires 1070, then references separated by 70, collecting each curFrodef and clearing it.
    * ctxoct 21 or 88 passes atype 1108, other contexts 1103; the start flags include bit 0x100 and
    * the 0x1800000 bits.
    */
   private SqlFrodef[] qcpifro()
   {
      ArrayList<SqlFrodef> frodefal = new ArrayList<SqlFrodef>();
      int allowed = 25168323;
      int access;

      if ( (ctxoct == 21) || (ctxoct == 88))
         access = 1108;
      else
         access = 1103;

      nextToken(1070);

      for (;;)
      {
         // With atype 1103, a 1055 before an item switches to 0x104, dropping collection
         // expressions but keeping aliases; otherwise bit 0x04000000 is added, and the value
         // carries over to later items.
         if (access == 1103 && optionalToken(1055))
         {
             allowed = 0x104;
         }
         else
             allowed |=  0x04000000;

        qcpiatrf(allowed, access);

        frodefal.add(curFrodef);
        curFrodef = null;
            
        if (!optionalToken(70))
            break;
      }

      return frodefal.toArray(new SqlFrodef[0]);
   }

    /**
     * Parses a FROM clause item: a table reference, possibly parenthesized,
     * followed by any joins.
     * 
     * @param flags 
     * @param atype 
     */
   private void qcpiatrf(int flags, int atype)
   {
        if (curToken == 80)
        {         
           qcpiatpr(flags, atype);
        }
        else
        {
          qcpitnm(flags , atype) ;
        }

        // Joins come after the first reference, with curFrodef holding it as the left side.
        qcpiajtb(flags, atype);
   }

   /**
     * Parse parenthesis from clause.
     * 
     * @param flags
     * @param atype
     */
   private void qcpiatpr(int flags, int atype)
   {
        boolean strip_parentheses = false;
        int nparen = 0;

        if (curToken == 80)
        {
            strip_parentheses = true;

            /*
             * Look ahead to decide whether the parentheses enclose a query
             * (kept for the query parser) or a table reference with joins
             * (stripped here).
             */

            Context context = save_context();

            while (optionalToken(80))
                nparen++;

            // Right after a single 80, a query start keeps the parentheses for qcpitnm. With more,
            // the depth scan meets 1113 at depth 1 in '( ( 1103 ... ) 1113 ( ... ) )' and keeps
            // them, but '( ( 1103 ... ) )' reaches depth 0 and strips the outer pair.
            if (curToken == 1103 || curToken == 1121)
            {
                if (nparen != 1)
                {
                    while (!(nparen == 0 || curToken == 0))
                    {
                        skipToken();
                        if (nparen == 1 && (curToken == 1113 || curToken == 1084
                            || curToken == 1078))
                        {
                            // end of term
                            //
                            strip_parentheses = false;
                            break;
                        }
                        if (curToken == 80)
                            nparen++;
                        else if (curToken == 92)
                            nparen--;
                    }
                }
                else
                    strip_parentheses = false;
            }
            restore_context(context);
        }

        // Stripping consumes one 80, recurses, parses joins inside the parentheses, requires 92
        // and tries an alias when flags has bit 0x10.
        if (strip_parentheses)
        {
            skipToken();

            // recurse into main entry
            qcpiatpr(flags,atype);
            qcpiajtb(flags,atype);
            nextToken(92);

            if ((flags & 0x10) != 0)
               qcpitals(flags);    // if any
        }
        else
            qcpitnm(flags,atype);
    }

   
   /**
     * Parse ANSI-join entry point.
     * 
     * @param flags
     * @param atype
     */
   private void qcpiajtb(int flags, int atype)
    {
        // Each join becomes the new curFrodef, so in 'a 265 477 b 391 477 c' the second join's
        // left side is the first join; a null result adds no node, and the first non-join token
        // ends the loop.
        for (;;)
        {
            SqlAjndef join = null;
            switch (curToken)
            {
            case 265:
                join = qcpipcjn(flags, atype);
                break;

            case 391:
            case 456:
            case 477:
            case 493:
            case 821:
                join = qcpipqjn(flags, atype);
                break;

            case 570:
                join = qcpipnjn(flags, atype);
                break;

            case 709:
                join = qcpipgjn(flags, atype);
                break;

            default:
                return;
            }

            if (null != join)
            {
                curFrodef = qcopCreateFrom();
                curFrodef.ansiJoin = join;
            }
        }
    }
    
    /**
     * Parse CROSS JOIN.
     * 
     * @param flags
     * @param atype
     * @return join
     */
   private SqlAjndef qcpipcjn(int flags, int atype)
    {
        // Type 5; the right side goes through qcpiatpr, so it takes no joins of its own, and no
        // condition follows.
        SqlAjndef join = qcopCreateJoin();

        join.joinLeftTable = curFrodef;
        join.joinType = 5;

        skipToken();
        nextToken(477);

        qcpiatpr(flags,atype);
        join.joinRightTable = curFrodef;
        return join;
    }

   /**
     * Parse natural join.
     * 
     * @param flags 
     * @param atype 
     * @return join
     */
   private SqlAjndef qcpipnjn(int flags, int atype)
   {
      // The type comes from qcpipojt after the skipped keyword; a 709 partition clause after the
      // right side attaches to that side's curFrodef.
      SqlAjndef join = qcopCreateJoin();

      join.joinLeftTable = curFrodef;
      join.naturalJoin = true;

      skipToken();
      join.joinType = qcpipojt();
      nextToken(477);

      qcpiatpr(flags, atype);
      join.joinRightTable = curFrodef;

      qcpipowg();

      return join;
   }

   /**
     * Parse inner, left, right, full join.
     * 
     * @param flags 
     * @param atype 
     * @return join
     */
   private SqlAjndef qcpipqjn(int flags, int atype)
   {
      // The right side uses qcpiatrf, so joins that follow it before any condition are folded into
      // it first; qcpijcnd then requires a 1018 or 1092 condition.
      SqlAjndef join = qcopCreateJoin();

      join.joinLeftTable = curFrodef;
      join.joinType = qcpipojt();
      nextToken(477);

      qcpiatrf(flags, atype);
      join.joinRightTable = curFrodef;

      qcpijcnd(join);

      return join;
   }

   /**
     * Parse the PARTITION BY join.
     * 
     * @param flags 
     * @param atype 
     * @return join
     */
   private SqlAjndef qcpipgjn(int flags, int atype)
   {
      // The partition attaches to the current curFrodef. A 1018 or 1092 next means it followed the
      // right side inside qcpipqjn; null is returned and that caller reads the condition.
      SqlAjndef join = null;

      qcpipowg();

      switch (curToken)
      {
      case 391 :
      case 456 :
      case 477 :
      case 493 :
      case 821 :

         join = qcpipqjn(flags, atype);
         break;

      case 570 :

         join = qcpipnjn(flags, atype);
         break;

      case 1018 :
      case 1092 :
         return join;
      default :
         error(21);
      }

      return join;
   }

   /**
     * Parse join operator.
     * 
     * @return int - joinType
     */
   private int qcpipojt()
   {
      // 391 gives 4, 493 gives 2 and 821 gives 3, each skipped with an optional 694 after; 456 is
      // skipped and with 477 gives 1, 477 being left for the caller's nextToken(477); other tokens
      // are error 21.
      int joinType = 1;

      switch (curToken)
      {
      case 391 :
         joinType = 4;
         break;
      case 456 :
         skipToken() ;
      case 477 :
         return joinType;
      case 493 :
         joinType = 2;
         break;
      case 821 :
         joinType = 3;
         break;
      default:
         error(21);
         return joinType;
      }

      skipToken();
      optionalToken(694);
      return joinType;
   }

   /**
     * Parse the PARTITION BY of join definition.
     */
   private void qcpipowg()
   {
      // Popping from the last slot down restores source order, so 'a, b' is stored as [a, b] in a
      // kind-0 node on curFrodef.frogexpr.
      if (curToken == 709 )
      {
         skipToken();
         nextToken(1053);

         nextToken(80);
         int count = 0;
         do
         {
            count++;
            qcpiaex();
         }  while (optionalToken(70));
         nextToken(92);

         SqlGbydef gbhp = qcopCreateGby(0);
         SqlOpndef gbexprs[] = new SqlOpndef[count];

         for (int i = count - 1; i >= 0; i--)
             gbexprs[i] = qcpipop();
         gbhp.groupBySetTerms = gbexprs;
         curFrodef.frogexpr = gbhp;
      }
   }

   /**
     * Parse the join condition: a column list or an ON clause.
     * @param join 
     */
   private void qcpijcnd(SqlAjndef join)
   {
      // 1018 takes a parenthesized column list, 1092 a condition via qcpibexo; anything else is
      // error 21.
      switch (curToken)
      {
      case 1018 :

         skipToken();
         nextToken(80) ;

          ArrayList cols = new ArrayList(); 
          {
              do 
              {
                  qcpicnm(0);
                  cols.add( qcpipop() ); 

              }  while (optionalToken(70));

              nextToken(92);
          }

          // The array copy requires each popped column to be an SqlColdef.
          join.joinColumns = (SqlColdef[]) cols.toArray( new SqlColdef[0] );

          break;

      case 1092 :
         skipToken();
         qcpibexo();
         join.joinOnClause = qcpipop();
         break;
      default :
         error(21);
      }
      return;
   }

   /**
     * Parse a BY expression list.
     * 
     * @return int
     */
   @Override
   protected final int qcpipby()
   {
      // The expressions stay on the stack; the caller receives only their count.
      skipToken();
      nextToken(1053);
      return qcpioge();
   }

   /**
     * Parse an expression list.
     * @return int
     */
   private int qcpioge()
   {
      // Stops before 266, 824 or 354 and after the first item not followed by 70; 'a, b' returns
      // 2, and the list may be empty.
      int count = 0;

      while (curToken != 266 && curToken != 824 && curToken != 354)
    {
        count++;
        qcpiaex();
        if (!optionalToken(70))
            break;
    }

      return count;
   }

   /**
     * Parse a parenthesized expression list following a keyword.
     */
   private void qcpirce()
   {
      // Requires 80 and at least one expression, left on the stack, then 92.
      skipToken();
      nextToken(80);
      do
         qcpiaex();
      while (optionalToken(70));
      nextToken(92);
   }

   //*****************************************
   //   GROUP BY with ROLLUP, CUBE and GROUPING SETS
   //   
   private SqlGbydef qcpigst()
   {
      // Terms may be expressions or nested grouping nodes and are kept in source order in a kind-0
      // node.
      ArrayList groupBya = new ArrayList();
      SqlGbydef groupBy = qcopCreateGby(0);

      skipToken();
      nextToken(1053);

      for (;;)
      {
         groupBya.add(qcpigst_term(false));
         if (!optionalToken(70))
            break;
      }

      groupBy.groupBySetTerms = (SqlOpndef[])groupBya.toArray(new SqlOpndef[0]);

      return groupBy;
   }

   private SqlOpndef qcpigst_term(boolean inGS)
   {
      SqlOpndef groupSetTerm = null;
      int firstToken = curToken;
      
      // A term is an expression unless it starts with 824 or 266, or with 401 outside a grouping
      // set. A term starting with 80 is tried as an expression; if that throws, the parse rewinds
      // and reads a column list that may be '()'.
      if (firstToken != 824 && firstToken != 266 && (firstToken != 401 || inGS))
      {
         if (curToken == 80)
         {
            // Try a parenthesized expression first, then a column list.
            Context context = save_context();
            try
            {
               begin_exception_handler();
               groupSetTerm = qcpignc();
               end_exception_handler();
            }
            catch (Exception excep)
            {
               restore_context(context);
               groupSetTerm = qcpigcc(true);
            }
         }
         else
            groupSetTerm = qcpignc();
      }
      else
      {
         boolean isCol = true;            // Say is column by default
         Context context = save_context();
         skipToken();
         
         // 824 or 266 before 80 is a grouping operator and falls through to the 401 test, which
         // then changes nothing; 401 before 862 is a grouping set; otherwise the keyword is read
         // as a column.
         switch(firstToken)
         {   
         case 266:
         case 354:
         case 824:
            if (curToken == 80) 
               isCol = false;
            
         case 401:
            if( curToken == 862 ) isCol = false;
            break;
         default:
            break;
         }
         restore_context(context);


         if (!isCol)
         {
            if( firstToken == 401 )
            {
              skipToken();
              nextToken(862);
              groupSetTerm = qcpigsg();
            }
            else
               groupSetTerm = qcpigrc();
         }                  
         else
            groupSetTerm = qcpignc();
      }

      return groupSetTerm;
   }

   /**
    * Terms use inGS true, so they may be parenthesized lists, operators or '()'.
    */
   private SqlOpndef qcpigsg()
   {
      SqlGbydef groupingSet = qcopCreateGby(3); // grouping sets node
      ArrayList terms = new ArrayList(); // contains opndefs

      nextToken(80);
      do
      {
         terms.add(qcpigst_term(true));
      } while (optionalToken(70));
      nextToken(92);
      groupingSet.groupBySetTerms = (SqlOpndef[])terms.toArray(new SqlOpndef[0]);
      return groupingSet;
   }

   private SqlOpndef qcpigrc()
   {
      // Kind 1 for 824, 2 for the other operator; items go through qcpigrc_term.
      SqlGbydef rollupCube = qcopCreateGby((curToken == 824) ? 1 : 2);
      ArrayList terms = new ArrayList();

      skipToken();
      nextToken(80);

      for (;;)
      {

         terms.add(qcpigrc_term());

         if (!optionalToken(70))
            break;

      }

      nextToken(92);

      rollupCube.groupBySetTerms = (SqlOpndef[])terms.toArray(new SqlOpndef[0]);
      return rollupCube;
   }

   private SqlOpndef qcpigrc_term()
    {
        // Same trial-and-rewind as qcpigst_term, but the fallback passes false, so '()' is
        // refused.
        SqlOpndef result = null;
        if (curToken == 80)
        {
            Context context = save_context();

            try
            {
                begin_exception_handler();
                result = qcpignc();
                end_exception_handler();
            }
            catch (Exception excep)
            {
                restore_context(context);
                result = qcpigcc(false);
            }
        }
        else
        {
            result = qcpignc();
        }

      return result;
   }
   
    /**
     * Parse concatenated columns.
     * @param gtAllowed whether the empty () item is allowed
     * @return group by node for the column list
     */
   private SqlOpndef qcpigcc(boolean gtAllowed)
   {
      // An immediate 92 is the empty item when allowed. A 824 or 266 followed by 80 inside the
      // list is error 28; each element is then parsed as an expression.
      nextToken(80);
      if (gtAllowed && optionalToken(92))
         return qcopCreateGby(4); // it's the () item

      ArrayList cc = new ArrayList();
      do
      {
         Context context = save_context();
         if (optionalToken(824, 266))
         {
            if (curToken == 80)
               error(28);
            restore_context(context);
         }
         cc.add(qcpignc());
      } while (optionalToken(70));

      nextToken(92);
      SqlGbydef result = qcopCreateGby(0);
      result.groupBySetTerms = (SqlOpndef[])cc.toArray(new SqlOpndef[0]);
      return result;
   }

   /**
     * Parse group by columns.
     * @return opndef
     */
   private SqlOpndef qcpignc()
   {
      qcpiaex();
      return qcpipop();
   }

   private void qcpimc_index_maint_clause()
   {
      // An optional 397 may be followed by an optional 392; 433 is required either way.
      skipToken();
      if (optionalToken(397))
         optionalToken(392);
      nextToken(433);
   }

   /**
    * Each flag pair differs only in bit 0x100, which lets qcpitals read an alias; the source flags
    * add 0x1000000, one of the collection-expression bits. Target atype is 544, source 1103.
    */
   private void qcpiupstnm(boolean dest, boolean allowAlias)
   {
      if (dest)
      {
         if (allowAlias)
            qcpitnm(75499843, 544);
         else
            qcpitnm(75499587, 544);
      }
      else
         if (allowAlias)
            qcpitnm(92277059, 1103);
         else
            qcpitnm(92276803, 1103);
   }

   /** 
    * INSERT branch of the MERGE statement.
    */
   private void qcpiupsInsert()
   {
      // Without an identifier after 80, qcpiidn is called on that token and no value list is
      // parsed; otherwise 1116 is required, qcpiiva's count is unused, and an optional 1120
      // condition follows.
      nextToken(1077);

      boolean iscols = true;
      if (optionalToken(80))
      {
         iscols = idn(curToken);
         if (iscols)
         {
            do
               qcpicnm(0);
            while (optionalToken(70));
            nextToken(92);
         }
         else
         {
           qcpiidn() ;
         }
      }

      if (iscols)
      {
         if (curToken != 1116)
            nextToken(1116);
         qcpiiva();
      }

      if (optionalToken(1120))
         qcpilcl0();
   }

   /**
    * UPDATE branch of the MERGE statement.
    */
   private void qcpiupsUpdate()
   {
      // Assignments 'target 74 value' separated by 70, with 1060 as a value consumed bare, then an
      // optional 1120 condition and an optional 1061 1120 condition.
      nextToken(1115);

      nextToken(1104);

      do
      {
         qcpicwm();
         nextToken(74);
         if (curToken == 1060)
            skipToken() ;
         else
            qcpiaex();
      }  while (optionalToken(70));

      if (optionalToken(1120))
         qcpilcl0();

      if (optionalToken(1061))
      {
         nextToken(1120);
         qcpilcl0();
      }
   }

   /**
    * MERGE statement: the INSERT and UPDATE branches may come in either order.
    */
   protected final void qcpiups()
   {
      // ctxoct 189 keeps qcpitals from taking the 1018 after the target as its alias.
      ctxoct = 189;

      nextToken(544);
      nextToken(1079);

      // A target that starts with 80 is reported as error 29.
      if (curToken == 80)
         error(29);

      qcpiupstnm(true, true);
      nextToken(1018);
      qcpiupstnm(false, true);
      optionalToken(854);
      nextToken(1092);
      nextToken(80);
      qcpilcl0();
      nextToken(92);

      nextToken(1029);

      // 1087 right after 1029 puts the insert branch first, otherwise the update branch; the other
      // may follow after another 1029, so at most one of each is parsed.
      if (optionalToken(1087))
      {
         nextToken(528);
         nextToken(1110);
         qcpiupsInsert();

         if (optionalToken(1029))
         {
            nextToken(528);
            nextToken(1110);
            qcpiupsUpdate();
         }
      }

      else
      {
         nextToken(528);
         nextToken(1110);
         qcpiupsUpdate();

         if (optionalToken(1029))
         {
            nextToken(1087);
            nextToken(528);
            nextToken(1110);
            qcpiupsInsert();
         }
      }
   }

   /** Sets xmlTableClauseProcessor used by qcpitnm to process XMLTABLE expressions
     * @param proc xmlTableClauseProcessor will be used by qcpitnm to process XMLTABLE expressions
     */
   public final void setXmlTableClauseProcessor(XMLTableClauseProcessor proc)
   {
      xmlTableClauseProcessor = proc;
   }

   /**
    * Process PIVOT
    */
   private SqlPvtdef processPivot()
   {
      // The buffer is copied so a substring can run from the keyword's start offset to the end
      // offset returned by skipFromLparenToRparen, including the parentheses; an XML identifier
      // after the keyword is skipped.
      String source = new String (lexer.getTextBuffer().getChars(0,lexer.getTextBuffer().getLength()));
      int start = lexer.startOffset;
      skipToken();
      if(curToken == 16 && "XML".equalsIgnoreCase(getTokenSource())) skipToken();
      int end = skipFromLparenToRparen(37);
      return new SqlPvtdef(source.substring(start,end));
   }

   /**
    * Process UNPIVOT
    */
   private SqlPvtdef processUnpivot()
   {
      String source = new String (lexer.getTextBuffer().getChars(0,lexer.getTextBuffer().getLength()));
      int start = lexer.startOffset;
      skipToken();   
      // INCLUDE or EXCLUDE is matched by text on code 16 and must be followed by 668.
      if(curToken == 16
            && ("INCLUDE".equalsIgnoreCase(getTokenSource()) || "EXCLUDE".equalsIgnoreCase(getTokenSource())))
      {
         skipToken();
         nextToken(668);
      }
      int end = skipFromLparenToRparen(38);
      return new SqlPvtdef(source.substring(start,end));
   }

   /**
    * Skip UNPIVOT(...) or PIVOT(...)
    */
   private int skipFromLparenToRparen(int errorCode)
   {
      // Reports errorCode when the current token is not 80, then skips to the next 80 or EOF
      // anyway.
      if(curToken != 80) error(errorCode);
      while(!(curToken == 80 || curToken == 0))
         skipToken();
      nextToken(80);
      // nest counts open parentheses past the first: '( a ( b ) c )' rises to 1 and falls to 0,
      // and the final 92 at nest 0 ends the loop.
      int nest = 0;
      while(curToken != 0)
      {
         if(curToken == 92)
         {
            if(nest == 0) break;
            nest--;
         }
         else if(curToken == 80) nest++;
         skipToken();
      }
      if(curToken == 0)
      {
         error(errorCode);
      }
      // One past the start of the closing token, read before nextToken consumes it, so a
      // one-character parenthesis falls inside the substring.
      int end = lexer.startOffset + 1;   // end of PIVOT/UNPIVOT expression
      nextToken(92);
      return end;
   }

}
