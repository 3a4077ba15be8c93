/*
 * Rebuilds a string from an array of longs. Each element after the first is XORed with the next
 * value of a Random seeded by the first element. The results are laid out as bytes, decoded as
 * UTF-8 and cut at the first NUL.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public final class LongStringDecoder
{
	private final String value;

	private static final void writeLongBytes(long bits, byte[] buffer, int offset)
	{
		// Writes at most eight bytes and stops at the end of the buffer, taking the low byte each
		// time before shifting right by eight.
		for( int end = Math.min( offset + 8, buffer.length); offset < end; bits >>= 8)
		{
			buffer[offset++] = (byte)bits;
		}
	}

	// The first value seeds the random stream; every following value is XORed with it and stored little-endian.
	public LongStringDecoder( long[] encoded)
	{
		final int count = encoded.length;
		// An empty array fails here with NegativeArraySizeException, because the size is 8 × (0 −
		// 1).
		final byte[] bytes = new byte[8 * (count - 1)];
		final Random random = new Random( encoded[0]);
		for( int index = 1; index < count; index++)
		{
			writeLongBytes(encoded[index] ^ random.nextLong(), bytes, 8 *(index - 1));
		}
		String decoded;
		try
		{
			decoded = new String( bytes, charsetName);
		}
		catch( UnsupportedEncodingException e)
		{
			throw new AssertionError( e);
		}
		int terminator;
		// If the decoded text has a NUL at index 5, value keeps only the first five characters.
		this.value = ((terminator = decoded.indexOf( '\0')) != -1)?decoded.substring( 0, terminator):decoded;
	}

	/**
	 * "UTF8" is an alias Java accepts for UTF-8. The static field is initialised when the class
	 * loads, before any constructor runs.
	 */
	private static final String charsetName = new String(new char[] { 'U', 'T', 'F', '8'});

	public final String toString()
	{
		return value;
	}
}
