/*
 * Periodic task that keeps a looping SoundEngine's position bookkeeping in step with playback; it
 * does nothing unless the engine is playing with looping on.
 */
package unnamed;

import java.util.TimerTask;

public final class PositionTimerTask extends TimerTask {

  // ==================================================
  // private members

  private SoundEngine player;

  // ==================================================
  // constructors

  public PositionTimerTask(SoundEngine parent) {
    this.player = parent;
  }

  // ==================================================
  // methods

  @Override
  public final void run() {
    if (!player.playing || !player.loopEnabled) {
      return;
    }
    // With the MIDI sequencer in use, seeks it back to the loop start once it passes duration
    // seconds.
    if (player.useSequencer && SoundEngine.sequencerEnabled) {
      // if MIDI sequencer used, checks expected length
      if (player.sequencer != null &&
          ((double) player.sequencer.getMicrosecondPosition()) / 1000000 > player.duration) {
        // go back to start of loop
        player.sequencer.setMicrosecondPosition((long) (player.position * 1000000));
      }
    }
    long posl = this.player.outputLine.getMicrosecondPosition();
    // Each time the output time elapsed since positionOffset passes the current levelHistory entry
    // minus position, the offset grows by that entry and the index moves to the next of 16
    // entries, wrapping to 0.
    if (player.trackingMode) {
      if ((posl - player.positionOffset) / 1000000.0 >
          (player.levelHistory[player.timerTicks] - player.position)) {
        player.positionOffset += player.levelHistory[player.timerTicks] * 1000000;
        player.timerTicks++;
        if (player.timerTicks >= 16) {
          player.timerTicks = 0;
        }
      }
    } else {
      // Otherwise the loop length is duration minus position, e.g. 10 and 4 give 6 s, and the
      // offset advances by 6,000,000 microseconds each time that length is exceeded.
      if ((posl - player.positionOffset) / 1000000.0 >
          (player.duration - player.position)) {
        player.positionOffset += (player.duration - player.position) * 1000000;
      }
    }
  }
}
