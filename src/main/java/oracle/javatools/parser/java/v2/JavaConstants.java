package oracle.javatools.parser.java.v2;

/**
 * Token codes and word tables of the Java lexers and parser.
 *
 * Token codes: 0 end of text, 4 identifier, 6 #sql clause,
 * 8 int, 9 long, 10 float, 11 double, 12 boolean, 13 char, 14 string and
 * 15 null literals, 24 // comment, 25 block comment, 26 javadoc comment,
 * 32 .. 80 operators (OP_words[token-32]) and 96 .. 145 keywords
 * (KW_words[token-96]).
 */
public interface JavaConstants {
  /** Keyword spellings, indexed by token code - 96. */
  public static final String[] KW_words = {
    "abstract", "boolean", "break", "byte", "case", "catch", "char", "class",
    "const", "continue", "default", "do", "double", "else", "extends", "final",
    "finally", "float", "for", "goto", "if", "implements", "import",
    "instanceof", "int", "interface", "long", "native", "new", "package",
    "private", "protected", "public", "return", "short", "static", "strictfp",
    "super", "switch", "synchronized", "this", "throw", "throws", "transient",
    "try", "void", "volatile", "while", "assert", "enum"
  };

  /** Operator spellings, indexed by token code - 32. */
  public static final String[] OP_words = {
    "&=", "=", "&", "~", "|", "^", ":", ",", "--", "/", "/=", ".", "==", ">=",
    ">", "#", "++", "{", "[", "<=", "&&", "!", "||", "(", "<<", "<<=", "<",
    "-", "-=", "%", "%=", "*", "*=", "!=", "|=", "+", "+=", "?", "}", "]",
    ")", ">>", ">>=", ";", ">>>", ">>>=", "^=", "@", "..."
  };

  /** Type kind words, indexed by ClassSym.getTypeKind(). */
  public static final String[] TY_words = {
    "class", "interface", "enum", "annotation type"
  };

  /** Names of the source constructs, indexed by symbol kind - 1. */
  public static final String[] SRC_words = {
    "annotation", "block", "class", "class body", "initializer", "constructor",
    "enum constant", "error", "field declaration", "field", "file",
    "parameters", "parameter", "import", "interfaces", "label",
    "local variable", "local variable declaration", "method", "name",
    "package", "superclass", "switch label", "throws", "type argument",
    "type parameter", "type", "assert statement", "block statement",
    "break statement", "catch clause", "continue statement", "do statement",
    "else clause", "empty statement", "expression statement",
    "finally clause", "for statement", "if statement", "return statement",
    "switch statement", "synchronized statement", "throw statement",
    "try statement", "while statement", "annotation", "array access",
    "assignment", "dot expression", "infix expression", "expression list",
    "literal", "method call", "array creation", "class creation",
    "conditional expression", "name", "type", "typecast", "unary expression",
    "parenthesized expression", "doc tag", "doc comment", "description",
    "inline tag", "doc reference", "tag name", "text", "comment",
    "blank line", "#sql clause", "catch parameter"
  };

  /** Prefix operators: ++ -- + - ! ~ */
  public static final short[] OP_prefix = { 48, 40, 67, 59, 53, 35 };

  /** Binary and assignment operators. */
  public static final short[] OP_binary = {
    32, 33, 34, 36, 37, 41, 42, 44, 45, 46, 51, 52, 54, 56, 57, 58, 59, 60, 61,
    62, 63, 64, 65, 66, 67, 68, 73, 74, 76, 77, 78
  };

  // ---- primitive types, indexed by primCode: 0 boolean, 1 byte, 2 char, 3 short, 4 int,
  // 5 long, 6 float, 7 double, 8 null, 9 void

  /** The VM name of the wrapper type of each primitive; null if it has none. */
  public static final String[] PRIMITIVE_autoboxes = {
    "java/lang/Boolean", "java/lang/Byte", "java/lang/Character", "java/lang/Short",
    "java/lang/Integer", "java/lang/Long", "java/lang/Float", "java/lang/Double",
    null, null
  };

  /** Unary numeric promotion: byte, char and short become int; the rest stay. */
  public static final byte[] PRIMITIVE_unary = { 0, 4, 4, 4, 4, 5, 6, 7, 8, 9 };

  /**
   * Binary numeric promotion, [lhs][rhs]; -1 where there is none. boolean with boolean
   * stays boolean.
   */
  public static final byte[][] PRIMITIVE_binary = {
    {  0, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    { -1,  4,  4,  4,  4,  5,  6,  7, -1, -1 },
    { -1,  4,  4,  4,  4,  5,  6,  7, -1, -1 },
    { -1,  4,  4,  4,  4,  5,  6,  7, -1, -1 },
    { -1,  4,  4,  4,  4,  5,  6,  7, -1, -1 },
    { -1,  5,  5,  5,  5,  5,  6,  7, -1, -1 },
    { -1,  6,  6,  6,  6,  6,  6,  7, -1, -1 },
    { -1,  7,  7,  7,  7,  7,  7,  7, -1, -1 },
    { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
  };

  /** The shared empty collection. */
  public static final java.util.Collection kEmptyCollection = java.util.Collections.EMPTY_LIST;
}
