package oracle.javatools.parser.java.v2.write;

/**
 * Formatting preferences of a source file, by key. Boolean keys hold 0 or 1.
 * <p>
 * Keys: 1 indent width, 2 right margin (int); 4 indent block contents, 6 indent switch cases
 * one more level (boolean); 19 blank lines in an empty method body, 20 in other empty blocks
 * (int); 25 newline after a case label, 29 newline before else, 30 before the while of a do,
 * 31 before catch, 32 before finally, 39 space before the colon of assert and for-each,
 * 40 space after it, 44 space between a control keyword and its parenthesis (boolean).
 */
public class SourcePreferences
{
  private final int[] values = new int[64];

  public SourcePreferences()
  {
    values[1] = 2;
    values[2] = 100;
    values[4] = 1;
    values[25] = 1;
    values[39] = 1;
    values[40] = 1;
    values[44] = 1;
  }

  public int getInt(int key)
  {
    return values[key];
  }

  public boolean getBoolean(int key)
  {
    return values[key] != 0;
  }

  public void setInt(int key, int value)
  {
    values[key] = value;
  }

  public void setBoolean(int key, boolean value)
  {
    values[key] = value ? 1 : 0;
  }
}
