/*
 * Blocks its thread, checking every 100 ms, until the given channel's bouncing flag becomes false.
 */
package unnamed;

public final class StatusPoller implements Runnable {

  // ==================================================
  // private members

  private EffectChannel track;

  // ==================================================
  // constructors

  public StatusPoller(EffectChannel ch) {
    this.track = ch;
  }

  // ==================================================
  // methods

  @Override
  public final void run() {
    while (track.bouncing) {
      try {
        Thread.sleep(100); // sleep 1/10 of a second
      } catch (InterruptedException e) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] { 7888124176522108260L,
            -4501904825532374852L, 7751121002708171280L, -4445718181243287055L,
            8572578457018254409L, 3151725142149356955L, -3121322409012118596L }).toString() + e);
      }
    }
  }
}
