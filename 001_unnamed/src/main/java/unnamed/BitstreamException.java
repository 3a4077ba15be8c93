/*
 * Bitstream failure that carries a numeric error code, which Bitstream.readFrame inspects to
 * choose between retrying, swallowing and rethrowing.
 */
package unnamed;

public final class BitstreamException extends JavaLayerException
{
    int errorCode;
    
    public BitstreamException(final String msg, final Throwable t) {
        super(msg, t);
        // Message-only errors get code 256; the int constructor overwrites it afterwards.
        this.errorCode = 256;
    }
    
    public BitstreamException(final int errorcode, final Throwable throwable) {
        // The message ends with the code in hex, so code 261 appears as 105.
        this(new LongStringDecoder(new long[]{4536184564002193018L, 7598062896068366667L, 3539131190543545406L, -7850707538685696391L})
                .toString() + Integer.toHexString(errorcode), throwable);
        this.errorCode = errorcode;
    }
}
