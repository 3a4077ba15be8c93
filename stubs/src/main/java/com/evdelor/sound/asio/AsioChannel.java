// Stand-in for com.evdelor.sound.asio.AsioChannel, one input or output channel of an ASIO driver
// (Windows ASIO driver host). No driver exists here, so no channel is ever handed out.
package com.evdelor.sound.asio;

public interface AsioChannel {

	boolean isActive();

	boolean isInput();

	/** Copies this buffer period's input samples into the given array. */
	void read(float[] samples);

	/** Hands this buffer period's output samples to the driver. */
	void write(float[] samples);
}
