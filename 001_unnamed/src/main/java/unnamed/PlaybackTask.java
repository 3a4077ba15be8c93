/*
 * Plays notes on the second MIDI channel of a shared synthesizer from a Runnable, in one of two
 * modes chosen at construction. One mode plays a run of scale steps for the chord panel; the other
 * plays a root note plus chord tones for the position panel. Each mode raises its panel's busy
 * flag and posts a button-label change through the Swing event thread. It then plays notes with a
 * sleep between note-on and note-off, posts the reverse label and clears the flag. Pitch,
 * instrument and timing all come from static MusicTheory state read at run time.
 */
package unnamed;

import javax.sound.midi.MidiChannel;
import javax.swing.SwingUtilities;

public final class PlaybackTask implements Runnable
{
  /**
   * The flag fixes which of the two modes run performs, and the owner supplies both panels, which
   * the label runnables also reach through this task.
   */
  public PlaybackTask(SettingsDialog5 _owner, boolean flag)
  {
    ascending = flag;
    owner = _owner;
  }

  public final void run()
  {
    if(ascending)
    {
      // The flag is raised before the label runnable is posted, so other code sees playback as
      // active at once. It is also the stop signal, checked between notes.
      owner.chordPanel.updating = true;
      StatusTextOn statustexton = new StatusTextOn(this);
      // Runs the label change directly when already on the event thread; otherwise it is queued
      // and may land after notes have started.
      if(SwingUtilities.isEventDispatchThread())
        statustexton.run();
      else
        SwingUtilities.invokeLater(statustexton);
      ChordPanel chordpanel = owner.chordPanel;
      try {
      	if (chordpanel.updating) {
      	  MidiChannel amidichannel[] = Globals.synthesizer.getChannels();
      	  // Index 1 must exist, so a synthesizer with zero or one channel gets a message dialog
      	  // and no sound.
      	  if (amidichannel.length <= 1) {
      	    DialogUtil.showMessage(
      	      XmlLookupTable.lookupValue(
      	        new LongStringDecoder(
      	          new long[] {
      	            5733467943864150444L, -3939756293609163656L, 3772581346002654558L,
      	            2195588762886731586L, 8729383038802699110L, 2231891536276462117L
      	          }
              ).toString()
            ),
      	      XmlLookupTable.lookupValue(
      	        new LongStringDecoder(
      	          new long[] {
      	            3916156572715260266L, -117013211047237468L
      	          }
              ).toString()
            ), 
              0
            );
      	  } else if (amidichannel[1] != null) {
      	    // The instrument for stateF is selected before any note is sent.
      	    amidichannel[1].programChange(MusicTheory.tuningBaseOffsets[MusicTheory.stateF]);
      	    // MIDI note 57 (A3) shifted by whole octaves and the selected key
      	    int i = 57 + 12 * MusicTheory.tuningFretOffsets[MusicTheory.stateF] + MusicTheory.stateB;
      	    int j = MusicTheory.stateD;
      	    int l = 0;
      	    // Plays majorScaleSteps.length + 1 notes. Each note is the previous pitch plus the
      	    // next entry of the stateC interval row, starting at column stateD and wrapping to
      	    // column 0. For example, with i = 71 and a row of 2, 2, 1 starting at column 2, the
      	    // notes are 71, 72, 74, 76.
      	    for (int k = 0; k < MusicTheory.majorScaleSteps.length + 1; k++) {
      	      amidichannel[1].noteOn(i + l, 250);
      	      // Each note holds for scaleFactor seconds converted to milliseconds, so 0.5 gives
      	      // 500 ms; the cast drops any fraction of a millisecond.
      	      Thread.sleep((int) (MusicTheory.scaleFactor * 1000F));
      	      amidichannel[1].noteOff(i + l);
      	      // Checked only after the note is released, so a stop through the flag never leaves a
      	      // note sounding.
      	      if (!chordpanel.updating)
      		break;
      	      l += MusicTheory.intervalTables[MusicTheory.stateC][j];
      	      j++;
      	      if (j >= MusicTheory.intervalTables[MusicTheory.stateC].length)
      		j = 0;
      	    }
      	  } else {
      	    DialogUtil.showMessage(
      	      XmlLookupTable.lookupValue(
      	        new LongStringDecoder(
      	          new long[] {
		    5733467943864150444L, -3939756293609163656L, 
		    3772581346002654558L, 2195588762886731586L, 
		    8729383038802699110L, 2231891536276462117L
		  }
                ).toString()
              ), 
      	      XmlLookupTable.lookupValue(
      	        new LongStringDecoder(
      	          new long[] {
		    3916156572715260266L, -117013211047237468L
	      	  }
                ).toString()
              ), 
              0
            );
      	  }
        }
      } catch (InterruptedException interruptedexception1) {
      // An interrupt during a sleep ends the sequence and shows the same message pair as the
      // channel checks; the label reset and flag clear below still run.
      DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
	          5733467943864150444L, -3939756293609163656L, 
		  3772581346002654558L, 2195588762886731586L, 
		  8729383038802699110L, 2231891536276462117L
		}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
	          3916156572715260266L, -117013211047237468L
		}).toString()), 0);
      }
      // The label is put back before the flag is cleared, mirroring the order used at the start.
      StatusTextOff statustextoff = new StatusTextOff(this);
      if(SwingUtilities.isEventDispatchThread())
        statustextoff.run();
      else
        SwingUtilities.invokeLater(statustextoff);
      owner.chordPanel.updating = false;
    } else
    {
      // Same pattern as the branch above, but for the position panel, using its changing flag and
      // the second pair of label runnables.
      owner.positionPanel.changing = true;
      SecondStatusTextOn s = new SecondStatusTextOn(this);
      if(SwingUtilities.isEventDispatchThread())
        s.run();
      else
        SwingUtilities.invokeLater(s);
      ScaleChooserPanel scalechooserpanel = owner.positionPanel;
      try {
      	if (scalechooserpanel.changing) {
      	  MidiChannel amidichannel1[] = Globals.synthesizer.getChannels();
      	  if (amidichannel1.length <= 1) {
      	    DialogUtil.showMessage(
      	      XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
		    5733467943864150444L, -3939756293609163656L, 
		    3772581346002654558L, 2195588762886731586L, 
		    8729383038802699110L, 2231891536276462117L
		  }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
		    3916156572715260266L, -117013211047237468L
		    }).toString()), 0);
      	  } else if (amidichannel1[1] == null) {
      	    DialogUtil.showMessage(
      	      XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
		      5733467943864150444L, -3939756293609163656L, 
		      3772581346002654558L, 2195588762886731586L, 
		      8729383038802699110L, 2231891536276462117L
		    }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
		      3916156572715260266L, -117013211047237468L
		      }).toString()), 0);
      	  } else {
      	    amidichannel1[1].programChange(MusicTheory.tuningBaseOffsets[MusicTheory.stateK]);
      	    // Root pitch is computed as in the scale mode but from stateK and stateH; for example,
      	    // a fret offset of 0 and stateH of 3 gives 60.
      	    int j1 = 57 + 12 * MusicTheory.tuningFretOffsets[MusicTheory.stateK] + MusicTheory.stateH;
      	    amidichannel1[1].noteOn(j1, 250);
      	    Thread.sleep((int) (MusicTheory.scaleFactor * 1000F));
      	    amidichannel1[1].noteOff(j1);
      	    // The root plays first; the chord tones follow only if no stop came while it sounded.
      	    if (scalechooserpanel.changing) {
      	      // Plays majorTriadSteps.length - 1 further notes, each offset from the root rather
      	      // than from the previous note. With three triad steps, a stateI row starting 4, 7
      	      // and a root of 60, that gives 64 then 67.
      	      for (int i2 = 0; i2 < MusicTheory.majorTriadSteps.length - 1; i2++) {
      		int j2 = j1 + MusicTheory.chordIntervals[MusicTheory.stateI][i2];
      		amidichannel1[1].noteOn(j2, 250);
      		Thread.sleep((int) (MusicTheory.scaleFactor * 1000F));
      		amidichannel1[1].noteOff(j2);
      		if (!scalechooserpanel.changing)
      		  break;
      	      }
      	    }
      	  }
      	}} catch (InterruptedException interruptedexception) {
          DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
	          5733467943864150444L, -3939756293609163656L, 
		  3772581346002654558L, 2195588762886731586L, 
		  8729383038802699110L, 2231891536276462117L
		}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
	          3916156572715260266L, -117013211047237468L
		}).toString()), 0);
      }
      SecondStatusTextOff secondstatustextoff = new SecondStatusTextOff(this);
      if(SwingUtilities.isEventDispatchThread())
        secondstatustextoff.run();
      else
        SwingUtilities.invokeLater(secondstatustextoff);
      owner.positionPanel.changing = false;
    }
  }

  /**
   * Set once in the constructor, so every run of this instance uses the same mode.
   */
  private boolean ascending;
  final SettingsDialog5 owner;
}
