// Stand-in for com.evdelor.sound.asio.AsioDriverListener, the callbacks of an ASIO driver (Windows
// ASIO driver host).
package com.evdelor.sound.asio;

import java.util.Set;

public interface AsioDriverListener {

	void sampleRateDidChange(double sampleRate);

	void resetRequest();

	void resyncRequest();

	void bufferSizeChanged(int bufferSize);

	void latenciesChanged(int inputLatency, int outputLatency);

	void bufferSwitch(long sampleTime, long systemTime, Set<AsioChannel> activeChannels);
}
