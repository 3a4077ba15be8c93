/*
 * Sets the chord panel's action button text after chord playback, using the same label lookup as
 * SecondStatusTextOff; PlaybackTask schedules it.
 */
package unnamed;

final class StatusTextOff implements Runnable
{

  StatusTextOff(PlaybackTask _owner)
  {
    owner = _owner;
  }

  public final void run()
  {
    owner.owner.chordPanel.actionButton.setText(
    	XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
           -6748445321844672812L, 7454922600929383006L
         }).toString()
       )
    );
  }

  private PlaybackTask owner;
}
