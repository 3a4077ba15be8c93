/*
 * Decodes one subband sample from a single code and writes it to one or both channel buffers, each
 * with its own gain. ShortChannel reads the code and the raw value. readAmplitude must run after
 * readCode, because it reads its two 6-bit gain indexes only when code is nonzero.
 */
package unnamed;

final class EnvelopeSimple extends ShortChannel
{
    private float secondGain;

    public EnvelopeSimple(int ch)
    {
        super(ch);
    }

    @Override
    public final void readCode(Bitstream input, FrameHeader header, Crc16 crc) throws DecoderException
    {
        super.readCode(input, header, crc);
    }

    @Override
    public final void readAmplitude(Bitstream input, FrameHeader state)
    {
        if (this.code != 0)
        {
            this.amplitude = amplitudeTable[input.getBits(6)];
            this.secondGain = amplitudeTable[input.getBits(6)];
        }
    }

    @Override
    public final boolean readValue(Bitstream input)
    {
        return super.readValue(input);
    }

    @Override
    public final boolean apply(int mode, ChannelBuffer lBuf, ChannelBuffer rBuf)
    {
        if (this.code == 0)
        {
            return true;
        }

        // Overwrites value with its dequantized form, using the scale and offset that readCode set
        // from the code.
        this.value = this.value * this.scale + this.offset;

        // Mode 0 sends the first gain to lBuf and the second to rBuf. Mode 1 sends only the first
        // gain, and any other mode sends only the second gain, both into lBuf.
        if (mode == 0)
        {
            float value = this.value * this.amplitude;
            float secondValue = this.value * this.secondGain;
            lBuf.addSample(value, this.channel);
            rBuf.addSample(secondValue, this.channel);
        }
        else if (mode == 1)
        {
            lBuf.addSample(this.value * this.amplitude, this.channel);
        }
        else
        {
            lBuf.addSample(this.value * this.secondGain, this.channel);
        }

        return true;
    }
}
