/*
 * Sets the position panel's action button text to a looked-up label after position playback ends;
 * PlaybackTask runs it on the Swing event thread.
 */
package unnamed;

final class SecondStatusTextOff implements Runnable
{

  SecondStatusTextOff(PlaybackTask _owner)
  {
    owner = _owner;
  }

  public final void run()
  {
    owner.owner.positionPanel.actionButton.setText(
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
           -6748445321844672812L, 7454922600929383006L
         }).toString()
       )
      );
  }

  private PlaybackTask owner;
}
