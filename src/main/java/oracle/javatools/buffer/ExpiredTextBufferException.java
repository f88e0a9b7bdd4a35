package oracle.javatools.buffer;

/**
 * Thrown when the text buffer of a source is asked for after the source has
 * expired.
 */
public class ExpiredTextBufferException extends RuntimeException {
}
