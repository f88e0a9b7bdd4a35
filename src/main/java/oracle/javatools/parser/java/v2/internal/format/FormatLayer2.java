package oracle.javatools.parser.java.v2.internal.format;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * Tokens, comments and blank lines, and the dispatch to the printing of each node.
 * <p>
 * A cursor follows the source tokens as they are printed. Comments (tokens 24, 25, 26) and
 * #sql clauses (6) are not printed by the nodes: each is written, with its source text, when the
 * cursor passes it, on its own line when a newline preceded it in the source and at the end of
 * the line otherwise. Blank lines of the source are kept where the output starts a new line.
 */
abstract class FormatLayer2 extends FormatLayer1 {

  FormatLayer2() {
  }

  /** The source text the tokens were lexed from. */
  protected ReadTextBuffer source;
  /** The next source token to print. */
  protected int cursor;
  /** The last token printed, 0 when unknown. */
  protected short lastToken;

  // ~ Tokens ===================================================================================

  /** The canonical text of a keyword or operator. */
  protected static String tokenText(final short token) {
    if (token >= 96 && token < 146) {
      return JavaConstants.KW_words[token - 96];
    }
    if (token >= 32 && token < 81) {
      return JavaConstants.OP_words[token - 32];
    }
    return "";
  }

  /** Prints a keyword or operator; "," and ";" are followed by a space unless a line ends. */
  protected final void print(final short token) {
    flushComments(Integer.MAX_VALUE);
    if (tokens != null && cursor < tokens.tokenCount && tokens.tokenValues[cursor] == token) {
      keepBlankLines(cursor);
      cursor++;
    }
    print(tokenText(token));
    lastToken = 0;
    if (token == 39 || token == 75) {
      print(' ');
    }
  }

  protected final void print(final short token, final char c) {
    print(token);
    print(c);
  }

  protected final void println(final short token) {
    print(token);
    println();
  }

  /** Prints the source token at index i, after the comments before it. */
  protected final void printToken(final int i) {
    flushComments(i);
    keepBlankLines(i);
    print(tokenString(source, tokens, i));
    lastToken = tokens.tokenValues[i];
    if (cursor <= i) {
      cursor = i + 1;
    }
    if (lastToken == 39 || lastToken == 75) {
      print(' ');
    }
  }

  /** The source text of token i. */
  protected static String tokenString(final ReadTextBuffer tb, final TokenArray ta, final int i) {
    return tb.getString(ta.tokenStarts[i], ta.tokenEnds[i] - ta.tokenStarts[i]);
  }

  protected static boolean isComment(final short token) {
    return token == 24 || token == 25 || token == 26 || token == 6;
  }

  // ~ Comments and blank lines =================================================================

  private int newlinesBefore(final int i) {
    final int from = i > 0 ? tokens.tokenEnds[i - 1] : 0;
    final int to = tokens.tokenStarts[i];
    int n = 0;
    for (int k = from; k < to; k++) {
      if (source.getChar(k) == '\n') {
        n++;
      }
    }
    return n;
  }

  /** Where the output starts a line, keeps the blank lines the source has before token i. */
  private void keepBlankLines(final int i) {
    if (newlines() > 0) {
      ensureNewlines(newlinesBefore(i));
    }
  }

  /** Writes the comments at the cursor that lie before token index limit. */
  protected final void flushComments(final int limit) {
    if (tokens == null || source == null) {
      return;
    }
    while (cursor < limit && cursor < tokens.tokenCount && isComment(tokens.tokenValues[cursor])) {
      final int i = cursor++;
      final String text = tokenString(source, tokens, i);
      final int before = newlinesBefore(i);
      if (before > 0 || i == 0) {
        ensureNewlines(before);
        emitComment(text);
      } else {
        // The comment ends the line of the token before it
        final int waiting = takeNewlines();
        print(' ');
        emitComment(text);
        ensureNewlines(waiting);
      }
      if (tokens.tokenValues[i] == 24 || newlinesBefore(i + 1) > 0) {
        ensureNewlines(1);
      } else {
        print(' ');
      }
      lastToken = 0;
    }
  }

  /**
   * Writes the comments attached before a node now.
   * @param s A node, or null.
   */
  protected final void handleComment(final Sym s) {
    if (s != null && s.symStart >= 0) {
      flushComments(s.symStart);
    }
  }

  // ~ Nodes ====================================================================================

  /** Prints a node, keeping the indentation around it. */
  protected final void handle(final Sym s) {
    if (s == null) {
      return;
    }
    final int id = push();
    try {
      s.print((FormatDriver) this);
    } finally {
      pop(id);
    }
  }

  /**
   * Prints a node in a mode: 1 for the body of a statement (a block stays on the line, another
   * statement goes on the next line, one level in), 3 for the condition of a statement.
   */
  protected final void handle(final Sym s, final byte mode) {
    if (s == null) {
      return;
    }
    if (mode == 1 && s.symKind != 35) {
      if (s.symKind == 29) {
        print(' ');
        handle(s);
      } else {
        ensureNewlines(1);
        final int id = push();
        indent(1);
        handle(s);
        pop(id);
      }
      return;
    }
    handle(s);
  }

  protected final void handleArguments(final ListExpr e) {
    handle(e);
  }

  protected final void handleInfixOperator(final short token) {
    print(' ');
    print(token);
    print(' ');
  }

  /** Starts a node printed by hand. */
  protected final void enter(final Sym s) {
    handleComment(s);
  }

  /** Ends a node printed by hand. */
  protected final void leave(final Sym s) {
  }

  /**
   * Prints the children of a block, each on its own lines, then the comments before its end.
   * Other nodes print their tokens.
   */
  public void print(final TreeSym s) {
    if (s.symKind != 2) {
      walk(s);
      return;
    }
    final Sym[] kids = s.treeChildren;
    for (int i = 0; i < kids.length; i++) {
      if (isPrinted(kids[i])) {
        // A statement stays on the line of a case label that ends without a newline
        if (i > 0 && kids[i - 1].symKind == 23) {
          print(' ');
        }
        handle(kids[i]);
      }
    }
    if (s.symEnd >= 0) {
      flushComments(s.symEnd);
    }
  }

  /** Comments, blank lines, doc comments and errors are not printed as nodes. */
  protected static boolean isPrinted(final Sym s) {
    return !(s.symKind == 8 || (s.symKind >= 62 && s.symKind <= 71));
  }

  /** Prints the tokens of a node in order, the children by their own printing. */
  protected abstract void walk(Sym s);
}
