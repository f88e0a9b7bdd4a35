package oracle.javatools.parser.java.v2.internal.parser;

import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeArgumentSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.VariableSym;

abstract class ParserLayer2 extends ParserLayer1
{
  /**
   * Scans for a type reference in the lookahead, ie a primitive type or a
   * qualified name plus optional type arguments, followed by optional
   * dimensions. Returns true if found a type reference (produces false
   * positives but sufficient and fast for our use).
   * 
   * <pre>
   * 
   * ty_reference ::= primitive_type | # &lt;- very simple case
   *                  qualified_name | # &lt;- call only if not primitive
   *                  ty_reference &lt;field_access&gt; [type_args]
   *                  
   *                  may produce false positive for expressions like: 
   *                  { String a[]; a[i] } (a[i] gets assumed to be type varname)
   *                      
   *                  
   * </pre>
   * 
   * @param allowKeyword - if true, a '.' followed by a keyword (eg X.class)
   *            ends the scan successfully, otherwise the scan fails
   */
  final boolean scan_ty_reference0(boolean allowKeyword)
  {
    int tkn= lookahead.getToken();
    if (primitive(tkn))
      // might still have dimensions
      tkn= lookahead.lex();
    else if (tkn == 4)
    {
      // qualified name
      tkn= lookahead.lex();
      for (;;)
      {
        // consume qualified name as long as tokens are '.' followed by id, and
        // scan_ty_args to consume type args
        if (tkn == 43)
        {
          int tknidx= lookahead.getTokenIndex();
          tkn= lookahead.lex();
          if (tkn == 4)
          {
            tkn= lookahead.lex();
            continue;
          }
          else if (!allowKeyword || !kw(tkn))
            // e.g. "a.this"
            return false;
          else
          {
            // keyword after '.', eg X.class
            lookahead.setTokenIndex(tknidx);
            tkn=lookahead.lex();
            return true;
          }
        }
        else if (tkn == 58)
        {
          int tknidx= lookahead.getTokenIndex();
          if (scan_ty_args0())
            tkn= lookahead.getToken();
          else
          {
            lookahead.setTokenIndex(tknidx);
            tkn= lookahead.lex();
          }
        }
        if (tkn != 43)
          // no more "."s
          break;
      }
    }
    else
      // not a primitive or id
      return false;

    // now check for dimensions (cannot be interpreted as array access):
    // there can be any number of array dimensions
    // "String[][]"
    while (tkn == 50)
    {
      int tknidx= lookahead.getTokenIndex();
      tkn= lookahead.lex();
      if (tkn != 71)
      {
        // not a dimension
        lookahead.setTokenIndex(tknidx);
        tkn= lookahead.lex();
        break;
      }
      else
        tkn= lookahead.lex();
    }
    
    return true;
  }

  /**
   * Checks, using the lookahead, whether a type reference starts at the current token,
   * more specifically a qualified name with type args and array dimensions at end
   * Returns true if found any such reference (may be false positive)
   * e.g. A&lt;c&gt;.D&lt;e&gt;[] or abc.def.Ghi
   */
  final boolean scan_ty_reference()
  {
    lookahead.setTokenIndex(lexer.getTokenIndex());
    lookahead.lex();
    return scan_ty_reference0(false);
  }

  /**
   * Scans type args list by matching '&lt;' type_args '&gt;' assuming current
   * token in lookahead is '&lt;'
   */
  private boolean scan_ty_args0()
  {
    int tkn= lookahead.getToken();
    if (tkn != 58)
      return false;
    tkn= lookahead.lex();
    for (;;)
    {
      // wildcard '?' with optional extends or super bound
      if (tkn == 69)
      {
        tkn= lookahead.lex();
        if (tkn == 110 || tkn == 133)
        {
          tkn= lookahead.lex();
          if (scan_ty_reference0(false))
            tkn= lookahead.getToken();
          else
            break;
        }
      }
      else if (scan_ty_reference0(false))
        tkn= lookahead.getToken();
      else
        break;
      if (tkn == 39)
        tkn= lookahead.lex();
      else
        break;
    }
    // token that follows type list in invocation, should also be ending
    // of type list in declaration
    switch (tkn)
    {
    case 46:
      tkn= lookahead.lex();
      break;
    case 73:
    case 76:
      // resplit unknown token
      lookahead.setPosition(lookahead.getStartOffset()+1);
      tkn= lookahead.lex();
      break;
    default:
      return false;
    }
    return true;
  }

  /**
   * Scans a list of type args in the lookahead
   * 
   * <pre>
   * 
   *   type_args ::= &lt; ty_ref { , ty_ref } &gt;
   *   
   * </pre>
   * 
   * Assumes '&lt;' is the current token and moves the lookahead out of type args list: matching closing "&gt;"
   * This is called when testing permissive syntax and should not result in symbols being produced!
   * @return true if matched a type arg, if false parser did not modify the token stream
   */
  final boolean scan_ty_args()
  {
    boolean is_ty_args= false;
    if (curToken == 58)
    {
      lookahead.setTokenIndex(lexer.getTokenIndex());
      lookahead.lex();
      is_ty_args=scan_ty_args0();
    }
    return is_ty_args;
  }

  /**
   * Grabs name of current token and returns as string
   */
  private String grab_token_name()
  {
    int start_offset= lookahead.getStartOffset();
    int length= lookahead.getEndOffset() - start_offset;
    if (length <= 0)
      return "";
    else
      return textBuffer.getString(start_offset, length);
  }

  private final StringBuilder grabBuffer= new StringBuilder(50);

  /**
   * Assuming the token stream follows the grammar rule
   * 
   * <pre>
   * 
   * ty_reference ::= qualified_name | # &lt;- very simple case
   *               ty_reference &lt;field_access&gt; # &lt;- call only if not primitive
   *              
   * </pre>
   * 
   * reads the identifiers separated by "." starting at the current position and
   * records them as a possible qualified name that denotes a type by adding it to
   * possibleTypes instance variable.
   * 
   * Records the possible type and does not move
   */
  final void grab_possible_ty()
  {
    if (curToken != 4)
      return;
    
    int tokenIndex= lexer.getTokenIndex();
    lookahead.setTokenIndex(tokenIndex);
    int lookaheadToken= lookahead.lex();

    // consume all identifiers separated by "."
    // for example in next input qualified name parts a, b and c get consumed
    // "a.b.c.<EOF>" or "a.b.c.private"
    grabBuffer.setLength(0);
    grabBuffer.append(grab_token_name());
    lookaheadToken= lookahead.lex();
    while(lookaheadToken== 43)
    {
      lookaheadToken= lookahead.lex();
      if (lookaheadToken != 4)
        break;
      grabBuffer.append('.');
      grabBuffer.append(grab_token_name());
      lookaheadToken= lookahead.lex();
    }
    
    String identifiers= grabBuffer.toString();
    possibleTypes.add(identifiers);
  }

  /**
   * Return_type ::= void | ty_reference
   */
  final void return_ty()
  {
    if (curToken == 141)
    {
      node((byte) 27);
      TypeSym t= (TypeSym) stackTop;
      t.typeToken= curToken;
      simple_name();
      pop();
    }
    else
      ty_reference0(true);
  }

  /**
   * Parses a type reference without array specifiers
   */
  final void ty_reference_no_array()
  {
    ty_reference0(false);
  }

  /**
   * Parses a type reference with optional array specifiers
   */
  final void ty_reference()
  {
    ty_reference0(true);
  }

  /**
   * Special case parse for catch types without array dimensions
   * 
   * <pre>
   * 
   * catch_type ::= .. ty_reference0(false,false) { "|" ty_reference0(false,false) }
   * 
   * </pre>
   */
  final void catch_ty_reference()
  {
    int count= 0;
    do
    {
      if (++count == 2 && j2se < 5)
        errorExpecting((short) 72);
      ty_reference0(false,false,false);
    }
    while(optionalToken((short) 36));
  }

  /**
   * Special case parse for primary types with optional array dimensions, where the
   * name is parsed as an expression name
   * 
   * <pre>
   * 
   * primary_ty ::= ty_reference0(true,true,false)
   * 
   * </pre>
   */
  final void primary_ty_reference()
  {
    ty_reference0(true,true,false);
  }

  /**
   * Comma separated list of types
   * 
   * <pre>
   * 
   * ty_reference_seq ::= ty_reference false { ',' ty_reference false }
   * 
   * </pre>
   * 
   * @param clauseKind kind of clause (extends | implements | throws | (interface) extends) 
   */
  final void ty_reference_seq(byte clauseKind)
  {
    node(clauseKind);
    skipToken();
    int count= 0;
    do
    {
      if (count > 0 && clauseKind == 22)
        error(14);
      ty_reference0(false);
      count++;
    }
    while(optionalToken((short) 39));
    pop();
  }

  /**
   * <pre>
   * 
   * class_ty_args ::= "&lt;" type_args1 { Newline "," type_args1}
   * type_args1 ::= "?"  |  "?" extends_super ty_reference0  |  ty_reference0
   * 
   * </pre>
   * 
   * @param allowDiamond true for class instantiation, if true and no bound is there, '<>' is ok
   * returns a record for each type args fills in "bound" field of each TypeArgument
   */
  final void ty_args(boolean allowDiamond)
  {
    nextToken((short) 58);

    if (curToken == 46 && allowDiamond)
    {
      // class instantiation, allow diamond with empty type_args list
      if (stackTop.getSymbolKind()==27)
      {
        // mark the type as using the diamond form
        TypeSym ty= (TypeSym) stackTop;
        ty.symFlags |= 0x80;
      }
      skipToken();
    }
    else
    {
      // comma separated list of types or wildcards
      do
      {
        node((byte) 25);
        TypeArgumentSym arg= (TypeArgumentSym) stackTop;
        if (optionalToken((short) 69))
        {
          byte boundSort;
          switch (curToken)
          {
          case 110:
            boundSort= 1;
            break;
          case 133:
            boundSort= 2;
            break;
          default:
            boundSort= 3;
          }
          arg.argBound= boundSort;
          if (boundSort != 3)
          {
            skipToken();
            ty_reference();
          }
        }
        else
        {
          arg.argBound= 0;
          ty_reference();
        }
        pop();
      }
      while(optionalToken((short) 39));

      switch (curToken)
      {
      case 46:
        skipToken();
        break;
      case 73:
      case 76:
        // resplit unknown token, must be >>> or >>
        lexer.setPosition(lexer.getStartOffset()+1);
        skipToken();
        break;        
      default:
        nextToken((short) 46);
      }
    }
  }

  /**
   * Parses a type reference, optionally with array dimensions
   * 
   * <pre>
   * 
   * ty_reference ::= Name | primitive_type | 
   *                  ty_reference Accessor type_args
   * 
   * </pre>
   * 
   * @param allowArray if true will parse optional array dimensions after ty ref
   */
  private void ty_reference0(boolean allowArray)
  {
    ty_reference0(allowArray,false,false);
  }

  /**
   * Parse type reference.
   * 
   * <pre>
   * 
   * ty_reference ::= Name | primitive_type | 
   *                  ty_reference Accessor type_args
   * 
   * </pre>
   * 
   * @param allowArray if true will parse optional array dimensions after ty ref
   * @param dontConsumeKeywords if true, parses the name as an expression name
   *        and stops before a '.' followed by a keyword
   * @param allowDiamond if true will accept an empty type args list '&lt;&gt;'
   */
  protected void ty_reference0(boolean allowArray, boolean dontConsumeKeywords, boolean allowDiamond)
  {
    int tokenIndex;
    node((byte) 27);

    if (curToken == 43)
    {
      errorExpecting((short) 4);
      skipToken();
    }
    if (!primitive(curToken))
    {
      for (;;)
      {
        tokenIndex= lexer.getTokenIndex();

        if (dontConsumeKeywords)
          this.expr_qualified_name();
        else
          this.qualified_name();

        // store name for possible type
        NameSym nameRecord= (NameSym) lastPop;
        if (nameRecord != null)
          possibleTypes.add(nameRecord.getValue());

        // type args optional
        if (scan_ty_args())
          ty_args(allowDiamond);

        // check for field access
        if (curToken != 43)
          break;

        int nextToken= lookaheadToken();

        // if we can't proceed to test further, just stop now
        if (nextToken != 4 && (dontConsumeKeywords || !kw(nextToken)))
          break;

        // left associate!
        Sym leftOver= stackTop;
        node((byte) 27);
        Sym newTop= stackTop;
        newTop.symStart = leftOver.symStart;
        swapChildren(leftOver,newTop);
        pop();
        
        // consume '.'
        skipToken();

        // do it again!
        if (!prevent_infinite(tokenIndex))
          break;
      }
    }
    else
    {
      TypeSym ty= (TypeSym) stackTop;
      ty.typeToken= curToken;
      this.simple_name();
    }

    if (allowArray)
      // optional brackets
      brackets_opt();

    pop();
  }

  /**
   * Optionally parse a series of array dimensions.
   * 
   * <pre>
   * 
   * { [ ] }
   *                    
   * </pre>
   * 
   * @return number of matched array dimensions
   */
  final int brackets_opt()
  {
    return brackets_opt(true);
  }

  /**
   * Optionally parse a series of array dimensions. Updates topmost rule to reflect the array
   * dimension count
   * 
   * <pre>
   *   
   * { [ ] }
   * 
   * </pre>
   * 
   * @param updateTop if true, will update the topmost stack entry with the dimension count
   * @return number of matched array dimensions
   */
  final int brackets_opt(boolean updateTop)
  {
    int dimensions= 0;
    while(curToken == 50 && lookaheadToken() == 71)
    {
      skipToken();
      skipToken();
      dimensions++;
    }

    if (dimensions == 0)
      return 0;

    if (updateTop)
    {
      // add dimensions to sym record
      switch (stackTop.symKind)
      {
      case 6:
      case 19:
        MethodSym meth= (MethodSym) stackTop;
        meth.methodXDimension += dimensions;
        break;
      case 10:
      case 13:
      case 17:
        VariableSym var= (VariableSym) stackTop;
        var.varXDimension += dimensions;
        break;
      default:
        if (stackTop instanceof TypeSym)
        {
          TypeSym ty= (TypeSym) stackTop;
          ty.typeBaseDimension += dimensions;
        }
      }
    }
    return dimensions;
  }

  public static final byte ___types= 0;
};
