/*
 * Rebuilds a string from an array of longs. The first word seeds java.util.Random, each later word
 * is XORed with the next nextLong() and written as eight little-endian bytes, and the bytes are
 * decoded as UTF-8 and cut at the first NUL. The array needs at least one word, and a single-word
 * array yields an empty string.
 */
package com.evdelor.orgeneratorpack;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public final class SeededText {
	/**
	 * Writes the low byte first and stops at the buffer end, so a final word never writes out of
	 * range.
	 */
	private static final void writeLongLe(long value, byte[] buffer, int offset) {
		int end = Math.min(buffer.length, offset + 8);
		for (int i = offset; i < end; ++i) {
			buffer[i] = (byte) value;
			value >>= 8;
		}
	}

	private static final String charsetName = new String(new char[] {
			'U',
			'T',
			'F',
			'8'
	});
	
	private final String text;
	
	public SeededText(long[] words) {
		final int numWords = words.length;
		// Eight bytes for each word after the seed; the mask sequence depends only on the seed, so
		// the same array always produces the same text.
		final byte[] buffer = new byte[8 * (numWords - 1)];
		final long seed = words[0];
		final Random r = new Random(seed);
		for (int i = 1; i < numWords; ++i) {
			final long mask = r.nextLong();
			writeLongLe(words[i] ^ mask, buffer, 8 * (i - 1));
		}
		final String str;
		try {
			str = new String(buffer, charsetName);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this exception is not expected.
			throw new AssertionError(e);
		}
		// Zero bytes pad the last word, so cutting at the first NUL keeps only the text before the
		// padding.
		final int nullIdx = str.indexOf(0);
		this.text = nullIdx != -1 ? str.substring(0, nullIdx) : str;
	}
	
	@Override
	public final String toString() {
		return this.text;
	}
}
