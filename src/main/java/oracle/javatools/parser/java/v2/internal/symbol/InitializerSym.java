package oracle.javatools.parser.java.v2.internal.symbol;

/**
 * A class initializer block (kind 5); static when symAccess has 8.
 */
public class InitializerSym extends MemberSym
{
}
