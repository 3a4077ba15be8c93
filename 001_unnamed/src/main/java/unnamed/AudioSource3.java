/*
 * Declares a labelled, closable source whose play call takes settings and note parameters, with a
 * shared default PCM format.
 */
package unnamed;

import javax.sound.sampled.AudioFormat;

public interface AudioSource3 {
  /**
   * Signed 16-bit little-endian stereo at 44100 Hz, so 2 channels of 2 bytes give the 4-byte frame
   * size.
   */
  public static final AudioFormat DEFAULT_FORMAT = new AudioFormat(AudioFormat.
      Encoding.PCM_SIGNED, 44100.0F, 16, 2, 4, 44100.0F, false);

  public abstract String getLabel();

  public abstract boolean play(AudioSettings settings, int program, int key, int velocity, int bank, boolean drums, float pitchScale);

  public abstract void close() throws java.io.IOException;
}
