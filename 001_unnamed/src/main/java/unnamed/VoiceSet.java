/*
 * A frame decoder that picks a Voice class for each channel from the frame mode. Mode 3 uses plain
 * Voice. Mode 1 uses VoiceLfo below header.switchIndex and VoiceWaveTable from there on. Every
 * other mode uses VoiceLfo. afterDecode then calls readShape on each channel in index order.
 */
package unnamed;

final class VoiceSet extends FrameDecoder
{
    public VoiceSet()
    {
    }

    @Override
    protected final void createChannels()
    {
        int i;

        if (this.mode == 3)
        {
            for (i = 0; i < this.channelCount; i++)
            {
                this.channels[i] = new Voice(i);
            }
        }
        else if (this.mode == 1)
        {
            FrameHeader header = this.header;

            // For example, switchIndex 4 with channelCount 6 gives VoiceLfo for channels 0 to 3
            // and VoiceWaveTable for channels 4 and 5.
            for (i = 0; i < header.switchIndex; i++)
            {
                this.channels[i] = new VoiceLfo(i);
            }

            while (i < this.channelCount)
            {
                this.channels[i] = new VoiceWaveTable(i);
                i++;
            }
        }
        else
        {
            for (i = 0; i < this.channelCount; i++)
            {
                this.channels[i] = new VoiceLfo(i);
            }
        }
    }

    @Override
    protected final void afterDecode()
    {
        // The cast holds for slots that createChannels filled, since every class it creates is
        // Voice or extends it.
        for (int i = 0; i < this.channelCount; i++)
        {
            ((Voice)this.channels[i]).readShape(this.input, this.state);
        }
    }
}
