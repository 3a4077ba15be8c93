/*
 * Turns parsed frame headers into output samples by choosing a layer-specific processor and
 * running it on the bitstream. The first decode call fixes the channel count from the header's
 * mode and creates the output and channel buffers. Processors are created lazily, one per layer,
 * and cached, so each stays bound to the bitstream, header, buffers and output it was built with.
 * Each call flushes the output, processes one frame, opens the output and returns it.
 */
package unnamed;

public final class Decoder
{
    /**
     * Shared by every Decoder; its tables, when present, are passed to each new instance's own
     * tables through copyClamped.
     */
    private static final DecoderSettings DEFAULT_SETTINGS;
    /**
     * A sink assigned before the first decode is kept; otherwise decode creates a PcmBuffer.
     */
    public SampleSink output;
    private ChannelBuffer leftChannel;
    private ChannelBuffer rightChannel;
    private Layer3Decoder layer3Decoder;
    private VoiceSet layer2Decoder;
    private FrameDecoder frameDecoder1;
    private SampleBuffer tables;
    private DecoderSettings settings;
    private boolean initialized;

    static {
        DEFAULT_SETTINGS = new DecoderSettings();
    }
    
    public Decoder() {
        this(null);
    }
    
    public Decoder(final DecoderSettings decoderSettings) {
        this.tables = new SampleBuffer();
        // The tables always come from DEFAULT_SETTINGS, and they are copied only when that object
        // has tables that are not this instance's own buffer.
        this.settings = Decoder.DEFAULT_SETTINGS;
        final DecoderSettings decoderSettings2 = this.settings;
        final SampleBuffer sampleBuffer = decoderSettings2.tables;
        if (sampleBuffer != null) {
            final SampleBuffer tables = this.tables;
            if (sampleBuffer != tables) {
                final SampleBuffer sampleBuffer2 = sampleBuffer;
                final SampleBuffer sampleBuffer3 = tables;
                sampleBuffer3.copyClamped(sampleBuffer2.samples);
            }
        }
    }
    
    public final SampleSink decode(final FrameHeader frameHeader, final Bitstream bitstream) throws DecoderException {
        if (!this.initialized) {
            final int mode = frameHeader.mode;
            // Mode 3 gives one channel and any other mode two. rightChannel is created only for
            // two channels, so it stays null for mode 3.
            final int n = (mode == 3) ? 1 : 2;
            if (this.output == null) {
                // The new buffer takes the first frame's frequency and channel count.
                this.output = new PcmBuffer(frameHeader.frequency(), n);
            }
            final SampleBuffer sampleBuffer = this.tables;
            int n2 = 0;
            final float[] array = new float[32];
            while (n2 < 32) {
                array[n2] = SampleBuffer.pow2(sampleBuffer.samples[n2]);
                ++n2;
            }
            this.leftChannel = new ChannelBuffer(0, 32700.0f);
            if (n == 2) {
                this.rightChannel = new ChannelBuffer(1, 32700.0f);
            }
            frameHeader.frequency();
            // Setup happens once per Decoder, so a later frame with a different mode or frequency
            // does not rebuild the buffers.
            this.initialized = true;
        }
        final int layer = frameHeader.layer;
        this.output.flush();
        Processor decoder = null;
        // Layer 1 and layer 2 processors are constructed and then set up. Layer 3 and any other
        // layer value share one Layer3Decoder.
        switch (layer) {
            case 1: {
                if (this.frameDecoder1 == null) {
                    (this.frameDecoder1 = new FrameDecoder()).setup(bitstream, frameHeader, this.leftChannel, this.rightChannel, this.output, 0);
                }
                decoder = this.frameDecoder1;
                break;
            }
            case 2: {
                if (this.layer2Decoder == null) {
                    (this.layer2Decoder = new VoiceSet()).setup(bitstream, frameHeader, this.leftChannel, this.rightChannel, this.output, 0);
                }
                decoder = this.layer2Decoder;
                break;
            }
            case 3: {
                if (this.layer3Decoder == null) {
                    this.layer3Decoder = new Layer3Decoder(bitstream, frameHeader, this.leftChannel, this.rightChannel, this.output, 0);
                }
                decoder = this.layer3Decoder;
                break;
            }
            default: {
                if (this.layer3Decoder == null) {
                    this.layer3Decoder = new Layer3Decoder(bitstream, frameHeader, this.leftChannel, this.rightChannel, this.output, 0);
                }
                decoder = this.layer3Decoder;
                break;
            }
        }
        if (decoder == null) {
            throw new DecoderException(513, null);
        }
        // Processing comes between the output's flush and open, so the returned sink holds this
        // frame's samples.
        decoder.process();
        this.output.open();
        return this.output;
    }
}
