/*
 * Re-adds a stored note event to its MIDI track and to the editor when loadFrom runs; saveTo
 * writes nothing and release only reports success.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

final class AddEventEdit implements Persistable {
   private MidiEventEditor editor = null;
   
   public NoteEventComponent event; 

   private AddEventEdit(MidiEventEditor parent) {
      editor = parent;
   } //end constructor
   
   @Override
   public final boolean saveTo(WriteInterface out) {
      //nothing to save
      return true;
   } //end saveTo
   
   @Override
   public final boolean loadFrom(ReadInterface in) {
      // event must be set first; its trackIndex picks the sequence track that gets the MIDI event.
      editor.sequence.getTracks()[event.trackIndex].add(event.midiEvent);
      editor.add(event);
      editor.revalidate();
      editor.repaint();
      return true;
   } //end loadFrom
   
   @Override
   public final boolean release() {
      return true;
   } //end release

   AddEventEdit(MidiEventEditor parent, byte marker) {
      this(parent);
   }
} //end AddEventEdit
