package unnamed;

final class Layer3Decoder implements Processor
{
    public Layer3Decoder(Bitstream bitstream, FrameHeader header, ChannelBuffer left, ChannelBuffer right, SampleSink output, int which)
    {
    }

    @Override
    public void process() throws DecoderException
    {
        throw new DecoderException(0x200, null);
    }
}
