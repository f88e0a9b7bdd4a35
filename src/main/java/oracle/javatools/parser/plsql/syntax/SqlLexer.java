/*
 * Turns SQL text into token codes, one call to nextToken at a time. The constructor wraps the
 * string in a read-only text buffer. nextToken resumes at endOffset, skips white space and
 * comments, and sorts the next token into a word, quoted text, a number or a symbol, leaving its
 * span in startOffset and endOffset. Words are looked up without regard to case in a table built
 * once from KEYWORDS, and symbols are tried in SYMBOLS order. The two offsets are the only state
 * kept between calls, so a caller reads them after each call and before the next.
 */
package oracle.javatools.parser.plsql.syntax;

import java.util.HashMap;

import oracle.javatools.buffer.ReadTextBuffer;

/**
 * Splits SQL text into tokens.  Codes: 0 end of text, 1 a character that
 * starts no token, 16 identifier (plain or quoted), 32 number, 33 string,
 * 67-98 punctuation, 100-1045 keywords that may be identifiers, 1046-1121
 * reserved words, 1122 on SQL words that PL/SQL does not reserve.
 */
class SqlLexer
{
   /**
    * Pairs of word and code; the static block reads them two at a time, so each word must come
    * right before its code and the length must stay even.
    */
   private static final Object[] KEYWORDS =
   {
      "BLOCK", 184, "BULK", 196, "CASE", 200, "COLLECT", 231, "CROSS", 265,
      "CUBE", 266, "DIMENSION", 307, "DISABLE", 309, "ENABLE", 333,
      "END", 335, "FIRST", 377, "FLASHBACK", 380, "FULL", 391, "GLOBAL", 392,
      "GROUPING", 401, "IGNORE", 425, "INDEXES", 433, "INNER", 456,
      "JOIN", 477, "KEEP", 478, "LAST", 486, "LATERAL", 487, "LEFT", 493,
      "LOCKED", 512, "MAIN", 521, "MATCHED", 528, "MAXVALUE", 540,
      "MERGE", 544, "MINVALUE", 555, "MODEL", 557, "NATURAL", 570,
      "NOCYCLE", 606, "NULLS", 668, "ONLY", 678, "OUTER", 694, "OVER", 695,
      "PARTITION", 709, "READ", 774, "REFERENCE", 788, "RETURN", 815,
      "RETURNING", 816, "RIGHT", 821, "ROLLUP", 824, "SAMPLE", 829,
      "SCN", 838, "SEED", 846, "SETS", 862, "SIBLINGS", 870, "SKIP", 875,
      "SNAPSHOT", 880, "SPREADSHEET", 888, "SUBPARTITION", 912,
      "TIMESTAMP", 953, "TRIGGERS", 969, "USING", 1018, "VERSIONS", 1025,
      "WAIT", 1027, "WHEN", 1029,
      // reserved
      "ALL", 1046, "AND", 1048, "ANY", 1049, "AS", 1050, "ASC", 1051,
      "BETWEEN", 1052, "BY", 1053, "CHECK", 1054, "CONNECT", 1057,
      "DEFAULT", 1060, "DELETE", 1061, "DESC", 1062, "DISTINCT", 1063,
      "ELSE", 1065, "EXISTS", 1068, "FOR", 1069, "FROM", 1070, "GROUP", 1072,
      "HAVING", 1073, "IN", 1074, "INSERT", 1077, "INTERSECT", 1078,
      "INTO", 1079, "IS", 1080, "LIKE", 1081, "MINUS", 1084, "NOT", 1087,
      "NOWAIT", 1088, "NULL", 1089, "OF", 1091, "ON", 1092, "OPTION", 1093,
      "OR", 1094, "ORDER", 1095, "PRIOR", 1097, "SELECT", 1103, "SET", 1104,
      "START", 1107, "TABLE", 1109, "THEN", 1110, "TO", 1111,
      "TRIGGER", 1112, "UNION", 1113, "UNIQUE", 1114, "UPDATE", 1115,
      "VALUES", 1116, "WHERE", 1120, "WITH", 1121,
      // reserved in SQL only
      "CURRENT", 1127, "ROW", 1140
   };

   // longer symbols first; a comment left open starts no token
   private static final Object[] SYMBOLS =
   {
      "/*", 1, "(+)", 98, "||", 71, "<>", 84, "!=", 84, "^=", 84, ">=", 75, "<=", 77,
      "@", 67, ":", 69, ",", 70, ".", 72, "=", 74, ">", 76, "<", 78, "(", 80,
      "-", 83, "+", 86, ")", 92, ";", 93, "/", 94, "!", 95, "*", 97
   };

   /**
    * Keys are upper-case words and values are boxed codes; the map is filled once when the class
    * loads and only read after that.
    */
   private static final HashMap kwtab = new HashMap();

   static
   {
      for (int i = 0; i < KEYWORDS.length; i += 2)
         kwtab.put(KEYWORDS[i], KEYWORDS[i + 1]);
   }

   private final ReadTextBuffer buffer;

   /** Start offset of the current token. */
   int startOffset;

   /** End offset of the current token. */
   int endOffset;

   SqlLexer(final String text)
   {
      // Every read goes through charAt or substring, so an offset or length outside the text
      // throws instead of returning empty.
      buffer = new ReadTextBuffer()
      {
         public int getLength() { return text.length(); }
         public char getChar(int offset) { return text.charAt(offset); }
         public char[] getChars(int offset, int length) { return text.substring(offset, offset + length).toCharArray(); }
         public String getString(int offset, int length) { return text.substring(offset, offset + length); }
      };
   }

   ReadTextBuffer getTextBuffer()
   {
      return buffer;
   }

   /** Reads the token after the current one and returns its code. */
   int nextToken()
   {
      int len = buffer.getLength();
      // Scanning resumes where the last token ended; on a new lexer both offsets are 0, so the
      // first call starts at the beginning of the text.
      int pos = endOffset;
      for (;;)
      {
         // A -- comment stops before its newline, which the next pass then skips as white space.
         if (pos < len && Character.isWhitespace(buffer.getChar(pos)))
            pos++;
         else if (at(pos, "--"))
            while (pos < len && buffer.getChar(pos) != '\n') pos++;
         else if (at(pos, "/*"))
         {
            int end = pos + 2;
            while (end < len && !at(end, "*/")) end++;
            if (end >= len)
               break;   // left open: lexed as the symbol /*
            pos = end + 2;
         }
         else
            break;
      }
      // At the end of the text, startOffset and endOffset both become the length, and every later
      // call returns 0 again.
      startOffset = pos;
      int tok = 0;
      char c = pos < len ? buffer.getChar(pos) : 0;
      // startOffset stays on the N, so the span of the string includes the prefix; c becomes the
      // quote and the quoted branch reads the rest.
      if (at(pos, "N'") || at(pos, "n'"))
         c = buffer.getChar(++pos);   // N'text' is a string too
      if (pos >= len)
         tok = 0;
      else if (Character.isLetter(c))
      {
         // Only the first character must be a letter, so a leading digit goes to the number branch
         // instead.
         while (pos < len && (Character.isLetterOrDigit(buffer.getChar(pos))
                || "_$#".indexOf(buffer.getChar(pos)) >= 0))
            pos++;
         // Upper-casing maps "select" and "Select" alike to 1103; a word not in the table is a
         // plain identifier, code 16.
         Object kw = kwtab.get(buffer.getString(startOffset, pos - startOffset).toUpperCase());
         tok = kw == null ? 16 : ((Integer) kw).intValue();
      }
      else if (c == '"' || c == '\'')
      {
         // quoted identifier or string; a doubled quote stands for itself;
         // one left open starts no token
         tok = 1;
         // pos starts on the opening quote. On a matching quote, ++pos steps past it; if another
         // quote follows, the pair is text and the loop's pos++ moves past the second. For
         // 'it''s', the quotes at 3 and 4 pair up, the quote at 6 closes it, endOffset is 7 and
         // the code is 33. If no quote closes it, the code is 1 and the token runs to the end of
         // the text.
         for (pos++; pos < len; pos++)
            if (buffer.getChar(pos) == c && !at(++pos, String.valueOf(c)))
            {
               tok = c == '"' ? 16 : 33;
               break;
            }
      }
      else if (Character.isDigit(c) || c == '.' && pos + 1 < len && Character.isDigit(buffer.getChar(pos + 1)))
      {
         while (pos < len && (Character.isDigit(buffer.getChar(pos)) || buffer.getChar(pos) == '.'))
            pos++;
         // For "1.5E-3", the digits and dot end at 3, the E and the sign move pos to 5, and the
         // last digit moves it to 6.
         if (pos < len && Character.toUpperCase(buffer.getChar(pos)) == 'E')
         {
            pos++;
            if (at(pos, "+") || at(pos, "-")) pos++;
            while (pos < len && Character.isDigit(buffer.getChar(pos))) pos++;
         }
         tok = 32;
      }
      else
      {
         // Any other character is a one-character token of code 1 unless a symbol matches at
         // startOffset. The first match wins, which is why longer symbols come before their
         // prefixes: "<>" gives 84 rather than the 78 of "<".
         tok = 1;
         pos++;
         for (int i = 0; i < SYMBOLS.length; i += 2)
            if (at(startOffset, (String) SYMBOLS[i]))
            {
               tok = ((Integer) SYMBOLS[i + 1]).intValue();
               // pos was already moved one character on, so the span is measured again from
               // startOffset.
               pos = startOffset + ((String) SYMBOLS[i]).length();
               break;
            }
      }
      endOffset = pos;
      return tok;
   }

   /**
    * The bounds check comes first, so a match that would run past the end returns false instead of
    * reaching substring.
    */
   private boolean at(int pos, String s)
   {
      return pos + s.length() <= buffer.getLength()
         && buffer.getString(pos, s.length()).equals(s);
   }
}
