/*
 * Answers name-listing requests at a caller's symbol. listNames builds a CompilerDriver for that
 * symbol's file, and the driver adds to an OutputImpl the names that start with the prefix.
 */
package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Collection;

import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaPackage;

/**
 * A caller's context at a symbol of a compiled file. Errors met while working for
 * the caller go to the scope cookie.
 */
public class CallerContextImpl extends CallerContext
{
  public final Sym scopeCookie;

  public CallerContextImpl(Sym scopeCookie)
  {
    this.scopeCookie = scopeCookie;
  }

  public Collection<String> listNames(JavaElement lhs, int input, String prefix)
  {
    InputImpl options = new InputImpl(input, 0, prefix);
    OutputImpl output = new OutputImpl();
    FileSym file = scopeCookie.symFile;
    // With no provider or an empty input mask nothing is compiled, and the empty key set is
    // returned.
    if (file.getProvider() == null || input == 0)
      return output.keys();
    CompilerDriver compiler = new CompilerDriver(file.getProvider(), file.j2se);
    // The unit must be set before listing, so that lookups start from this symbol's file.
    compiler.setCompilationUnit(file);
    // A package left side goes to the package overload; anything else is cast to JavaHasType, so a
    // non-package lhs must have a type.
    if (lhs instanceof JavaPackage)
      compiler.listNames(scopeCookie, (JavaPackage)lhs, options, output);
    else
      compiler.listNames(scopeCookie, (JavaHasType)lhs, options, output);
    return output.keys();
  }
}
