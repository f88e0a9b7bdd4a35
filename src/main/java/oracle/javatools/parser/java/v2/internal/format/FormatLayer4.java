package oracle.javatools.parser.java.v2.internal.format;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.symbol.AnnotateSym;
import oracle.javatools.parser.java.v2.internal.symbol.BlockSym;
import oracle.javatools.parser.java.v2.internal.symbol.CatchParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.LabelSym;
import oracle.javatools.parser.java.v2.internal.symbol.LocalVardeclSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.SwitchLabelSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.VardeclSym;
import oracle.javatools.parser.java.v2.internal.symbol.VariableSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.AssertStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.BlockStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.BreakStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.CatchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ContinueStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.DoStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ElseStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.EmptyStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ExpressionStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.FinallyStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ForStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.IfStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ReturnStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.Stmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.SwitchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.SynchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ThrowStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.TryStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.WhileStmt;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.scanner.LexerUtilities;

abstract class FormatLayer4 extends FormatLayer3 {

  FormatLayer4() {
  }

  /**
   * Print an annotation expression.
   * @param s An annotation expression.
   */
  public final void print(final AnnotateSym s) {
    // After a modifier an annotation stays on its line: "public @Override String toString()"
    final boolean afterModifier = LexerUtilities.kw2modifier(lastToken) != 0;
    if (afterModifier) {
      print(' ');
    }
    print((short) 79);
    handle(s.getNameSym());

    final ListExpr e = s.getArgumentListSym();
    if (e != null && !e.is((byte) 86)) {
      handleArguments(e);
    }

    boolean emitNewLine = !afterModifier;
    // The nearest deciding ancestor determines whether a newline follows
    for (Sym parent = s.getParentSym(); parent != null; parent = parent.symParent) {
      if (parent.symKind == 1) {
        // Inside another annotation, what follows is printed by it: "@A({@B, @C})"
        return;
      }
      if (parent.symKind == 12) {
        emitNewLine = false;
        break;
      }
      if (parent.symKind == 3 ||
          parent.symKind == 19 ||
          parent.symKind == 10 ||
          parent.symKind == 11) {
        break;
      }
    }
    if (emitNewLine) {
      println();
    } else {
      // On its line, an annotation is a space apart from what follows: "@A final int p"
      print(' ');
    }
  }

  /**
   * Print a block.
   * @param sym A source block.
   */
  public final void print(final BlockSym sym) {
    final int childCount = sym.treeChildren.length;
    if (childCount == 0) {
      int blanklinesEmpty;
      final Sym parentSym = sym.getParentSym();
      if (parentSym != null && parentSym instanceof MethodSym) {
        blanklinesEmpty = preferences.getInt(19);
      } else {
        blanklinesEmpty = preferences.getInt(20);
      }
      print((short) 49);
      ensureNewlines(blanklinesEmpty + 1);
      print((short) 70);
    } else {
      println((short) 49);
      final int id = push();
      try {
        // Check preference for whether to indent the code in the block
        if (preferences.getBoolean(4)) {
          indent(1);
        }
        final boolean indentSwitchCases = preferences.getBoolean(6);
        final Sym parentSym = sym.getParentSym();
        if (parentSym != null && parentSym.symKind == 29) {
          final Sym gramps = parentSym.getParentSym();
          if (gramps != null && gramps.symKind == 41 && indentSwitchCases) {
            indent(1);
          }
        }
        // Print block contents
        print((TreeSym) sym);
        ensureNewlines(1);
      } finally {
        pop(id);
      }
      // Print closing bracket
      print((short) 70);
    }
  }

  /**
   * Print a variable (or field) declaration.
   * @param s A variable declaration.
   */
  public final void print(final VardeclSym s) {
    final TypeSym typeSym = s.getTypeSym();
    handleAnnotations(s);
    handleComment(typeSym);
    handleModifiers(s);
    handle(typeSym);
    print(' ');
    // Process def list
    final Collection variables = s.getVariables();
    if (!variables.isEmpty()) {
      boolean needComma = false;
      for (final Iterator iterator = variables.iterator(); iterator.hasNext();) {
        // If we have at least one previous def, output a comma
        if (needComma) {
          print((short) 39);
        }
        // Handle def
        handleDeclVariable((VariableSym) iterator.next());
        needComma = true;
      }
    }
    // Under a kind-44 parent the terminator is not printed here
    final Sym parent = s.getParentSym();
    if (parent == null || parent.symKind != 44) {
      println((short) 75);
    }
  }

  /**
   * Print a variable.
   * @param s Source variable.
   */
  public final void print(final VariableSym s) {
    handleAnnotations(s);
    handleModifiers(s);

    // Type
    final TypeSym typeSym = s.getTypeSym();
    handle(typeSym);
    // Varargs
    if (tokens != null && typeSym != null && typeSym.symEnd >= 0 && tokens.tokenValues[typeSym.symEnd + 1] == 80) {
      print((short) 80);
    }
    print(' ');
    // Name, "C" style array decl, init expression
    handleDeclVariable(s);
  }

  /**
   * Print a catch parameter.
   * @param s Catch parameter.
   */
  public final void print(final CatchParameterSym s) {
    handleAnnotations(s);
    handleModifiers(s);
    // Type
    final List<SourceTypeReference> types = s.getSourceTypes();
    boolean needBar = false;
    markWrapAlignment();
    for (final SourceTypeReference type : types) {
      if (needBar) {
        print(" | ");
        markWrapBoundary(58);
      } else {
        needBar = true;
      }
      handle((TypeSym) type);
    }
    // Name
    print(' ');
    handle(s.getNameSym());
  }

  /**
   * Print a label.
   * @param s Label.
   */
  public final void print(final LabelSym s) {
    handle(s.getNameSym());
    print((short) 38, ' ');
  }

  /**
   * Print a switch label.
   * @param s Switch label.
   */
  public final void print(final SwitchLabelSym s) {
    final int id = push();
    try {
      // Check preference for whether to indent the switch label
      if (preferences.getBoolean(4)) {
        indent(-1);
      }

      final Expr e = s.getExpressionSym();
      if (e != null) {
        print((short) 100, ' ');
        handle(e);
      } else {
        print((short) 106);
      }

      print((short) 38);
      if (preferences.getBoolean(25)) {
        println();
      }

    } finally {
      pop(id);
    }
  }

  // ----------------------------------- STATEMENTS ----------------------------

  /**
   * Print an assert statement.
   * @param s Assert statement.
   */
  public final void print(final AssertStmt s) {
    handleLabels(s);
    print(s.stmtToken, ' ');
    handle(s.getExpressionSym());
    final Sym e = s.getNthChild((byte) 84, 1);
    if (e != null) {
      final boolean spaceColonBefore = preferences.getBoolean(39);
      if (spaceColonBefore) {
        print(' ');
      }
      print((short) 38);
      if (preferences.getBoolean(40)) {
        print(' ');
      }
      handle(e);
    }
    println((short) 75);
  }

  /**
   * Print a block statement.
   * @param s Block statement.
   */
  public final void print(final BlockStmt s) {
    handleLabels(s);
    handle(s.getBlockSym());
    final Sym parentSym = s.getParentSym();
    if (parentSym != null && parentSym.symKind == 2) {
      ensureNewlines(1);
    }
  }

  /**
   * Print a break statement.
   * @param s Break statement.
   */
  public final void print(final BreakStmt s) {
    this.handleNameStatement(s);
    ensureNewlines(1);
  }

  /**
   * Print a catch statement.
   * @param s Catch statement.
   */
  public final void print(final CatchStmt s) {
    // Check if the previous statement did a newline
    if (newlines() == 0) {
      print(' ');
    }
    final boolean newlineCatch = preferences.getBoolean(31);
    if (newlineCatch) {
      ensureNewlines(1);
    }

    if (preferences.getBoolean(31)) {
      ensureNewlines(1);
    }
    print(s.stmtToken);

    final boolean space = preferences.getBoolean(44);
    if (space) {
      print(' ');
    }
    handle(s.getFormalsSym());
    handle(s.getPrimaryClauseSym(), (byte) 1);
  }

  /**
   * Print a continue statement.
   * @param s Continue statement.
   */
  public final void print(final ContinueStmt s) {
    this.handleNameStatement(s);
    ensureNewlines(1);
  }

  /**
   * Print a do statement.
   * @param s Do statement.
   */
  public final void print(final DoStmt s) {
    this.handleControlClause(s);
    if (newlines() == 0) {
      print(' ');
    }

    final boolean newlineWhile = preferences.getBoolean(30);

    if (newlineWhile) {
      ensureNewlines(1);
    }
    print((short) 143);
    final boolean space = preferences.getBoolean(44);
    if (space) {
      print(' ');
    }
    handle(s.getExpressionSym());
    println((short) 75);
  }

  /**
   * Print an else statement.
   * @param s Else statement.
   */
  public final void print(final ElseStmt s) {
    // Check if the previous statement did a newline
    if (newlines() == 0) {
      print(' ');
    }
    final boolean newlineElse = preferences.getBoolean(29);

    if (newlineElse) {
      ensureNewlines(1);
    }
    print(s.stmtToken, ' ');
    final Sym clause = s.getPrimaryClauseSym();
    if (clause != null && clause.symKind == 39) {
      // We have an "else if"
      handle(clause);
    } else {
      handle(clause, (byte) 1);
    }
    ensureNewlines(1);
  }

  /**
   * Print an empty statement.
   * @param s Empty statement.
   */
  public final void print(final EmptyStmt s) {
    handleLabels(s);
    println((short) 75);
  }

  /**
   * Print an expression statement.
   * @param s Expression statement.
   */
  public final void print(final ExpressionStmt s) {
    this.handleExprStatement(s);
    ensureNewlines(1);
  }

  /**
   * Print a finally statement.
   * @param s Finally statement.
   */
  public final void print(final FinallyStmt s) {
    // Check if the previous statement did a newline
    if (newlines() == 0) {
      print(' ');
    }
    final boolean newlineFinally = preferences.getBoolean(32);

    if (newlineFinally) {
      ensureNewlines(1);
    }
    this.handleControlClause(s);
    ensureNewlines(1);
  }

  /**
   * Print a for statement.
   * @param s For statement.
   */
  public final void print(final ForStmt s) {
    handleLabels(s);
    print(s.stmtToken);
    final boolean space = preferences.getBoolean(44);
    if (space) {
      print(' ');
    }
    print((short) 55);
    final int id = push();
    try {
      markWrapAlignment();
      indent(1);
      flag_lessindentonce = true;
      // Print initializer statement
      switch (s.forType) {
        case 1:
        case 2:
          final LocalVardeclSym vardecl = s.getLocalVardeclSym();
          if (vardecl != null) {
            enter(vardecl);
            handleAnnotations(vardecl);
            handleModifiers(vardecl);
            handle(vardecl.getTypeSym());
            print(' ');
            // Loop over defs
            boolean needComma = false;
            for (final Iterator iterator = s.getForVariables().iterator(); iterator.hasNext();) {
              // If we have at least one previous def, output a comma
              if (needComma) {
                print((short) 39);
              }
              // Handle def
              handleDeclVariable((VariableSym) iterator.next());
              needComma = true;
            }
            leave(vardecl);
          }
          break;

        default:
          // Initializations
          final ListExpr initSym = s.getInitializationsSym();
          if (initSym != null) {
            enter(initSym);
            // Loop over inits
            boolean needComma = false;
            for (final Iterator iterator = s.getForInitializations().iterator(); iterator.hasNext();) {
              // If we have at least one previous init, output a comma
              if (needComma) {
                print((short) 39);
              }
              // Handle init
              handle((Sym) iterator.next());
              needComma = true;
            }
            leave(initSym);
          }
          break;
      }

      if (s.forType == 2) {
        // Distinct "collection" expr
        final boolean spaceColonBefore = preferences.getBoolean(39);
        final boolean spaceColonAfter = preferences.getBoolean(40);
        if (spaceColonBefore) {
          print(' ');
        }
        print((short) 38);
        if (spaceColonAfter) {
          print(' ');
        }
        markWrapBoundary(57);
        handle(s.getCollectionSym());
      } else {
        // Conditional expr
        print((short) 75);
        markWrapBoundary(57);
        handle(s.getConditionalSym());
        print((short) 75);
        markWrapBoundary(57);
        // Loop over update syms
        final ListExpr updateSym = s.getUpdatesSym();
        if (updateSym != null) {
          enter(updateSym);
          boolean needComma = false;
          for (final Iterator updates = s.getForUpdates().iterator(); updates.hasNext();) {
            // If we have at least one previous update, output a comma
            if (needComma) {
              print((short) 39);
            }
            // Handle update
            handle((Sym) updates.next());
            needComma = true;
          }
          leave(updateSym);
        }
      }
    } finally {
      pop(id);
    }

    print((short) 72);
    handle(s.getPrimaryClauseSym(), (byte) 1);
    ensureNewlines(1);
  }

  /**
   * Print an if statement.
   * @param s If statement.
   */
  public final void print(final IfStmt s) {
    this.handleControlStatement(s);
    handle(s.getElseClauseSym());
    ensureNewlines(1);
  }

  /**
   * Print a return statement.
   * @param s Return statement.
   */
  public final void print(final ReturnStmt s) {
    this.handleExprStatement(s);
    ensureNewlines(1);
  }

  /**
   * Print a switch statement.
   * @param s Switch statement.
   */
  public final void print(final SwitchStmt s) {
    this.handleControlStatement(s);
    ensureNewlines(1);
  }

  /**
   * Print a synch statement.
   * @param s Synch statement.
   */
  public final void print(final SynchStmt s) {
    this.handleControlStatement(s);
    ensureNewlines(1);
  }

  /**
   * Print a throw statement.
   * @param s Throw statement.
   */
  public final void print(final ThrowStmt s) {
    this.handleExprStatement(s);
    ensureNewlines(1);
  }

  /**
   * Print a try statement.
   * @param s Try statement.
   */
  public final void print(final TryStmt s) {
    handleLabels(s);
    // Try keyword
    print(s.stmtToken);

    // Resource declarations
    if (s.getResourceVariables().size() > 0) {
      final boolean space = preferences.getBoolean(44);
      if (space) {
        print(' ');
      }
      print((short) 55);
      final int id = push();
      try {
        markWrapAlignment();
        final Collection resources = s.getResourceVariables();
        if (!resources.isEmpty()) {
          boolean wrap = false;
          for (final Iterator iterator = resources.iterator(); iterator.hasNext();) {
            if (wrap) {
              print((short) 75);
              emitter.forceLineWrapping();
              flag_justindent = true;
            } else {
              wrap = true;
            }
            handle((Sym) iterator.next());
          }
        }
      } finally {
        pop(id);
      }
      print((short) 72);
    }

    // Block
    handle(s.getPrimaryClauseSym(), (byte) 1);
    // Catch and finally clauses
    Iterator catches = s.getCatchClauses().iterator();
    while (catches.hasNext()) {
      handle((Sym) catches.next());
    }
    handle(s.getFinallyClauseSym());
    ensureNewlines(1);
  }

  /**
   * Print a while statement.
   * @param s While statement.
   */
  public final void print(final WhileStmt s) {
    this.handleControlStatement(s);
    ensureNewlines(1);
  }

  // ~ Helpers ====================================================================================

  /**
   * Handle annotations.
   * @param s Symbol with annotations (or modifiers).
   */
  protected final void handleAnnotations(final TreeSym s) {
    final Collection annotations = s.getSourceAnnotations();
    if (!annotations.isEmpty()) {
      for (final Iterator iterator = annotations.iterator(); iterator.hasNext();) {
        handle((Sym) iterator.next());
      }
    }
  }

  /**
   * Handle modifiers.
   * @param s Ref symbol.
   */
  protected final void handleModifiers(final TreeSym s) {
    // Without usable source tokens, print the modifiers from the access flags
    if ((s.symFormat & 8) != 0 || s.symStart == -1 || tokens == null) {
      // Modifiers by access
      int modifiers = s.symAccess;
      if ((modifiers & 1) != 0) {
        print((short) 128, ' ');
      }
      if ((modifiers & 2) != 0) {
        print((short) 126, ' ');
      }
      if ((modifiers & 4) != 0) {
        print((short) 127, ' ');
      }
      if ((modifiers & 8) != 0) {
        print((short) 131, ' ');
      }
      if ((modifiers & 0x10) != 0) {
        print((short) 111, ' ');
      }
      if (s.symKind != 3) {
        if ((modifiers & 0x20) != 0) {
          print((short) 135, ' ');
        }
      }
      if (s.symKind == 9) {
        if ((modifiers & 0x40) != 0) {
          print((short) 142, ' ');
        }
        if ((modifiers & 0x80) != 0) {
          print((short) 139, ' ');
        }
      }
      if ((modifiers & 0x100) != 0) {
        print((short) 123, ' ');
      }
      if ((modifiers & 0x400) != 0) {
        print((short) 96, ' ');
      }
      if ((modifiers & 0x800) != 0) {
        print((short) 132, ' ');
      }
      // Done, route around all the following stuff
      return;
    }

    // Skip modifiers if there are none
    if (s.getModifiers() == 0) {
      return;
    }

    // Find index of start
    int index = s.symStart;

    // Find the child that starts the next bit of code
    final int count = s.treeChildren.length;
    int firstChild = 0;
    // Skip a leading child of kind 63
    if (count > 0 && s.treeChildren[0].symKind == 63) {
      firstChild = 1;
    }
    while (firstChild < count) {
      final int kind = s.treeChildren[firstChild].getSymbolKind();
      if (kind == 20 || kind == 27 || kind == 2) {
        break;
      }
      ++firstChild;
    }
    // Find the location of the next block of code
    int limit = -1;
    if (firstChild < count) {
      limit = s.treeChildren[firstChild].symStart;
    }
    if (limit < 0) {
      limit = s.symEnd + 1;
    }

    for (int i = index; i < limit; ++i) {
      final short token = tokens.tokenValues[i];
      final int acc = LexerUtilities.kw2modifier(token);
      // Only print tokens that are modifier keywords
      if (acc != 0) {
        print(token, ' ');
      }
    }
  }

  // -------------------------------- PRIVATE METHODS --------------------------------------

  /**
   * Handle a variable def.
   * @param sym Def.
   */
  private void handleDeclVariable(final VariableSym sym) {
    final int id = push();
    try {
      enter(sym);
      handle(sym.getNameSym());
      // "C" style array decl
      for (int i = 0; i < sym.varXDimension; ++i) {
        print((short) 50);
        print((short) 71);
      }
      final Expr e = sym.getExpressionSym();
      if (e != null) {
        handleInfixOperator((short) 33);
        if (e.symKind != 51) {
          indent(1);
        }
        markWrapBoundary(58);
        handle(e);
      }
      leave(sym);
    } finally {
      pop(id);
    }
  }

  /**
   * Handle symbols associated with the labels of a statement.
   * @param s Statement.
   */
  private void handleLabels(final Stmt s) {
    final Collection labels = s.getStatementLabels();
    final int count = labels.size();
    if (count > 0) {

      for (final Iterator iterator = labels.iterator(); iterator.hasNext();) {
        handle((Sym) iterator.next());
      }
      // Always emit a newline after the last label
      println();
    }
  }

  /**
   * Handle a statement that is basically a single expression.
   * @param s Statement.
   */
  private void handleExprStatement(final Stmt s) {
    handleLabels(s);
    indent(1);
    // Prevent the statement indent from being "reset" by the expression
    flag_lessindentonce = true;

    final Expr e = s.getExpressionSym();

    if (s.stmtToken != 0) {
      print(s.stmtToken);
      if (e != null) {
        print(' ');
      }
    }
    handle(e);
    println((short) 75);
  }

  /**
   * Handle a statement that is a keyword followed by a name.
   * @param s Statement.
   */
  private void handleNameStatement(final Stmt s) {
    handleLabels(s);
    indent(1);
    // Prevent the statement indent from being "reset" by the expression
    flag_lessindentonce = true;

    // Break/continue keyword
    print(s.stmtToken);

    final NameSym nameSym = s.getNameSym();
    if (nameSym != null) {
      print(' ');
      handle(nameSym);
    }
    println((short) 75);
  }

  /**
   * Handle a statement that is a keyword followed by a condition and a body.
   * @param s Statement.
   */
  private void handleControlStatement(final Stmt s) {
    // Space after clause keyword?
    final boolean space = preferences.getBoolean(44);
    // Labels
    handleLabels(s);
    // Condition expression comments
    handleComment(s.getExpressionSym());
    // Clause keyword
    print(s.stmtToken);
    if (space) {
      print(' ');
    }
    handle(s.getExpressionSym(), (byte) 3);
    // Block
    handle(s.getPrimaryClauseSym(), (byte) 1);
  }

  /**
   * Handle a statement that is a keyword followed by a body.
   * @param s Statement.
   */
  private void handleControlClause(final Stmt s) {
    handleLabels(s);
    // Clause keyword
    print(s.stmtToken);
    // Block
    handle(s.getPrimaryClauseSym(), (byte) 1);
  }

}
