package oracle.javatools.parser.java.v2.internal.util;

/**
 * Receives the usages found by a compile. The compiler issue gives it its members.
 */
public interface UsageHook
{
}
