/*
 * Keeps an in-memory byte stream as a Vector of 1024-byte arrays and walks it with one cursor,
 * made of blockIndex and offset, that reads and writes share. Typed writes split values into
 * big-endian bytes and pass each one through writeByte. Typed reads rebuild values from bytes
 * fetched by readByte, so values must be read back in the order and types they were written.
 * advance moves the cursor and appends a zeroed block whenever it crosses a block end. seek
 * repositions the cursor, growing or optionally trimming the block list, and getPosition reports
 * the cursor as a byte count.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Vector;

/** In-memory stream kept as a Vector of fixed-size byte blocks, readable through
 * ReadInterface and writable through WriteInterface.
 */
public final class ByteBufferStream implements ReadInterface, WriteInterface {
    /**
     * Index of the block holding the cursor; together with offset it gives the position blockIndex
     * * BLOCKSIZE + offset.
     */
    private int blockIndex;
    /**
     * Next byte within the current block; advance keeps it in 0..BLOCKSIZE-1.
     */
    private int offset;
    /**
     * Raw Vector whose elements are cast back to byte[] on each access; it always holds at least
     * one block, because seek never removes the cursor's own block.
     */
    private Vector blocks = new Vector(0);
    
    private static final int BLOCKSIZE_EXPONENT = 10;
    /**
     * 1 << 10 = 1024 bytes per block; getPosition shifts by the exponent instead of multiplying.
     */
    private static final int BLOCKSIZE = 1 << BLOCKSIZE_EXPONENT;
    
    public ByteBufferStream() {
        super();
        
        // initialize with an empty block
        byte[] src = new byte[BLOCKSIZE];
        // Starting with one block lets the first writeByte or readByte index block 0 without a
        // size check.
        blocks.add(src);

        blockIndex = 0;
        offset = 0;
    }

    /**
     * Steps the cursor one byte; reaching BLOCKSIZE appends a fresh zeroed block and moves to its
     * start, so offset 1023 in block 0 becomes offset 0 in block 1; reads also trigger this, so
     * reading past the data grows the list.
     */
    private void advance() {
        byte[] src;

        offset++;
        if (offset >= BLOCKSIZE) {
            src = new byte[BLOCKSIZE];
            blocks.add(src);
            blockIndex++;
            offset = 0;
        }
    }
    
    /**
     * Splits pos into block and offset by repeated subtraction, e.g. pos 2053 gives blockIndex 2
     * and offset 5, then appends zeroed blocks until that block exists; a negative pos leaves
     * offset negative, so the next readByte or writeByte throws its IOException.
     */
    public final void seek(long pos, boolean toss) {
        int i;
        byte[] src;

        blockIndex = 0;
        while (pos >= BLOCKSIZE) {
            pos = pos - BLOCKSIZE;
            blockIndex++;
        }
        offset = (int) pos;

        while (blockIndex >= blocks.size()) {
            src = new byte[BLOCKSIZE];
            blocks.add(src);
        }

        // With toss set, every block after the cursor's block is dropped, but bytes after offset
        // inside the cursor's own block stay.
        if (toss == true) {
            // Removing from the end keeps the lower indices stable while the loop runs.
            for (i = blocks.size() - 1; i > blockIndex; i--) {
                blocks.remove(i);
            }
        }
    }
    
    public final long getPosition() {
        // Inverse of seek: blockIndex 2 and offset 5 give (2 << 10) + 5 = 2053; casting to long
        // before the shift keeps large block counts from overflowing int.
        return ((long) blockIndex << BLOCKSIZE_EXPONENT) + (long) offset;
    }

    @Override
    public final void writeBoolean(boolean b) {
        if (b == true) {
            writeByte(1);
        } else {
            writeByte(0);
        }
    }

    @Override
    public final boolean readBoolean() {
        boolean ret = false;
        
        // Only the byte 1 reads as true; any other stored value, such as 2, reads as false.
        if (readByte() == 1) {
            ret = true;
        }
        
        return ret;
    }

    
    @Override
    public final void writeByte(int b) {
        byte[] src;

        // Vector.get and the array store both report a bad index with
        // ArrayIndexOutOfBoundsException, which is turned into an IOException thrown without a
        // throws clause.
        try {
            src = (byte[]) blocks.get(blockIndex);
            src[offset] = (byte) b;
            advance();
        } catch (ArrayIndexOutOfBoundsException e) {
            throw sneakyThrow(new IOException(new LongStringDecoder(new long[] { -4851062694536883456L, 8133691820725262341L, -9042477886605224979L, 1077374299470143640L, -6479124265566857965L }).toString()));
        }
    }
    
    @Override
    public final byte readByte() {
        byte[] src;
        byte b;

        try {
            // Bytes never written read as zero because blocks start zeroed; reading does not stop
            // at the last written byte.
            src = (byte[]) blocks.get(blockIndex);
            b = src[offset];
            advance();
            return b;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw sneakyThrow(new IOException(new LongStringDecoder(new long[] { 3867348311664226810L, -734019323531745345L, -5910342494400456406L, -152529617521280783L, -8249016039137921550L }).toString()));
        }
    }

    @Override
    public final void writeShort(int value) {
        // ByteBuffer defaults to big-endian, so the high byte goes first here and in writeInt and
        // writeLong, matching the read methods.
        ByteBuffer buf = ByteBuffer.allocate(2);
        buf.putShort((short) value);
        writeByte(buf.array()[0]);
        writeByte(buf.array()[1]);
    }

    @Override
    public final short readShort() {
        byte[] inBytes = new byte[2];
        inBytes[0] = readByte();
        inBytes[1] = readByte();
        ByteBuffer buf = ByteBuffer.wrap(inBytes);
        return buf.getShort();
    }

    @Override
    public final void writeInt(int value) {
        ByteBuffer buf = ByteBuffer.allocate(4);
        buf.putInt(value);
        writeByte(buf.array()[0]);
        writeByte(buf.array()[1]);
        writeByte(buf.array()[2]);
        writeByte(buf.array()[3]);
    }

    @Override
    public final int readInt() {
        byte[] inBytes = new byte[4];
        inBytes[0] = readByte();
        inBytes[1] = readByte();
        inBytes[2] = readByte();
        inBytes[3] = readByte();
        ByteBuffer buf = ByteBuffer.wrap(inBytes);
        return buf.getInt();
    }

    @Override
    public final void writeLong(long value) {
        ByteBuffer buf = ByteBuffer.allocate(8);
        buf.putLong(value);
        writeByte(buf.array()[0]);
        writeByte(buf.array()[1]);
        writeByte(buf.array()[2]);
        writeByte(buf.array()[3]);
        writeByte(buf.array()[4]);
        writeByte(buf.array()[5]);
        writeByte(buf.array()[6]);
        writeByte(buf.array()[7]);
    }

    @Override
    public final long readLong() {
        byte[] inBytes = new byte[8];
        inBytes[0] = readByte();
        inBytes[1] = readByte();
        inBytes[2] = readByte();
        inBytes[3] = readByte();
        inBytes[4] = readByte();
        inBytes[5] = readByte();
        inBytes[6] = readByte();
        inBytes[7] = readByte();
        ByteBuffer buf = ByteBuffer.wrap(inBytes);
        return buf.getLong();
    }

    @Override
    public final void writeFloat(float value) {
        int flow = Float.floatToIntBits(value);
        writeInt(flow);
    }

    @Override
    public final float readFloat() {
        int flow = readInt();
        return Float.intBitsToFloat(flow);
    }

    @Override
    public final void writeDouble(double value) {
        long dlow = Double.doubleToLongBits(value);
        writeLong(dlow);
    }

    @Override
    public final double readDouble() {
        long dlow = readLong();
        return Double.longBitsToDouble(dlow);
    }

    @Override
    public final void writeString(String string) {
        // Each char becomes two bytes, high then low, after an int holding the byte count, which
        // is twice the char count: "Hi" is written as 4, then 00 48 00 69.
        char[] buf = string.toCharArray();
        byte[] outBuf = new byte[buf.length << 1];

        for (int i = 0; i < buf.length; i++) {
            outBuf[i << 1] = (byte) ((buf[i] >> 8) & 0xFF);
            outBuf[(i << 1) + 1] = (byte) (buf[i] & 0xFF);
        }

        writeInt(outBuf.length);
        for (int i = 0; i < outBuf.length; i++) {
            writeByte(outBuf[i]);
        }
    }

    @Override
    public final String readString() {
        // len is a byte count: an odd len loses its last byte in len >> 1, and a negative len
        // makes the array allocation throw.
        int len = readInt();
        byte[] inBuf = new byte[len];
        for (int i = 0; i < len; i++) {
            inBuf[i] = readByte();
        }

        char[] buf = new char[len >> 1];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (char) (((inBuf[i << 1] & 0xFF) << 8) + (inBuf[(i << 1) + 1] & 0xFF));
        }

        return new String(buf);
    }

    @Override
    public final void write(byte[] data) {
        // Length-prefixed like writeString, so data written here must be read back with read
        // rather than with raw readByte calls.
        writeInt(data.length);
        for (int i = 0; i < data.length; i++) {
            writeByte(data[i]);
        }
    }

    @Override
    public final int read(byte[] data) {
        // data must hold at least the stored count; a shorter array throws
        // ArrayIndexOutOfBoundsException after some bytes have already been consumed.
        int len = readInt();
        for (int i = 0; i < len; i++) {
            data[i] = readByte();
        }
        return len;
    }

    // rethrows a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so the compiler accepts the checked
        // exception; the erased cast does nothing at runtime, and callers write throw
        // sneakyThrow(...) only to satisfy flow analysis.
        throw (T) thrown;
    }
}
