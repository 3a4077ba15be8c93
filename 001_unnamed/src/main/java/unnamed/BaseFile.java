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

    public BaseFile(String name, String mode, boolean writeMode) throws FileNotFoundException
    {
        super(name, mode);
        this.label = name;
        if (!writeMode)
        {
            readChunk(null);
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
                seek(headerStart);
                chunkId = previousId;
                chunkType = previousType;
                chunkOffset = previousOffset;
                chunkSize = previousSize;
                headerStart = previousHeaderStart;
                return false;
            }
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
                chunkSize -= 4;
            }
            chunkOffset = getFilePointer();
            return true;
        }
        catch (IOException e)
        {
            chunkId = "";
            chunkType = "";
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
     * Moves past the current chunk and its pad byte.
     */
    public final void skipChunk()
    {
        try
        {
            seek(getChunkEnd() + ((getChunkEnd() - headerStart) & 1));
        }
        catch (IOException e)
        {
            ErrorLog.logMessage(e.toString());
        }
    }

    private String readFourCC() throws IOException
    {
        byte[] id = new byte[4];
        readFully(id);
        return new String(id, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    @Override
    public void close()
    {
        try
        {
            super.close();
        }
        catch (IOException e)
        {
            ErrorLog.logMessage(e.toString());
        }
    }
}
