/*
 * Keeps muted, volume, pan and active settings beside the elements it inherits from Vector; a new
 * instance starts active, unmuted, at zero.
 */
package unnamed;

import java.util.Vector;

public final class ChannelState2 extends Vector {

	public boolean muted;
	public double volume;
	public double pan;
	public boolean active;
	
	public ChannelState2() {
		volume = 0;
		pan = 0;
		muted = false;
		active = true;
	}

	public final void setVolume(double volume) {
		this.volume = volume;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}
	
}
