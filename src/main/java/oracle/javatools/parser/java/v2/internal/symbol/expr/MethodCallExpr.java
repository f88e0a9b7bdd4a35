package oracle.javatools.parser.java.v2.internal.symbol.expr;

/**
 * A method call: optional target, type arguments, name and argument list (kind 53).
 */
public class MethodCallExpr extends InvokeExpr
{
}
