package com.evdelor.oreffect;

import java.io.IOException;

/**
 * What an effect reads its settings from (project files, presets, undo snapshots).
 */
public interface ReadInterface
{
	/**
	 * Each read must match the WriteInterface call that stored the value, in type and order, or
	 * later fields shift.
	 */
	public boolean readBoolean() throws IOException;

	public byte readByte() throws IOException;

	public short readShort() throws IOException;

	public int readInt() throws IOException;

	public long readLong() throws IOException;

	public float readFloat() throws IOException;

	public double readDouble() throws IOException;

	public String readString() throws IOException, ClassNotFoundException;

	public int read(byte[] data) throws IOException;
}
