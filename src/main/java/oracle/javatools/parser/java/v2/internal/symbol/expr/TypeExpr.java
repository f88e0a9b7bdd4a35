/*
 * An expression node that stands for a type. It exposes its type child and gets its own type from
 * the compiler driver.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.model.JavaHasType;

/**
 * A type used as an operand (kind 58).
 */
public class TypeExpr extends Expr
{
  /**
   * Fetches the child of kind 27 and casts it to TypeSym, so that child must be a TypeSym.
   */
  public TypeSym getTypeSym()
    { return (TypeSym) getChild((byte) 27); }
  /**
   * The driver is given this node and its result is returned unchanged.
   */
  protected JavaHasType resolveImpl(CompilerDriver compiler)
    { return compiler.resolve(this); }
}
