/*
 * Decoder failure whose message ends with the error code in hex; the string constructor is
 * private, so outside code can only pass a code.
 */
package unnamed;

public final class DecoderException extends JavaLayerException
{
    private DecoderException(final String s, final Throwable t) {
        super(s, t);
    }
    
    public DecoderException(final int i, final Throwable t) {
        // For example, code 513 appears as 201.
        this(new LongStringDecoder(new long[]{-8074939096536630337L, 5596449391765122752L, 492506176983149264L}).toString()
                + Integer.toHexString(i), t);
    }
}
