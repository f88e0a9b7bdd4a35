package oracle.javatools.parser.java.v2.internal.parser;

import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.ObjectSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.WhitespaceSym;

/**
 * Parser for the Java language.
 */
abstract class ParserLayer5 extends ParserLayer5j {

  //the data for the most recently encountered Javadoc comment
  WhitespaceSym savedDocComment;
  //the most recently encountered class
  ClassSym      lastClass;
  //the current enclosing class for the top stack item
  ClassSym      enclosingClass;

  ////////////////////////////////////
  //save and clear Javadoc comments //
  ////////////////////////////////////

  /**
   * Grab Javadoc comments that precede the symbol on the top of the stack.
   */
  final void grab_javadoc()
  {
    if (savedDocComment == null)
      return;
    if (stackTop == null)
      return;
    if (stackTop.symKind == 74)
      panic();
    docComment(savedDocComment.symStart);
    Sym docComment = lastPop;
    Sym parent = docComment.symParent;
    if (docComment.symStart < parent.symStart)
      parent.symStart = docComment.symStart;
    attachWhitespaceChain(getPrecedingWhitespace(savedDocComment), parent.symParent);
    savedDocComment.symData = null;
    savedDocComment = null;
  }

  /**
   * If the last whitespace before curToken is a Javadoc comment, or if a
   * Javadoc comment precedes it, then save it and clear the annotations.
   */
  final void save_javadoc()
  {
    //if there are not any whitespace then there is nothing to do
    if (lastWhitespace == null)
      return;
    WhitespaceSym sym = lastWhitespace;
    if (sym.tokenValue == 26)
      savedDocComment = sym;
    else
    {
      WhitespaceSym preceding;
      for(preceding = getPrecedingWhitespace(sym);preceding != null;preceding = getPrecedingWhitespace(sym))
      {
        if (preceding.tokenValue == 26)
          break;
        sym = preceding;
      }
      if (preceding == null)
        return;
      savedDocComment = preceding;
    }
    clear_annotations();
  }

  /**
   * Forget any saved Javadoc comment.
   */
  final void clear_javadoc()
  {
    savedDocComment = null;
  }

  /**
   * If we are starting the declaration of a type or member, then we want to
   * grab the annotations and Javadoc comment.
   */
  private final void grab_doc_and_annotations()
  {
    grab_javadoc();
    grab_annotations();
  }

  /**
   * If we are starting the declaration of a type or member, then we want to
   * remember the annotations and Javadoc comment.
   */
  @Override
  final void save_doc_and_annotations()
  {
    save_javadoc();
    save_annotations();
  }

  /**
   * Clear the saved annotations and Javadoc comment.
   */
  private final void clear_doc_and_annotations()
  {
    clear_javadoc();
    clear_annotations();
  }

  ///////////
  //decide //
  ///////////

  /**
   * Given that curToken is placed immediately before a member declaration or
   * code, decide what kind of member follows by scanning ahead.
   * @return {0=MEMBER_UNKNOWN, 
   *          1=MEMBER_FIELD, 
   *          2=MEMBER_INITIALIZER,
   *          3=MEMBER_CONSTRUCTOR,
   *          4=MEMBER_METHOD,
   *          5=MEMBER_TY
   *          }
   */
  private static final int MEMBER_UNKNOWN = 0;
  private static final int MEMBER_FIELD = 1;
  private static final int MEMBER_INITIALIZER = 2;
  private static final int MEMBER_CONSTRUCTOR = 3;
  private static final int MEMBER_METHOD = 4;
  private static final int MEMBER_TY = 5;

  private int decide_member()
  {
    lookahead.setTokenIndex(lexer.getTokenIndex());
    lookahead.lex();
    int token = lookahead.getToken();
    if (token == 49)
      return (MEMBER_INITIALIZER);
    if (token == 131)
    {
      //a static initializer
      int savedIndex = lookahead.getTokenIndex();
      token = lookahead.lex();
      if (token == 49)
        return (MEMBER_INITIALIZER);
      lookahead.setTokenIndex(savedIndex);
      token = lookahead.lex();
    }

    //skip modifiers
    while (mod(token) != 0)
      token = lookahead.lex();

    if (token == 58)
    {
      //skip type parameters
      if (!scan_ty_parameters0())
        return (MEMBER_METHOD);
      token = lookahead.getToken();
      if (token == 4)
      {
        token = lookahead.lex();
        if (token == 55)
          return (MEMBER_CONSTRUCTOR);
      }
      return (MEMBER_METHOD);
    }

    switch (token)
    {
    case 79:
      if (lookahead.lex() == 121)
        return (MEMBER_TY);
      return (MEMBER_UNKNOWN);
    case 103:
    case 121:
    case 145:
      return (MEMBER_TY);
    }

    if (token == 4)
    {
      int savedIndex = lookahead.getTokenIndex();
      token = lookahead.lex();
      if (token == 55)
        return (MEMBER_CONSTRUCTOR);
      lookahead.setTokenIndex(savedIndex);
      token = lookahead.lex();
    }

    if (token == 141)
      return (MEMBER_METHOD);

    if (!scan_ty_reference0(false))
      return (MEMBER_UNKNOWN);

    token = lookahead.lex();
    if (token == 55)
      return (MEMBER_METHOD);
    return (MEMBER_FIELD);
  }

  /**
   * Decide the kind of type declaration that follows the modifiers.
   * @return {@code 3=annotation type, 2=enum, 1=interface, 
   *          0=class, -1=none}
   */
  private byte decide_ty_d()
  {
    lookahead.setTokenIndex(lexer.getTokenIndex());
    int token;
    //skip modifiers
    token = lookahead.lex();
    while (mod(token) != 0)
      token = lookahead.lex();
    switch (token)
    {
    case 79:
      if (lookahead.lex() == 121)
        return (3);
      break;
    case 103:
      return (0);
    case 121:
      return (1);
    case 145:
      return (2);
    default:
      break;
    }
    return (-1);
  }

  /**
   * Scan leading type parameters.  This is a code copy of ty_parameters, but
   * it is from a lookahead parser.
   */
  private boolean scan_ty_parameters0()
  {
    int token = lookahead.getToken();
    if (token != 58)
      return (false);
    for(token = lookahead.lex();token == 4;token = lookahead.lex())
    {
      //skip the parameter name
      token = lookahead.lex();
      if (token == 110)
      {
        token = lookahead.lex();
        if (!scan_ty_reference0(false))
          return (false);
        //skip the additional bounds
        for(token = lookahead.getToken();token == 34;token = lookahead.getToken())
        {
          token = lookahead.lex();
          if (!scan_ty_reference0(false))
            return (false);
        }
      }
      if (token == 39)
        continue;
      switch (token)
      {
      case 46:
        token = lookahead.lex();
        return (true);
      case 73:
      case 76:
        //split the shift token
        lookahead.setPosition(lookahead.getStartOffset() + 1);
        token = lookahead.lex();
        return (true);
      }
      return (false);
    }
    return (false);
  }

  /////////
  //parse//
  /////////

  /**
   * Decide if a code block should be immediately processed or deferred.
   */
  private boolean maybe_code()
  {
    int elemDecision = decide_element();
    switch (elemDecision)
    {
    case SCAN_INVALID:
      return (false);
    case SCAN_TY:
    case SCAN_VARIABLE_D:
    case SCAN_ANNOTATE:
      return (false);
    default:
      return (true);
    }
  }

  /**
   * Attach the implicit modifiers.  Implicit public, static, final and
   * abstract are only recorded as implicit; other bits are added to the
   * access flags.
   */
  private void implicit_modifiers(char implicitMask)
  {
    ObjectSym top = (ObjectSym)stackTop;
    top.objectImplicit = implicitMask;
    implicitMask = (char)(implicitMask & ~0x419);
    top.symAccess |= implicitMask;
  }

  /**
   * Enum constructors without an access modifier are private.
   */
  private void check_enum_constructor_access()
  {
    ObjectSym top = (ObjectSym)stackTop;
    if ((top.symAccess & 0x07) == 0)
      top.symAccess |= 2;

  }
  
  /**
   * Process a single formal parameter of a method or catch clause.
   * @param allowVarargs allow the varargs suffix
   */
  @Override
  final boolean formal_parameter(boolean allowVarargs, boolean isCatchVariable)
  {
    int startToken = lexer.getTokenIndex();
    boolean retval = formal_parameter0(allowVarargs, isCatchVariable);
    if (startToken == lexer.getTokenIndex())
      errorExpecting((short)4);
    return (retval);
  }
      
  /**
   * Process a single formal parameter of a method or catch clause.
   * @param allowVarargs allow the varargs suffix
   * @return {@code true} if the parameter is vararg
   */
  private final boolean formal_parameter0(boolean allowVarargs, boolean inCatch)
  {
    if ((curToken != 111) && (mod(curToken) != 0))
      return (false);
    if (mod(lookaheadToken()) != 0)
      return (false);
    if (Integer.bitCount(getSavedModifiers()) > 1)
      return (false);

    if ((curToken != 39) && (curToken != 72))
    {
      if (inCatch)
        node((byte)72);
      else
        node((byte)13);
      grab_annotations();
      modifiers();

      //parse the type
      if (inCatch)
        catch_ty_reference();
      else
        ty_reference();
        
      boolean varargs = false;
      if (curToken == 80)
      {
        if (!allowVarargs)
          error(31);
        varargs = true;
        skipToken();
      }
        
      //parse the name; keywords are accepted as well
      if ((curToken == 4) || (kw(curToken)))
        simple_name();

      if (!inCatch)
        brackets_opt();
        
      pop();
      return (varargs);
    }
    return false;
  }

  /**
   * Parse the name of a method or constructor and check coherence.
   */
  private void method_name(boolean isConstructor)
  {
    simple_name();
    SyntaxData memberData = (SyntaxData)stackTop.symData;
    NameSym memberName = (NameSym)memberData.getChild(20);
    NameSym className = null;
    if (enclosingClass != null)
    {
       SyntaxData classData = (SyntaxData)enclosingClass.symData;
       className = (NameSym)classData.getChild(20);
    }
    if (className == null)
      return;
    //the member name may be missing
    boolean nameMatch = ((memberName != null) && (className.nameString.equals(memberName.nameString)));
    if (isConstructor)
    {
      if (!nameMatch)
        error(9);
    }
    else
    //this is a method
    {
      if (nameMatch)
        error(27);
    }
  }
  
  /**
   * Process the Javadoc comment, annotations and modifiers of a declaration.
   */
  private void member_d_header()
  {
    grab_doc_and_annotations();
    modifiers();
  }
  
  /**
   * Enum constants are declared as if they were public static final fields
   * of the enum type.
   */
  private void enum_constant_d()
  {
    node((byte)7);
    grab_doc_and_annotations();
    implicit_modifiers((char)0x4019);
    //parse name
    simple_name();
    //parse arguments
    if (curToken == 55)
      arguments();
    //an optional class body for the constant
    if (curToken == 49)
    {
      node((byte)3);
      stackTop.symFlags |= 0x80;
      ty_body((byte)0);
      pop();
    }
    pop();
  }

  /**
   * Process a field declaration.
   * @precondition We need to have determined that the thing is a field.
   */
  final void field_d()
  {
    boolean isInterface = false;
    if (enclosingClass != null)
      isInterface = enclosingClass.isInterface();
    node((byte)9);
    member_d_header();
    if (isInterface)
      implicit_modifiers((char)0x19);
    //parse the type and field definitions
    local_variables(true);
    nextToken((short)75);
    pop();
  }
  
  /**
   * Process a class initializer.
   */
  private void class_initializer()
  {
    node((byte)5);
    member_d_header();
    block();
    pop();
  }
  
  /**
   * Process a method declaration.
   */
  private void method_d(boolean isConstructor)
  {
    boolean isInterface = false;
    byte tykind = 0;
    if (enclosingClass != null)
    {
      isInterface = enclosingClass.isInterface();
      tykind = (byte)enclosingClass.getTypeKind();
    }
    if (isConstructor)
      node((byte)6);
    else
      node((byte)19);
    MethodSym methodSym = (MethodSym)stackTop;
    member_d_header();
    if (isInterface)
      implicit_modifiers((char)0x401);
    else
    {
      if (tykind == 2 && isConstructor)
        check_enum_constructor_access();
    }
    //if a generic token is present, parse it
    if (curToken == 58)
      ty_parameters();
    //parse the type and method name
    if (!isConstructor)
      return_ty();
    method_name(isConstructor);
    //parse the parameters
    node((byte)12);
    nextToken((short)55);
    if (!op(curToken) || curToken == 79)
    {
      boolean varargs = false;
      do {
        save_annotations();
        if (varargs)
          error(31);
        if (formal_parameter(true, false))
          varargs = true;
      } while (optionalToken((short)39));
      if (varargs)
        methodSym.symAccess |= 0x80;
    }
    nextToken((short)72);
    pop();
    //array suffix
    if (curToken == 50)
    {
      if (isConstructor)
        error(26);
      brackets_opt();
      if (isConstructor)
        methodSym.methodXDimension = 0;
    }
    //parse throws clause
    if (curToken == 138)
      ty_reference_seq((byte)24);
    //if we have a block, parse it, otherwise parse a default value
    if (curToken == 49)
      block();
    else 
    if (curToken == 106)
    {
      if (tykind != 3)
        error(32);
      skipToken();
      expression_allow_annotations();
      nextToken((short)75);
    }
    else
      nextToken((short)75, (short)49);
    pop();
  }

  /**
   * Process a class member declaration: a method, field, or initializer.
   */
  final void member_d()
  {
    int member = decide_member();
    switch (member)
    {
    case MEMBER_UNKNOWN:
      decide_element();
      if (maybe_code())
      {
        block();
        return;
      }
    //don't break - try field case
    case MEMBER_FIELD:
      field_d();
      return;
    case MEMBER_CONSTRUCTOR:
      method_d(true);
      return;
    case MEMBER_INITIALIZER:
      class_initializer();
      return;
    case MEMBER_METHOD:
      method_d(false);
      return;
    case MEMBER_TY:
      ty_d();
      return;
    }
  }

  ////////////
  //ty_body //
  ////////////
  
  /**
   * Parse the body of the type on the top of the stack.
   */
  @Override
  final void ty_body()
  {
    ty_body((byte)0);
  }

  /**
   * Parse the body of the type on the top of the stack.
   */
  private void ty_body(byte tykind)
  {
    if (curToken != 49)
    {
      error(25);
      return;
    }
    //remember the enclosing class
    ClassSym savedClass = enclosingClass;
    enclosingClass = null;
    if (stackTop.symKind == 3)
      enclosingClass = (ClassSym)stackTop;
    node((byte)4);
    nextToken((short)49);
    if (tykind == 2)
    {
      //parse enum constants
      do {
        if (curToken == 75)
          break;
        if (curToken == 70)
          break;
        save_doc_and_annotations();
        enum_constant_d();
      } while (optionalToken((short)39));
    }
    ty_body_rhs();
    pop();
    enclosingClass = savedClass;
  }

  /**
   * The right hand side of a class body.
   */
  private void ty_body_rhs()
  {
    int startToken = 0;
    for(;;)
    {
      checkIfCancelled();
      startToken = lexer.getTokenIndex();
      save_doc_and_annotations();
      switch (curToken)
      {
      default:
        if (kw(curToken))
        {
          member_d();
          break;
        }
        if (lookaheadToken() == 70)
        {
          errorUnexpected();
          break;
        }
        nextToken((short)70);
        return;
      case 75:
      case 6:
        skipToken();
        break;
      case 0:
      case 70:
        nextToken((short)70);
        return;
      case 4:
      case 79:
      case 49:
      case 58:
        member_d();
        break;
      }
      if (!prevent_infinite(startToken))
        break;
    } //end infinite loop
    nextToken((short)70);
  }

  ///////////////////////
  //type declarations //
  ///////////////////////

  /**
   * Parse the generic parameters of a type.
   */
  private void ty_parameters()
  {
    //parse the generic parameters
    nextToken((short)58);
    do {
      node((byte)26);
      simple_name();
      if (optionalToken((short)110))
      {
        ty_reference_no_array();
        while (optionalToken((short)34))
          ty_reference_no_array();
      }
      pop();
    } while(optionalToken((short)39));
    switch(curToken)
    {
    case 46:
      skipToken();
      break;
    case 73:
    case 76:
      //split the shift token
      lexer.setPosition(lexer.getStartOffset() + 1);
      skipToken();
      break;
    default:
      errorExpecting((short)46);
    }
  }
  
  /**
   * The full declaration of a type.  The kind of the type is decided by
   * scanning ahead.
   */
  @Override
  final void ty_d()
  {
    checkIfCancelled();
    byte tykind = decide_ty_d();
    if (tykind == -1)
    {
      errorUnexpected();
      return;
    }
    node((byte)3);
    ClassSym sym = (ClassSym)stackTop;
    sym.symAccess = Sym.ty2access(tykind);
    member_d_header();
    //skip the kind token
    skipToken();
    //an annotation type is followed by the interface keyword
    if (tykind == 3)
      nextToken((short)121);
    switch (tykind)
    {
    case 0:
      break;
    case 1:
      implicit_modifiers((char)0x600);
      break;
    case 2:
      stackTop.symAccess &= (char)~0x10;
      implicit_modifiers((char)0x4000);
      break;
    case 3:
      implicit_modifiers((char)0x2600);
      break;
    default:
      internalError();
    }
    Sym parent = stackTop.symParent;
    if ((parent != null) && (parent.symKind == 4))
    {
      Sym grandpa = parent.symParent;
      if ((grandpa != null) && (grandpa.symKind == 3))
      {
        char parentAccess = (char)grandpa.getModifiers();
        if ((parentAccess & 0x200) != 0) 
        {
          //nested type of interface or annotation is static and public
          if (sym.isInterface())
            implicit_modifiers((char)0x609);
          else
            implicit_modifiers((char)0x9);
        }
        else
        {
          //nested interfaces and enums are static
          if (sym.isInterface())
            implicit_modifiers((char)0x608);
          else
          if (sym.isEnum())
            implicit_modifiers((char)0x4008);
        }
      }
    }
    simple_name();
    if (curToken == 58)
    {
      switch (tykind)
      {
      case 0:
      case 1:
        break;
      default:
        error(33);
        break;
      }
      ty_parameters();
    }

    if (curToken == 110)
    {
      switch (tykind)
      {
      case 0:
        ty_reference_seq((byte)22);
        break;
      case 1:
        ty_reference_seq((byte)15);
        break;
      default:
        error(13);
        ty_reference_seq((byte)15);
        break;
      }
    }
    if (curToken == 117)
    {
      if (sym.isInterface())
        error(17);
      ty_reference_seq((byte)15);
    }
    ty_body(tykind);
    pop();
    lastClass = sym;
  }

  private void package_d()
  {
    node((byte)21);
    grab_doc_and_annotations();
    nextToken((short)125);
    qualified_name();
    nextToken((short)75);
    pop();
  }

  private void import_d()
  {
    node((byte)14);
    clear_doc_and_annotations();
    nextToken((short)118);
    if (curToken == 131)
      modifiers();
    import_qualified_name();
    nextToken((short)75);
    pop();
  }

  /**
   * Skip any null statements anywhere outside of a code block
   */
  private void top_level_skip()
  {
    int startToken = 0;
    do {
      startToken = lexer.getTokenIndex();
      switch (curToken)
      {
      case 6:
        skipToken();
        continue;
      case 75:
        skipToken();
        continue;
      }
      save_doc_and_annotations();
    } while (lexer.getTokenIndex() != startToken);
  }

  /**
   * This is the rule {@code compilation_unit} in the JLS: the package
   * declaration, the imports and the type declarations.
   */
  final void compilation_unit() 
  {
    top_level_skip();
    if (curToken == 0)
      return;
    if (curToken == 125)
      package_d();
    int startToken = 0;
    do {
      startToken = lexer.getTokenIndex();
      top_level_skip();
      if (curToken != 118)
        break;
      import_d();
    } while (prevent_infinite(startToken));
    if (flag_importsonly)
      return;
    if (curToken == 0)
      return;
    //parse the code
    lastClass = null;
    do {
      startToken = lexer.getTokenIndex();
      top_level_skip();
      if (curToken == 0)
        break;
      int decision;
      if (lastClass == null)
        ty_d();
      else
      {
        decision = decide_member();
        if (decision == MEMBER_TY)
          ty_d();
        else
        if ((decision == MEMBER_UNKNOWN) && (maybe_code()))
        {
          errorExpecting((short)103);
          node((byte)3);
          SyntaxData data = (SyntaxData)stackTop.symData;
          data.flag_noProcess = true;
          synthetic_name("RecoveredCode");
          ty_body();
          pop();
        }
        else
        {
          errorExpecting((short)103);
          break;
        }
      }
    } while(prevent_infinite(startToken));
    attachWhitespaceChain(lastWhitespace, stackTop);
  } 
}
