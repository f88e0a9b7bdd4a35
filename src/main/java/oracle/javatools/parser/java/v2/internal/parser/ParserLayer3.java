package oracle.javatools.parser.java.v2.internal.parser;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.LiteralExpr;
import oracle.javatools.parser.java.v2.scanner.LexerLiteral;

/**
 * Layer 3 is expressions. Every rule leaves exactly one expression node as
 * the last child of stackTop and stops on the first token after it.
 */
abstract class ParserLayer3 extends ParserLayer2
{
  /**
   * An annotation, with curToken on '@'
   */
  abstract void annotation();

  /**
   * The body of the type on the top of the stack
   */
  abstract void ty_body();

  /**
   * Precedence of a binary operator token, 0 if the token is none.
   * Ten levels, from || (1) up to the multiplicative operators (10).
   */
  static int binary_prec(int tk)
  {
    switch ( tk )
    {
      case 54: // ||
        return 1;
      case 52: // &&
        return 2;
      case 36: // |
        return 3;
      case 37: // ^
        return 4;
      case 34: // &
        return 5;
      case 44: // ==
      case 65: // !=
        return 6;
      case 58: // <
      case 46: // >
      case 51: // <=
      case 45: // >=
      case 119: // instanceof
        return 7;
      case 56: // <<
      case 73: // >>
      case 76: // >>>
        return 8;
      case 67: // +
      case 59: // -
        return 9;
      case 63: // *
      case 41: // /
      case 61: // %
        return 10;
      default:
        return 0;
    }
  }

  /**
   * Operator code (exprOptcode) of a binary or assignment operator token,
   * 0 if the token is none.
   */
  static int operator_code(int tk)
  {
    switch ( tk )
    {
      case 67: return 1;   // +
      case 68: return 2;   // +=
      case 52: return 3;   // &&
      case 33: return 6;   // =
      case 34: return 7;   // &
      case 32: return 8;   // &=
      case 36: return 10;  // |
      case 66: return 11;  // |=
      case 37: return 12;  // ^
      case 78: return 13;  // ^=
      case 41: return 17;  // /
      case 42: return 18;  // /=
      case 44: return 20;  // ==
      case 45: return 21;  // >=
      case 46: return 22;  // >
      case 119: return 23; // instanceof
      case 51: return 25;  // <=
      case 56: return 28;  // <<
      case 57: return 29;  // <<=
      case 58: return 30;  // <
      case 59: return 31;  // -
      case 60: return 32;  // -=
      case 61: return 33;  // %
      case 62: return 34;  // %=
      case 63: return 35;  // *
      case 64: return 36;  // *=
      case 65: return 42;  // !=
      case 54: return 43;  // ||
      case 73: return 51;  // >>
      case 74: return 52;  // >>=
      case 76: return 56;  // >>>
      case 77: return 57;  // >>>=
      default: return 0;
    }
  }

  /**
   * True for the assignment operator tokens
   */
  static boolean assign_op(int tk)
  {
    return operator_code(tk) != 0 && binary_prec(tk) == 0;
  }

  /**
   * Set the operator code of the node on the top of the stack
   */
  private void opcode(int code)
  {
    ((Expr) stackTop).exprOptcode = (byte) code;
  }

  /**
   * Push a new node that takes the last completed child of stackTop (the
   * left operand) as its first child, so left-recursive rules can be built
   * on the node stack.
   */
  private void wrap_node(byte kind)
  {
    Sym operand = lastPop;
    if ( operand != null && operand.symParent == stackTop )
    {
      SyntaxData data = (SyntaxData) stackTop.symData;
      for ( int i = data.kidCount - 1; i >= 0; i-- )
      {
        if ( data.kids[i] == operand )
        {
          System.arraycopy(data.kids, i + 1, data.kids, i, data.kidCount - i - 1);
          data.kids[--data.kidCount] = null;
          break;
        }
      }
      node(kind);
      stackTop.symStart = operand.symStart;
      operand.symParent = stackTop;
      ((SyntaxData) stackTop.symData).addKid(operand);
    }
    else
      node(kind);
  }

  /**
   * Mark the last completed operand as an assignment target
   */
  private static void lvalue(Sym operand)
  {
    if ( operand != null )
      operand.symFlags |= 0x20;
  }

  // *****************************************************************
  // Entry points
  // *****************************************************************

  /**
   * expression ::= array_initializer | assignment_expression
   */
  final void expression()
  {
    if ( curToken == 49 )
      array_initializer();
    else
      expression0();
  }

  /**
   * expression_list ::= expression { , expression }
   */
  final void expression_list()
  {
    node((byte) 51);
    opcode(26);
    do
      expression0();
    while ( optionalToken((short) 39) );
    pop();
  }

  /**
   * paren_expr ::= ( expression )
   */
  final void paren_expr()
  {
    node((byte) 61);
    nextToken((short) 55);
    expression0();
    nextToken((short) 72);
    pop();
  }

  /**
   * arguments ::= ( [ expression { , expression } ] )
   */
  final void arguments()
  {
    node((byte) 51);
    opcode(26);
    nextToken((short) 55);
    if ( curToken != 72 )
    {
      do
        expression0();
      while ( optionalToken((short) 39) );
    }
    nextToken((short) 72);
    pop();
  }

  /**
   * The arguments of an annotation.
   * <pre>
   * annotation_arguments ::= ( [ element_value_pair { , element_value_pair } | element_value ] )
   * element_value_pair ::= identifier = element_value
   * </pre>
   */
  final void arguments_allow_annotations()
  {
    node((byte) 51);
    opcode(26);
    nextToken((short) 55);
    if ( curToken != 72 )
    {
      do
      {
        if ( curToken == 4 && lookaheadToken() == 33 )
        {
          node((byte) 48);
          opcode(6);
          node((byte) 57);
          simple_name();
          pop();
          lvalue(lastPop);
          skipToken();
          expression_allow_annotations();
          pop();
        }
        else
          expression_allow_annotations();
      }
      while ( optionalToken((short) 39) );
    }
    nextToken((short) 72);
    pop();
  }

  /**
   * element_value ::= annotation | { [ element_value { , element_value } ] } | conditional_expression
   */
  final void expression_allow_annotations()
  {
    switch ( curToken )
    {
      case 79:
        node((byte) 46);
        annotation();
        pop();
        break;

      case 49:
        node((byte) 51);
        opcode(5);
        skipToken();
        while ( curToken != 70 && curToken != 0 )
        {
          expression_allow_annotations();
          if ( !optionalToken((short) 39) )
            break;
        }
        nextToken((short) 70);
        pop();
        break;

      default:
        conditional_expression();
    }
  }

  // *****************************************************************
  // Operators
  // *****************************************************************

  /**
   * array_initializer ::= { [ expression { , expression } [ , ] ] }
   */
  private void array_initializer()
  {
    node((byte) 51);
    opcode(5);
    nextToken((short) 49);
    while ( curToken != 70 && curToken != 0 )
    {
      expression();
      if ( !optionalToken((short) 39) )
        break;
    }
    nextToken((short) 70);
    pop();
  }

  /**
   * assignment_expression ::= conditional_expression [ assign_op assignment_expression ]
   */
  private void expression0()
  {
    conditional_expression();
    if ( assign_op(curToken) )
    {
      lvalue(lastPop);
      wrap_node((byte) 48);
      opcode(operator_code(curToken));
      skipToken();
      expression0();
      pop();
    }
  }

  /**
   * conditional_expression ::= binary_expression [ ? expression : conditional_expression ]
   */
  private void conditional_expression()
  {
    binary_expression(1);
    if ( curToken == 69 )
    {
      wrap_node((byte) 56);
      skipToken();
      expression0();
      nextToken((short) 38);
      conditional_expression();
      pop();
    }
  }

  /**
   * Binary operators by precedence climbing, left associative.
   * <pre>
   * binary_expression ::= unary_expression { binary_op binary_expression | instanceof ty_reference }
   * </pre>
   * @param minPrec the lowest precedence taken at this level
   */
  private void binary_expression(int minPrec)
  {
    unary_expression();
    for (;;)
    {
      int prec = binary_prec(curToken);
      if ( prec == 0 || prec < minPrec )
        return;
      int tk = curToken;
      wrap_node((byte) 50);
      opcode(operator_code(tk));
      skipToken();
      if ( tk == 119 )
      {
        node((byte) 58);
        ty_reference();
        pop();
      }
      else
        binary_expression(prec + 1);
      pop();
    }
  }

  /**
   * <pre>
   * unary_expression ::= ( ++ | -- | + | - | ! | ~ ) unary_expression
   *                    | ( ty_reference ) unary_expression
   *                    | postfix_expression
   * </pre>
   */
  private void unary_expression()
  {
    int code;
    switch ( curToken )
    {
      case 48: // ++
        code = 48;
        break;
      case 40: // --
        code = 47;
        break;
      case 67: // +
        code = 44;
        break;
      case 59: // -
        code = 37;
        break;
      case 53: // !
        code = 41;
        break;
      case 35: // ~
        code = 9;
        break;
      case 55:
        if ( scan_cast() )
        {
          node((byte) 59);
          skipToken();
          node((byte) 58);
          ty_reference();
          pop();
          nextToken((short) 72);
          unary_expression();
          pop();
          return;
        }
        postfix_expression();
        return;
      default:
        postfix_expression();
        return;
    }
    node((byte) 60);
    opcode(code);
    skipToken();
    unary_expression();
    if ( code == 47 || code == 48 )
      lvalue(lastPop);
    pop();
  }

  /**
   * Decide with the lookahead whether the '(' at curToken starts a cast: a
   * primitive type, or a reference type followed by a token that can start
   * an operand other than + and -.
   */
  private boolean scan_cast()
  {
    lookahead.setTokenIndex(lexer.getTokenIndex());
    lookahead.lex();
    int tk = lookahead.lex();
    boolean isPrimitive = primitive(tk);
    if ( !scan_ty_reference0(false) || lookahead.getToken() != 72 )
      return false;
    if ( isPrimitive )
      return true;
    tk = lookahead.lex();
    switch ( tk )
    {
      case 4:
      case 35: // ~
      case 53: // !
      case 55: // (
      case 124: // new
      case 133: // super
      case 136: // this
      case 141: // void
        return true;
      default:
        return 8 <= tk && tk < 16 || primitive(tk);
    }
  }

  /**
   * postfix_expression ::= primary { selector } { ++ | -- }
   */
  private void postfix_expression()
  {
    primary();
    while ( curToken == 48 || curToken == 40 )
    {
      lvalue(lastPop);
      wrap_node((byte) 60);
      opcode(curToken == 48 ? 46 : 45);
      skipToken();
      pop();
    }
  }

  // *****************************************************************
  // Primaries
  // *****************************************************************

  /**
   * <pre>
   * primary ::= literal | name [ arguments ] | this [ arguments ] | super [ arguments ]
   *           | ( expression ) | creator | ty_reference . ( class | this | super )
   * </pre>
   * followed by any selectors.
   */
  private void primary()
  {
    boolean name = false;
    switch ( curToken )
    {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
        literal();
        break;

      case 4:
        lookahead.setTokenIndex(lexer.getTokenIndex());
        lookahead.lex();
        if ( scan_ty_reference0(true) && lookahead.getToken() == 43 )
        {
          int tk = lookahead.lex();
          // outer.super( ... ) calls a constructor: the name is an expression
          if ( tk == 103 || (tk == 136 || tk == 133) && lookahead.lex() != 55 )
          {
            qualified_primary(tk);
            break;
          }
        }
        if ( lookaheadToken() == 43 )
          grab_possible_ty();
        name = !name_or_call();
        break;

      case 133:
      case 136:
        name_or_call();
        break;

      case 55:
        paren_expr();
        break;

      case 124:
        creator();
        break;

      case 141:
        qualified_primary(103);
        break;

      default:
        if ( primitive(curToken) )
        {
          qualified_primary(103);
          break;
        }
        // nothing here can start an expression
        error(26);
        lastPop = null;
        return;
    }
    selectors(name);
  }

  /**
   * A literal token, with its value scanned from the lexer
   */
  private void literal()
  {
    node((byte) 52);
    LexerLiteral literal = LexerLiteral.scanConstant(lexer);
    ((LiteralExpr) stackTop).literal = literal;
    if ( literal.literalError != 0 )
      error(literal.literalError);
    skipToken();
    pop();
  }

  /**
   * A simple name, or a call of a method (or of this or super) by its simple name
   * @return true if it was a call
   */
  private boolean name_or_call()
  {
    if ( lookaheadToken() == 55 )
    {
      node((byte) 53);
      simple_name();
      arguments();
      pop();
      return true;
    }
    node((byte) 57);
    simple_name();
    pop();
    return false;
  }

  /**
   * <pre>
   * qualified_primary ::= ( ty_reference | void ) . class  |  ty_reference . this  |  ty_reference . super
   * </pre>
   * @param tk the keyword after the '.'
   */
  private void qualified_primary(int tk)
  {
    node((byte) 60);
    opcode(tk == 103 ? 14 : tk == 136 ? 50 : 49);
    node((byte) 58);
    if ( curToken == 141 )
      return_ty();
    else
      primary_ty_reference();
    pop();
    nextToken((short) 43);
    nextToken((short) tk);
    pop();
  }

  /**
   * <pre>
   * selector ::= . identifier [ arguments ] | . type_args identifier arguments
   *            | . new inner_creator | [ expression ] { [ expression ] }
   * </pre>
   * @param name true while the expression so far is a plain (dotted) name
   */
  private void selectors(boolean name)
  {
    for (;;)
    {
      switch ( curToken )
      {
        case 43:
          int tk = lookaheadToken();
          // this and super after a '.' call the constructor of an outer instance
          if ( tk == 4 || tk == 133 || tk == 136 )
          {
            if ( lookahead.lex() == 55 )
            {
              wrap_node((byte) 53);
              skipToken();
              simple_name();
              arguments();
              name = false;
            }
            else
            {
              // a dotted name's left side may be a package or a type
              if ( name && lastPop != null )
                lastPop.symFlags |= 0x40;
              wrap_node((byte) 49);
              skipToken();
              simple_name();
            }
          }
          else if ( tk == 58 )
          {
            wrap_node((byte) 53);
            skipToken();
            ty_args(false);
            simple_name();
            arguments();
            name = false;
          }
          else if ( tk == 124 )
          {
            wrap_node((byte) 55);
            skipToken();
            class_creator();
            name = false;
          }
          else
          {
            // a keyword or nothing where a member name belongs
            wrap_node((byte) 49);
            skipToken();
            simple_name();
            name = false;
          }
          pop();
          break;

        case 50:
          if ( lookaheadToken() == 71 )
            return;
          wrap_node((byte) 47);
          dim_exprs();
          pop();
          name = false;
          break;

        default:
          return;
      }
    }
  }

  /**
   * The dimension expressions, as a list (code 26).
   * <pre>
   * dim_exprs ::= [ expression ] { [ expression ] }
   * </pre>
   */
  private void dim_exprs()
  {
    node((byte) 51);
    opcode(26);
    do
    {
      skipToken();
      expression0();
      nextToken((short) 71);
    }
    while ( curToken == 50 && lookaheadToken() != 71 );
    pop();
  }

  // *****************************************************************
  // Creators
  // *****************************************************************

  /**
   * <pre>
   * creator ::= new ( class_creator | array_creator )
   * </pre>
   */
  private void creator()
  {
    lookahead.setTokenIndex(lexer.getTokenIndex());
    lookahead.lex();
    int tk = lookahead.lex();
    boolean array = tk != 58 && scan_ty_reference0(false)
      && (lookahead.getToken() == 50 || lookahead.getToken() == 49);
    if ( array )
    {
      node((byte) 54);
      skipToken();
      array_creator();
    }
    else
    {
      node((byte) 55);
      class_creator();
    }
    pop();
  }

  /**
   * <pre>
   * class_creator ::= new [ type_args ] ty_reference [ &lt;&gt; ] arguments [ ty_body ]
   * </pre>
   */
  private void class_creator()
  {
    nextToken((short) 124);
    if ( curToken == 58 )
      ty_args(false);
    // the diamond is a Java 7 form
    ty_reference0(false, false, j2se >= 5);
    if ( curToken == 55 )
      arguments();
    else
      errorExpecting((short) 55);
    if ( curToken == 49 )
    {
      // anonymous class
      node((byte) 3);
      stackTop.symFlags |= 0x80;
      ty_body();
      pop();
    }
  }

  /**
   * <pre>
   * array_creator ::= ty_reference ( [ expression ] { [ expression ] } { [ ] } | [ ] { [ ] } array_initializer )
   * </pre>
   * The dimension expressions form a list (code 26); the trailing empty dimensions
   * are counted in the type.
   */
  private void array_creator()
  {
    ty_reference_no_array();
    TypeSym ty = lastPop instanceof TypeSym ? (TypeSym) lastPop : null;
    int dimensions;
    if ( curToken == 50 && lookaheadToken() != 71 )
    {
      dim_exprs();
      dimensions = brackets_opt(false);
    }
    else
    {
      dimensions = brackets_opt(false);
      if ( dimensions == 0 )
        errorExpecting((short) 50);
      if ( curToken == 49 )
        array_initializer();
      else
        errorExpecting((short) 49);
    }
    if ( ty != null )
      ty.typeBaseDimension += dimensions;
  }
}
