/*
 * Annotation node that keeps its compile results in an AnnotateObj created on first access.
 * getAnnotationType asks the file's compiler to resolve the node only while that object is not
 * marked resolved, then reads the type from it, so repeated calls cost one resolution.
 * clearCompiledInfo drops the object, and the next call starts over with a fresh, unresolved one.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.compiler.AnnotateObj;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * An annotation (kind 1): its name and its argument list, if any.
 */
public class AnnotateSym extends TreeSym
{
  public ListExpr getArgumentListSym()
    { return (ListExpr) getChild((byte) 51); }
  private AnnotateObj annotateObj;

  public AnnotateObj getObj()
    {
    if (annotateObj == null)
      { annotateObj = new AnnotateObj(); }
    return annotateObj;
    }
  /** The annotation type, once resolved. */
  public JavaType getAnnotationType()
    {
    if (!getObj().flag_resolved)
      {
      // Without a compiler driver nothing is resolved, and the object's current type is returned
      // as it is.
      CompilerDriver compiler = getCompilerDriver();
      if (compiler != null)
        { compiler.resolve(this); }
      }
    return getObj().annotateType;
    }
  public JavaElement resolve(CompilerDriver compiler)
    { return compiler.resolve(this); }
  protected void compileSelf(CompilerDriver compiler)
    { compiler.compile(this); }
  public void clearCompiledInfo()
    {
    super.clearCompiledInfo();
    annotateObj = null;
    }

  protected void printSelf(FormatDriver ff)
    { ff.print(this); }
}
