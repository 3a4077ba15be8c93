// Stand-in for com.evdelor.sound.asio.AsioDriverInfo, the name and versions of an ASIO driver
// (Windows ASIO driver host). No driver exists here, so none is ever built.
package com.evdelor.sound.asio;

public final class AsioDriverInfo {

	private final String driverName;
	private final int driverVersion;
	private final int asioVersion;

	AsioDriverInfo(String driverName, int driverVersion, int asioVersion) {
		this.driverName = driverName;
		this.driverVersion = driverVersion;
		this.asioVersion = asioVersion;
	}

	public String getDriverName() {
		return driverName;
	}

	public int getDriverVersion() {
		return driverVersion;
	}

	public int getAsioVersion() {
		return asioVersion;
	}
}
