package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.Arrays;

/**
 * A parse error (code below 35) or compile error (35 to 85) at a token range (kind 8).
 */
public class ErrorSym extends Sym
{
  public short errorCode;
  /** The current token when a parse error was found. */
  public short errorToken;
  public int errorIntData0;
  public int errorIntData1;
  public Object[] errorRefData;
  /** The node a compile error is about. */
  public Sym errorSymbol;
  private String[] errorArguments;
  private String errorPrefix;

  public void setErrorMessageArguments(String[] args)
    { errorArguments = args; }
  public void setErrorMessagePrefix(String prefix)
    { errorPrefix = prefix; }
  public Object getErrorRefData(int i)
    { return errorRefData[i]; }
  /** Every error has severity 3, the level of an error. */
  public int getErrorSeverity()
    { return 3; }

  /** Equal when code, range and message parts are equal. */
  public boolean equals(Object o)
    {
    if (!(o instanceof ErrorSym))
      { return false; }
    ErrorSym e = (ErrorSym) o;
    return errorCode == e.errorCode && symStart == e.symStart && symEnd == e.symEnd
      && Arrays.equals(errorArguments, e.errorArguments) && Arrays.equals(errorRefData, e.errorRefData);
    }
  public int hashCode()
    { return errorCode * 31 + symStart; }

  protected void verboseSelf(StringBuilder msg)
    {
    msg.append(" code ").append(errorCode);
    if (errorPrefix != null)
      { msg.append(' ').append(errorPrefix); }
    if (errorArguments != null)
      { msg.append(' ').append(Arrays.toString(errorArguments)); }
    }
}
