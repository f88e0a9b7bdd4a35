package oracle.javatools.parser.java.v2.internal.parser;

import java.util.HashSet;
import java.util.Stack;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.ErrorSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.PlaceholderSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymFactory;
import oracle.javatools.parser.java.v2.internal.symbol.WhitespaceSym;

/**
 * Parser layer 1. Maintains the node stack, attaches whitespace and comments, and reports errors.
 */
abstract class ParserLayer1 extends ParserLayer1a {

  /**
   *  Node stack.
   */
  Sym stackTop; 
  Sym[] stack; 
 
  /**
   *  Last popped node.
   */
  Sym lastPop; 
  
  /**
   *  Root of entire parse tree.
   */
  Sym stackRoot; 

  /**
   *  Last whitespace token in whitespace chain.
   */
  WhitespaceSym lastWhitespace; 
  
  /**
   *  Error node data.
   */
  SyntaxData errorData;    
  
  HashSet possibleTypes;

  /**
   *  Stack height.
   */
  short stackHeight; 
  
  /**
   *  Last skipped token index.
   */
  int lastTokenIndex; 
  
  /**
   *  Error count.
   */
  int errorCount; 
  
  /**
   *  Last error index.
   */
  int lastErrorIndex; 
  
  /**
   *  Initialize parser.
   * @param file result node
   */
  void initializeParserState(FileSym file) {

    // Mars symbol stack
    stackTop = null;
    stack = new Sym[4];
    stackHeight = 0;
    
    if (file == null) {
      file = SymFactory.createFile();
    }
    symFile = file;
    symFile.symStart = 0;
    
    // File node
    symFile.symData = new SyntaxData();
    symFile.setTokens(tokens);
    symFile.j2se = j2se;
    
    // error syntax data
    errorData = new SyntaxData();
    errorData.flag_repushed = true;
    symFile.parseErrors.treeChildren = Sym.EMPTY_ARRAY;
    symFile.parseErrors.symData = errorData;
   
    // keep track of the buffer this file was based upon
    if(textBuffer instanceof TextBuffer) {
      symFile.bufferChangeId = ((TextBuffer) textBuffer).getChangeId();
    }

    // Typereference checking
    possibleTypes = new HashSet();
    
    // Counters for errors
    errorCount = 0;
    lastErrorIndex = -1;

    // Misc. 
    lastWhitespace = null;
    
    // Let the tokenizer get started
    skipToken();

    // Create a fake parse tree node for stackRoot
    node((byte) 74);
    stackRoot = stackTop;
    stackRoot.symParent = symFile;
  }

  /**
   *  Require the input stream to contain an identifier, or a keyword deemed suitable for use as an identifier. Always
   * succeeds, creating an identifier in the stream, for inputs of the form "foo" or "int". Creates an error if the
   * input is instead "if " or "continue".
   */
  final void simple_name() {
    if (curToken == 4) {
      node((byte) 20);
      skipToken();
      NameSym name = (NameSym) stackTop;
      name.nameString = get_name_value();

      // commit the name
      pop();
    } else if (kw(curToken)) {
      node((byte) 20);
      // these keywords are accepted as names without an error
      switch (curToken) {
        case 133:
        case 136:
        case 141:
          break;
        default:
          if (!primitive(curToken)) {
            errorExpecting((short) 4);
          }
      }
      NameSym name = (NameSym) stackTop;
      name.nameString = KW_words[curToken - 96];

      skipToken();
      // commit the name
      pop();
    } else {
      errorExpecting((short) 4);
    }
  }

   /**
   *  Non-creating SimpleName, used in parsing expressions where the parser needs to make forward decisions based on the
   * sequence of Names.
   */
  final Sym expr_name() {
    Sym lpop = lastPop;
    
    try {
      node((byte) 20);
      skipToken();
      NameSym name = (NameSym) stackTop;
      SyntaxData data = (SyntaxData) name.symData;
      data.flag_noProcess = true;

      name.nameString = get_name_value();

      // Ensure proper tree integrity
      pop();
      return name;
    } finally {
      lastPop = lpop;
    }
  }

  /**
   *  The word "qualified" may be misleading. Handles both Identifiers and QualifiedIdentifiers.
   */
  final void qualified_name() {
    node((byte) 20);
    nextToken((short) 4);

    String nameText;
    
    // handle qualified names
    if (curToken == 43) {
      StringBuilder nameBuf = new StringBuilder(get_name_value());
      while (optionalToken((short) 43)) {
        nextToken((short) 4);
        nameBuf.append('.');
        nameBuf.append(get_name_value());
      }
      nameText = nameBuf.toString();
    } else {
      nameText = get_name_value();
    }
    
    NameSym name = (NameSym) stackTop;
    name.nameString = nameText;
    // commit the name
    pop();
  }

  /**
   * Attempt to parse a qualified_name at the start of an expression.
   * Parses as many name folowed by a '.' as possible
   * consumes only what was matched 
   */
  final void expr_qualified_name() {
    node((byte) 20);
    nextToken((short) 4);

    String nameText;
    // handle qualified names
    StringBuilder nameBuf = new StringBuilder(get_name_value());
     while (curToken == 43 && lookaheadToken() == 4) {
       nextToken((short) 43);
       nextToken((short) 4);
       nameBuf.append('.');
       nameBuf.append(get_name_value());
     }
    nameText = nameBuf.toString();
    
    NameSym name = (NameSym) stackTop;
    name.nameString = nameText;
    // commit the name
    pop();
  }
 
  /**
   *  The word "qualified" may be misleading. Handles both Identifiers and QualifiedIdentifiers.
   */
  final void import_qualified_name() {
    node((byte) 20);
    nextToken((short) 4);

    String nameText;
    
    // handle qualified names
    if (curToken == 43) {
      StringBuilder nameBuf = new StringBuilder(get_name_value());
      while (optionalToken((short) 43)) {
        if (curToken == 63) {
          skipToken();
          nameBuf.append(".*");
          continue;
        } else {
          nextToken((short) 4);
          nameBuf.append('.');
          nameBuf.append(get_name_value());
        }
      }
      nameText = nameBuf.toString();
    } else {
      nameText = get_name_value();
    }
    
    NameSym name = (NameSym) stackTop;
    name.nameString = nameText;
    // commit the name
    pop();
  }
  
  /**
   *  Save the given string for possible future use, in the context of SourceName.
   */
  final void synthetic_name(String name) {
    synthetic_node((byte) 20);
    NameSym sym = (NameSym) lastPop;
    sym.nameString = name;
    sym.buildSelf();
  }

  /**
   *  Convert lastToken into a name.
   */
  private String get_name_value() {
    if (tokens.tokenValues[lastTokenIndex] != 4) {
      return "";
    }
    int start = tokens.tokenStarts[lastTokenIndex];
    int end = tokens.tokenEnds[lastTokenIndex];
    int len = end - start;
    if(len > 0) {
      return textBuffer.getString(start, len);
    }
    
    return "";
  }

  /**
   *  Set tokenText of the whitespace node on top of the stack.
   */
  private void set_whitespace_value() {
   WhitespaceSym node = (WhitespaceSym) stackTop;

    int index = node.symStart;
    int start = tokens.tokenStarts[index];
    int end = tokens.tokenEnds[index];
    int len = end - start;
    if(len > 0) 
      node.tokenText = textBuffer.getString(start, len);
  }

  final WhitespaceSym getPrecedingWhitespace(Sym sym) {
    SyntaxData data = (SyntaxData)sym.symData;
    if(data != null) {
      return data.precedingWhitespace;
    }
    
    return null;
  }

  
  final void setPrecedingWhitespace(Sym sym, WhitespaceSym preceding) {
    SyntaxData data = (SyntaxData)sym.symData;
    if(data != null) {
      data.precedingWhitespace = preceding;
    } else {
      internalError();      
    }
  }
  
  /**
   * Call processNode for each element of the chain. @see processNode
   */
  final void attachWhitespaceChain(WhitespaceSym commentSym, Sym parent) {
    if(parent == null) {
      internalError();
    }
    WhitespaceSym currentCommentSym = commentSym;
    Stack<WhitespaceSym> commentSyms = new Stack<WhitespaceSym>();

    while(currentCommentSym != null && currentCommentSym.symData != null) {
      commentSyms.push(currentCommentSym);
      currentCommentSym = getPrecedingWhitespace(currentCommentSym);
    }
    
    // process the chain starting with its earliest element
    while(!commentSyms.empty()) {
      currentCommentSym = commentSyms.pop();
      currentCommentSym.symParent = parent;

      // we're not sure, whether we attach this to an enclosing scope, so
      // as a precaution we extend the node already
      if(currentCommentSym.symStart < parent.symStart) {
        parent.symStart = currentCommentSym.symStart;
      }
      processNode(currentCommentSym);
    }
  }

  /**
   * Handle Whitespace relative to the given stackTop. 
   */
  final void handleWhitespace(WhitespaceSym whitespaceSym, Sym stackTop) {      
    // walk up while the whitespace starts no later than the parent
    Sym attachedTo = stackTop;
    Sym owner;
    
    while(
      attachedTo.symParent != null 
      && attachedTo.symParent.symKind != 74
      && whitespaceSym.symStart <= attachedTo.symParent.symStart
    ) {
      attachedTo = attachedTo.symParent;
    }
    
    if(attachedTo.symParent != null) {
      owner = attachedTo.symParent;
    } else {
      owner = attachedTo;
    }
    
    attachWhitespaceChain(whitespaceSym, owner);
  }

  /**
   * If a whitespace chain has been accumulated and the next symbol is already on the stackTop,
   * attaches the symbol chain to the preceding symbol on the stack.
   */
  private void handleWhitespaceBeforeSkipping() {
    // avoid premature processing, if a new node has been started
    if (lastWhitespace.symParent != stackTop && stackTop.symStart >= lastWhitespace.symStart) {
      handleWhitespace(lastWhitespace, stackTop);
    } else {
      attachWhitespaceChain(lastWhitespace, stackTop);
    }
  }
  
  /**
   * Handle whitespace tokens that naturally occur in a comment. See also @link handleWhitespace().
   */
  private void handleOneWhitespaceToken() {
    // mark whitespace token
    boolean isComment = curToken != 6;
    if (isComment) {
      node((byte) 69);
    } else {
      node((byte) 71);
    }
    SyntaxData data = (SyntaxData) stackTop.symData;
    data.flag_noProcess = true;
    
    WhitespaceSym whitespaceSym = (WhitespaceSym) stackTop;
    whitespaceSym.tokenValue = curToken;

    if(isComment && newlineCount > 0) {
      whitespaceSym.symFlags |= 0x40;
    }

    super.skipToken();
    
    if(isComment && newlineCount > 0) {
      whitespaceSym.symFlags |= 0x80;
    }
    
    set_whitespace_value();
    pop();
    whitespaceSym.symEnd = whitespaceSym.symStart;
    
    if(lastWhitespace != null) {
      setPrecedingWhitespace(whitespaceSym, lastWhitespace);
    }
    lastWhitespace = whitespaceSym;
  }
  
  /**
   * Handle/report a blankline count > 1 in a way, that allows reconstruction of the surrounding context.
   */
  private void saveBlanklines() {
    while(newlineCount > 1) {
      node((byte) 70);
      WhitespaceSym lexicalSym = (WhitespaceSym) stackTop;
      SyntaxData data = (SyntaxData) stackTop.symData;
      data.flag_noProcess = true;
      pop();
      lexicalSym.symEnd = lexicalSym.symStart;
      
      if(lastWhitespace != null) {
        setPrecedingWhitespace(lexicalSym, lastWhitespace);
      }
      lastWhitespace = lexicalSym;
      
      newlineCount--;
    } 
  }
  
  /**
   *  Advance to next token without tokenizing further, until the next non-virtual token is reached.
   */
  @Override
  final void skipToken() {
    if(lastWhitespace != null) {
      handleWhitespaceBeforeSkipping();
    }
    lastWhitespace = null;
    
    lastTokenIndex = lexer.getTokenIndex();
    if (lastTokenIndex == -1) {
      lastTokenIndex = 0;
    }
    
    super.skipToken();

    int whitespaceTokens = 0;

    for (;;) {
      switch (curToken) {
      case 24:
      case 25:
      case 26:
      case 6:
        saveBlanklines();
        handleOneWhitespaceToken();
        whitespaceTokens++;
        continue;
      default:
        break;
      }
      break;
    }
    saveBlanklines();
  }

  /**
   * Push a new empty node onto Mars.
   */
  final void node (byte kind) {
    if (flag_frozenlexer) {
      internalError();
    }
    Sym sym = SymFactory.createNode(symFile, kind);
    sym.symKind = kind;
    if (flag_setnew) {
      sym.symFormat |= 2;
    }
    push(sym);
  }

  /**
   * Force a node onto the stack without setting symKind or anything else.
   * 
   * This handles symbols that are created on the parserstack without parsing.
   */
  final void push(Sym sym) {
    if(stack.length == stackHeight) {
      Sym[] newStack = new Sym[stack.length * 2];
      System.arraycopy(stack, 0, newStack, 0, stack.length);
      stack = newStack;
    }
    if (sym.symData != null) {
      internalError();
    }
    SyntaxData data = new SyntaxData();
    sym.symParent = stackTop;
    sym.symStart = lexer.getTokenIndex();
    sym.symData = data;
    data.stackDepth = stackHeight;
    
    lastPop = null;
    
    stack[stackHeight++] = sym;
    stackTop = sym;
  }

  /**
   * Pop the top node from the stack and process it.
   */
  final void pop() {

    if (stackTop != stack[stackHeight - 1]) {
      internalError();
    }

    // pop Sym off stack
    SyntaxData symData = (SyntaxData) stackTop.symData;
    if (stackTop.symData == null) {
      internalError();
    }
    if (symData.stackDepth != stackHeight - 1) {
      internalError();
    }
    lastPop = stackTop;

    if(stackHeight == 0) {
      internalError();
    }
    stack[--stackHeight] = null;
    if(stackHeight == 0) {
      stackTop = null;
    } else {
      stackTop = stack[stackHeight - 1];
    }
    
    boolean empty = lexer.getTokenIndex() == lastPop.symStart && lastPop.symKind != 70; // EmptyLine is allowed
    if(empty && lastPop.symKind != 74) {
      // Empty sym
      lastPop =  null;
      return;
    }
    
    lastPop.symEnd = lastTokenIndex;
    
    // allow non-visible symbols on the stack
    if(symData.flag_noProcess) {
      return;
    }
    
    processNode(lastPop);
  }
  
  /**
   * Adds a previously unmanaged Sym to the stack. This is used for reattachment after repeated lookaheads.
   */
  final void repush(Sym sym) {
    if(stack.length == stackHeight) {
      Sym[] newStack = new Sym[stack.length * 2];
      System.arraycopy(stack, 0, newStack, 0, stack.length);
      stack = newStack;
    }
    if (sym.symData != null) {
      internalError();
    }
    SyntaxData data = new SyntaxData();
    sym.symData = data;
    data.stackDepth = stackHeight;
    data.flag_repushed = true;
    lastPop = null;
    
    stack[stackHeight++] = sym;
    stackTop = sym;
  }
  
  /**
   * Build symProps from symData and fix the symData for garbage collection.
   * 
   * @param sym node to process
   */
  final void processNode(Sym sym) {
    // used for null-check
    SyntaxData data;
    try {
      data = (SyntaxData) sym.symData;
      // mark repushed (symProps already built)
      boolean repushed = false;
      if(data != null) {
        repushed = data.flag_repushed;
      }
      sym.buildSelf();
      sym.symData = null;
      
      Sym parent = sym.symParent;
      if (parent == null || repushed || sym.symKind == 0) {
        return;
      }
      SyntaxData parentData = (SyntaxData) parent.symData;
      // add the kid, BUT IGNORE THE RETURN VALUE in the presence of reparses/lookaheads
      parentData.addKid(sym);
    } catch (NullPointerException e) {
      e.printStackTrace();
      error(24);
    } catch (IndexOutOfBoundsException e) {
      e.printStackTrace();
      error(24);
    } catch (ClassCastException e) {
        e.printStackTrace();
        error(24);
    }
  }

  /**
   * Behaves like node(), but the node is guaranteed not to contain any further kids.
   */
  final void synthetic_node(byte kind) {
    if (flag_frozenlexer) {
      internalError();
    }
    Sym sym = SymFactory.createNode(symFile, kind);
    sym.symKind = kind;
    if (flag_setnew) {
      sym.symFormat |= 2;
    }
    sym.symParent = stackTop;
    sym.symStart = lexer.getTokenIndex();

    SyntaxData symData = (SyntaxData) stackTop.symData;
    if (stackTop.symData == null) {
      internalError();
    }
    if (symData.stackDepth != stackHeight - 1) {
      internalError();
    }

    sym.symEnd = sym.symStart;

    Sym parent = stackTop;
    if (stackTop != null) {
      SyntaxData parentData = (SyntaxData) parent.symData;
      parentData.addKid(sym);
    }

    lastPop = sym;
  }

  /**
   * Swaps children of one and two.
   */
  final void swapChildren(Sym one, Sym two) {
    SyntaxData oneData = (SyntaxData) one.symData;
    SyntaxData twoData = (SyntaxData) two.symData;
    
    if(oneData == null || twoData == null) {
      internalError();
    }
    
    Sym[] tmp = oneData.kids;
    int tmpCount = oneData.kidCount;
    oneData.kids = twoData.kids;
    oneData.kidCount = twoData.kidCount;
    twoData.kids = tmp;
    twoData.kidCount = tmpCount;
    
    int i = 0;
    for (i = 0; i < oneData.kidCount; i++) {
      oneData.kids[i].symParent = one;      
    }
    for (i = 0; i < twoData.kidCount; i++) {
      twoData.kids[i].symParent = two;      
    }    
  }
  
  @Override
  void notImplementedYet(String feature) {
    error(3, new String[] { feature});
  }

  @Override
  void internalError() {
    String str = error2message(2);
    error(2 , null);
    panic(str);
  }
  
  @Override
  void error(int errorcode) {
    switch (errorcode) {
      case 13:
      case 17:
          ClassSym classSym;
          if(stackTop instanceof ClassSym) {
            classSym = (ClassSym)stackTop;
          } else {
            classSym = stackTop.getOwningClassSym();
          }
          if(classSym != null) {
            int tykind = classSym.getTypeKind();
            ErrorSym sym = error(errorcode, new String[] { TY_words[tykind]});
            if(sym != null) {
              sym.errorIntData0 = tykind;
            }
        } else {
          error(errorcode, null);          
        }
        break;
      case 26:
        error(errorcode, new String[] { tokenToString(curToken)});
        break;
      default:
        error(errorcode, null);
    }
  }

  /**
   * Create an error node with given arguments and add as last kid of stackTop.symFile.
   * 
   * Except for INTERNAL_ERROR, all errors pass parameters through args.
   * 
   * @param errorcode
   * @param args not altered
   */
   ErrorSym error(int errorcode, String[] args) {
    if(flag_frozenlexer && errorcode != 2) {
      internalError();
    }
    int startIndex = lexer.getTokenIndex();
    if (errorCount++ < 32 && lastErrorIndex != startIndex) {
      ErrorSym error = (ErrorSym) SymFactory.createNode(symFile, (byte) 8);
      int tokenIndex = lexer.getTokenIndex();
      error.symParent = symFile.parseErrors;
      error.symFile = symFile;
      error.symKind = 8;
      error.symStart = tokenIndex;
      error.symEnd = tokenIndex;
      // Java specific: store ErrorCode
      error.errorCode = (short)errorcode;
      error.errorToken = curToken;
      error.setErrorMessageArguments(args);

      // jdev specific: Prefix error message by the name of the construct we are part of
      Sym errorSymbol = stackTop;  
      while(errorSymbol != null && (errorSymbol instanceof PlaceholderSym || errorSymbol.symKind == 75)) {
        errorSymbol = errorSymbol.symParent;
      }
      
      byte symKind = errorSymbol.symKind;
      if(1 <= symKind && symKind < 73)  {
        String prefix = symbolToString(symKind);
        if(prefix.trim().length() > 0) {
          error.setErrorMessagePrefix(prefix + ": "); 
        }
      }

      // set symProps
      error.buildSelf();
      
      errorData.addKid(error);
      lastErrorIndex = tokenIndex;
      
      return error;
    }
    return null;
  }

  /**
   * Convenience wrapper reporting that the given token was expected.
   */
  @Override
  void errorExpecting (final short token) {
    ErrorSym sym = error(11, new String[] {tokenToString(token)});
    if(sym != null) {
      sym.errorIntData0 = token;
    }
  }

  /**
   * Convenience wrapper reporting that one of the two given tokens was expected.
   */
  @Override
  void errorExpecting (short token1, short token2) {
    ErrorSym sym = error(12, new String[] {tokenToString(token1), tokenToString(token2) }); 
    if(sym != null) {
      if(token2 < token1) {
        short tmp = token1;
        token1 = token2;
        token2 = tmp;
      }
      
      sym.errorIntData0 = token1;
      sym.errorIntData1 = token2;
    }
  }
  
  // Helpers
  
  /*Builds the proper name for the given kind.
   */
  private static String symbolToString(byte kind) {
    String word = SRC_words[kind-1];
    
    if(word.length() == 0) {
      return word;
    }
    
    char initialU = word.charAt(0);
    
    if(!Character.isLetter(initialU)) {
      return word;
    }
    
    String partialWord = word.substring(1);
    return Character.toUpperCase(initialU) + partialWord;
  }

  /**
   *  tokenToString takes a token and returns a name that's useful for use in error messages.
   */
  private static String tokenToString (final short token) {
    // operator and keyword tokens map onto their word tables
    if (32<=token && token<81) {
      return OP_words[token-32];
    } else if (96<=token && token<146) {
      return KW_words[token-96];
    }
    switch (token) {
      case 0: return "EOF";
      case 14: return "string literal";
      case 8:
      case 9: return "integer literal";
      case 10:
      case 11: return "floating-point literal";
      case 13: return "character literal";
      case 12: return "boolean literal";
      case 15: return "null";
      case 4: return "identifier";
      case 24: return "single-line comment";
      case 25: return "multi-line comment";
      case 26: return "javadoc comment";
      case 6: return "#sql clause";
      default: return "unknown token";
    }
  }
}
