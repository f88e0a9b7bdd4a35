package oracle.javatools.parser.java.v2.write;

import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * Told of changes to a source file.
 */
public interface SourceFileListener
{
  public static final SourceFileListener[] EMPTY_ARRAY = new SourceFileListener[0];

  /** A transaction changed the file. */
  public void changeUpdate(SourceFile file, SourceTransaction trans);

  /** The file no longer matches its text. */
  public void expiredUpdate(SourceFile file);
}
