/*
 * Builds a tree of doc symbols for one Javadoc comment by recursive descent over a token array
 * that a separate JavadocLexer produces from the same text buffer. docComment is the entry point:
 * initializeDocState pushes the root DocCommentSym, sets up a main and a lookahead lexer over one
 * shared token array, and reads the first token; then a description and any number of block tags
 * are parsed. Each grammar method opens a node with doc_node and closes it with doc_pop, which
 * sets the node's end, fills text fragment strings, drops nodes that consumed nothing and
 * processes each node once. Offsets in doc nodes are relative to the comment start, so every
 * buffer read adds javadocStartOffset back.
 */
package oracle.javatools.parser.java.v2.internal.parser;

import java.util.ArrayList;

import oracle.javatools.parser.java.v2.internal.symbol.ErrorSym;
import oracle.javatools.parser.java.v2.internal.symbol.ObjectSym;
import oracle.javatools.parser.java.v2.internal.symbol.SymFactory;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocCommentSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocReferenceSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocTagNameSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocTagSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocTextFragmentSym;
import oracle.javatools.parser.java.v2.scanner.ArrayedLexer;
import oracle.javatools.parser.java.v2.scanner.JavadocLexer;
import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * Parser layer for the Javadoc comment subgrammar.
 */
abstract class ParserLayer5j extends ParserLayer4
{
  /*************************************************************************
   *
   * Javadoc Subgrammar
   *
   *************************************************************************/

  /**
   * Looks beyond the current token with the lookahead lexer.
   * @return true if the current token is a tag.
   */
  private boolean scan_block_tag()
  {
    // A current token that is already a tag answers true without any lookahead.
    if (tag(doc_curToken))
    {
      return true;
    }
    // Moves the lookahead lexer, not doc_lexer, to the start of the current token; the first lex
    // below consumes that token, so tk is the one after it.
    doc_lookahead.setPosition(doc_lexer.getStartOffset());

    // skip the current token
    doc_lookahead.lex();

    boolean newline = false;
    int tk = doc_lookahead.lex();

    if (tk != 0)
    {
      if (tag(tk))
      {
        return newline;
      }
      switch (tk)
      {
      case 193:
        newline = true;
        break;

      case 194:
        break;

      default:
        return false;
      }
      tk = doc_lookahead.lex();
    }
    return false;
  }

  /**
   * Set by each doc_pop: true when the node just closed was a text fragment (kind 68) whose last
   * consumed token was not 193, in which case text() reopens that node to extend it.
   */
  private boolean doc_lastWasTextWithNewline = false;
  /**
   * True while inlineTag parses the body between its tag name and its closing token 70.
   */
  private boolean doc_inline;

  /**
   * doc_lexer is the main cursor; doc_lookahead only peeks. Both read doc_tokens, whose offsets
   * start at 0 at the comment start.
   */
  private ArrayedLexer doc_lexer;
  private ArrayedLexer doc_lookahead;
  private TokenArray doc_tokens;
  /**
   * Root node of the comment being parsed; every doc node is created for it, and blockTag casts
   * its symParent to ObjectSym.
   */
  private DocCommentSym owningComment;
  /**
   * Absolute buffer offset of the comment start, added to relative offsets whenever textBuffer is
   * read.
   */
  int javadocStartOffset;

  /**
   * Code of the token not yet consumed; 0 marks the end of the comment.
   */
  private short doc_curToken;
  /**
   * End offset and token index of the last consumed token; doc_pop uses them for the closing
   * node's end and fragment state.
   */
  private int doc_lastEndOffset;
  private int doc_lastTokenIndex;

  /**
   * Initializes the mechanism for parsing a Javadoc comment.
   * 
   * @param javadocTokenIndex
   *            is the token index of the start of comment
   */
  private void initializeDocState(int javadocTokenIndex)
  {

    javadocStartOffset = tokens.tokenStarts[javadocTokenIndex];

    // create DocCommentSym parent and push it
    node((byte) 63);
    // node pushes the new DocCommentSym onto the shared stack; it stays there until the pop in
    // docComment.
    owningComment = (DocCommentSym) stackTop;
    owningComment.symStart = javadocTokenIndex;

    // prepare a lexer in the javadoc comment range
    // called doc_lexer
    JavadocLexer javadocLexer = new JavadocLexer();
    javadocLexer.setTextBuffer(textBuffer);
    javadocLexer.setPosition(javadocStartOffset);
    doc_tokens = new TokenArray(javadocLexer);
    // Shifts token offsets so position 0 is the comment start, e.g. a token at buffer offset 1205
    // in a comment starting at 1200 is stored at 5.
    doc_tokens.adjust(-javadocStartOffset);

    // lexer part
    doc_lexer = new ArrayedLexer(doc_tokens, javadocLexer);
    doc_lexer.setTextBuffer(textBuffer);
    doc_lexer.setPosition(0);

    // prepare a lookahead parser
    JavadocLexer lookaheadLexer = new JavadocLexer();
    doc_lookahead = new ArrayedLexer(doc_tokens, lookaheadLexer);

    // start parsing
    doc_skipToken();
  }

  final void docComment(int javadocTokenIndex)
  {
    // Every doc_node must be matched by a doc_pop; if the height differs after parsing, an
    // internal error is raised. The check is skipped when an exception escapes.
    int savedHeight = stackHeight;
    try
    {
      initializeDocState(javadocTokenIndex);
      // Set for the whole parse and cleared in finally, even when parsing throws.
      flag_frozenlexer = true;
      // The comment must begin with token 194; if it is missing an error is reported but parsing
      // goes on.
      doc_nextToken((short) 194);
      description();
      // Block tags follow one another until token 0, each optionally preceded by a 194 token.
      while (doc_curToken != 0)
      {
        doc_optionalToken((short) 194);
        blockTag();
      }
      pop();
      // End index equals the start index, so the comment spans the single main-parser token it
      // came from.
      owningComment.symEnd = javadocTokenIndex;
    }
    finally
    {
      flag_frozenlexer = false;
    }
    if (savedHeight != stackHeight)
    {
      internalError();
    }
  }

  private void description()
  {

    // Kind 64 node holding a sequence of text fragments (kind 68) and inline tags; it ends at
    // token 0 or at a tag.
    doc_node((byte) 64);

    fragments:
    while (doc_curToken != 0 && !tag(doc_curToken))
    {
      // a tag following this token ends the description
      if (doc_curToken == 194)
      {
        // A tag after 194 ends the description and leaves 194 unconsumed for docComment's loop.
        if (tag(doc_lookahead()))
        {
          break;
        }
        doc_skipToken();
      }

      doc_node((byte) 68);

      // Guards against a pass that consumed nothing: the offending token is reported and skipped,
      // the fragment is closed and the whole description is abandoned; the kind 64 node is still
      // closed below.
      int startIndex = -1;
      fragment:
      while (true)
      {
        if (doc_curToken == 0
            || doc_curToken == 193
            || tag(doc_curToken))
        {
          break fragment;
        }

        int currentIndex = doc_lexer.getTokenIndex();
        if (startIndex == currentIndex)
        {
          // No progress was made on this token; report it and stop.
          doc_errorUnexpected();
          doc_pop();
          break fragments;
        }
        startIndex = currentIndex;

        // an inline tag closes the current text fragment and opens a new one after it
        if (doc_curToken == 49
            && tag(doc_lookahead()))
        {
          doc_pop();
          inlineTag();
          doc_node((byte) 68);
        }
        else
        {
          doc_skipToken();
        }
      }

      // A 193 ending the fragment is consumed before the pop, so the fragment's end covers it.
      doc_optionalToken((short) 193);

      doc_pop();
    }
    doc_pop();
  }

  private void blockTag()
  {
    // Kind 62 tag node; tag() later copies the tag code onto it.
    doc_node((byte) 62);
    switch (doc_curToken)
    {

    // These tag codes take only a description.
    case 202:
    case 208:
    case 210:
    case 212:
    case 214:
    case 217:
      {
        descriptiveBlockTag();
        break;
      }

    // Besides its description, this tag sets bit 1 of objectXaccess on the symbol that owns the
    // comment.
    case 203:
      {
        ((ObjectSym)owningComment.symParent).objectXaccess |= 1;
        descriptiveBlockTag();
        break;
      }

    case 205:
    case 213:
      {
        exceptionTag();
        break;
      }

    case 207:
      {
        paramTag();
        break;
      }

    case 209:
      {
        seeTag();
        break;
      }

    case 211:
      {
        serialFieldTag();
        break;
      }

    // Sets bit 0x2000 of objectXaccess on the owning symbol, then parses a description.
    case 221:
      {
        ((ObjectSym)owningComment.symParent).objectXaccess |= 0x2000;
        descriptiveBlockTag();
        break;
      }

    default:
    {
      // The unknown tag is reported and then parsed as a descriptive tag, so the tree keeps its
      // shape and parsing continues.
      errorUnrecognizedBlockTag();
      // fake tag
      descriptiveBlockTag();
    }
  }
    doc_pop();
  }

  private void descriptiveBlockTag()
  {
    tag();
    description();
  }

  private void exceptionTag()
  {
    // Tag name, then an optional class reference (reported if missing), then a description.
    tag();
    classReference();
    description();
  }

  private void paramTag()
  {
    tag();
    parameterReference();
    description();
  }

  private void seeTag()
  {
    tag();

    // Looks at the token after the tag name without consuming it; text beginning with a quote or
    // with < is read as plain description, anything else as a member reference first.
    String text = getText();
    if (text.startsWith("\""))
    {
      // quoted string
      description();
    }
    else if (text.startsWith("<"))
    {
      // HTML link
      description();
    }
    else
    {
      // member reference
      memberReference();
      description();
    }
  }

  private void serialFieldTag()
  {
    tag();
    fieldReference();
    classReference();
    description();
  }

  private void inlineTag()
  {
    // Callers enter only on token 49 followed by a tag, which is consumed before the switch.
    assert doc_curToken == 49;
    doc_node((byte) 65); 
    doc_nextToken((short) 49);
    assert tag(doc_curToken);
    doc_inline = true;
    switch (doc_curToken)
    {

    case 219:
    case 220:
      {
        descriptiveInlineTag();
        break;
      }

    case 206:
    case 216:
      {
        linkTag();
        break;
      }

    case 218:
      {
        valueTag();
        break;
      }

    // These tags consist of the tag name alone.
    case 204:
    case 215:
      {
        emptyInlineTag();
        break;
      }

    default:
    {
      errorUnrecognizedInlineTag();
      descriptiveInlineTag(); // need a fake tag
    }
  }
    doc_inline = false;
    // The inline tag must end with token 70; if it doesn't, an error is reported and the node is
    // closed anyway.
    doc_nextToken((short) 70);
    doc_pop();
  }

  private void inlineDescription()
  {
    doc_node((byte) 64);
    // nesting depth of inline tags inside this description
    int depth = 0;
    while (doc_curToken != 0 && doc_curToken != 70)
    {
      doc_optionalToken((short) 194);

      doc_node((byte) 68);
      fragment:
      while (true)
      {
        switch (doc_curToken)
        {
        case 0:
        case 193:
          break fragment;
        case 49:
          depth++; // fall through
        default:
          doc_skipToken();
          continue fragment;
        case 70:
          if (depth-- == 0)
          {
            break fragment;
          }
          doc_skipToken();
      }
      }

      // A 193 ends a fragment and belongs to it; the next fragment starts after it.
      doc_optionalToken((short) 193);
      doc_pop();
    }
    doc_pop();
  }

  private void emptyInlineTag()
  {
    // EmptyInlineTag      : TagName
    tag();
  }

  private void descriptiveInlineTag()
  {
    // InlineDescriptiveTag
    //  :   TagName
    //      inlineDescription
    tag();
    inlineDescription();
  }

  private void linkTag()
  {
    tag();
    // Unless scan_block_tag reports true, leading 193 and 194 tokens are skipped and the next
    // token's text decides whether a member reference is parsed.
    if (!scan_block_tag())
    {
      while (doc_curToken == 193 || doc_curToken == 194)
      {
        doc_skipToken();
      }
      String text = getText();
      if (text.startsWith("\"") || text.startsWith("<"))
      {
        // quoted string or HTML link: no member reference
      }
      else
      {
        memberReference();
      }
    }
    inlineDescription();
  }

  private void valueTag()
  {
    // a field reference with a description, or an empty reference when the tag ends at once
    tag();
    // A tag followed directly by 70 gets an empty field reference node instead of a reference and
    // description.
    if (doc_curToken != 70)
    {
      fieldReference();
      inlineDescription();
    }
    else
    {
      emptyFieldReference();
    }
  }

  private void tag()
  {
    // Kind 67 name node, pushed as a child of the tag node (kind 62 or 65); its tag code is copied
    // to both.
    doc_node((byte) 67);
    DocTagNameSym name = (DocTagNameSym)stackTop;
    name.tagCode = doc_curToken;
    ((DocTagSym)name.symParent).tagCode = doc_curToken;

    // After consuming the tag token, the name runs from docStart to that token's end, e.g.
    // docStart 10 and end 16 read 6 characters at 10 plus javadocStartOffset. A negative length
    // leaves tagName unset.
    doc_advance();
    int start = name.docStart;
    int end = doc_lastEndOffset;
    int length = end - start;
    if (length == 0)
    {
      name.tagName = "";
    }
    else if (length > 0)
    {
      name.tagName = textBuffer.getString(start + javadocStartOffset, length);
    }

    doc_pop();
  }

  private void memberReference()
  {
    doc_optionalToken((short) 193);
    doc_optionalToken((short) 194);
    // Only token 192 or 47 starts a reference; anything else leaves no node and reports nothing.
    if (doc_curToken == 192 || doc_curToken == 47)
    {
      doc_node((byte) 66);

      DocReferenceSym reference = (DocReferenceSym)stackTop;

      if (doc_curToken == 192)
      {
        reference.refClassName = qualifiedName();
      }

      if (doc_curToken == 47)
      {
        text();

        if (present((short) 192))
        {
          reference.refMemberName = getText();
          text();
          // Token 55 opens a parameter list. Each 192 adds a qualified name, and a second 192
          // right after it is skipped; 39 is consumed only after a parameter; 72 is consumed and
          // ends the list; any other token ends it unconsumed. Tokens 192, 192, 39, 192, 72 give
          // two entries.
          if (doc_curToken == 55)
          {
            reference.refMethodParameters = new ArrayList<>();
            text();
            boolean needComma = false;
            parameters: while (true)
            {
              switch (doc_curToken)
              {
              case 39:
                if (needComma)
                {
                  text();
                  needComma = false;
                  continue parameters;
                }
                break parameters;
              case 72:
                text();
                break parameters;
              case 192:
                reference.refMethodParameters.add(qualifiedName());
                if (doc_curToken == 192)
                {
                  doc_skipToken();
                }
                needComma = true;
                continue parameters;
              default:
                break;
              }
              break;
            }
          }
        }
      }

      doc_pop();
    }
  }

  //Param:Id FreeText
  private void parameterReference()
  {
    // Without a 192 token an expected-token error is reported and no node is made.
    if (!present((short) 192))
    {
      return;
    }
    doc_node((byte) 66);
    DocReferenceSym sym = (DocReferenceSym)stackTop;
    sym.refParameterName = getText();
    text();
    doc_pop();
  }

  //ClassReference:QualifiedName
  private void classReference()
  {
    if (!present((short) 192))
    {
      return;
    }
    doc_node((byte) 66);

    ((DocReferenceSym)stackTop).refClassName = qualifiedName();

    doc_pop();
  }

  //FieldReference :  ClassReference divide Id
  private void fieldReference()
  {
    // Needs 192 or 47; the class part is optional, but after 47 a 192 member name is required.
    if (!present((short) 192, (short) 47))
    {
      return;
    }
    doc_node((byte) 66);

    if (doc_curToken == 192)
    {
      ((DocReferenceSym)stackTop).refClassName = qualifiedName();
    }

    if (present((short) 47))
    {
      text();
      if (present((short) 192))
      {
        ((DocReferenceSym)stackTop).refMemberName = getText();
        text();
      }
    }

    doc_pop();
  }

  // an empty reference node, kept even though it spans no text
  private void emptyFieldReference()
  {
    doc_node((byte) 66);

    // Passing true keeps the node although it consumed no token.
    doc_pop(true);
  }

  private String qualifiedName()
  {
    StringBuilder buffer = new StringBuilder();
    // Concatenates the texts of 192 tokens joined by 43 tokens, consuming each through text(). It
    // stops after a 192 not followed by 43; a 43 not followed by 192 is reported and its text
    // stays at the end.
    while (present((short) 192))
    {
      buffer.append(getText());
      text();
      if (doc_curToken != 43)
      {
        break;
      }
      buffer.append(getText());
      text();
    }
    return buffer.toString();
  }

  private void text()
  {
    // continue the last text fragment unless it ended with a line break
    if (doc_lastWasTextWithNewline)
    {
      repush(lastPop);
    }
    else
    {
      doc_node((byte) 68);
    }
    doc_advance();
    doc_pop();
  }

  private boolean present(short token)
  {
    // A mismatch is reported but nothing is consumed; callers then skip the construct.
    if (doc_curToken == token)
    {
      return true;
    }
    doc_errorExpecting(token);
    return false;
  }

  private boolean present(short token1, short token2)
  {
    if (doc_curToken == token1 || doc_curToken == token2)
    {
      return true;
    }
    doc_errorExpecting(token1, token2);
    return false;
  }

  private boolean present(short token1, short token2, short token3)
  {
    if (doc_curToken == token1 || doc_curToken == token2 || doc_curToken == token3)
    {
      return true;
    }
    doc_errorExpecting(token1, token2, token3);
    return false;
  }

  /**
   * Requires a given token. If the token is not present, an error is
   * reported.
   */
  private void doc_nextToken(short tk)
  {
    if (doc_curToken == tk)
    {
      doc_skipToken();
    }
    else
    {
      doc_errorExpecting(tk);
    }
  }

  /**
   * Optionally skip over the given token if it matches the lookahead.
   * 
   * @return true if the token was matched and skipped.
   */
  private boolean doc_optionalToken(short tk)
  {
    if (doc_curToken == tk)
    {
      doc_skipToken();
      return true;
    }
    return false;
  }

  private void doc_skipToken()
  {
    // Records the consumed token's end and index before lexing the next, so doc_pop sees where the
    // node's last token ended.
    doc_lastEndOffset = doc_lexer.getEndOffset();
    doc_lastTokenIndex = doc_lexer.getTokenIndex();
    doc_curToken = (short)doc_lexer.lex();
  }

  private void doc_advance()
  {
    doc_skipToken();
  }

  private String getText()
  {
    // Reads the current token without consuming it.
    int start = doc_lexer.getStartOffset();
    int end = doc_lexer.getEndOffset();

    // take the original token text and return what follows its first run of spaces
    String text = textBuffer.getString(start + javadocStartOffset, end - start);

    // Returns what follows the first run of spaces, e.g. "ab  cd" gives "cd"; text with no space,
    // or whose spaces reach the end, is returned whole.
    int whitespace = text.indexOf(' ');
    if (whitespace == -1)
    {
      return text;
    }
    int length = text.length();
    while (whitespace != length - 1)
    {
      if (text.charAt(whitespace + 1) != ' ')
      {
        return text.substring(whitespace + 1);
      }
      whitespace++;
    }
    return text;
  }

  /**
   * Regenerates lookahead a little beyond the current token.
   * 
   * @return the token beyond the current one
   */
  private short doc_lookahead()
  {
    // Uses the lookahead lexer, leaving doc_curToken as it is.
    doc_lookahead.setPosition(doc_lexer.getStartOffset());
    doc_lookahead.lex(); // skip the current
    return (short)doc_lookahead.lex();
  }

  /**
   * Adds a node of the given type to AST. This begins a scope for one the
   * grammatical element.
   * 
   * @param kind
   *            is type of the node
   */
  private void doc_node(byte kind)
  {
    DocSym sym = SymFactory.createDocElement(owningComment, kind);

    push(sym);
    // Doc nodes are positioned by docStart and docEnd relative to the comment, not by main token
    // indices; docStart is the start of the token not yet consumed.
    sym.symStart = -1;
    sym.docStart = doc_lexer.getStartOffset();
  }

  private boolean eol(char c)
  {
    return c == '\n' || c == '\r';
  }

  private void doc_pop()
  {
    doc_pop(false);
  }

  private void doc_pop(boolean allowEmpty)
  {
    DocSym symbol = (DocSym)stackTop;
    SyntaxData data = (SyntaxData)symbol.symData;
    // processNode runs only on a node's first pop; a fragment repushed by text() is popped again
    // without being processed again.
    boolean process = !data.flag_noProcess;
    data.flag_noProcess = true;
    pop();
    if (!allowEmpty)
    {
      // No token consumed since doc_node: the node leaves the stack with no end, text or
      // processing, lastPop is cleared, and doc_lastWasTextWithNewline keeps its old value.
      boolean empty = symbol.docStart == doc_lexer.getStartOffset();
      if (empty)
      {
        lastPop = null;
        return;
      }
    }
    symbol.docEnd = doc_lastEndOffset;

    if (symbol.symKind == 68)
    {
      DocTextFragmentSym textSym = (DocTextFragmentSym)symbol;
      int start = textSym.docStart;
      int end = doc_lastEndOffset;
      int length = end - start;
      if (length == 0)
      {
        textSym.textString = "";
      }
      else if (length > 0)
      {
        textSym.textString = textBuffer.getString(start + javadocStartOffset, length);
      }
    }

    if (process)
    {
      processNode(symbol);
    }
    symbol.symEnd = -1;
    // Lets text() continue this fragment when its last consumed token was not 193.
    doc_lastWasTextWithNewline = symbol.symKind == 68
        && doc_tokens.tokenValues[doc_lastTokenIndex] != 193;
  }

  static boolean tag(int tk)
  {
    // Tag codes are 201 and 202 through 221 inclusive.
    return 202 <= tk && tk < 222 || tk == 201;
  }

  /**
   * Reports an internal error and panics.
   */
  void doc_internalError()
  {
    // Reports error code 2, then panics with the same message.
    String message = error2message(2);
    doc_error(2, message);
    panic(message);
  }
  
  void doc_errorExpecting(short token)
  {
    String message = error2message(11);
    doc_error(11, message);
  }
  
  void doc_errorExpecting(short token1, short token2)
  {
    String message = error2message(12);
    doc_error(12, message);
  }
  
  void doc_errorExpecting(short token1, short token2, short token3)
  {
    String message = error2message(12);
    doc_error(12, message);
  }
  
  void doc_errorUnexpected()
  {
    // Reports code 26 and consumes the offending token, so the no-progress guard in description
    // moves past it.
    doc_error(26);
    doc_advance();
  }
  
  void doc_error(int code)
  {
    String message = error2message(code);
    doc_error(code, message);
  }
  
  ErrorSym doc_error(int code, final String m)
  {
    return null;
  }
  
  private void errorUnrecognizedBlockTag()
  {
    // Reports code 26 without consuming; the unknown tag token is consumed later by
    // descriptiveBlockTag.
    doc_error(26);
  }
  
  private void errorUnrecognizedInlineTag()
  {
    doc_error(26);
  }
}
