package unnamed;

/**
 * One subband of a layer II frame with one channel (ISO 11172-3, 2.4.1.6 and 2.4.3.3): bit
 * allocation, scalefactor selection, scalefactors and samples in granules of three. The
 * subclasses add the second channel.
 */
class Voice extends Channel2
{
    /**
     * Quantisation steps by allocation code (Table 3-B.2): tables a and b, subbands 0-2, 3-10,
     * 11-22 and above; tables c and d, subbands 0-1 and above. 0 means no samples.
     */
    private static final int[][] STEPS = {
        {0, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535},
        {0, 3, 5, 7, 9, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 65535},
        {0, 3, 5, 7, 9, 15, 31, 65535},
        {0, 3, 5, 65535},
        {0, 3, 5, 9, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767},
        {0, 3, 5, 9, 15, 31, 63, 127}
    };
    /**
     * For 3, 5 and 9 steps a codeword groups three samples (Table 3-B.4); each table holds the
     * requantised triple of every codeword.
     */
    private static final float[][] GROUPED = {grouped(3), grouped(5), grouped(9)};

    protected int channel;
    protected int voiceType;
    protected int blockType;
    protected int band;
    protected int step;
    protected float[] values = new float[3];
    protected float[][] tables = new float[2][];
    protected float[] offsets = {0};
    protected float[] scales = {0};
    protected float lowScale;
    protected float midScale;
    protected float highScale;
    private int[] codeBits = {0};
    private float[] codeFactor = {0};

    public Voice(int ch)
    {
        this.channel = ch;
    }

    private static float[] grouped(int steps)
    {
        // The bit count of steps: 3 gives 2, 5 gives 3, 9 gives 4.
        int bits = 32 - Integer.numberOfLeadingZeros(steps);
        // Three floats per codeword: 81 entries for 3 steps, 2187 for 9.
        float[] table = new float[steps * steps * steps * 3];
        for (int code = 0; code < steps * steps * steps; code++)
        {
            int rest = code;
            for (int i = 0; i < 3; i++)
            {
                // The first sample is the lowest base-steps digit of the codeword.
                table[code * 3 + i] = requantise(rest % steps, steps, bits);
                rest /= steps;
            }
        }
        return table;
    }

    /**
     * C * (s''' + D), s''' being the sample's bits, first bit inverted, read as a fraction.
     */
    private static float requantise(int sample, int steps, int bits)
    {
        // 1 << bits - 1 shifts by bits - 1. For 3 steps (bits 2), samples 0, 1, 2 become -1, -0.5,
        // 0.
        double fraction = sample / (double)(1 << bits - 1) - 1.0;
        // For 3 steps this gives -2/3, 0, 2/3.
        return (float)(multiplier(steps, bits) * (fraction + offset(steps, bits)));
    }

    private static double multiplier(int steps, int bits)
    {
        // C is 2^bits / steps, e.g. 4/3 for 3 steps.
        return (1 << bits) / (double)steps;
    }

    private static double offset(int steps, int bits)
    {
        // D is 1 - (steps - 1) / 2^bits, e.g. 0.5 for 3 steps.
        return 1.0 - (steps - 1) / (double)(1 << bits);
    }

    private int[] steps(FrameHeader header)
    {
        // Up to 12 selects tables c and d, otherwise tables a and b; the row depends on this
        // object's channel.
        if (header.channelCount <= 12)
        {
            return STEPS[(channel < 2) ? 4 : 5];
        }
        return STEPS[(channel < 3) ? 0 : (channel < 11) ? 1 : (channel < 23) ? 2 : 3];
    }

    /**
     * Width of this subband's allocation code.
     */
    protected final int bitsFor(FrameHeader header)
    {
        // Row lengths are 16, 8 or 4, so the trailing zeros give 4, 3 or 2 bits.
        return Integer.numberOfTrailingZeros(steps(header).length);
    }

    /**
     * For the given allocation code: the width of a sample or codeword, the factor that turns a
     * sample into s''', and C and D; the grouped table goes to tables[index], null if none.
     */
    protected final void computeScales(FrameHeader header, int allocation, int index, float[] factor, int[] width, float[] c, float[] d)
    {
        int steps = steps(header)[allocation];
        int bits = 32 - Integer.numberOfLeadingZeros(steps);
        // 5 steps (bits 3) give 1/4.
        factor[0] = 1f / (1 << bits - 1);
        c[0] = (float)multiplier(steps, bits);
        d[0] = (float)offset(steps, bits);
        // Steps that are not grouped leave null, which readValue and apply test.
        tables[index] = (steps == 3) ? GROUPED[0] : (steps == 5) ? GROUPED[1] : (steps == 9) ? GROUPED[2] : null;
        // A codeword holds three samples in 5, 7 or 10 bits; other steps take bits per sample.
        width[0] = (steps == 3) ? 5 : (steps == 5) ? 7 : (steps == 9) ? 10 : bits;
    }

    @Override
    public final void readCode(Bitstream in, FrameHeader header, Crc16 crc)
    {
        readHeader(in, header, crc);
    }

    @Override
    public final void readAmplitude(Bitstream in, FrameHeader header)
    {
        readAmplitudes(in, header);
    }

    public void readHeader(Bitstream input, FrameHeader header, Crc16 crc)
    {
        int bits = bitsFor(header);
        // 0 means the subband has no samples, so no selection, scalefactors or samples are read.
        this.voiceType = input.getBits(bits);
        if (crc != null)
        {
            crc.updateCrc(this.voiceType, bits);
        }
    }

    public void readShape(Bitstream input, Crc16 crc)
    {
        // Only subbands with an allocation carry the selection.
        if (this.voiceType != 0)
        {
            this.blockType = input.getBits(2);
            if (crc != null)
            {
                crc.updateCrc(this.blockType, 2);
            }
        }
    }

    /**
     * The scalefactor selection says how many of the three scalefactors are sent: 0 all three,
     * 1 the first serves the first two parts, 2 one serves all, 3 the second serves the last two.
     */
    public void readAmplitudes(Bitstream input, FrameHeader header)
    {
        if (this.voiceType == 0)
        {
            return;
        }
        switch (this.blockType)
        {
        case 1:
            this.lowScale = this.midScale = amplitudeTable[input.getBits(6)];
            this.highScale = amplitudeTable[input.getBits(6)];
            break;
        case 2:
            this.lowScale = this.midScale = this.highScale = amplitudeTable[input.getBits(6)];
            break;
        case 3:
            this.lowScale = amplitudeTable[input.getBits(6)];
            this.midScale = this.highScale = amplitudeTable[input.getBits(6)];
            break;
        default:
            this.lowScale = amplitudeTable[input.getBits(6)];
            this.midScale = amplitudeTable[input.getBits(6)];
            this.highScale = amplitudeTable[input.getBits(6)];
            break;
        }
        // Runs after the scalefactors, so the widths and tables match this frame's allocation
        // before readValue.
        computeScales(header, this.voiceType, 0, this.codeFactor, this.codeBits, this.scales, this.offsets);
    }

    /**
     * Reads one granule's three samples; true after the twelfth granule.
     */
    @Override
    public boolean readValue(Bitstream input)
    {
        if (this.voiceType != 0)
        {
            if (this.tables[0] != null)
            {
                // Times three gives the triple's start in the grouped table.
                int code = input.getBits(this.codeBits[0]) * 3;
                this.values[0] = this.tables[0][code];
                this.values[1] = this.tables[0][code + 1];
                this.values[2] = this.tables[0][code + 2];
            }
            else
            {
                for (int i = 0; i < 3; i++)
                {
                    // The raw bits become s''' here; apply adds D and multiplies by C.
                    this.values[i] = (float)(input.getBits(this.codeBits[0]) * this.codeFactor[0] - 1.0);
                }
            }
        }
        this.step = 0;
        // Twelve granules of three make the subband's 36 samples.
        return (++this.band == 12);
    }

    @Override
    public boolean apply(int mode, ChannelBuffer lBuf, ChannelBuffer rBuf)
    {
        if (this.voiceType != 0 && mode != 2)
        {
            float value = this.values[this.step];
            if (this.tables[0] == null)
            {
                // Grouped table values already include C and D.
                value = (value + this.offsets[0]) * this.scales[0];
            }
            // band is 1 to 12 here, so granules 1-4, 5-8 and 9-12 take the three scalefactors in
            // turn.
            value *= (this.band <= 4) ? this.lowScale : (this.band <= 8) ? this.midScale : this.highScale;
            lBuf.addSample(value, this.channel);
        }
        // True once the granule's three samples are out.
        return (++this.step == 3);
    }
}
