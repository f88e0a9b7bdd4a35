/*
 * Tests SqlParser by parsing single statements and checking either the symbol-table objects it
 * builds or the code and offset of the SqlSyntaxException it throws. parse returns a statement
 * kind; these tests expect 3 for queries, 2 for INSERT, 6 for UPDATE, 7 for DELETE, 189 for MERGE
 * and 205 for FLASHBACK. getQuery and getTables read the result of the latest parse, so each
 * helper reads them right after its own parse call. Error offsets are zero-based character
 * positions in the SQL text.
 */
package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.parser.plsql.symtab.SqlAjndef;
import oracle.javatools.parser.plsql.symtab.SqlFrodef;
import oracle.javatools.parser.plsql.symtab.SqlGbydef;
import oracle.javatools.parser.plsql.symtab.SqlOpndef;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;
import oracle.javatools.parser.plsql.symtab.SqlSeldef;
import oracle.javatools.parser.plsql.symtab.SqlXmtdef;

import org.junit.Test;

import static org.junit.Assert.*;

public class SqlParserTest
{
   /**
    * JUnit builds a new test instance per test method, so the XMLTABLE processor set in one test
    * cannot reach another.
    */
   private final SqlParser parser = new SqlParser();

   private SqlQbcdef query(String sql)
   {
      // Fails the test unless the text parsed as a query (kind 3).
      assertEquals(3, parser.parse(sql));
      return parser.getQuery();
   }

   private String error(String sql)
   {
      try
      {
         parser.parse(sql);
         // Returning "parsed" makes a missing error show up as a plain mismatch in the assert.
         return "parsed";
      }
      catch (SqlSyntaxException e)
      {
         // For example "1@21" is code 1 at character 21.
         return e.getCode() + "@" + e.getOffset();
      }
   }

   private String tables(String sql, int kind)
   {
      assertEquals(kind, parser.parse(sql));
      StringBuilder sb = new StringBuilder();
      for (SqlFrodef f : parser.getTables())
         sb.append(f.tabnam).append(f.tabalias == null ? "" : " " + f.tabalias).append(';');
      return sb.toString();
   }

   @Test
   public void testParseQuery()
   {
      SqlQbcdef q = query("SELECT DISTINCT a x, t.* FROM s.t@l t WHERE a = 1 ORDER BY a DESC NULLS FIRST;");
      assertTrue(q.optDistinct);
      assertEquals("x", q.qbcsel[0].selnam);
      assertEquals("t.*", q.qbcsel[1].selopn.opntxt);
      SqlFrodef f = q.qbcfro[0];
      // Schema s, table t, network link l and alias t come apart from "s.t@l t".
      assertEquals("s t l t", f.schemaName + " " + f.tabnam + " " + f.networkAccess + " " + f.tabalias);
      assertEquals(74, q.qbcwhr.opcode);
      assertFalse(q.qbcord[0].orderByAsc);
      assertEquals("NULLS FIRST", q.qbcord[0].orderByNullsLastSource);
      q = query("SELECT DATE '2024-01-01', TIMESTAMP '2024-01-01 10:00:00', INTERVAL '30' DAY, INTERVAL '1-2' YEAR TO MONTH, N'text',"
                + " CAST(x AS NUMBER(10,2)), CAST(x AS VARCHAR2(20)), EXTRACT(YEAR FROM d), LISTAGG(x, ',') WITHIN GROUP (ORDER BY x)"
                + " FROM t AS OF TIMESTAMP TIMESTAMP '2024-01-01 00:00:00'"
                + " WHERE a LIKE b ESCAPE '\\' AND (a, b) IN (SELECT c, d FROM u) AND REGEXP_LIKE(x, '^a')");
      StringBuilder sb = new StringBuilder();
      for (SqlSeldef s : q.qbcsel)
         sb.append(s.selopn.opcode).append(s.selopn.optopv == null ? " " : "/" + s.selopn.optopv.length + " ");
      // The five literals give 33; the two CASTs, EXTRACT and LISTAGG give 80 with 2, 2, 2 and 3
      // operands.
      assertEquals("33 33 33 33 33 80/2 80/2 80/2 80/3 ", sb.toString());
      assertEquals("INTERVAL '1-2' YEAR TO MONTH", q.qbcsel[3].selopn.opntxt);
      // AND nests leftwards: the outer node's first operand is the LIKE-AND-IN node, its second
      // the REGEXP_LIKE call.
      SqlOpndef[] and = q.qbcwhr.optopv[0].optopv;   // ((LIKE AND IN) AND REGEXP_LIKE)
      assertEquals("1081/3 70 80", and[0].opcode + "/" + and[0].optopv.length + " " + and[1].optopv[0].opcode + " " + q.qbcwhr.optopv[1].opcode);
   }

   @Test
   public void testSyntaxError()
   {
      // "SELECT a FROM t WHERE" is 21 characters long, so the error sits at the end of input.
      assertEquals("1@21", error("SELECT a FROM t WHERE"));
      // Offset 22 is the opening quote of the string literal that is never closed.
      assertEquals("1@22", error("UPDATE emp SET name = 'Smith WHERE id = 1"));
      // Offset 16 is where the unclosed comment begins.
      assertEquals("1@16", error("SELECT a FROM t /* x"));
   }

   @Test
   public void testXmlTable()
   {
      final int[] at = { -1 };
      final String[] params = { "'/r' COLUMNS c" };
      parser.setXmlTableClauseProcessor(new XMLTableClauseProcessor()
      {
         // Records the offset handed in; the assert below expects 14, where XMLTABLE starts.
         public void process(String text, int offset) { at[0] = offset; }
         public String getXMLTableParams() { return params[0]; }
         public int getErrorTokenPosition() { return 2; }
      });
      String sql = "SELECT c FROM XMLTABLE('/r' COLUMNS c) x";
      SqlFrodef f = query(sql).qbcfro[0];
      assertEquals(14, at[0]);
      assertEquals("'/r' COLUMNS c", ((SqlXmtdef) f.subQuery).xmlTableParams);
      assertEquals("x", f.tabalias);
      params[0] = null;
      // With no parameters from the processor, the parse fails with code 14 at offset 23, the
      // first character inside the XMLTABLE parentheses.
      assertEquals("14@23", error(sql));
      parser.setXmlTableClauseProcessor(null);
      // Without a processor the XMLTABLE source keeps no subquery.
      assertNull(query(sql).qbcfro[0].subQuery);
   }

   @Test
   public void testSetOperatorsAndWith()
   {
      SqlQbcdef q = query("SELECT a FROM t UNION ALL SELECT b FROM u MINUS (SELECT c FROM v INTERSECT SELECT d FROM w)");
      // The top node joins UNION ALL's result with the parenthesized INTERSECT, which stays
      // grouped as the right operand.
      assertEquals(9, q.opcode);
      assertEquals(122, q.optopv[0].opcode);
      assertEquals(7, q.optopv[1].opcode);
      q = query("WITH w AS (SELECT a FROM t) SELECT * FROM w");
      assertEquals(721, q.qbcwth[0].opcode);
      assertEquals("*", q.qbcsel[0].selopn.opntxt);
   }

   @Test
   public void testJoins()
   {
      SqlFrodef f = query("SELECT a FROM t JOIN u USING (a, b) LEFT OUTER JOIN v ON u.b = v.b NATURAL JOIN w CROSS JOIN z").qbcfro[0];
      // Chained joins nest leftwards: the first FROM item holds the last join (CROSS), and each
      // joinLeftTable holds the join before it.
      SqlAjndef cross = f.ansiJoin, natural = cross.joinLeftTable.ansiJoin;
      SqlAjndef left = natural.joinLeftTable.ansiJoin, inner = left.joinLeftTable.ansiJoin;
      assertEquals("5 1 2 1", cross.joinType + " " + natural.joinType + " " + left.joinType + " " + inner.joinType);
      assertTrue(natural.naturalJoin);
      // USING (a, b) gives two join columns.
      assertEquals(2, inner.joinColumns.length);
      assertEquals(74, left.joinOnClause.opcode);
      f = query("SELECT a FROM t PARTITION BY (a) RIGHT JOIN u ON t.a = u.a FULL JOIN v ON v.a = u.a").qbcfro[0];
      assertEquals(4, f.ansiJoin.joinType);
      // The table carrying PARTITION BY keeps its expression in frogexpr.
      assertNotNull(f.ansiJoin.joinLeftTable.ansiJoin.joinLeftTable.frogexpr);
      // parentheses around a set operation are kept, around joins stripped
      assertEquals(9, query("SELECT * FROM ((SELECT a FROM t) MINUS (SELECT a FROM u))").qbcfro[0].subQuery.opcode);
      f = query("SELECT * FROM ((SELECT a FROM t WHERE a IN (SELECT b FROM u INTERSECT SELECT c FROM v)) x JOIN w ON x.a = w.a)").qbcfro[0];
      assertEquals("x", f.ansiJoin.joinLeftTable.tabalias);
      // Offset 22 is the end of input, where ON or USING was expected.
      assertEquals("21@22", error("SELECT a FROM t JOIN u"));
   }

   @Test
   public void testGroupByAndHierarchy()
   {
      SqlQbcdef q = query("SELECT a FROM t GROUP BY ROLLUP(a, (b, c)), CUBE(a), GROUPING SETS ((a, b), a, ()) HAVING COUNT(*) > 1");
      SqlGbydef[] g = new SqlGbydef[3];
      for (int i = 0; i < 3; i++)
         g[i] = (SqlGbydef) q.qbcgbh.groupBySetTerms[i];
      // ROLLUP, CUBE and GROUPING SETS become terms with opcodes 1, 2 and 3 in order.
      assertEquals("1 2 3", g[0].opcode + " " + g[1].opcode + " " + g[2].opcode);
      assertEquals(0, g[0].groupBySetTerms[1].opcode);
      // The empty () inside GROUPING SETS is the third term, with opcode 4.
      assertEquals(4, g[2].groupBySetTerms[2].opcode);
      assertNotNull(q.qbchav);
      // ROLLUP nested inside a parenthesized group list fails at offset 35, the parenthesis after
      // ROLLUP.
      assertEquals("28@35", error("SELECT a FROM t GROUP BY (a, ROLLUP(b))"));
      q = query("SELECT a FROM t START WITH a IS NULL CONNECT BY NOCYCLE PRIOR a = b");
      // START WITH written before CONNECT BY sets startWithFirst.
      assertTrue(q.qbchqc.startWithFirst && q.qbchqc.noCycle);
      assertEquals(1097, q.qbchqc.connectByClause.optopv[0].opcode);
   }

   @Test
   public void testSubqueriesAndFlashback()
   {
      SqlQbcdef q = query("SELECT a FROM t WHERE a IN (SELECT b FROM u ORDER BY b) AND EXISTS (SELECT 1 FROM v)");
      SqlQbcdef sub = (SqlQbcdef) q.qbcwhr.optopv[0].optopv[1];
      // The ORDER BY is kept inside the IN subquery.
      assertEquals(3, sub.qbcnop);
      assertEquals(1, sub.qbcord.length);
      q = query("SELECT a FROM t WHERE b = (SELECT c FROM u AS OF SCN 1 x) AND c > ALL (SELECT c FROM u VERSIONS BETWEEN TIMESTAMP MINVALUE AND SYSDATE)");
      // The alias after AS OF SCN belongs to the subquery's table.
      assertEquals("x", ((SqlQbcdef) q.qbcwhr.optopv[0].optopv[1]).qbcfro[0].tabalias);
      q = query("SELECT id FROM emp MINUS SELECT id FROM emp VERSIONS BETWEEN SCN 1 AND 2 AS OF SCN 1000");
      // Flashback clauses on the right branch of MINUS still leave both operands as query blocks.
      assertTrue(q.optopv[0] instanceof SqlQbcdef && q.optopv[1] instanceof SqlQbcdef);
   }

   @Test
   public void testTableExtensions()
   {
      SqlQbcdef q = query("SELECT a FROM t SAMPLE BLOCK (10, 5) SEED (3) x, u PARTITION (p) y, TABLE(f(1)) z, ONLY (v), w@l!"
                          + " FOR UPDATE OF a WAIT 5 SKIP LOCKED");
      // ONLY (v) carries no alias, so the fourth entry is null.
      assertEquals("x y z null", q.qbcfro[0].tabalias + " " + q.qbcfro[1].tabalias + " " + q.qbcfro[2].tabalias + " " + q.qbcfro[3].tabalias);
      assertTrue(q.qbcfro[2].nestedTable);
      assertEquals("PIVOT (SUM(b) FOR a IN (1, 2))",
                   query("SELECT * FROM (SELECT a, b FROM t) PIVOT (SUM(b) FOR a IN (1, 2)) p").qbcfro[0].pivot.pivotSource);
      assertEquals("UNPIVOT INCLUDE NULLS (b FOR a IN (c))",
                   query("SELECT * FROM (SELECT a, b FROM t) UNPIVOT INCLUDE NULLS (b FOR a IN (c))").qbcfro[0].pivot.pivotSource);
      // The ORDER inside RULES AUTOMATIC ORDER is not counted; only the final ORDER BY c gives the
      // one item.
      q = query("SELECT c, s FROM t MODEL DIMENSION BY (c) MEASURES (s) RULES AUTOMATIC ORDER (s[1] = 2) ORDER BY c");
      assertEquals(1, q.qbcord.length);
      // Offset 38 is the x where PIVOT's parenthesis was expected.
      assertEquals("37@38", error("SELECT * FROM (SELECT a FROM t) PIVOT x"));
      // SAMPLE is refused on an UPDATE target, at offset 9 where it starts.
      assertEquals("31@9", error("UPDATE t SAMPLE (1) SET a = 1"));
   }

   @Test
   public void testInsert()
   {
      assertEquals("t;", tables("INSERT INTO t (a, b) VALUES (1, DEFAULT) RETURNING a INTO :x", 2));
      // The target table comes first with its alias, then the tables of the source query.
      assertEquals("t x;u;", tables("INSERT INTO s.t x (a) SELECT b FROM u ORDER BY 1", 2));
      assertEquals("t;u;", tables("INSERT INTO t (SELECT * FROM u)", 2));
      // Multi-table inserts list each INTO target in order, then the source query's tables, dual
      // included.
      assertEquals("t;u;dual;", tables("INSERT ALL INTO t VALUES (1) INTO u (a) VALUES (2) SELECT * FROM dual", 2));
      assertEquals("t;u;v;", tables("INSERT ALL WHEN a > 1 THEN INTO t VALUES (a) ELSE INTO u VALUES (a) SELECT a FROM v", 2));
      assertEquals("t;v;", tables("INSERT FIRST WHEN a > 1 THEN INTO t VALUES (a) SELECT a FROM v", 2));
   }

   @Test
   public void testUpdateDeleteMergeFlashback()
   {
      assertEquals("t x;u;", tables("UPDATE t x SET (a, b) = (SELECT c, d FROM u), c = DEFAULT WHERE CURRENT OF cur", 6));
      assertEquals("t;", tables("UPDATE t SET ROW = r RETURNING a INTO :x", 6));
      assertEquals("t;", tables("DELETE FROM t RETURNING a INTO :x", 7));
      assertEquals("t x;", tables("DELETE t x WHERE a = 1", 7));
      assertEquals("t;s;", tables("MERGE INTO t USING s ON (t.a = s.a) WHEN MATCHED THEN UPDATE SET t.b = s.b"
                                  + " DELETE WHERE t.b = 0 WHEN NOT MATCHED THEN INSERT (a, b) VALUES (s.a, s.b)", 189));
      // The USING subquery yields an entry with no table name but alias s; its inner table u comes
      // before it.
      assertEquals("t x;u;null s;", tables("MERGE INTO t x USING (SELECT * FROM u) s ON (x.a = s.a) WHEN NOT MATCHED"
                                  + " THEN INSERT (a) VALUES (s.a) WHEN MATCHED THEN UPDATE SET x.b = s.b", 189));
      // Offset 11 is the parenthesis of the subquery given as the MERGE target.
      assertEquals("29@11", error("MERGE INTO (SELECT a FROM t) USING s ON (1 = 1) WHEN MATCHED THEN UPDATE SET a = 1"));
      assertEquals("t;u;", tables("FLASHBACK TABLE t, u TO SCN 123 ENABLE TRIGGERS", 205));
      // A column list after the WITH name fails at offset 7, its opening parenthesis.
      assertEquals("27@7", error("WITH q (c) AS (SELECT 1 FROM dual) SELECT * FROM q"));
   }
}
