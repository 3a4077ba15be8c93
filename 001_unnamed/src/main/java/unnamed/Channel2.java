package unnamed;

/**
 * One subband of a layer I or layer II frame: its allocation, its scalefactors, its samples,
 * and handing them on to the synthesis filters.
 */
abstract class Channel2
{
    /**
     * Layer I and II scalefactors (Table 3-B.1): 2 * 2^(-index/3); index 63 is not used.
     */
    static final float[] amplitudeTable = new float[64];

    static
    {
        // Stops at 62, so entry 63 stays 0. Index 0 gives 2.0, index 3 gives 1.0 and index 62
        // about 1.2e-6.
        for (int i = 0; i < 63; i++)
        {
            amplitudeTable[i] = (float)(2.0 * Math.pow(2.0, -i / 3.0));
        }
    }

    public abstract void readCode(Bitstream in, FrameHeader header, Crc16 crc) throws DecoderException;

    public abstract void readAmplitude(Bitstream in, FrameHeader header);

    /**
     * Reads the next samples; true once the frame's last ones are read.
     */
    public abstract boolean readValue(Bitstream in);

    /**
     * Hands the next sample to the filters: mode 0 both channels, 1 left only, 2 right only. True
     * once the samples read last are all handed on.
     */
    public abstract boolean apply(int mode, ChannelBuffer left, ChannelBuffer right);
}
