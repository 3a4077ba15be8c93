package com.evdelor.oreffect;

import java.io.IOException;

/**
 * What an effect writes its settings to (project files, presets, undo snapshots).
 */
public interface WriteInterface
{
	/**
	 * Every call here needs a matching read in ReadInterface, in the same order, for the settings
	 * to load back.
	 */
	public void writeBoolean(boolean value) throws IOException;

	public void writeByte(int value) throws IOException;

	public void writeShort(int value) throws IOException;

	public void writeInt(int value) throws IOException;

	public void writeLong(long value) throws IOException;

	public void writeFloat(float value) throws IOException;

	public void writeDouble(double value) throws IOException;

	public void writeString(String value) throws IOException;

	public void write(byte[] data) throws IOException;
}
