package oracle.javatools.parser.java.v2.internal.format;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;

/**
 * The printing of the nodes that FormatLayer4 does not print: the file, package, imports,
 * classes and their bodies, methods, initializers, enum constants, types, names and expressions.
 * These print their source tokens in order, the children by their own printing, with the
 * spacing of the tokens decided here: a space after "," and around binary operators, none inside
 * parentheses, brackets and type arguments, a space between words.
 */
abstract class FormatLayer3 extends FormatLayer2 {

  FormatLayer3() {
  }

  private boolean typeContext;
  private boolean lastBinary;
  // After the ">" of type arguments: 1 in an expression, 2 in a declaration
  private int lastTypeClose;

  /**
   * Prints a node that has no printing of its own: a name, or the tokens of the node.
   * @param s A node.
   */
  public void print(final Sym s) {
    if (!isPrinted(s)) {
      return;
    }
    if (s.symKind == 20 && (tokens == null || s.symStart < 0)) {
      print(((NameSym) s).nameString);
      return;
    }
    walk(s);
  }

  protected final void walk(final Sym s) {
    final boolean outerType = typeContext;
    final int kind = s.symKind;
    typeContext = kind == 25 || kind == 26 || kind == 27;
    try {
      final Sym[] kids = s instanceof TreeSym ? ((TreeSym) s).treeChildren : Sym.EMPTY_ARRAY;
      if (tokens == null || source == null || s.symStart < 0) {
        // A node without source tokens prints its children
        for (int k = 0; k < kids.length; k++) {
          if (isPrinted(kids[k])) {
            print(' ');
            handle(kids[k]);
          }
        }
        return;
      }
      int k = 0;
      int lastKid = 0;
      int i = s.symStart;
      while (i <= s.symEnd) {
        while (k < kids.length && (kids[k].symStart < i || !isPrinted(kids[k]))) {
          k++;
        }
        if (k < kids.length && kids[k].symStart == i) {
          final Sym kid = kids[k++];
          printKid(kind, kid);
          lastKid = kid.symKind;
          i = Math.max(i + 1, kid.symEnd + 1);
          continue;
        }
        final short t = tokens.tokenValues[i];
        if (t != 0 && !isComment(t)) {
          token(s, i, t, lastKid, k < kids.length ? kids[k] : null);
          lastKid = 0;
        }
        i++;
      }
      // Declarations end their line; an anonymous class body does not
      if (kind == 5 || kind == 6 || kind == 14 || kind == 19 || kind == 21 ||
          (kind == 3 && (s.symFlags & 0x80) == 0)) {
        ensureNewlines(1);
      }
    } finally {
      typeContext = outerType;
    }
  }

  /** Prints a child of a node of that kind; members of a file or class body take their own lines. */
  private void printKid(final int kind, final Sym kid) {
    final boolean ownLine = (kind == 74 || kind == 4) && kid.symKind != 7;
    if (kid.symKind == 2 || kid.symKind == 4) {
      print(' ');
    } else if (ownLine) {
      ensureNewlines(1);
    }
    handle(kid);
    if (ownLine) {
      ensureNewlines(1);
    }
  }

  /** Prints the source token i of s with the spacing before it. */
  private void token(final Sym s, final int i, final short t, final int lastKid, final Sym nextKid) {
    if (s.symKind == 4) {
      // Class body: members on their own lines, one level right of the header
      if (t == 49) {
        printToken(i);
        ensureNewlines(1);
        indentFromLine();
        if (!preferences.getBoolean(4)) {
          indent(-1);
        }
        return;
      }
      if (t == 70) {
        flushComments(i);
        ensureNewlines(1);
        if (preferences.getBoolean(4)) {
          indent(-1);
        }
        printToken(i);
        return;
      }
      if (t == 75) {
        printToken(i);
        ensureNewlines(1);
        return;
      }
    }
    final boolean typeArgs = nextKid != null && nextKid.symStart == i + 1 &&
      (nextKid.symKind == 25 || nextKid.symKind == 26);
    boolean binary = false;
    int typeClose = 0;
    boolean space;
    final short p = lastToken;
    if (p == 0 || t == 39 || t == 75 || t == 72 || t == 71 || t == 43 || t == 80 || t == 70) {
      space = false;
    } else if (typeContext) {
      if (t == 58 || t == 46 || t == 73 || t == 76 || p == 58) {
        space = false;
      } else {
        space = t == 34 || p == 34 || p == 80 || (p == 69 && isWord(t)) ||
          ((isWord(p) || p == 46 || p == 73 || p == 76) && (isWord(t) || t == 79));
      }
    } else if (t == 58 && typeArgs) {
      // Type arguments or parameters: "public <T>", "List<T>", "x.<T>m()"
      space = p >= 96 && p < 146;
    } else if ((t == 46 || t == 73 || t == 76) && (lastKid == 25 || lastKid == 26)) {
      space = false;
      typeClose = s instanceof Expr ? 1 : 2;
    } else if (isBinary(t) && operandEnd(p)) {
      space = true;
      // An operator that starts its node is a prefix: "(int) -1"
      binary = i != s.symStart;
    } else if (lastBinary) {
      space = true;
    } else if (lastTypeClose != 0) {
      space = isWord(t) && lastTypeClose == 2;
    } else if (p == 55 || p == 50 || p == 43 || p == 79 || p == 35 || p == 53 || p == 49 ||
               p == 48 || p == 40 || p == 67 || p == 59) {
      space = false;
    } else if (t == 55) {
      space = p == 72 || (p >= 96 && p < 146 && p != 136 && p != 133);
    } else if (t == 50) {
      space = false;
    } else if (t == 49) {
      space = true;
    } else if (t == 79) {
      space = isWord(p);
    } else {
      space = p == 80 || ((isWord(p) || p == 72 || p == 71 || p == 46 || p == 73 || p == 76) && isWord(t));
    }
    // Operators that would lex as one token keep a space between them: "- -x", "<T> >"
    if (space || ((p == 67 || p == 59) && (t == 67 || t == 59 || t == 48 || t == 40)) ||
        ((p == 46 || p == 73 || p == 76) && (t == 46 || t == 73 || t == 76 || t == 45 || t == 33))) {
      print(' ');
    }
    printToken(i);
    lastBinary = binary;
    lastTypeClose = typeClose;
    if (t == 39 || t == 52 || t == 54 || (binary && t == 67)) {
      markWrapBoundary(0);
    }
  }

  private static boolean isWord(final short t) {
    return t == 4 || (t >= 8 && t <= 15) || (t >= 96 && t < 146);
  }

  private static boolean operandEnd(final short p) {
    return p == 4 || (p >= 8 && p <= 15) || p == 72 || p == 71 || p == 136 || p == 133 || p == 48 || p == 40;
  }

  /** Binary and assignment operators, "?" and ":" of a conditional, instanceof. */
  private static boolean isBinary(final short t) {
    if (t == 69 || t == 38 || t == 119) {
      return true;
    }
    final short[] ops = JavaConstants.OP_binary;
    for (int k = 0; k < ops.length; k++) {
      if (ops[k] == t) {
        return true;
      }
    }
    return false;
  }
}
