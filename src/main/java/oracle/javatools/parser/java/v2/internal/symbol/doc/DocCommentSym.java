package oracle.javatools.parser.java.v2.internal.symbol.doc;

/**
 * A javadoc comment (kind 63), a child of the declaration it documents.
 */
public class DocCommentSym extends DocSym
{
}
