package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaHasType;

/**
 * The compiled data of an import: what it imports, and what of it the file used.
 */
public class ImportObj
{
  public boolean flag_resolved;

  /**
   * The elements found through the import while compiling.
   */
  public List importList = new ArrayList();

  public JavaHasType[] importResults;

  /**
   * The class named by a static import.
   */
  public JavaClass importQualifyingType;
}
