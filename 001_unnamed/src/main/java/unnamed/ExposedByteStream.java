/*
 * Byte output stream whose backing array can be read without copying it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class ExposedByteStream extends ByteArrayOutputStream {
    ExposedByteStream() {
        super();
    }

    public final byte[] getBuffer() {
        return buf;
    }
}
