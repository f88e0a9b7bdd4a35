package oracle.javatools.parser.java.v2.internal.symbol;

/**
 * A type argument (kind 25). argBound: 0 a type, 1 "? extends", 2 "? super", 3 a bare "?".
 */
public class TypeArgumentSym extends TreeSym
{
  public byte argBound;
}
