package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A RIFF file read chunk by chunk (DLS and SoundFont banks). A file opened for reading starts on
 * its outer RIFF chunk. For RIFF and LIST chunks the type follows the header; the offset and
 * size of such a chunk then cover what comes after the type.
 */
public class BaseFile extends RandomAccessFile implements BinaryReader
{
    private final String label;
    private String chunkId = "";
    private String chunkType = "";
    private long chunkOffset;
    private long chunkSize;
    /**
     * Where the current chunk's header starts, and the chunk read before it, for readChunk to
     * put a chunk back.
     */
    private long headerStart;
    private String previousId = "";
    private String previousType = "";
    private long previousOffset;
    private long previousSize;
    private long previousHeaderStart;
    /**
     * Set when a file opened for reading has no chunk header to read.
     */
    public boolean failed;

    public BaseFile(String name, String mode, boolean writeMode) throws FileNotFoundException
    {
        super(name, mode);
        this.label = name;
        if (!writeMode)
        {
            failed = !readChunk(null);
        }
    }

    public String getLabel()
    {
        return label;
    }

    public final String getChunkId()
    {
        return chunkId;
    }

    public final String getChunkType()
    {
        return chunkType;
    }

    public final long getChunkOffset()
    {
        return chunkOffset;
    }

    public final long getChunkSize()
    {
        return chunkSize;
    }

    public final long getChunkEnd()
    {
        return chunkOffset + chunkSize;
    }

    /**
     * With no name, reads the next chunk header; false when none can be read, the chunk then
     * being empty at the end of the file. With a name, tells whether the chunk just read has
     * that name; if not, that chunk is put back and the one before it is current again.
     */
    public final boolean readChunk(String name)
    {
        try
        {
            if (name != null)
            {
                if (name.equals(chunkId))
                {
                    return true;
                }
                // This seeks to the rejected chunk's header, so the next read returns that same
                // chunk.
                seek(headerStart);
                chunkId = previousId;
                chunkType = previousType;
                chunkOffset = previousOffset;
                chunkSize = previousSize;
                headerStart = previousHeaderStart;
                return false;
            }
            // Only one earlier chunk is kept, so readChunk(name) can put back just the most recent
            // read.
            previousId = chunkId;
            previousType = chunkType;
            previousOffset = chunkOffset;
            previousSize = chunkSize;
            previousHeaderStart = headerStart;
            headerStart = getFilePointer();
            chunkId = readFourCC();
            chunkSize = readDword();
            chunkType = "";
            if (chunkId.equals("RIFF") || chunkId.equals("LIST"))
            {
                chunkType = readFourCC();
                // The size field counts the 4-byte type too. A LIST of size 100 leaves 96 bytes
                // after its type.
                chunkSize -= 4;
            }
            chunkOffset = getFilePointer();
            return true;
        }
        catch (IOException e)
        {
            chunkId = "";
            chunkType = "";
            // A failed read leaves an empty chunk at the file's end. If the length itself can't be
            // read, the chunk stays at the failed header.
            chunkOffset = headerStart;
            chunkSize = 0;
            try
            {
                chunkOffset = length();
            }
            catch (IOException e2)
            {
                ErrorLog.logMessage(e2.toString());
            }
            return false;
        }
    }

    /**
     * Moves past the current chunk and its pad byte; false when nothing follows it.
     */
    public final boolean skipChunk()
    {
        try
        {
            seek(getNextChunkStart());
            // Landing at or past the end counts as nothing following.
            return getFilePointer() < length();
        }
        catch (IOException e)
        {
            ErrorLog.logMessage(e.toString());
            return false;
        }
    }

    /**
     * Where the chunk after the current one starts: its end plus the pad byte of an odd size.
     */
    public final long getNextChunkStart()
    {
        // The header is 8 or 12 bytes, so the span from headerStart to the chunk end is odd just
        // when the data size is odd. For example, a header at 0 with size 5 ends at 13, and the
        // next chunk starts at 14.
        return getChunkEnd() + ((getChunkEnd() - headerStart) & 1);
    }

    /**
     * Goes back to the start of the file and reads its outer chunk header.
     */
    public final boolean rewind()
    {
        try
        {
            seek(0);
        }
        catch (IOException e)
        {
            ErrorLog.logMessage(e.toString());
            return false;
        }
        return readChunk(null);
    }

    /**
     * Finds the next chunk named name (with no name, the next chunk): inside the current chunk
     * when it is a RIFF or LIST chunk, else after it. A chunk of that name whose data the file
     * pointer is still at the start of is taken as found. The file pointer is then at the chunk's
     * data. False when no such chunk is left.
     */
    public final boolean findChunk(String name)
    {
        try
        {
            // This lets a caller that has just read a chunk by name search for it again without
            // moving past it.
            if (name != null && name.equals(chunkId) && getFilePointer() == chunkOffset)
            {
                return true;
            }
            // An empty type marks a plain chunk, which is skipped whole. A RIFF or LIST chunk is
            // searched from its first child instead.
            if (chunkType.isEmpty())
            {
                skipChunk();
            }
            else
            {
                seek(chunkOffset);
            }
        }
        catch (IOException e)
        {
            ErrorLog.logMessage(e.toString());
            return false;
        }
        while (readChunk(null))
        {
            if (name == null || name.equals(chunkId))
            {
                return true;
            }
            skipChunk();
        }
        return false;
    }

    /**
     * Writes the low 16 bits, low byte first.
     */
    public final void writeUInt16(int value) throws IOException
    {
        // RandomAccessFile.write keeps only the low 8 bits of its argument.
        write(value);
        write(value >>> 8);
    }

    /**
     * Writes a 32-bit value, low byte first.
     */
    public final void writeInt32(int value) throws IOException
    {
        writeUInt16(value);
        writeUInt16(value >>> 16);
    }

    /**
     * Writes the low 32 bits, low byte first.
     */
    public final void writeUInt32(long value) throws IOException
    {
        writeInt32((int)value);
    }

    private String readFourCC() throws IOException
    {
        byte[] id = new byte[4];
        readFully(id);
        // ISO-8859-1 maps every byte to one char, so any four bytes give a four-character id.
        return new String(id, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

}
