// Stand-in for com.evdelor.sound.asio.AsioDriver, the Windows ASIO driver host. This machine has
// no ASIO drivers: the driver list is empty and loading any driver throws AsioException, so the
// program's ASIO branches are never entered.
package com.evdelor.sound.asio;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AsioDriver {

	/** Whether the ASIO host is usable on this machine. */
	public static boolean ASIO_AVAIABLE = false;

	/** The names of the installed ASIO drivers: none here. */
	public static List<String> getDriverNames() {
		return new ArrayList<String>();
	}

	public static AsioDriver getDriver(String driverName) {
		return new AsioDriver(driverName);
	}

	/** Loads the named driver; there is none to load here. */
	protected AsioDriver(String driverName) {
		throw new AsioException("No ASIO driver installed: " + driverName);
	}

	private static AsioException notLoaded() {
		return new AsioException("No ASIO driver loaded");
	}

	public int getNumChannelsInput() {
		throw notLoaded();
	}

	public int getNumChannelsOutput() {
		throw notLoaded();
	}

	public AsioChannel getChannelInput(int index) {
		throw notLoaded();
	}

	public AsioChannel getChannelOutput(int index) {
		throw notLoaded();
	}

	public boolean canSampleRate(double sampleRate) {
		throw notLoaded();
	}

	public double getSampleRate() {
		throw notLoaded();
	}

	public int getBufferPreferredSize() {
		throw notLoaded();
	}

	public AsioDriverState getCurrentState() {
		return AsioDriverState.UNLOADED;
	}

	public void createBuffers(Set<AsioChannel> channels) {
		throw notLoaded();
	}

	public void start() {
		throw notLoaded();
	}

	public void stop() {
		throw notLoaded();
	}

	public void shutdownAndUnloadDriver() {
	}

	public void addAsioDriverListener(AsioDriverListener listener) {
		throw notLoaded();
	}
}
