/*
 * Gives subclasses two factories for BitstreamException with a numeric code, one without a cause
 * and one with a given cause.
 */
package unnamed;

public class BitstreamBase
{
    static byte BYTE_ZERO;
    static byte BYTE_ONE;
    
    static {
        BitstreamBase.BYTE_ZERO = 0;
        BitstreamBase.BYTE_ONE = 1;
    }
    
    protected static BitstreamException createError(final int errorcode) {
        return new BitstreamException(errorcode, null);
    }
    
    protected static BitstreamException createErrorWithCause(final int errorcode, final Throwable throwable) {
        return new BitstreamException(errorcode, throwable);
    }
}
