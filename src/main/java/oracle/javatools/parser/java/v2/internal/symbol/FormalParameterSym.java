package oracle.javatools.parser.java.v2.internal.symbol;

/**
 * A formal parameter (kind 13).
 */
public class FormalParameterSym extends VariableSym
{
}
