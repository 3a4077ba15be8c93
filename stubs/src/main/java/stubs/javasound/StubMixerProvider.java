// Stand-in for a sound card (this machine has none, so Java Sound lists no mixer): registered in
// META-INF/services, it gives Java Sound one output device and one input device. The output plays
// into the WAV file named by the system property stubs.audio.out; the input records from the WAV
// file named by stubs.audio.in, or records silence.
package stubs.javasound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public final class StubMixerProvider extends MixerProvider {

	/** System property: the WAV file that the output device plays into. */
	public static final String OUTPUT_FILE_PROPERTY = "stubs.audio.out";

	/** System property: the WAV file that the input device records from. */
	public static final String INPUT_FILE_PROPERTY = "stubs.audio.in";

	// Java Sound tells mixers apart by their Info object, so both devices live as long as the class.
	private static final StubMixer OUTPUT = new StubMixer(true);
	private static final StubMixer INPUT = new StubMixer(false);

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { OUTPUT.getMixerInfo(), INPUT.getMixerInfo() };
	}

	public Mixer getMixer(Mixer.Info info) {
		if (info == null || info == OUTPUT.getMixerInfo()) { return OUTPUT; }
		if (info == INPUT.getMixerInfo()) { return INPUT; }
		throw new IllegalArgumentException("Mixer not supported by this provider: " + info);
	}
}
