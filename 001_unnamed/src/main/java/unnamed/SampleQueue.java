/*
 * A Vector used as a FIFO of float[] blocks by AsioAudioLine; both constructor arguments are
 * ignored.
 */
package unnamed;

import java.util.Vector;

/**
 * Audio data queue in memory
 *
*/

final class SampleQueue extends Vector {


	private SampleQueue(final AsioAudioLine toThis) {
		super();
	}

	SampleQueue(final AsioAudioLine toThis, final byte marker) {
		this(toThis);
	}

}
