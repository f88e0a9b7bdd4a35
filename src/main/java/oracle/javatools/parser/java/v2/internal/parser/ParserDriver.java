package oracle.javatools.parser.java.v2.internal.parser;

import java.util.ArrayList;
import java.util.logging.Level;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.SymFactory;
import oracle.javatools.parser.java.v2.scanner.ArrayedLexer;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;
import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * The concrete Java parser: runs the layers over one text buffer. One
 * instance parses one file.
 */
public final class ParserDriver extends ParserLayer5 {

  private ParserDriver() {
  }

  /**
   *  Parse the whole buffer into a file node.
   * @param tb the source text
   * @param j2se language level
   * @return the file, or null if the parse was aborted
   */
  public static FileSym parse(TextBuffer tb, byte j2se) {
    ParserDriver parser = new ParserDriver();
    FileSym file = SymFactory.createFile();
    file.setTextBuffer(tb);

    JavaLexer javaLexer = new JavaLexer(j2se);
    javaLexer.setTextBuffer(tb);
    parser.tokens = new TokenArray(javaLexer);
    parser.textBuffer = tb;
    parser.j2se = j2se;
    parser.lexer = new ArrayedLexer(parser.tokens, javaLexer);
    parser.lookahead = new ArrayedLexer(parser.tokens, javaLexer);
    parser.lookahead.flag_skipComments = true;

    try {
      parser.initializeParserState(file);
      parser.compilation_unit();
      // comments at the end, also after an early return
      if (parser.lastWhitespace != null) {
        parser.attachWhitespaceChain(parser.lastWhitespace, parser.stackRoot);
      }
      while (parser.stackHeight > 0) {
        parser.pop();
      }
    } catch (IllegalStateException e) {
      JavaParser.getLogger().log(Level.WARNING, "Parse aborted", e);
      return null;
    }
    file.possibleTypes = new ArrayList(parser.possibleTypes);
    file.buildSelf();
    file.symData = null;
    return file;
  }
}
