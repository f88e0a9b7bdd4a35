package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;

/**
 * A local variable declaration (kind 18); symFlags 1 marks a try-with-resources declaration.
 */
public class LocalVardeclSym extends VardeclSym implements SourceLocalVariableDeclaration
{
}
