package oracle.javatools.parser.java.v2;

import java.util.logging.Logger;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.internal.parser.ParserDriver;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * Entry point of the Java parser.
 */
public final class JavaParser {
  private static final Logger logger = Logger.getLogger("oracle.javatools.parser.java.v2");

  /**
   *  Parse Java source text.
   * @param tb the source text
   * @param j2se language level: 3 for generics and the other Java 5 forms, 5 for the Java 7 forms
   * @return the compilation unit with its parse errors, or null if the parse was aborted
   */
  public static SourceFile parse(TextBuffer tb, byte j2se) {
    return ParserDriver.parse(tb, j2se);
  }

  /**
   *  The logger of the Java parser and its tree.
   */
  public static Logger getLogger() {
    return logger;
  }
}
