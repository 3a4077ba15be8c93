/*
 * Sets the chord panel's action button text as chord playback begins, using the same label lookup
 * as SecondStatusTextOn; PlaybackTask schedules it.
 */
package unnamed;

final class StatusTextOn implements Runnable
{

  StatusTextOn(PlaybackTask _owner)
  {
    owner = _owner;
  }

  public final void run()
  {
    owner.owner.chordPanel.actionButton.setText(
    	XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
           -7925170315848347264L, 6947021383679376600L
         }).toString()
       )
    );
  }

  private PlaybackTask owner;
}
