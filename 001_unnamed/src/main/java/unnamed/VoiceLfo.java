/*
 * Decodes a subband voice that can carry a second component. The base Voice supplies the first
 * sample. When flag is nonzero, this class also reads a 2-bit gain mode, per-band gains and three
 * more samples. apply adds the second sample to rBuf in mode 0, or to lBuf in modes other than 1.
 * Calls must follow the order readHeader, readShape, readAmplitudes, readValue, then apply,
 * because each reads fields that an earlier call set.
 */
package unnamed;

final class VoiceLfo extends Voice
{
    private int flag;
    private int mode;
    private float gainLow;
    private float gainMid;
    private float gainHigh;
    private int[] indexTable = new int[]{0};
    private float[] factorTable = new float[]{0};
    private float[] coefficients;
    private float[] scaleA = new float[]{0};
    private float[] scaleB = new float[]{0};

    public VoiceLfo(int ch)
    {
        super(ch);
        this.coefficients = new float[3];
    }

    @Override
    public final void readHeader(Bitstream input, FrameHeader header, Crc16 crc)
    {
        // Both fields share the width from bitsFor(header) and are read in the order voiceType,
        // then flag.
        int bits = bitsFor(header);

        this.voiceType = input.getBits(bits);
        this.flag = input.getBits(bits);

        if (crc != null)
        {
            crc.updateCrc(this.voiceType, bits);
            crc.updateCrc(this.flag, bits);
        }
    }

    @Override
    public final void readShape(Bitstream input, Crc16 crc)
    {
        // Bits are read only for nonzero fields: blockType, then mode, 2 bits each. For example,
        // voiceType 0 with flag 1 reads only mode.
        if (this.voiceType != 0)
        {
            this.blockType = input.getBits(2);

            if (crc != null)
            {
                crc.updateCrc(this.blockType, 2);
            }
        }

        if (this.flag != 0)
        {
            this.mode = input.getBits(2);

            if (crc != null)
            {
                crc.updateCrc(this.mode, 2);
            }
        }
    }

    @Override
    public final void readAmplitudes(Bitstream input, FrameHeader header)
    {
        // The base amplitudes come first, so the gain indexes follow them in the stream.
        super.readAmplitudes(input, header);

        if (this.flag == 0)
        {
            return;
        }

        // The mode sets how many 6-bit gains are read and how they spread over the low, mid and
        // high bands. Mode 0 reads three, 1 shares one gain between low and mid, 2 uses one gain
        // for all, and 3 shares one between mid and high. Any other value reads three, as in mode
        // 0.
        switch (this.mode)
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

        // Passes the one-element arrays to computeScales; readValue and apply then use their first
        // entries.
        computeScales(header, this.flag, 1, this.factorTable, this.indexTable, this.scaleA, this.scaleB);
    }

    @Override
    public final boolean readValue(Bitstream input)
    {
        boolean result = super.readValue(input);

        if (this.flag == 0)
        {
            return result;
        }

        int bits;

        if (this.tables[1] != null)
        {
            // grouped lookup: three consecutive entries per code
            bits = input.getBits(this.indexTable[0]);
            // Multiplies the code by 3; for example, code 5 becomes 15, so entries 15, 16 and 17
            // are read.
            bits += bits << 1;

            this.coefficients[0] = this.tables[1][bits++];
            this.coefficients[1] = this.tables[1][bits++];
            this.coefficients[2] = this.tables[1][bits];
        }
        else
        {
            // Without a table, three separate codes are read, each mapped to code times
            // factorTable[0] minus 1. apply later applies scaleB and scaleA to the result.
            this.coefficients[0] = (float)(input.getBits(this.indexTable[0]) * this.factorTable[0] - 1.0);
            this.coefficients[1] = (float)(input.getBits(this.indexTable[0]) * this.factorTable[0] - 1.0);
            this.coefficients[2] = (float)(input.getBits(this.indexTable[0]) * this.factorTable[0] - 1.0);
        }

        return result;
    }

    @Override
    public final boolean apply(int mode, ChannelBuffer lBuf, ChannelBuffer rBuf)
    {
        boolean result = super.apply(mode, lBuf, rBuf);

        // Mode 1 drops the second component, just as a zero flag does.
        if (this.flag == 0 || mode == 1)
        {
            return result;
        }

        // The coefficient is chosen with step - 1, using step as super.apply left it.
        float value = this.coefficients[this.step - 1];

        if (this.tables[1] == null)
        {
            value = (value + this.scaleB[0]) * this.scaleA[0];
        }

        // A band of 4 or below uses gainLow, 5 to 8 uses gainMid, and anything above uses
        // gainHigh; for example, band 6 takes gainMid.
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

        if (mode == 0)
        {
            rBuf.addSample(value, this.channel);
        }
        else
        {
            lBuf.addSample(value, this.channel);
        }

        return result;
    }
}
