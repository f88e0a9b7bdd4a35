package oracle.javatools.parser.java.v2.internal.parser;

import java.util.concurrent.CancellationException;

import oracle.javatools.parser.java.v2.internal.symbol.AnnotateSym;
import oracle.javatools.parser.java.v2.internal.symbol.ObjectSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.WhitespaceSym;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ForStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.Stmt;

/**
 * Layer 4 is statements and the associated lookahead strategies.
 */
abstract class ParserLayer4 extends ParserLayer3
{
  /** Mixin selector */
  public static final byte ___layer4_decision = 1;
  public static final byte ___miscellaneous = 1;
  public static final byte ___statements = 1;
  public static final byte ___layer4_entrypoint = 1;
  /**
   * Complex type declaration
   */
  abstract void ty_d();
  /**
   * Formal parameter to variable
   * @param allowEllipsis for catch the ellipsis can't be there.
   * @param errorIfModifiers you can't have modifiers for a try catch parameter
   */
  abstract boolean formal_parameter(boolean allowEllipsis, boolean errorIfModifiers);
  /**
   * Save the doc comment and annotations ahead of a type declaration
   */
  abstract void save_doc_and_annotations();

  /** Maps a keyword to the statement node kind it starts */
  private static final byte[] kw2stmtTable = new byte[50];
  static
  {
    for ( int i = 0; i < 50; i++ )
      kw2stmtTable[i] = 0;
    kw2stmtTable[48] = 28;
    kw2stmtTable[2] = 30;
    kw2stmtTable[5] = 31;
    kw2stmtTable[9] = 32;
    kw2stmtTable[11] = 33;
    kw2stmtTable[13] = 34;
    kw2stmtTable[16] = 37;
    kw2stmtTable[18] = 38;
    kw2stmtTable[20] = 39;
    kw2stmtTable[33] = 40;
    kw2stmtTable[38] = 41;
    kw2stmtTable[39] = 42;
    kw2stmtTable[41] = 43;
    kw2stmtTable[44] = 44;
    kw2stmtTable[47] = 45;
  }
  // Decisions on what the next code element looks like, computed with as
  // little lookahead as possible.
  /** Unknown item, needs more lookahead */
  static final int SCAN_UNKNOWN = 0;
  /** An invalid start of something */
  static final int SCAN_INVALID = 1;
  /** A type declaration */
  static final int SCAN_TY = 2;
  /** A control statement */
  static final int SCAN_CONTROL = 3;
  /** A labeled statement or switch label */
  static final int SCAN_LABEL = 4;
  /** A general statement */
  static final int SCAN_STATEMENT = 5;
  /** A variable declaration of some sort */
  static final int SCAN_VARIABLE_D = 6;
  /** An annotation ahead */
  static final int SCAN_ANNOTATE = 7;
  /**
   * Table for one token lookaheads of operators.
   */
  private static final byte[] elementOperatorTable = new byte[49];
  /**
   * Table for one token lookaheads of keywords.
   */
  private static final byte[] elementKeywordTable = new byte[50];
  static
  {
    int prefixCount = OP_prefix.length;
    for ( int i = 0; i < prefixCount; i++ )
    {
      short tk = OP_prefix[i];
      elementOperatorTable[tk - 32] = SCAN_STATEMENT;
    }
    elementOperatorTable[47] = SCAN_ANNOTATE;
    int binaryCount = OP_binary.length;
    for ( int i = 0; i < binaryCount; i++ )
    {
      short tk = OP_binary[i];
      elementOperatorTable[tk - 32] = SCAN_STATEMENT;
    }
    elementOperatorTable[26] = SCAN_STATEMENT;
    elementOperatorTable[17] = SCAN_STATEMENT;
    elementOperatorTable[23] = SCAN_STATEMENT;
    elementOperatorTable[38] = SCAN_INVALID;
    elementOperatorTable[43] = SCAN_STATEMENT;
    elementOperatorTable[6] = SCAN_STATEMENT;
    elementOperatorTable[37] = SCAN_STATEMENT;
    // Modifier keywords are invalid by default
    int kwCount = elementKeywordTable.length;
    for ( short tk = 0; tk < kwCount; tk++ )
    {
      if ( mod(tk + 96) != 0 )
        elementKeywordTable[tk] = SCAN_INVALID;
    }
    elementKeywordTable[0] = SCAN_TY;
    // these need further lookahead
    elementKeywordTable[15] = SCAN_UNKNOWN;
    elementKeywordTable[36] = SCAN_UNKNOWN;
    elementKeywordTable[11] = SCAN_CONTROL;
    elementKeywordTable[5] = SCAN_CONTROL;
    elementKeywordTable[13] = SCAN_CONTROL;
    elementKeywordTable[16] = SCAN_CONTROL;
    elementKeywordTable[18] = SCAN_CONTROL;
    elementKeywordTable[20] = SCAN_CONTROL;
    elementKeywordTable[38] = SCAN_CONTROL;
    elementKeywordTable[39] = SCAN_CONTROL;
    elementKeywordTable[44] = SCAN_CONTROL;
    elementKeywordTable[47] = SCAN_CONTROL;
    // switch labels
    elementKeywordTable[4] = SCAN_LABEL;
    elementKeywordTable[10] = SCAN_LABEL;
    elementKeywordTable[48] = SCAN_STATEMENT;
    elementKeywordTable[2] = SCAN_STATEMENT;
    elementKeywordTable[9] = SCAN_STATEMENT;
    elementKeywordTable[33] = SCAN_STATEMENT;
    elementKeywordTable[41] = SCAN_STATEMENT;
    elementKeywordTable[7] = SCAN_TY;
    elementKeywordTable[49] = SCAN_TY;
    elementKeywordTable[25] = SCAN_TY;
  }
  /**
   * Lookup the most likely next thing
   * 
   * @return index of likely next thing to try based on token
   */
  private int decide_element0()
  {
    int decision;
    int tk = lookahead.getToken();
    boolean modifier = false;
    switch ( tk )
    {
      case 4:
        if ( scan_variable_d0() )
          return SCAN_VARIABLE_D;
        // an identifier followed by 38 is a label
        lookahead.setTokenIndex(lexer.getTokenIndex());
        lookahead.lex();
        return lookahead.lex() == 38 ? SCAN_LABEL : SCAN_STATEMENT;

      case 75:
        return SCAN_STATEMENT;

      case 79:
        tk = lookahead.lex();
        if ( tk == 121 )
          decision = SCAN_TY;
        else
          decision = SCAN_ANNOTATE;
        break;

      case 111:
        int finalIndex = lookahead.getTokenIndex();
        tk = lookahead.lex();
        switch ( tk )
        {
          case 70:
          case 75:
            decision = SCAN_UNKNOWN;
            break;

          default:
            if ( tk == 132 )
              tk = lookahead.lex();
            // Skip over any further modifiers
            while ( mod(tk) != 0 )
            {
              tk = lookahead.lex();
              modifier = true;
            }
            switch ( tk )
            {
              case 79:
                if ( lookahead.lex() == 121 )
                  decision = SCAN_TY;
                else
                  decision = SCAN_ANNOTATE;
                break;
              case 103:
              case 121:
              case 145:
                decision = SCAN_TY;
                break;
              case 141:
                decision = SCAN_INVALID;
                break;
              default:
                if ( modifier )
                  decision = SCAN_INVALID;
                else switch ( tk )
                {
                  case 4:
                    lookahead.setTokenIndex(finalIndex);
                    lookahead.lex();
                    decision = scan_variable_d0() ? SCAN_VARIABLE_D : SCAN_UNKNOWN;
                    break;

                  default:
                    if ( primitive(tk) && scan_variable_d0() )
                      decision = SCAN_VARIABLE_D;
                    else
                      decision = SCAN_INVALID;
                    break;
                }
                break;
            }
            break;
        }
        break;

      case 132:
        tk = lookahead.lex();
        if ( tk == 111 )
          tk = lookahead.lex();
        while ( mod(tk) != 0 )
        {
          tk = lookahead.lex();
          modifier = true;
        }
        switch ( tk )
        {
          case 79:
            if ( lookahead.lex() == 121 )
              decision = SCAN_TY;
            else
              decision = SCAN_INVALID;
            break;
          case 103:
          case 121:
          case 145:
            decision = SCAN_TY;
            break;
          default:
            decision = SCAN_INVALID;
            break;
        }
        break;

      case 141:
        if ( lookahead.lex() == 43 )
          decision = SCAN_STATEMENT;
        else
          decision = SCAN_INVALID;
        break;

      default:
        if ( primitive(tk) && scan_variable_d0() )
          decision = SCAN_VARIABLE_D;
        else
          decision = SCAN_STATEMENT;
    }
    return decision;
  }
  /**
   * Lookup the most likely next thing.
   *
   * @return index of likely next thing to try based on token
   */
  int decide_element()
  {
    // Table lookup of keywords and operators where possible
    if ( kw(curToken) )
    {
      int decision = elementKeywordTable[curToken - 96];
      if ( decision != SCAN_UNKNOWN )
        return decision;
    }
    // 79: '@', where '@interface' is a type; decide_element0 looks past it
    else if ( op(curToken) && curToken != 79 )
    {
      return elementOperatorTable[curToken - 32];
    }
    switch ( curToken )
    {
      case 0:
        return SCAN_INVALID;

        // Otherwise decide by lookahead
      default:
        lookahead.setTokenIndex(lexer.getTokenIndex());
        lookahead.lex();
        return decide_element0();
    }
  }
  /**
   * Lookahead past the current token to determine the next thing
   *
   * @return index of most believable next thing based on lookahead
   */
  private int decide_unknown_element()
  {
    int decision;
    lookahead.setTokenIndex(lexer.getTokenIndex());
    int tk = lookahead.lex();
    tk = lookahead.lex();
    if ( kw(tk) )
    {
      decision = elementKeywordTable[tk - 96];
      if ( decision != SCAN_UNKNOWN )
        return decision;
    }
    // Table lookup of all operators where possible
    else if ( op(tk) )
      return elementOperatorTable[tk - 32];
    switch ( tk )
    {
      case 0:
        return SCAN_INVALID;

      default:
        return decide_element0();
    }
  }
  /**
   * Lookup/lookahead the kind of for loop
   *
   * @return 0 for a plain for loop, 1 for a declaration in its init part,
   * 2 for an enhanced for loop
   */
  private int decide_for()
  {
    if ( curToken == 75 )
      return 0;
    save_annotations();
    lookahead.setTokenIndex(lexer.getTokenIndex());
    lookahead.lex();
    if ( scan_variable_d0() )
    {
      int tk = lookahead.getToken();
      if ( tk == 38 )
        return 2;
      return 1;
    }
    // If there were any annotations, error and clear them.
    if ( annotationCount > 0 )
    {
      clear_annotations();
      error(30);
    }
    lookahead.setTokenIndex(lexer.getTokenIndex());
    int tk = lookahead.lex();
    if ( tk == 38 )
      return 2;
    if ( scan_ty_reference0(true) )
    {
      tk = lookahead.getToken();
      if ( tk == 38 )
        return 2;
      // Look a few tokens further ahead
      int i = 5;
      while ( i >= 0 )
      {
        tk = lookahead.lex();
        switch (tk)
        {
          case 38:
            return 2;
          case 69:
            return 0;
          default:
            break;
        }
        i--;
      }
    }
    return 0;
  }
  /**
   * A probabilistic scan to check for a variable
   */
  private boolean scan_variable_d0()
  {
    int tk = lookahead.getToken();
    boolean hasFinal = tk == 111;
    if ( hasFinal )
      tk = lookahead.lex();
    // If the type reference is invalid, then we can't define a variable
    // right now.
    if ( !scan_ty_reference0(false) )
      return false;
    tk = lookahead.getToken();
    if ( tk == 4 || tk == 145 )
    {
      // Skip bracket pairs after the name
      for ( tk = lookahead.lex(); tk == 50; tk = lookahead.lex() )
      {
        int savedIndex = lookahead.getTokenIndex();
        tk = lookahead.lex();
        if ( tk != 71 )
        {
          lookahead.setTokenIndex(savedIndex);
          tk = lookahead.lex();
          break;
        }
      }
      switch ( tk )
      {
        case 0:
        case 33:
        case 39:
        case 75:
          return true;
        case 38:
          return true;
        case 43:
          return false;
        case 50:
          return false;
        default:
          return true;
      }
    }
    if ( !hasFinal && (savedModifiers & 0x10) == 0 )
      return false;
    switch ( tk )
    {
      case 0:
      case 33:
      case 38:
      case 39:
      case 75:
        return true;
      default:
        return false;
    }
  }
  /**
   * Special labels array, used in statements.
   */
  Sym[] labels = Sym.EMPTY_ARRAY;
  int labelCount = 0;
  /**
   * Instantiate the saved labels
   */
  final void grab_labels()
  {
    if ( labelCount == 0 )
      return;
    for ( int i = 0; i < labelCount; i++ )
    {
      Sym label = labels[i];
      label.symParent = stackTop;
      processNode(label);
    }
    stackTop.symStart = labels[0].symStart;
    clear_labels();
  }
  final void save_labels()
  {
    clear_labels();
    if ( curToken == 4 && lookaheadToken() == 38 )
    {
      SyntaxData tmpData = new SyntaxData();
      // Pull out the label tokens we can
      do
      {
        node((byte) 16);
        simple_name();
        nextToken((short) 38);
        SyntaxData data = (SyntaxData)stackTop.symData;
        data.flag_noProcess = true;
        pop();
        tmpData.addKid(lastPop);
      } while ( curToken == 4 && lookaheadToken() == 38 );
      labels = tmpData.kids;
      labelCount = tmpData.kidCount;
    }
  }
  /**
   * Clear the special labels array, used in labeled statements 
   */
  final void clear_labels()
  {
    labels = Sym.EMPTY_ARRAY;
    labelCount = 0;
  }
  // *********************************************************************
  // Annotations
  // *********************************************************************
  private WhitespaceSym whitespaceBeforeSavedAnnotations = null;
  private Sym[] annotations = Sym.EMPTY_ARRAY;
  private int annotationCount = 0;
  private int savedModifiers;
  /**
   * Instantiate the saved annotations
   */
  final void grab_annotations()
  {
    if ( annotationCount == 0 )
      return;
    for ( int i = 0; i < annotationCount; i++ )
    {
      // Link back to us and process
      Sym annotation = annotations[i];
      annotation.symParent = stackTop;
      if ( stackTop != null )
      {
        if ( i == 0 && whitespaceBeforeSavedAnnotations != null )
          handleWhitespace(whitespaceBeforeSavedAnnotations, stackTop);
        WhitespaceSym whitespace = getPrecedingWhitespace(annotation);
        attachWhitespaceChain(whitespace, annotation.symParent); 
      }
      processNode(annotation);
      if ( annotation.symKind == 1 )
      {
        AnnotateSym annotateSym = (AnnotateSym)annotation; 
        if ( "Deprecated".equals(annotateSym.getName()) ) //$NON-NLS-1$
        {
          if ( stackTop instanceof ObjectSym )
            ((ObjectSym)stackTop).objectXaccess |= 1;
        }
      }
    }
    int annotateStart = annotations[0].symStart;
    if ( annotateStart < stackTop.symStart )
      stackTop.symStart = annotateStart;
    clear_annotations();
  }
  /**
   * Save annotations and modifiers ahead for later instantiation.
   */
  final void save_annotations()
  {
    // Quick check if there's anything to parse
    if ( !annotationAhead() )
    return;
    // Clear any saved annotations beforehand
    clear_annotations();
    clear_modifiers();
    SyntaxData tmpData = new SyntaxData();
    boolean firstIteration = true;
    // Scan for modifiers and annotations
    while ( annotationAhead() )
    {
      // Keep the whitespace before the first annotation for later
      if ( firstIteration )
      {
        whitespaceBeforeSavedAnnotations = lastWhitespace;
        lastWhitespace = null;
      }
      firstIteration = false;
      int nextModifier = mod(curToken);
      if ( nextModifier != 0 )
      {
        if ( savedModifiersStart < 0 )
          savedModifiersStart = lexer.getTokenIndex();
        // Remove duplicates
        if ( (savedModifiers & nextModifier) == 0 )
          savedModifiers |= nextModifier;
        else
          error(23);
        skipToken();
      }
      else
      {
        annotation(false);
        tmpData.addKid(lastPop);
      }
    }
    if ( tmpData.kidCount == 0 )
      return;
    annotations = tmpData.kids;
    annotationCount = tmpData.kidCount;
  }
  /**
   * Quick check whether an annotation follows, possibly after modifiers
   */
  private final boolean annotationAhead()
  {
    lookahead.setTokenIndex(lexer.getTokenIndex());
    int tk;
    // Eat the modifiers
    for ( tk = lookahead.lex(); mod(tk) != 0; tk = lookahead.lex() )
    {
    }
    if ( tk == 79 && lookahead.lex() != 121 )
      return true;
    return false;
  }
  /**
   * Clear the special annotations array
   */
  final void clear_annotations()
  {
    whitespaceBeforeSavedAnnotations = null;
    annotations = Sym.EMPTY_ARRAY;
    annotationCount = 0;
  }
  /**
   * An annotation
   */
  @Override
  final void annotation()
  {
    annotation(true);
  }
  /**
   * An annotation optionally instantiating it.

   * @param process flag to process symbol
   */
  final void annotation(boolean process)
  {
    node((byte) 1);
    // if not processed, keep the whitespace on the symbol
    if ( !process && lastWhitespace != null )
    {
      AnnotateSym sym = (AnnotateSym)stackTop;
      setPrecedingWhitespace(sym, lastWhitespace);
      lastWhitespace = null;
    }
    skipToken();
    if ( curToken == 4 )
    {
      qualified_name();
      if ( curToken == 55 )
        arguments_allow_annotations();
    }
    else
    errorExpecting((short) 4);
    if ( !process )
    {
      SyntaxData data = (SyntaxData)stackTop.symData;
      data.flag_noProcess = true;
    }
    pop();
  }
  // *********************************************************************
  // Modifiers
  // *********************************************************************
  private int savedModifiersStart = -1;
  /**
   * Clear saved modifiers
   */
  private final void clear_modifiers()
  {
    savedModifiers = 0;
    savedModifiersStart = -1;
  }
  /**
   * Access the saved modifier data
   */
  protected final int getSavedModifiers()
  {
    return savedModifiers;
  }
  /**
   * Actually install modifiers, including any saved ones.
   */
  final void modifiers()
  {
    int startToken;
    short modifier = (short) savedModifiers;
    // If there's any previously saved modifiers data, update the start mark
    if ( savedModifiersStart >= 0 && stackTop.symStart > savedModifiersStart )
    stackTop.symStart = savedModifiersStart;
    clear_modifiers();
    if ( mod(curToken) != 0 )
      do
      {
        startToken = lexer.getTokenIndex();
        int nextModifier = mod(curToken);
        if ( nextModifier == 0 )
          break;
        // Remove duplicates
        if ( (modifier & nextModifier) == 0 )
        modifier |= nextModifier;
        else
          error(23);
        skipToken();
      }
      while ( prevent_infinite(startToken) );
    stackTop.symAccess |= modifier;
  }
  // *****************************************************************
  // Statements
  // *****************************************************************
  /**
   * Special for loop handling
   */
  private void for_paren()
  {
    if ( curToken != 55 )
      return;
    skipToken();
    byte for_decision;
    ForStmt forSym = (ForStmt) stackTop;
    for_decision = (byte) decide_for();
    forSym.forType = for_decision;
    // enhanced for loop
    if ( for_decision == 2 )
      {
      node((byte) 18);
      local_variables(false, false);
      pop();
      nextToken((short) 38);
      expression();
      }
    else
    {
      if ( for_decision == 1 )
        {
        node((byte) 18);
        local_variables(false);
        pop();
        }
      else
      {
        if ( curToken != 75 )
        {
          forSym.symFlags |= 0x20;
          expression_list();
        }
      }
      nextToken((short) 75);
      if ( curToken != 75 )
      {
        forSym.symFlags |= 0x40;
        expression();
      }
      nextToken((short) 75);
      if ( curToken != 72 )
      {
        forSym.symFlags |= 0x80;
        expression_list();
      }
    }
    nextToken((short) 72);
  }
  private void switch_case()
  {
    if ( labelCount > 0 )
      error(15);
    node((byte) 23);
    if ( optionalToken((short) 100) )
    {
      expression();
    }
    else
      nextToken((short) 106);
    nextToken((short) 38);
    pop();
  }
  private void control_statement()
  {
    if ( !kw(curToken) )
      internalError();
    byte type = kw2stmtTable[curToken - 96];
    if ( type == 0 )
      internalError();
    node(type);
    grab_labels();
    short firstToken = curToken;
    Stmt statementSym = (Stmt) stackTop;
    statementSym.stmtToken = firstToken;
    skipToken();
    // Check these are nested in the statement they belong to
    switch ( firstToken )
    {
      case 101:
        if ( stackTop.symParent.symKind != 44 )
          error(18);
        break;

      case 109:
        if ( stackTop.symParent.symKind != 39 )
          error(19);
        break;

      case 112:
        if ( stackTop.symParent.symKind != 44 )
          error(20);
        break;

      default:
        break;
    }
    if ( firstToken == 140 && curToken != 55 && curToken != 49 )
    {
      if ( j2se < 5 )
      {
        error(25);
        errorExpecting((short) 49);
      }
      else
        errorExpecting((short) 49, (short) 55);
      pop();
      return;
    }
    // If the mandatory following token isn't present get out cleanly
    byte expecting = 0;
    if ( firstToken == 112 )
      expecting = 49;
    else if ( firstToken != 109 && firstToken != 107 && firstToken != 140 )
      expecting = 55;
    if ( expecting != 0 && curToken != expecting )
    {
      if ( expecting == 55 )
        error(22);
      else
        error(25);
      errorExpecting(expecting);
      pop();
      return;
    }
    switch ( firstToken )
    {
      case 101:
        node((byte) 12);
        nextToken((short) 55);
        formal_parameter(false, true);
        nextToken((short) 72);
        pop();
        break;

      case 107:
      case 109:
      case 112:
      case 140:
        break;

      case 114:
        for_paren();
        break;

      default:
        paren_expr();
        break;
    }
    // Resource declarations
    boolean foundResourceParens = false;
    if ( firstToken == 140 && curToken == 55 )
    {
      if ( j2se < 5 )
      {
        errorExpecting((short) 49);
      }
      else
        foundResourceParens = true;
      nextToken((short) 55);
      if ( curToken != 72 )
      {
        do
        {
          node((byte) 18);
          stackTop.symFlags |= 1;
          local_try_resource_variable();
          pop();
          if ( curToken != 75 )
            break;
          nextToken((short) 75);
        }
        while ( curToken != 72 );
      }
      else
        error(34);
      nextToken((short) 72);
    }
    switch ( firstToken )
    {
      case 101:
      case 112:
      case 134:
      case 135:
      case 140:
        node((byte) 29);
        block();
        pop();
        break;
      default:
        labeled_statement(decide_element());
        break;
    }
    if ( firstToken == 116 )
    {
      if ( curToken == 109 )
        control_statement();
    }
    else if ( firstToken == 140 )
    {
      boolean lonely = !foundResourceParens && curToken != 101 && curToken != 112; 
      if ( lonely )
        error(21);
      while ( curToken == 101 )
        control_statement();
      if ( curToken == 112 )
        control_statement();
    }
    if ( firstToken == 107 )
    {
      if ( curToken == 143 )
      {
        skipToken();
        paren_expr();
      }
      else
        nextToken((short) 143);
      nextToken((short) 75);
    }
    pop();
  }
  private void expression_statement()
  {
    expression();
  }
  /**
   * Parse a simple statement ending in a semicolon.
   */
  private void statement0()
  {
    byte type = 0;
    if ( kw(curToken) )
      type = kw2stmtTable[curToken - 96];
    if ( type == 0 )
    if ( curToken == 75 )
      type = 35;
    else
      type = 36;
    node(type);
    grab_labels();
    boolean semicolonEnd = false;
    Stmt statementSym = (Stmt) stackTop;
    switch ( curToken )
    {
      case 75:
        // nop
        semicolonEnd = true;
        break;

      case 98:
      case 105:
        statementSym.stmtToken = curToken;
        skipToken();
        if ( curToken != 75 )
        simple_name();
        semicolonEnd = true;
        break;

      case 129:
      case 137:
        statementSym.stmtToken = curToken;
        skipToken();
        if ( curToken != 75 && curToken != 70 )
        expression();
        semicolonEnd = true;
        break;

      case 144:
        statementSym.stmtToken = curToken;
        skipToken();
        expression();
        if ( optionalToken((short) 38) )
        expression();
        semicolonEnd = true;
        break;

      default:
        expression_statement();
        semicolonEnd = true;
    }
    if ( semicolonEnd )
      nextToken((short) 75);
    pop();
  }

  /**
   * The special labeled statements.
   * This includes dealing with switch cases and labels on the statements.
   * 
   * @param decision
   */
  private void labeled_statement(int decision)
  {
    checkIfCancelled();
    // if it's a label, save it
    if ( decision == SCAN_LABEL && curToken == 4 )
      {
      save_labels();
      decision = decide_element();
      }
    switch ( curToken )
    {
      case 49:
        {
          node((byte) 29);
          grab_labels();
          block();
          pop();
        }
        return;

      default:
        switch ( decision )
        {
          case SCAN_INVALID:
            break;

          case SCAN_TY:
          case SCAN_VARIABLE_D:
          case SCAN_ANNOTATE:
            error(15);
            break;

          case SCAN_CONTROL:
            control_statement();
            break;

          case SCAN_LABEL:
            if ( kw(curToken) )
              switch_case();
            else
              internalError();
            break;

          default:
            statement0();
        }
    }
    clear_labels();
  }
  private void declaration_element(int decision)
  {
    if ( decision == SCAN_ANNOTATE )
    {
      save_annotations();
      decision = decide_element();
    }
    switch ( decision )
    {
      case SCAN_TY:
        save_doc_and_annotations();
        ty_d();
        break;

      case SCAN_CONTROL:
      case SCAN_LABEL:
      case SCAN_STATEMENT:
        error(30);
        break;

      case SCAN_VARIABLE_D:
        // Local scope variable declaration
        node((byte) 18);
        local_variables(false);
        nextToken((short) 75);
        pop();
        break;

      case SCAN_ANNOTATE:
        internalError();
        break;

      default:
        break;
    }
  }
  /**
   * Handles a single code element
   * 
   * @return false if no code element could start here
   */
  final boolean code_element()
  {
    if ( optionalToken((short) 6) ) return true;
    int decision = decide_element();
    // If we didn't get anything, look one token further
    if ( decision == SCAN_UNKNOWN )
      {
      int newdecision = decide_unknown_element();
      if ( newdecision != SCAN_UNKNOWN )
        {
        errorUnexpected();
        decision = newdecision;
        }
      }
    switch ( decision )
    {
      case SCAN_INVALID:
        return false;

      case SCAN_TY:
      case SCAN_VARIABLE_D:
      case SCAN_ANNOTATE:
      declaration_element(decision);
        return true;

      default:
      labeled_statement(decision);
        return true;
    }
  }

  /**
   * Attempt to parse a statement
   * 
   * @return false if what follows is not a statement
   */
  final boolean statement()
  {
    int decision = decide_element();
    switch ( decision )
    {
      case SCAN_INVALID:
      case SCAN_TY:
      case SCAN_VARIABLE_D:
      case SCAN_ANNOTATE:
        return false;

      default:
        return code_element();
    }
  }
  /**
   * Block parsing
   */
  final void block()
  {
    if ( curToken == 75 )
      error(25);
    if ( curToken != 49 && lookaheadToken() == 49 )
      errorUnexpected();
    node((byte) 2);
    nextToken((short) 49);
    int startToken;
    do
    {
      startToken = lexer.getTokenIndex();
    }
    while ( code_element()
    && curToken != 70
    && curToken != 0
    && prevent_infinite(startToken) );
    nextToken((short) 70);
    pop();
  }
  /**
   * Parse a set of possible local variables
   * 
   * @param field is this a field or local variable
   */
  final void local_variables(boolean field)
  {
    local_variables(field, true);
  }

  /**
   * Parse a set of possible local variables
   * 
   * @param field is this a field or local variable
   * @param multiple if local variables can be multiple in a single declaration
   */
  private void local_variables(boolean field, boolean multiple)
  {
    grab_annotations();
    modifiers();
    ty_reference();
    do
    {
      if ( field )
        node((byte) 10);
      else
        node((byte) 17);
      simple_name();
      if ( curToken == 58 )
        error(33);
      brackets_opt();
      if ( optionalToken((short) 33) )
        expression();
      pop();
    }
    while ( optionalToken((short) 39) && multiple );
  }
  /**
   * Local try with resource variable
   */
  private void local_try_resource_variable()
  {
    grab_annotations();
    modifiers();
    ty_reference0(true, false, false);
    node((byte) 17);
    simple_name();
    if ( curToken == 58 )
      error(33);
    brackets_opt();
    nextToken((short) 33);
    expression();
    pop();
  }

  protected volatile boolean isCancelled = false;

  protected void checkIfCancelled() {

    if (isCancelled) {
      throw new CancellationException("Parser cancelled by caller");
    }
  }
}
