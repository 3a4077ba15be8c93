package unnamed;

/**
 * Channel that reads a 4-bit code, a 6-bit amplitude index and then fixed-width values. Code 0
 * marks a silent channel: nothing further is read and nothing is written.
 */
class ShortChannel extends Channel2
{
	/*
	Per-code multiplier applied to each sample value read.
	*/
	public static final float[] factorsPos = new float[]
	{
		0.0f,
		0.6666667f,
		0.2857143f,
		0.13333334f,
		0.06451613f,
		0.031746034f,
		0.015748031f,
		0.007843138f,
		0.0039138943f,
		0.0019550342f,
		0.0009770396f,
		0.0004884005f,
		0.00024417043f,
		0.00012207776f,
		6.103702e-05f
	};
	/*
	Per-code offset added after the multiplier.
	*/
	public static final float[] factorsNeg = new float[]
	{
		0.0f,
		-0.6666667f,
		-0.8571429f,
		-0.9333334f,
		-0.9677419f,
		-0.98412704f,
		-0.992126f,
		-0.9960785f,
		-0.99804306f,
		-0.9990225f,
		-0.9995115f,
		-0.99975586f,
		-0.9998779f,
		-0.99993896f,
		-0.9999695f
	};
	///fields
	protected int channel;//channel index
	protected int code;//4-bit code read per channel
	protected int bitLength;
	protected float amplitude;
	protected float value;
	protected float scale;//used to multiply...
	protected float offset;//and then offset for output
	private int counter;
	////constructors
	public ShortChannel(int channel)
	{
		this.channel = channel;
		counter = 0;
	}
	////methods
	@Override
	public void readCode(Bitstream in,FrameHeader header,Crc16 checksum) throws DecoderException
	{
		// 15 is rejected with error 0x202 before the checksum sees it.
		code = in.getBits(4);
		if(code == 15)
			throw new DecoderException(0x202,null);
		if(checksum != null)
			checksum.updateCrc(code,4);
		if(code != 0)
		{
			// Code 4 reads 5 bits per value, giving raw values 0..31.
			bitLength = code+1;//determines number of bits read for each sample
			scale = ShortChannel.factorsPos[code];
			offset = ShortChannel.factorsNeg[code];
		}
	}
	@Override
	public void readAmplitude(Bitstream in,FrameHeader header)
	{
		if(code != 0)
			amplitude = amplitudeTable[in.getBits(6)];
	}
	@Override
	public boolean readValue(Bitstream in)
	{
		if(code != 0)
			value = in.getBits(bitLength);
		// Counted even for silent channels, so all channels reach 12 together and agree on when
		// the group ends.
		counter++;
		if(counter == 0xC)
		{
			counter = 0;
			return true;
		}
		return false;
	}
	@Override
	public boolean apply(int idc,ChannelBuffer main,ChannelBuffer auxiliary)
	{
		// Index 2 writes nothing. The method always returns true, so each value is applied exactly
		// once. Example: value 3, scale 0.5, offset -0.5, amplitude 2 writes 2.0.
		if((code != 0) && (idc != 2))
			main.addSample(((value * scale + (offset))) * amplitude,channel);
		return true;
	}
}
