package oracle.javatools.parser.java.v2.model;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.write.SourceTransaction;

/**
 * A parsed compilation unit.
 */
public interface SourceFile extends SourceElement, JavaElement
{
  /** The language level the file was parsed at. */
  public int getLanguageVersion();

  public SourcePackage getSourcePackage();
  /** The package name, "" for the default package. */
  public String getPackageName();
  public List getSourceImports();
  public Set getSourceImportNames();
  public List getSourceClasses();
  public SourceClass getSourceClass(String localName);
  /** The class named like the file, else the first class. */
  public SourceClass getSourcePrimaryClass();

  public boolean hasParseErrors();
  public List getParseErrors();
  /** True when an error of the sets (2 parse, 4 compile) has at least that severity. */
  public boolean hasErrors(int maxThresh, int errorSets);
  public Collection getErrors(int minThresh, int errorSets);

  /** The innermost element at the character offset, or null. */
  public SourceElement getElementAt(int offset);
  public SourceElement getElementContaining(int startOffset, int endOffset);

  public SourceTransaction beginTransaction();
  public SourceTransaction getTransaction();
  public void expire();
}
