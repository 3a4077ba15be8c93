/*
 * Sets the position panel's action button text to a looked-up label as position playback begins;
 * PlaybackTask runs it on the Swing event thread.
 */
package unnamed;

final class SecondStatusTextOn implements Runnable
{

  SecondStatusTextOn(PlaybackTask _owner)
  {
    owner = _owner;
  }

  public final void run()
  {
    owner.owner.positionPanel.actionButton.setText(
    	XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
           -7925170315848347264L, 6947021383679376600L
         }
       ).toString())
    );
  }

  private PlaybackTask owner;
}
