/*
 * Mixes a list of SynthVoice elements into one int sample buffer over the window from startTime to
 * startTime plus duration. processSamples first clears the output and returns early outside that
 * window. It then has each voice render into a shared scratch buffer and adds that buffer into the
 * output. Voices' leftEnded and rightEnded flags record their end state, and allPaused and
 * allStopped read them. The static silence array is shared by all instances.
 */
package unnamed;

import java.util.Vector;

import javax.sound.sampled.AudioFormat;

public class MixerChain
    extends Vector
    implements AudioSettings {
  public double startTime = 0.0;
  public double duration = 0.5;
  private boolean done = false;
  private boolean paused = false;
  private boolean stopped = false;
  private boolean finished = false;
  public String label;
  /**
   * Scratch area each voice renders into, resized to the caller's array length.
   */
  private transient IntSegment buffer = new IntSegment();
  /**
   * Zero-filled array used to clear buffers by arraycopy; each new MixerChain resets it to null.
   */
  private static int[] silence;

  public MixerChain() {
    silence = null;
  }

  @Override
  public final String getLabel() {
    return this.label;
  }

  @Override
  public final void setNormalize(boolean normalize) {
    this.paused = normalize;
  }

  @Override
  public final void setMonoMix(boolean mono) {
    this.stopped = mono;
  }

  @Override
  public final void setReverse(boolean reverse) {}

  @Override
  public final void setMute(boolean mute) {
    this.finished = mute;
  }

  @Override
  public final double getStartTime() {
    return this.startTime;
  }

  @Override
  public final void setStartTime(double startTime) {
    this.startTime = startTime;
  }

  @Override
  public final double getEndTime() {
    return this.startTime + this.duration;
  }

  @Override
  public final double getSourceDuration() {
    return this.duration;
  }

  @Override
  public final void setSourceDuration(double duration) {
    this.duration = duration;
  }

  @Override
  public final double getSliceStart() {
    return 0.0;
  }

  @Override
  public final double getSliceLength() {
    return 0.0;
  }

  @Override
  public final void setSliceLength(double length) {
    ;
  }

  /**
   * Every element must be a SynthVoice, or the casts here and below throw ClassCastException.
   */
  @Override
  public final void refresh() {
    for (int i = 0; i < size(); ++i) {
      ( (SynthVoice) get(i)).prepareVoice();
    }
  }

  @Override
  public void close() {
    ;
  }

  @Override
  public final int readFormat() {
    return 0;
  }

  @Override
  public final int processSamples(int[] samples, double startPosition,
                                  double totalLength, float frameRate,
                                  float sampleRate, boolean playImmediate) {
    // paused (setNormalize) or finished (setMute) skip rendering unless stopped (setMonoMix) is
    // set; samples are then left untouched.
    if (this.paused && !this.stopped) {
      return 0;
    }
    if (this.finished && !this.stopped) {
      return 0;
    }
    int timeStart = samples.length;
    if (this.buffer.size != timeStart) {
      this.buffer.setSize(timeStart);
    }
    // Built on first use and rebuilt when the caller's length changes, so the copy below fills
    // exactly samples.length values.
    if (silence == null) {
      silence = new int[timeStart];
      for (int i = 0; i < timeStart; ++i) {
        silence[i] = 0;
      }
    }
    if (silence.length != timeStart) {
      silence = new int[timeStart];
      for (int i = 0; i < timeStart; ++i) {
        silence[i] = 0;
      }
    }
    System.arraycopy(silence, 0, samples, 0, silence.length);
    // A passed window marks every voice ended on both sides; a window not yet reached returns 0
    // without touching voices.
    if (startPosition > (this.startTime + this.duration)) {
      for (int i = 0; i < size(); ++i) {
        SynthVoice voice = (SynthVoice) get(i);
        voice.leftEnded = true;
        voice.rightEnded = true;
      }
      return 0;
    }
    else if ( (startPosition + totalLength) <= this.startTime) {
      return 0;
    }
    // When every voice has both ended flags set, all flags are cleared before rendering.
    if (allPaused() && allStopped()) {
      for (int i = 0; i < size(); ++i) {
        SynthVoice synthVoice = (SynthVoice) get(i);
        synthVoice.rightEnded = false;
        SynthVoice synthVoice3 = (SynthVoice) get(i);
        synthVoice3.leftEnded = false;
      }
    }
    // Offset in samples before this chain starts, aligned to whole frames
    int timeEnd = 0;
    if (startPosition < this.startTime && size() > 0) {
      AudioFormat format = ( (SynthVoice) get(0)).audioFormat;
      // Example: startTime 1.0, startPosition 0.99, 44100 Hz stereo gives 0.01*44100*2 = 882
      // samples; an odd 881 would drop to 880.
      timeEnd = (int) ( (this.startTime - startPosition) * format.getSampleRate() *
                       format.getChannels());
      while (timeEnd % format.getChannels() != 0) {
        --timeEnd;
      }
      timeEnd = Math.max(timeEnd, 0);
    }
    for (int i = 0; i < size(); ++i) {
      // Clearing per voice keeps one voice's output out of the next; a false render aborts with
      // -1, leaving samples partly summed.
      System.arraycopy(silence, 0, this.buffer.values, 0, silence.length);
      if (! ( (SynthVoice) get(i)).renderFrames(this.buffer.values,
          startPosition, this.startTime, this.duration, timeEnd, timeStart)) {
        return -1;
      }
      for (int j = 0; j < timeStart; ++j) {
        samples[j] += this.buffer.values[j];
      }
    }
    return 1;
  }

  /**
   * Calls setRightReleased(true) on each voice.
   */
  public final void pauseAll(boolean pause) {
    for (int i = 0; i < size(); ++i) {
      ( (SynthVoice) get(i)).setRightReleased(true);
    }
  }

  public final void muteAll(boolean mute) {
    for (int i = 0; i < size(); ++i) {
      ( (SynthVoice) get(i)).setLeftReleased(true);
    }
  }

  /**
   * True when every voice has rightEnded set, and also for an empty chain; allStopped does the
   * same with leftEnded.
   */
  public final boolean allPaused() {
    if (size() <= 0) {
      return true;
    }
    boolean pauseStatus = ( (SynthVoice) get(0)).rightEnded;
    for (int i = 1; i < size(); ++i) {
      pauseStatus = pauseStatus && ( (SynthVoice) get(i)).rightEnded;
    }
    return pauseStatus;
  }

  public final boolean allStopped() {
    if (size() <= 0) {
      return true;
    }
    boolean stopStatus = ( (SynthVoice) get(0)).leftEnded;
    for (int i = 1; i < size(); ++i) {
      stopStatus = stopStatus && ( (SynthVoice) get(i)).leftEnded;
    }
    return stopStatus;
  }

  /**
   * Format, key and velocity come from the first voice; empty chains give null or 0.
   */
  @Override
  public final AudioFormat getAudioFormat() {
    if (size() <= 0) {
      return null;
    }
    return ( (SynthVoice) get(0)).audioFormat;
  }

  @Override
  public final int getKey() {
    if (size() > 0) {
      return ( (SynthVoice) get(0)).key;
    }
    return 0;
  }

  @Override
  public final int getVelocity() {
    if (size() > 0) {
      return ( (SynthVoice) get(0)).volumeControl;
    }
    return 0;
  }

}
