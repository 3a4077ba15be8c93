package unnamed;

/**
 * The decoder's default output: one frame of 16-bit PCM, channels interleaved.
 */
public final class PcmBuffer extends SampleSink
{
    final int frequency;
    final int channels;
    /**
     * Room for the longest frame, 1152 samples a channel.
     */
    final short[] samples;
    /**
     * Next write index of each channel.
     */
    final int[] positions;

    public PcmBuffer(int frequency, int channels)
    {
        this.frequency = frequency;
        this.channels = channels;
        // For stereo this is 2304 shorts.
        this.samples = new short[1152 * channels];
        this.positions = new int[channels];
        // Sets each channel's start offset; without it every channel would write at 0.
        flush();
    }

    @Override
    public void writeSample(int channel, short sample)
    {
        // Interleaved: sample k of channel c lands at k * channels + c.
        samples[positions[channel]] = sample;
        // At most 1152 samples may be written per channel between flushes.
        positions[channel] += channels;
    }

    @Override
    public void open()
    {
    }

    @Override
    public void close()
    {
    }

    /**
     * Starts a new frame: every channel writes again from the start.
     */
    @Override
    public void flush()
    {
        for (int i = 0; i < channels; i++)
        {
            // For stereo, left starts at 0 and right at 1.
            positions[i] = i;
        }
    }
}
