package oracle.javatools.parser.java.v2.internal.symbol;

/**
 * A comment (kind 69), an extra blank line (70) or a #sql clause (71). symFlags 0x40: a newline
 * before the comment, 0x80: a newline after it.
 */
public class WhitespaceSym extends Sym
{
  public short tokenValue;
  public String tokenText;
}
