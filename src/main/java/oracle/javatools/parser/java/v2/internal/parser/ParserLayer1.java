package oracle.javatools.parser.java.v2.internal.parser;

/**
 * Parser layer 1: the token stream and the node stack.
 */
abstract class ParserLayer1 extends ParserLayer1b {
}
