package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Edit that removes a note event from both the sequence track and the editor.
 */
final class RemoveEventEdit implements Persistable {
   private MidiEventEditor editor = null;
   
   public NoteEventComponent event; 

   private RemoveEventEdit(MidiEventEditor parent) {
      editor = parent;
   } //end constructor
   
   @Override
   public final boolean saveTo(WriteInterface out) {
      //nothing to save
      return true;
   } //end saveTo
   
   @Override
   public final boolean loadFrom(ReadInterface in) {
      // When the event instance is not found in the track, remove the first event
      // with the same tick, status and data bytes instead.
      if (!editor.sequence.getTracks()[event.trackIndex].remove(event.midiEvent)) {
         boolean found = false;
         Track track = editor.sequence.getTracks()[event.trackIndex];
         //search for event which offers the same properties
         for (int i = 0 ; i < track.size() && !found ; i++) {
            MidiEvent e;
            if (((e = track.get(i)).getTick() == this.event.midiEvent.getTick()) && (e.getMessage() instanceof ShortMessage) &&
               (this.event.midiEvent.getMessage() instanceof ShortMessage) && (e.getMessage().getStatus() == this.event.midiEvent.getMessage().getStatus()) && 
               (((ShortMessage)e.getMessage()).getData1() == ((ShortMessage)this.event.midiEvent.getMessage()).getData1()) && 
               (((ShortMessage)e.getMessage()).getData2() == ((ShortMessage)this.event.midiEvent.getMessage()).getData2())) { 
                  track.remove(e);
                  found = true;
            } //end if               
         } //end for
      } //end if
      // The component is removed from the editor whether or not a track event was found.
      editor.remove(event);
      editor.revalidate();
      editor.repaint();
      return true;
   } //end loadFrom
   
   @Override
   public final boolean release() {
      return true;
   } //end release

   /**
    * Package-visible entry point to the private constructor; marker is unused.
    */
   RemoveEventEdit(MidiEventEditor parent, byte marker) {
      this(parent);
   }
} //end RemoveEventEdit
