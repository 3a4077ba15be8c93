// Stand-in for sound.daudio.Platform, which loads the native library of the direct audio device
// provider. There is no such library here; Java Sound's devices come through its own providers.
package sound.daudio;

public final class Platform {

	private Platform() {
	}

	/** Loads the native audio library: nothing to load here. */
	public static void initialize() {
	}
}
