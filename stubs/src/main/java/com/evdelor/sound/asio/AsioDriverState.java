// Stand-in for com.evdelor.sound.asio.AsioDriverState, the load state of an ASIO driver (Windows
// ASIO driver host); only the states the program tests.
package com.evdelor.sound.asio;

public enum AsioDriverState {
	UNLOADED,
	PREPARED,
	RUNNING
}
