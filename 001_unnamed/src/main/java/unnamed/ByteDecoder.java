package unnamed;

import java.util.Base64;

/**
 * Turns the text form of a signature, Base64, back into its bytes.
 */
public final class ByteDecoder
{
    private ByteDecoder()
    {
    }

    /**
     * Decodes Base64 text; characters outside the Base64 alphabet, such as line breaks, are
     * skipped.
     */
    public static byte[] decode(byte[] text)
    {
        // The MIME decoder skips non-alphabet characters; bad padding still throws
        // IllegalArgumentException.
        return Base64.getMimeDecoder().decode(text);
    }
}
