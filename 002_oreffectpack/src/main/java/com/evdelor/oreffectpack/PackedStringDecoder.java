package com.evdelor.oreffectpack;

import java.io.UnsupportedEncodingException;
import java.util.Random;

// Decodes a string stored as a random seed followed by longs that were XORed
// with the output of a generator seeded with it. The decoded UTF-8 text ends
// at the first zero byte.
public final class PackedStringDecoder {
    /**
     * in must hold at least one element, the seed. Each further long adds 8 bytes of output.
     */
    public PackedStringDecoder(long[] in) {
        int len = in.length;
        byte[] xs = new byte[(len - 1) * 8];
        
        // The first long is the seed
        Random rGen = new Random(in[0]);
        
        for (int x = 1; x < len; x++) {
            // XOR with the next generated long, written out little-endian
            long outp = rGen.nextLong();
            writeLongBytes(in[x] ^ outp, xs, (x - 1)*8);
        }
        
        String d = null;
        try {
            d = new String(xs, charsetName);
        } catch(UnsupportedEncodingException ex) {
            throw new AssertionError(ex);
        }
        // cut off the zero padding
        int idx = d.indexOf('\000');
        if (idx == -1) {
            value = d;
        } else {
            value = d.substring(0, idx);
        }
    }

    /**
     * This is the charset name used to decode the bytes.
     */
    private static final String charsetName = new String(new char[] { 'U', 'T', 'F', '8', });
    
    private static final void writeLongBytes(long output, byte[] buf, int off) {
        // Writing stops at the end of the buffer, so a partial last chunk cannot overrun.
        int last = Math.min(buf.length, off + 8);
        for (int x = off; x < last; x++) {
            buf[x] = (byte) output;
            output >>= 8;
        }
    }
    
    @Override
    public final String toString() {
        return this.value;
    }

    private final String value;
}
