// Stand-in for sound.daudio.DirectAudioDeviceProvider, the native direct audio device list. Here
// the list is the Java Sound mixers, so a direct audio device is the Java Sound mixer of that name.
package sound.daudio;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;

public final class DirectAudioDeviceProvider {

	/** The devices found by the last refresh. */
	public static Mixer.Info[] a = new Mixer.Info[0];

	private DirectAudioDeviceProvider() {
	}

	/** Refreshes the device list. */
	public static void a() {
		a = AudioSystem.getMixerInfo();
	}
}
