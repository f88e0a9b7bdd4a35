package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.internal.parser.SyntaxData;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;

/**
 * The compiled data of a file: the errors collected by a compile.
 */
public class FileObj
{
  public FileSym objSym;
  public SyntaxData errorData;
}
