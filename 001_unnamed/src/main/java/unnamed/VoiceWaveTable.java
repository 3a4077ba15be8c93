/*
 * Decodes a subband voice. The sample goes to lBuf with the base Voice band scales and, in mode 0,
 * also to rBuf with this class's own low, mid and high gains. When voiceType is 0, no bits are
 * read and nothing is written. readShape reads a 2-bit shape after blockType, readAmplitudes uses
 * the shape to read the gains after the base amplitudes, and apply signals when three steps have
 * passed.
 */
package unnamed;

final class VoiceWaveTable extends Voice
{
    private int shape;
    private float gainLow;
    private float gainMid;
    private float gainHigh;

    public VoiceWaveTable(int ch)
    {
        super(ch);
    }

    @Override
    public final void readHeader(Bitstream input, FrameHeader header, Crc16 crc)
    {
        super.readHeader(input, header, crc);
    }

    @Override
    public final void readShape(Bitstream input, Crc16 crc)
    {
        // blockType and shape, 2 bits each, are read and fed to the CRC in that order, only when
        // voiceType is nonzero.
        if (this.voiceType != 0)
        {
            this.blockType = input.getBits(2);
            this.shape = input.getBits(2);

            if (crc != null)
            {
                crc.updateCrc(this.blockType, 2);
                crc.updateCrc(this.shape, 2);
            }
        }
    }

    @Override
    public final void readAmplitudes(Bitstream input, FrameHeader state)
    {
        // Returning before super.readAmplitudes means a zero voiceType consumes no amplitude bits
        // at all.
        if (this.voiceType == 0)
        {
            return;
        }

        super.readAmplitudes(input, state);

        // The shape spreads the gains like VoiceLfo's mode. Shape 0 reads three, 1 shares one gain
        // between low and mid, 2 uses one for all, and 3 shares one between mid and high. Any
        // other value reads three.
        switch (this.shape)
        {
        case 0:
            this.gainLow = amplitudeTable[input.getBits(6)];
            this.gainMid = amplitudeTable[input.getBits(6)];
            this.gainHigh = amplitudeTable[input.getBits(6)];
            break;

        case 1:
            this.gainLow = this.gainMid = amplitudeTable[input.getBits(6)];
            this.gainHigh = amplitudeTable[input.getBits(6)];
            break;

        case 2:
            this.gainLow = this.gainMid = this.gainHigh = amplitudeTable[input.getBits(6)];
            break;

        case 3:
            this.gainLow = amplitudeTable[input.getBits(6)];
            this.gainMid = this.gainHigh = amplitudeTable[input.getBits(6)];
            break;

        default:
            this.gainLow = amplitudeTable[input.getBits(6)];
            this.gainMid = amplitudeTable[input.getBits(6)];
            this.gainHigh = amplitudeTable[input.getBits(6)];
            break;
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
        if (this.voiceType != 0)
        {
            // The sample for the current step. When tables[0] is absent, it is dequantized with
            // offsets[0] and scales[0] before any gain is applied.
            float value = this.values[this.step];
            float copy;

            if (this.tables[0] == null)
            {
                value = (value + this.offsets[0]) * this.scales[0];
            }

            // Mode 0 writes one sample twice: scaled by the base band scale into lBuf and by this
            // class's gain into rBuf. For example, band 9 uses highScale and gainHigh.
            if (mode == 0)
            {
                copy = value;
                if (this.band <= 4)
                {
                    value *= this.lowScale;
                    copy *= this.gainLow;
                }
                else if (this.band <= 8)
                {
                    value *= this.midScale;
                    copy *= this.gainMid;
                }
                else
                {
                    value *= this.highScale;
                    copy *= this.gainHigh;
                }

                lBuf.addSample(value, this.channel);
                rBuf.addSample(copy, this.channel);
            }
            else if (mode == 1)
            {
                // Mode 1 writes only the sample scaled by the base band scale.
                if (this.band <= 4)
                {
                    value *= this.lowScale;
                }
                else if (this.band <= 8)
                {
                    value *= this.midScale;
                }
                else
                {
                    value *= this.highScale;
                }

                lBuf.addSample(value, this.channel);
            }
            else
            {
                // Any other mode writes the sample scaled by this class's gain to lBuf instead of
                // by the base scale.
                if (this.band <= 4)
                {
                    value *= this.gainLow;
                }
                else if (this.band <= 8)
                {
                    value *= this.gainMid;
                }
                else
                {
                    value *= this.gainHigh;
                }

                lBuf.addSample(value, this.channel);
            }
        }

        // step advances even when voiceType is 0, and the result is true only on the call that
        // brings step to 3; for example, starting from 0, the third call returns true.
        return (++this.step == 3);
    }
}
