package unnamed;

import java.io.IOException;

/**
 * Little-endian reads of RIFF chunk fields (DLS and SoundFont banks). A RandomAccessFile
 * supplies readByte and readUnsignedByte; the rest are built on them.
 */
public interface BinaryReader
{
    byte readByte() throws IOException;

    int readUnsignedByte() throws IOException;

    /**
     * Unsigned 16-bit value.
     */
    default int readWord() throws IOException
    {
        int low = readUnsignedByte();
        // The first byte is the low one: bytes 0x34 then 0x12 give 0x1234.
        return low | readUnsignedByte() << 8;
    }

    /**
     * Signed 16-bit value, as the amount of a generator.
     */
    default int readSize() throws IOException
    {
        // The cast sign-extends: 0xFFFF gives -1, 0x7FFF stays 32767.
        return (short)readWord();
    }

    /**
     * Unsigned 32-bit value.
     */
    default long readDword() throws IOException
    {
        long low = readWord();
        // Kept in a long so values from 2^31 up stay positive; 0xFFFF0000 gives 4294901760.
        return low | (long)readWord() << 16;
    }

    /**
     * A fixed-length field of length bytes, one character a byte.
     */
    default String readString(int length) throws IOException
    {
        char[] text = new char[length];
        for (int i = 0; i < length; i++)
        {
            // Each byte becomes the char 0 to 255; trailing zero bytes stay in the string.
            text[i] = (char)readUnsignedByte();
        }
        return new String(text);
    }
}
