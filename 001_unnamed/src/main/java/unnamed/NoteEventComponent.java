package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.util.Arrays;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.swing.JComponent;

/**
 * Component drawing one MIDI event as a downward arrow and saving the event to a stream.
 */
public class NoteEventComponent extends JComponent implements Persistable {
   MidiEvent midiEvent = null;	                                                /*The MIDI event associated with this component*/
   double pixelX = 0.0;                                                         /*The event tick times the given scale*/
   int trackIndex = 0;                                                          /*The track index for this event*/
   boolean selected = false;                                                    /*Whether this event is currently selected*/
   
   /**
    * Triangle points give a 12 pixel wide arrow tipping down to its center at (6, 12).
    */
   private static final int[] arrowXs = {0, 12, 6};
   private static final int[] arrowYs = {0, 0, 12};
   private static final Color selectedColor = new Color(200, 0, 0);		
   private static final Color color = new Color(100, 0, 0);
   private static final Color outlineColor = Color.black;   

   public final void setEvent(MidiEvent nmidiEvent, double npixelX, int ntrackIndex) {
      midiEvent = nmidiEvent;
      // The second argument is a scale, not a position; tick 480 at scale 0.25 gives pixelX 120.
      pixelX = nmidiEvent.getTick() * npixelX;
      trackIndex = ntrackIndex;
      return;
   } //end setEvent
   
   public void paintComponent(Graphics g) {
      if (selected) {
         g.setColor(selectedColor);
      } //end if
      else {
         g.setColor(color);
      } //end else
		
      //fill the arrow
      g.fillPolygon(arrowXs, arrowYs, 3);			
      g.setColor(outlineColor);			
      g.drawPolygon(arrowXs, arrowYs, 3);
      return;
   } //end paintComponent
   
   /**
    * Writes pixelX, trackIndex, selected, tick, a type byte, the length and raw bytes; loadFrom
    * reads them in the same order.
    */
   @Override
   public final boolean saveTo(WriteInterface out) {
      try {
         //save event properties
         out.writeDouble(pixelX);
         out.writeInt(trackIndex);
         out.writeBoolean(selected);
         
         //save the midiEvent message
         out.writeLong(midiEvent.getTick());
         // Subclasses are matched too, so each of these message kinds writes its type byte.
         if (midiEvent.getMessage() instanceof MetaMessage) {
            out.writeByte(0);                                                   //MetaMessage at 0
         } //end if
         else if (midiEvent.getMessage() instanceof SysexMessage) {
            out.writeByte(1);                                                   //SysexMessage at 1
         } //end else if
         else if (midiEvent.getMessage() instanceof ShortMessage) {
            out.writeByte(2);                                                   //ShortMessage at 2
         } //end else if
         out.writeInt(midiEvent.getMessage().getLength());
         out.write(midiEvent.getMessage().getMessage());
         return true;
      } //end try
      catch (IOException io) {
         ErrorLog.logMessage(new LongStringDecoder(new long[] { -8767241707751514726L,7000951577378069284L,-3166822167039967390L,1525191402615801186L,6698027022239342841L,-6527153446121402228L,-2576098313508067186L }).toString()+io);
         return false;
      } //end catch   
   } //end saveTo
   
   @Override
   public final boolean loadFrom(ReadInterface in) {
      // midiEvent must already be non-null since its tick is set before a new event is built.
      try {
         //load event properties
         pixelX = in.readDouble();
         trackIndex = in.readInt();
         selected = in.readBoolean();
         
         //load the midiEvent message
         midiEvent.setTick(in.readLong());
         byte c = in.readByte();
         int length = in.readInt();
         // Empty messages and negative track indexes are rejected before allocation.
         if (length < 1 || trackIndex < 0) {
            throw new InvalidMidiDataException();
         } //end if
         byte[] b = new byte[length]; in.read(b);
      
         //reinstantiate MessageObjects
         if (c == 0) {
            MetaMessage d = new MetaMessage();
            // Meta messages hold the 0xFF marker, the type, a variable-length size and the data.
            int p = 2;
            while ((b[p++] & 0x80) != 0) { }
            byte[] data = Arrays.copyOfRange(b, p, b.length);
            d.setMessage(b[1], data, data.length);
            midiEvent = new MidiEvent(d, midiEvent.getTick());
         } //end if
         else if (c == 1) {
            SysexMessage d = new SysexMessage();
            d.setMessage(b, b.length);
            midiEvent = new MidiEvent(d, midiEvent.getTick());
         } //end else if
         else if (c == 2) {
            ShortMessage d = new ShortMessage();
            // Short messages use as many data bytes as were stored, filling a missing second data
            // byte with 0.
            if (b.length >= 3) {
               d.setMessage(b[0], b[1], b[2]);
            } //end if
            else if (b.length >= 2) {
               d.setMessage(b[0], b[1], 0);
            } //end else if
            else {
               d.setMessage(b[0]);
            } //end else
            // A type byte other than 0, 1 or 2 keeps the old message with only its tick updated.
            midiEvent = new MidiEvent(d, midiEvent.getTick());
         } //end else if
      } //end try
      catch (IOException | InvalidMidiDataException io) {
         ErrorLog.logMessage(new LongStringDecoder(new long[] { 6521840858286396609L,227350809599783783L,634260406519073942L,-2139716471817063219L,-8967018457814997417L,-892219794348250122L,-5920722569294732029L}).toString()+io);
         return false;
      } //end catch
      revalidate();
      repaint();  
      return true;
   } //end loadFrom
   
   @Override
   public final boolean release() {
      return true;
   } //end release   
} //end NoteEventComponent
