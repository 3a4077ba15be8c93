package unnamed;

class FrameDecoder implements Processor
{
	///fields
	////protected
	protected Bitstream input;
	protected FrameHeader header;
	protected int channelCount;
	protected int mode;
	protected Channel2[] channels;
	////private
	private ChannelBuffer primary;
	private ChannelBuffer secondary;
	private SampleSink scratch;
	private int phase;
	protected Crc16 state = null;
	////constructors
	public FrameDecoder()
	{
		state = new Crc16();
	}
	////methods
	public final void setup(Bitstream bitstream,FrameHeader h,ChannelBuffer primary,ChannelBuffer auxiliary,SampleSink output,int phase)
	{
		input = bitstream;
		header = h;
		this.primary = primary;
		secondary = auxiliary;
		scratch = output;
		this.phase = phase;
	}
	/**
	 * Order matters. Every channel's code is read before any amplitude, because the code decides
	 * whether an amplitude follows. The hook runs between the two reads.
	 */
	@Override
	public final void process() throws DecoderException
	{
		channelCount = header.channelCount;
		// Room for up to 32 channels, whatever channelCount is.
		channels = new Channel2[32];
		mode = header.mode;
		createChannels();
		// The codes feed the frame's own CRC, which the header holds only when the frame carries
		// one.
		state = header.crcState;
		for(int l = 0; l < channelCount; l++)
			channels[l].readCode(input,header,state);
		afterDecode();
		// Only a frame that carries a CRC is checked. The CRC is reset to -1 before the
		// comparison, and a mismatch skips the rest of the frame.
		if(state != null)
		{
			short checkword = header.expectedCrc;
			short computed = header.crcState.crc;
			header.crcState.crc = -1;
			if(!(checkword == computed))
				return;
		}
		for(int l = 0; l < channelCount; l++)
			channels[l].readAmplitude(input,header);
		boolean jammyDodger = false;
		boolean curblockwait = false;
		int mode = header.mode;
		// The outer loop ends when the last channel reports a group complete. The inner loop
		// repeats until the last channel's apply returns true. For ShortChannel that is 12 values,
		// each applied once.
		do
		{
			for(int l = 0; l < channelCount; l++)
				jammyDodger = channels[l].readValue(input);
			do
			{
				for(int l = 0; l < channelCount; l++)
					curblockwait = channels[l].apply(phase,primary,secondary);
				primary.writeTo(scratch);
				if((phase == 0) && (mode != 3))
				{
					secondary.writeTo(scratch);
				}
			} while(!curblockwait);
		} while(!jammyDodger);
	}
	/*
	**Fills the channel array according to the current mode.
	**In mode 3 all channels are ShortChannel; in mode 1 the first
	**header.boundary channels are EnvelopeStereo and the rest EnvelopeSimple;
	**otherwise all channels are EnvelopeStereo.
	*/
	protected void createChannels()
	{
		if(mode == 3)
		{
			for(int l = 0; l < channelCount; l++)
			{
				channels[l] = new ShortChannel(l);
			}
		}
		else if(mode == 1)
		{
			int l;
			for(l = 0; l < header.boundary; l++)
			{
				channels[l] = new EnvelopeStereo(l);
			}
			for(; l < channelCount; l++)
			{
				channels[l] = new EnvelopeSimple(l);
			}
		}
		else
		{
			for(int l = 0; l < channelCount; l++)
			{
				channels[l] = new EnvelopeStereo(l);
			}
		}
	}
	/**
	 * Hook that runs after the codes are read; does nothing by default.
	 */
	protected void afterDecode(){}//callback
}
