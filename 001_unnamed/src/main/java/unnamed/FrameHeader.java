package unnamed;

/**
 * The header of one MPEG-1 audio frame (ISO 11172-3, 2.4.1.3 and 2.4.2.3). readHeader finds the
 * next frame, loads its bytes into the bitstream and reads the fields.
 */
public final class FrameHeader
{
    private static final int[][] BITRATES = {
        {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
        {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
        {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
    };
    private static final int[] FREQUENCIES = {44100, 48000, 32000};

    /**
     * 1 for MPEG-1.
     */
    int version;
    int layer;
    /**
     * 0 stereo, 1 joint stereo, 2 dual channel, 3 single channel.
     */
    int mode;
    int modeExtension;
    int bitrateIndex;
    int frequencyIndex;
    /**
     * 0 when a 16-bit CRC follows the header.
     */
    int protection;
    /**
     * Bytes of the frame after its 4 header bytes.
     */
    int frameSize;
    /**
     * Subbands that carry samples: 32 in layer I, the allocation table's limit in layer II.
     */
    int channelCount;
    /**
     * First subband of intensity stereo in joint stereo, for layer I and layer II.
     */
    int boundary;
    int switchIndex;
    short expectedCrc;
    Crc16 crcState;
    boolean vbr;
    int vbrFrames;
    int vbrBytes;
    byte[] vbrToc;
    /**
     * 0 until the first header is found; then the stream matches later headers against it.
     */
    private byte syncMode;

    public final int frequency()
    {
        int frequency = FREQUENCIES[frequencyIndex];
        return (version == 1) ? frequency : frequency / 2;
    }

    /**
     * A header counts only when the next frame's sync word follows it (or the stream ends).
     */
    final void readHeader(BitstreamReader stream, Crc16[] crcs) throws BitstreamException
    {
        int word;
        boolean synced;
        do
        {
            word = stream.findSyncWord(syncMode);
            version = word >>> 19 & 1;
            layer = 4 - (word >>> 17 & 3);
            protection = word >>> 16 & 1;
            bitrateIndex = word >>> 12 & 15;
            frequencyIndex = word >>> 10 & 3;
            int padding = word >>> 9 & 1;
            mode = word >>> 6 & 3;
            modeExtension = word >>> 4 & 3;
            synced = false;
            if (version == 1 && bitrateIndex != 0 && bitrateIndex != 15)
            {
                int bitrate = BITRATES[layer - 1][bitrateIndex] * 1000;
                if (layer == 1)
                {
                    frameSize = (12 * bitrate / FREQUENCIES[frequencyIndex] + padding) * 4 - 4;
                }
                else
                {
                    frameSize = 144 * bitrate / FREQUENCIES[frequencyIndex] + padding - 4;
                }
                stream.readFrameData(frameSize);
                synced = stream.isSyncWordAt(syncMode);
                if (!synced)
                {
                    stream.unreadFrame();
                }
            }
        } while (!synced);
        if (syncMode == 0)
        {
            syncMode = 1;
            stream.setHeaderMask(word & 0xFFF80CC0);
        }
        stream.fillWordBuffer();
        crcState = null;
        if (protection == 0)
        {
            expectedCrc = (short)stream.getBits(16);
            crcState = new Crc16();
            crcState.updateCrc(word, 16);
        }
        crcs[0] = crcState;
        int bound = (mode == 1) ? (modeExtension + 1) * 4 : 32;
        if (layer == 1)
        {
            channelCount = 32;
        }
        else
        {
            // Table 3-B.2: a (27 subbands), b (30), c (8) or d (12), by bitrate a channel and
            // sampling frequency.
            int perChannel = BITRATES[1][bitrateIndex] / ((mode == 3) ? 1 : 2);
            if (perChannel <= 48)
            {
                channelCount = (frequencyIndex == 2) ? 12 : 8;
            }
            else if (perChannel <= 80 || frequencyIndex == 1)
            {
                channelCount = 27;
            }
            else
            {
                channelCount = 30;
            }
        }
        boundary = Math.min(bound, channelCount);
        switchIndex = boundary;
    }
}
