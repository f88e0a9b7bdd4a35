package oracle.javatools.parser.plsql.syntax;

/**
 * A saved state of the parser, to go back to after looking ahead.
 */
final class Context
{
   int curToken;
   int startOffset;
   int endOffset;
   int prxopc;
   int nfrodefs;
}
