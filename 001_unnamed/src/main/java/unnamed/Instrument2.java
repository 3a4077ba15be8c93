/*
 * Holds one parsed instrument that DlsReader fills field by field: its name, the header play
 * matches, the region Records searched by key and velocity, and an instrument-wide articulation.
 */
package unnamed;

import java.util.Vector;

public final class Instrument2 {
	public String name = "";
		// Instrument name
	public InstrumentHeader header = null;
		// Header
	Vector regions = new Vector(0);
		// List of regions
	Articulation articulation = null;
		// Instrument-level articulation.

	public Instrument2() {
		super();
	}

	/**
	 * Logs and returns null for an out-of-range index.
	 */
	public final Record getRegion(int index) {
		if ((index >= 0) && (index < regions.size())) {
			return (Record)regions.get(index);
			}
		ErrorLog.logMessage(new LongStringDecoder(new long[]{3802081864870243557L, 4631840214192305201L, -278640450721028471L, 9017377540452591924L, -4228433413314041926L, 6945079223182598293L, -4586477740492092714L, -7239615302486772242L}).toString());
		return null;
		}
    }
