/*
 * Decodes two independent subband samples, each with its own 4-bit code, dequantization factors
 * and 6-bit gain. The first sample uses the ShortChannel fields and is written by super.apply. The
 * second mirrors it in the right* fields. Calls must follow the order readCode, readAmplitude,
 * readValue, apply, because each step reads bits only for the nonzero codes set before it.
 */
package unnamed;

final class EnvelopeStereo extends ShortChannel
{
    private int rightCode;
    private float rightScale;
    private int rightLength;
    private float rightValue;
    private float rightBase;
    private float rightStep;

    public EnvelopeStereo(int ch)
    {
        super(ch);
    }

    @Override
    public final void readCode(Bitstream input, FrameHeader header, Crc16 crc)
    {
        // Both codes are read before either is used, so the stream order is code, then rightCode.
        // A code of 0 means that side carries no sample bits.
        this.code = input.getBits(4);
        this.rightCode = input.getBits(4);

        if (crc != null)
        {
            crc.updateCrc(this.code, 4);
            crc.updateCrc(this.rightCode, 4);
        }

        if (this.code != 0)
        {
            // A sample is code plus one bits wide; for example, code 3 gives 4-bit samples.
            this.bitLength = this.code + 1;
            this.scale = factorsPos[this.code];
            this.offset = factorsNeg[this.code];
        }

        if (this.rightCode != 0)
        {
            this.rightLength = this.rightCode + 1;
            this.rightBase = factorsPos[this.rightCode];
            this.rightStep = factorsNeg[this.rightCode];
        }
    }

    @Override
    public final void readAmplitude(Bitstream input, FrameHeader state)
    {
        if (this.code != 0)
        {
            this.amplitude = amplitudeTable[input.getBits(6)];
        }

        if (this.rightCode != 0)
        {
            this.rightScale = amplitudeTable[input.getBits(6)];
        }
    }

    @Override
    public final boolean readValue(Bitstream input)
    {
        boolean result = super.readValue(input);

        if (this.rightCode != 0)
        {
            // Read after the first sample, so the stream holds the first sample and then the
            // second.
            this.rightValue = input.getBits(this.rightLength);
        }

        return result;
    }

    @Override
    public final boolean apply(int mode, ChannelBuffer lBuf, ChannelBuffer rBuf)
    {
        super.apply(mode, lBuf, rBuf);

        // Mode 1 keeps only the first sample, which super.apply has already written.
        if (this.rightCode == 0 || mode == 1)
            return true;

        float value = (this.rightValue * this.rightBase + this.rightStep) * this.rightScale;

        // Mode 0 routes the second sample to rBuf. Modes other than 0 and 1 add it to lBuf.
        if (mode == 0)
        {
            rBuf.addSample(value, this.channel);
        }
        else
        {
            lBuf.addSample(value, this.channel);
        }

        return true;
    }
}
