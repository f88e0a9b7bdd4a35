package oracle.javatools.parser.java.v2.internal.symbol.expr;

import oracle.javatools.parser.java.v2.scanner.LexerLiteral;

/**
 * A literal; its value is scanned into literal (kind 52).
 */
public class LiteralExpr extends Expr
{
  public LexerLiteral literal;
}
