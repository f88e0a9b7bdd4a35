package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;

/**
 * A field declaration (kind 9).
 */
public class FieldDeclSym extends VardeclSym implements SourceFieldDeclaration
{
}
