/*
 * Shows the events of a javax.sound.midi Sequence that match one chosen event kind as child
 * components on a timeline panel, and lets the user select, drag, insert, edit and delete them.
 * setSequence and startThread schedule run on the Swing event thread. run rebuilds every child
 * from the sequence tracks, filtered by editMode and the enabled channels, and gathers the track
 * names that the edit dialogs list. The mouse handlers keep at most one child selected, move a
 * dragged child's event to a new tick, insert at a pressed point, and fill and open a shared popup
 * menu. Edits, inserts and deletes go through modal dialogs, then write back to the Sequence, push
 * undo history when the open file has an entry, and call the shared Updatable. A child's position
 * is its tick times tickLength, so tickLength must be current whenever ticks and positions are
 * converted, and tempo changes therefore recompute it.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The panel listens to the mouse on itself and on every child it creates, so each handler checks
 * e.getSource() to tell a press on the background from one on an event child. It is Runnable so
 * that startThread can post the panel itself to the event thread as the rebuild task.
 */
public final class MidiEventEditor extends JPanel implements MouseListener, MouseMotionListener, Runnable {
   /**
    * Time offset added after dividing a mouse x by the pixel scale, so panel x 0 maps to this time
    * rather than to 0. It is written by writeState and restored by readState.
    */
   double scrollOrigin = (double)0.0F;
   /**
    * One flag per MIDI channel 0 to 15. All are true after construction and after setSequence. run
    * shows a channel message only when the flag for its low status nibble is set, and
    * insertEventAt puts new events on the lowest enabled channel.
    */
   public boolean[] channelEnabled;
   /**
    * Picks the event kind that is shown and edited. Values below 5 select channel messages,
    * matched by status high nibble and first data byte from ConfigTables. Values 5 and above
    * select meta messages, matched by full status and meta type. editSelectedEvent and
    * insertEventAt switch on the same value, and 3 has neither a dialog nor a default event.
    */
   public int editMode;
   /**
    * Its cursorIndex decides what a mouse press does. With 2, a press on a child starts a drag.
    * With 3, a press on the background inserts an event. With 0, a press does neither.
    */
   private CursorSettings toolState;
   private NoteEventComponent draggedEvent;
   private NoteEventComponent anchorEvent;
   private NoteEventComponent hoverEvent;
   private NoteEventComponent lastEvent;
   private NoteEventComponent clipboardEvent;
   private NoteEventComponent focusEvent;
   private NoteEventComponent prevEvent;
   private NoteEventComponent nextEvent;
   /**
    * Null until setSequence. Every editing method checks it first and shows a message instead of
    * acting when it is null.
    */
   Sequence sequence;
   /**
    * True only while run is replacing the children; paintComponent reads it.
    */
   private boolean repainting;
   /**
    * One name per sequence track, in track order. The index a dialog's combo returns is therefore
    * used directly as a track index into sequence.getTracks().
    */
   private Vector trackNames;
   /**
    * Seconds per tick. A child's pixelX is its event's tick times this value, and dividing by it
    * converts a position back to a tick.
    */
   private double tickLength;
   /**
    * Snapping source that is asked for a time at a panel x; a negative answer means no snap. It is
    * null after construction and is read without a null check in scrub-mode presses and in drags,
    * so it must be assigned before either happens.
    */
   ErrorLog ruler;
   /**
    * Holds the last answer from ruler.findEntryTime, which decides whether a press or drag snaps.
    */
   private double pointerTick;
   /**
    * External listener added to every event child next to this panel's own listener, so it also
    * hears presses and clicks on children.
    */
   private MouseListener clickListener;
   /**
    * Supplies the open file used to find the undo history entry. It is told to re-render after a
    * tempo event changes.
    */
   private TimelinePanel trackHolder;
   /**
    * Notified through update after each change this panel writes into the sequence.
    */
   private Updatable editor;
   /**
    * Shared menu whose items are shown or hidden for each popup trigger before it is shown.
    */
   private ContextMenu popupMenu;

   /**
    * Binds character 127, the Delete key, to the ReloadAction built on this panel. The same
    * decoded string is used as the input map value and as the action map key, which is what links
    * the key to the action. The remaining fields start cleared, with all channels enabled, mode 0
    * and a fresh CursorSettings.
    */
   public MidiEventEditor(MouseListener clickListener, TimelinePanel trackHolder, Updatable editor, ContextMenu popupMenu) {
      ReloadAction deleteEvent = new ReloadAction(this);
      // Condition 0 is WHEN_FOCUSED, so the binding fires only while this panel holds the focus.
      // mouseReleased requests focus, which lets the key reach the panel after a click.
      this.getInputMap(0).put(KeyStroke.getKeyStroke('\u007f', 0), (new LongStringDecoder(new long[]{6655053594048081331L, -6164174604951129528L, 3174678696606797157L})).toString());
      this.getActionMap().put((new LongStringDecoder(new long[]{6655053594048081331L, -6164174604951129528L, 3174678696606797157L})).toString(), deleteEvent);
      this.scrollOrigin = (double)0.0F;
      this.draggedEvent = null;
      this.sequence = null;
      // Sixteen flags, one per MIDI channel, all enabled so that every channel's events are shown
      // at first.
      this.channelEnabled = new boolean[16];

      for(int index = 0; index < this.channelEnabled.length; ++index) {
         this.channelEnabled[index] = true;
      }

      this.editMode = 0;
      this.anchorEvent = null;
      this.hoverEvent = null;
      this.lastEvent = null;
      this.clipboardEvent = null;
      this.focusEvent = null;
      this.prevEvent = null;
      this.nextEvent = null;
      this.tickLength = (double)0.0F;
      this.toolState = new CursorSettings();
      this.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-2464880063792787849L, -1429487090032419010L, 3591479892105306280L, 3451915094109267923L, 7595721489841273028L})).toString()));
      // Children are placed by this layout rather than by explicit bounds. The paths that change a
      // child's pixelX follow the change with revalidate.
      this.setLayout(new MarkerLayout(this));
      Theme.applyBorder(this, 0, 0, 1, 0, ThemeManager.darkFlags[ThemeManager.themeIndex]);
      this.ruler = null;
      this.pointerTick = (double)0.0F;
      this.clickListener = clickListener;
      this.trackHolder = trackHolder;
      this.editor = editor;
      this.popupMenu = popupMenu;
   }

   /**
    * Rebuilds every event component from the sequence. startThread hands this to the event
    * thread. The repainting flag stops paintComponent from drawing the panel background while the
    * children are being replaced.
    */
   public final void run() {
      // Without a sequence the call does nothing and the old children stay in place.
      if (this.sequence != null) {
         this.repainting = true;
         // Every child is dropped and built again, so selection and any child state not written
         // back into the sequence are lost.
         this.removeAll();
         Track[] tracks = this.sequence.getTracks();

         // Tracks are walked in order, and each track's events in list order. Children are
         // therefore added grouped by track, so component order is not a time order across tracks.
         for(int track = 0; track < tracks.length; ++track) {
            for(int ev = 0; ev < tracks[track].size(); ++ev) {
               MidiEvent event = tracks[track].get(ev);
               // Below mode 5 the status splits into two parts: the high nibble is the message
               // kind and the low nibble is the channel. Example: status 0xB3 gives kind 0xB0
               // (176) and channel 3.
               if (this.editMode < 5) {
                  int status = event.getMessage().getStatus() & 240;
                  int channel = event.getMessage().getStatus() & 15;
                  if (this.channelEnabled[channel] && status == ConfigTables.limits[this.editMode]) {
                     // The message is cast to ShortMessage to read its first data byte, which is
                     // then compared with the mode's entry in ConfigTables.offsets.
                     ShortMessage msg = (ShortMessage)event.getMessage();
                     // 255 accepts any first data byte
                     if (ConfigTables.offsets[this.editMode] == msg.getData1() || ConfigTables.offsets[this.editMode] == 255) {
                        NoteEventComponent noteComp = new NoteEventComponent();
                        // Each child keeps its MidiEvent, the index of the track it came from, and
                        // a position derived from tickLength. Later edits and deletes use the
                        // track index to reach the right Track.
                        noteComp.setEvent(event, this.tickLength, track);
                        noteComp.addMouseListener(this.clickListener);
                        // Each child gets both the external listener and this panel's listener, so
                        // one handler set serves both the background and every child.
                        noteComp.addMouseListener(this);
                        noteComp.addMouseMotionListener(this);
                        // Cursor index 2 gets the custom cursor, matching what setDrawTool gives
                        // children. Every other index gets the default cursor, matching the other
                        // tool setters.
                        if (this.toolState.cursorIndex == 0) {
                           noteComp.setCursor(CursorSettings.defaultCursor);
                        } else if (this.toolState.cursorIndex == 3) {
                           noteComp.setCursor(CursorSettings.defaultCursor);
                        } else if (this.toolState.cursorIndex == 1) {
                           noteComp.setCursor(CursorSettings.defaultCursor);
                        } else {
                           noteComp.setCursor(CursorSettings.customCursor);
                        }

                        this.add(noteComp);
                     }
                  }
               } else {
                  // From mode 5 up the full status byte is compared, because a meta message's
                  // status carries no channel nibble. The meta type is then checked against
                  // ConfigTables.offsets.
                  int status = event.getMessage().getStatus();
                  if (status == ConfigTables.limits[this.editMode]) {
                     MetaMessage msg = (MetaMessage)event.getMessage();
                     if (msg.getType() == ConfigTables.offsets[this.editMode]) {
                        NoteEventComponent noteComp = new NoteEventComponent();
                        // Same child setup as for channel messages, so meta event children drag,
                        // click and edit the same way.
                        noteComp.setEvent(event, this.tickLength, track);
                        noteComp.addMouseListener(this.clickListener);
                        noteComp.addMouseListener(this);
                        noteComp.addMouseMotionListener(this);
                        if (this.toolState.cursorIndex == 0) {
                           noteComp.setCursor(CursorSettings.defaultCursor);
                        } else if (this.toolState.cursorIndex == 3) {
                           noteComp.setCursor(CursorSettings.defaultCursor);
                        } else if (this.toolState.cursorIndex == 1) {
                           noteComp.setCursor(CursorSettings.defaultCursor);
                        } else {
                           noteComp.setCursor(CursorSettings.customCursor);
                        }

                        this.add(noteComp);
                     }
                  }
               }
            }
         }

         // After the rebuild, the first event child in component order is selected and all others
         // are cleared. With any children present, exactly one is selected.
         int comps = this.getComponentCount();
         boolean selPlaced = false;

         for(int i = 0; i < comps; ++i) {
            if (this.getComponent(i).getClass() == NoteEventComponent.class) {
               if (!selPlaced) {
                  selPlaced = true;
                  ((NoteEventComponent)this.getComponent(i)).selected = true;
               } else {
                  ((NoteEventComponent)this.getComponent(i)).selected = false;
               }
            }
         }

         // The children above were positioned with the tickLength held before this call. The
         // recomputed value is used by later conversions and rebuilds.
         this.updateTickLength();
         // Names are rebuilt in track order, one for each track, so the list index equals the
         // track index the dialogs return.
         this.trackNames = new Vector(0);
         if (this.sequence != null) {
            for(int trackIndex = 0; trackIndex < this.sequence.getTracks().length; ++trackIndex) {
               Track track = this.sequence.getTracks()[trackIndex];
               boolean nameFound = false;
               String trackName = null;

               // Only the first track-name meta event in a track counts; the loop stops as soon as
               // one is found.
               for(int i = 0; i < track.size() && !nameFound; ++i) {
                  MidiEvent event = track.get(i);
                  int status = event.getMessage().getStatus();
                  // meta event of type 3: track name
                  if (status == 255) {
                     // The bytes from index 2 to the end of the raw message become the name,
                     // decoded with the platform default charset.
                     byte[] msg = event.getMessage().getMessage();
                     if (msg[1] == 3) {
                        byte[] data = new byte[msg.length - 2];

                        for(int k = 0; k < data.length; ++k) {
                           data[k] = msg[k + 2];
                        }

                        trackName = new String(data);
                        nameFound = true;
                     }
                  }
               }

               // A track without a name gets a looked-up label, a separator and its one-based
               // number, so track index 0 is shown as number 1.
               if (trackName == null) {
                  trackName = XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4564001471277231591L, -4849443171808042652L})).toString()) + (new LongStringDecoder(new long[]{-4609754150040145409L, 3817227251178068372L})).toString() + Integer.toString(trackIndex + 1);
               }

               this.trackNames.add(trackName);
            }
         }

         // Cleared before the repaint is requested, so that paint draws the background again.
         this.repainting = false;
         Runnable fin = new RepaintTask(this);
         // run normally arrives here on the event thread through startThread, so the task runs at
         // once. A call from another thread queues it instead.
         if (SwingUtilities.isEventDispatchThread()) {
            fin.run();
         } else {
            SwingUtilities.invokeLater(fin);
         }
      }

   }

   /**
    * The track names offered by the edit dialogs; the next rebuild gathers them again from the
    * sequence.
    */
   public final void setTrackNames(Vector names) {
      this.trackNames = names;
   }

   /**
    * Replacing the sequence re-enables all 16 channels with a new array, dropping any filter
    * readState restored, and then schedules a rebuild. Until that rebuild runs, the children still
    * belong to the old sequence.
    */
   public final void setSequence(Sequence seq) {
      this.sequence = seq;
      this.channelEnabled = new boolean[16];

      for(int index = 0; index < this.channelEnabled.length; ++index) {
         this.channelEnabled[index] = true;
      }

      this.startThread();
   }

   /**
    * Returns the first child whose class is exactly NoteEventComponent and that is selected, or
    * null when there is none. The selection paths keep at most one such child, so the first is
    * also the only one.
    */
   private NoteEventComponent findSelectedEvent() {
      int comps = this.getComponentCount();

      for(int i = 0; i < comps; ++i) {
         if (this.getComponent(i).getClass() == NoteEventComponent.class && ((NoteEventComponent)this.getComponent(i)).selected) {
            return (NoteEventComponent)this.getComponent(i);
         }
      }

      return null;
   }

   // Seconds per tick, from the first tempo event or the SMPTE frame rate
   private void updateTickLength() {
      // With no sequence, 1.0 is used so that divisions by tickLength stay finite.
      if (this.sequence == null) {
         this.tickLength = (double)1.0F;
      } else {
         float divType = this.sequence.getDivisionType();
         int resolution = this.sequence.getResolution();
         // Division type 0.0 is Sequence.PPQ. In that case resolution counts ticks per quarter
         // note, and the tempo meta event gives microseconds per quarter note.
         if (divType == 0.0F) {
            // 500000 microseconds per quarter, the MIDI default of 120 beats per minute, applies
            // when track 0 has no tempo event.
            int tempo = 500000;
            int foundTempo = 0;
            if (this.sequence.getTracks().length > 0) {
               Track track = this.sequence.getTracks()[0];

               // Only track 0 is searched, and only its first tempo event counts, so later tempo
               // changes do not affect tickLength.
               for(int i = 0; i < track.size() && foundTempo == 0; ++i) {
                  MidiEvent event = track.get(i);
                  int status = event.getMessage().getStatus();
                  if (status == 255) {
                     MetaMessage msg = (MetaMessage)event.getMessage();
                     if (msg.getType() == 81) {
                        byte[] data = msg.getData();
                        // The three data bytes form a big-endian 24-bit number. Example: bytes
                        // 0x07, 0xA1, 0x20 give 32 + 41216 + 458752 = 500000.
                        tempo = (data[2] & 255) + ((data[1] & 255) << 8) + ((data[0] & 255) << 16);
                        foundTempo = 1;
                     }
                  }
               }
            }

            // Example: tempo 500000 and resolution 480 give 500000 / 480000000, about 0.00104
            // seconds per tick.
            this.tickLength = (double)tempo / ((double)resolution * (double)1000000.0F);
         } else if (divType == 24.0F) {
            // For SMPTE types, divType is frames per second and resolution is ticks per frame, so
            // a tick lasts 1 / (fps × resolution) seconds. Example: 24 fps at resolution 40 gives
            // about 0.00104.
            this.tickLength = (double)1.0F / ((double)resolution * (double)24.0F);
         } else if (divType == 25.0F) {
            this.tickLength = (double)1.0F / ((double)resolution * (double)25.0F);
         } else if (divType == 30.0F) {
            this.tickLength = (double)1.0F / ((double)resolution * (double)30.0F);
         } else if (divType == 29.97F) {
            // 29.97 is computed with 30 frames per second. A division type matching none of these
            // branches leaves tickLength unchanged.
            this.tickLength = (double)1.0F / ((double)resolution * (double)30.0F);
         }
      }

   }

   /**
    * Selects the clicked child and clears every other one; clicks on the panel background change
    * nothing. A double click then opens the mode's edit dialog, which acts on this child because
    * findSelectedEvent now finds it.
    */
   public final void mouseClicked(MouseEvent e) {
      if (e.getSource().getClass() == NoteEventComponent.class) {
         NoteEventComponent selecting = (NoteEventComponent)e.getSource();
         selecting.selected = true;
         int comps = this.getComponentCount();

         for(int i = 0; i < comps; ++i) {
            if (selecting != this.getComponent(i) && this.getComponent(i).getClass() == NoteEventComponent.class) {
               ((NoteEventComponent)this.getComponent(i)).selected = false;
            }
         }

         // revalidate and repaint let every child redraw with its new selected state.
         this.revalidate();
         this.repaint();
         if (e.getClickCount() > 1) {
            this.editSelectedEvent();
         }
      }

   }

   public final void mouseEntered(MouseEvent e) {
   }

   public final void mouseExited(MouseEvent e) {
   }

   /**
    * Handles a press in three independent steps. With cursor index 2, a press on a child makes it
    * the dragged and only selected child and returns at once, so no popup opens from that press.
    * With index 3, a press on the background inserts an event. A popup trigger then opens the
    * menu.
    */
   public final void mousePressed(MouseEvent e) {
      if (e.getSource().getClass() == NoteEventComponent.class && this.toolState.cursorIndex == 2) {
         this.draggedEvent = (NoteEventComponent)e.getSource();
         int comps = this.getComponentCount();

         for(int i = 0; i < comps; ++i) {
            if (this.getComponent(i).getClass() == NoteEventComponent.class) {
               ((NoteEventComponent)this.getComponent(i)).selected = false;
            }
         }

         this.draggedEvent.selected = true;
         return;
      }

      if (e.getSource() == this && this.toolState.cursorIndex == 3) {
         // The press x becomes a time: x / pixelScale + scrollOrigin. Example: x 250 with
         // pixelScale 100 and scrollOrigin 2.0 gives 4.5.
         double pixelX = (double)e.getX() / ProgressData.tertiaryRate.pixelScale + this.scrollOrigin;
         this.pointerTick = this.ruler.findEntryTime(e.getX());
         // A non-negative ruler time replaces the computed one, snapping the insert point.
         if (this.pointerTick >= (double)0.0F) {
            pixelX = this.pointerTick;
         }

         // The time is divided by tickLength and truncated to a whole tick; 4.5 with tickLength
         // 0.00104 gives about 4320. insertEventAt opens its modal dialog inside this mouse
         // handler.
         this.insertEventAt((long)(pixelX / this.tickLength), true);
      }

      // Popup triggers arrive on press on some platforms and on release on others, so both
      // handlers build the same menu. Only button 3 is accepted here.
      if (e.getButton() == 3 && e.isPopupTrigger()) {
         // The file and the other general items are hidden, so only the three event actions below
         // can remain.
         this.popupMenu.newItem.setVisible(false);
         this.popupMenu.openItem.setVisible(false);
         this.popupMenu.closeItem.setVisible(false);
         this.popupMenu.saveItem.setVisible(false);
         this.popupMenu.saveAsItem.setVisible(false);
         this.popupMenu.firstAffixItem.setVisible(false);
         this.popupMenu.secondAffixItem.setVisible(false);
         this.popupMenu.thirdAffixItem.setVisible(false);
         this.popupMenu.fourthAffixItem.setVisible(false);
         this.popupMenu.fifthAffixItem.setVisible(false);
         this.popupMenu.sixthAffixItem.setVisible(false);
         this.popupMenu.secondActionItem.setVisible(false);
         this.popupMenu.thirdActionItem.setVisible(false);
         this.popupMenu.firstActionItem.setVisible(false);
         // On a child, the seventh and fifth action items show and the sixth is hidden. On the
         // background it is the reverse.
         if (e.getSource().getClass() == NoteEventComponent.class) {
            this.popupMenu.sixthActionItem.setVisible(false);
            this.popupMenu.seventhActionItem.setVisible(true);
            this.popupMenu.fifthActionItem.setVisible(true);
         } else {
            this.popupMenu.sixthActionItem.setVisible(true);
            this.popupMenu.seventhActionItem.setVisible(false);
            this.popupMenu.fifthActionItem.setVisible(false);
         }

         e.getX();
         ((Component)e.getSource()).getBounds().getX();
         this.getBounds().getX();
         e.getY();
         ((Component)e.getSource()).getBounds().getY();
         this.getBounds().getY();
         // The menu opens at the press point, in the coordinates of the component that was hit.
         this.popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
      }

   }

   /**
    * Focus is requested first so that the WHEN_FOCUSED Delete binding works after any click. A
    * finished drag then writes the child's time back as a tick and re-sorts the event in its
    * track.
    */
   public final void mouseReleased(MouseEvent e) {
      this.requestFocusInWindow();
      if (this.draggedEvent != null) {
         // Tick = pixelX / tickLength, truncated. Example: pixelX 1.5 with tickLength 0.00104
         // gives about 1440.
         this.draggedEvent.midiEvent.setTick((long)(this.draggedEvent.pixelX / this.tickLength));
         if (this.sequence != null) {
            // setTick alone does not move the event within the Track's list, so the event is
            // removed and added again; Track.add places it by its new tick.
            this.sequence.getTracks()[this.draggedEvent.trackIndex].remove(this.draggedEvent.midiEvent);
            this.sequence.getTracks()[this.draggedEvent.trackIndex].add(this.draggedEvent.midiEvent);
         }

         // Cleared so that later drags and releases do nothing until the next press on a child
         // with cursor index 2.
         this.draggedEvent = null;
         this.editor.update();
      }

      if (e.getButton() == 3 && e.isPopupTrigger()) {
         this.popupMenu.newItem.setVisible(false);
         this.popupMenu.openItem.setVisible(false);
         this.popupMenu.closeItem.setVisible(false);
         this.popupMenu.saveItem.setVisible(false);
         this.popupMenu.saveAsItem.setVisible(false);
         // Besides the items the press handler hides, this handler also hides both separators.
         this.popupMenu.topSeparator.setVisible(false);
         this.popupMenu.firstAffixItem.setVisible(false);
         this.popupMenu.secondAffixItem.setVisible(false);
         this.popupMenu.thirdAffixItem.setVisible(false);
         this.popupMenu.fourthAffixItem.setVisible(false);
         this.popupMenu.fifthAffixItem.setVisible(false);
         this.popupMenu.sixthAffixItem.setVisible(false);
         this.popupMenu.bottomSeparator.setVisible(false);
         this.popupMenu.secondActionItem.setVisible(false);
         this.popupMenu.thirdActionItem.setVisible(false);
         this.popupMenu.firstActionItem.setVisible(false);
         if (e.getSource().getClass() == NoteEventComponent.class) {
            this.popupMenu.sixthActionItem.setVisible(false);
            this.popupMenu.seventhActionItem.setVisible(true);
            this.popupMenu.fifthActionItem.setVisible(true);
         } else {
            this.popupMenu.sixthActionItem.setVisible(true);
            this.popupMenu.seventhActionItem.setVisible(false);
            this.popupMenu.fifthActionItem.setVisible(false);
         }

         e.getX();
         ((Component)e.getSource()).getBounds().getX();
         this.getBounds().getX();
         e.getY();
         ((Component)e.getSource()).getBounds().getY();
         this.getBounds().getY();
         this.popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
      }

   }

   /**
    * Acts only while a drag that started in mousePressed is active. e.getX() is relative to the
    * dragged child, so the child's own x is added to get a panel x.
    */
   public final void mouseDragged(MouseEvent e) {
      if (this.draggedEvent != null) {
         this.pointerTick = this.ruler.findEntryTime(e.getX() + this.draggedEvent.getBounds().x);
         // A non-negative ruler answer snaps the child to that time. Otherwise the panel x becomes
         // a time with the same formula as a background press. Only pixelX changes here; the
         // MidiEvent keeps its tick until release.
         if (this.pointerTick >= (double)0.0F) {
            this.draggedEvent.pixelX = this.pointerTick;
         } else {
            this.draggedEvent.pixelX = (double)(e.getX() + this.draggedEvent.getBounds().x) / ProgressData.tertiaryRate.pixelScale + this.scrollOrigin;
         }

         // revalidate lets the layout move the child to its new pixelX while the drag goes on.
         this.revalidate();
         this.repaint();
      }

   }

   public final void mouseMoved(MouseEvent e) {
   }

   /**
    * Each call starts a new thread that queues the rebuild on the event dispatch thread, so
    * rebuilds run one at a time.
    */
   public final void startThread() {
      // The caller returns at once, so setSequence never rebuilds synchronously. The helper thread
      // ends after posting.
      Thread update = new Thread(new Runnable() {
         public void run() {
            SwingUtilities.invokeLater(MidiEventEditor.this);
         }
      });
      update.setName((new LongStringDecoder(new long[]{1430947025578255480L, -1677133124772495113L, 4926114055310527106L, 1247083756358090016L})).toString());
      update.start();
   }

   /**
    * Outside a rebuild it paints like a normal JPanel. During a rebuild only this background step
    * is skipped; the border and the children are still painted by the rest of Swing's paint chain.
    */
   public final void paintComponent(Graphics g) {
      if (!this.repainting) {
         super.paintComponent(g);
      }

   }

   /**
    * Returns the event child whose pixelX is closest to start's, or null when the panel has no
    * children. start should already be removed, or it is found at distance 0. Ties keep the lower
    * component index, because only a strictly smaller distance replaces the best.
    */
   private NoteEventComponent nearestEvent(NoteEventComponent start) {
      int comps = this.getComponentCount();
      if (comps > 0) {
         double closest = (double)0.0F;
         int closestIndex = 0;

         // the first component seeds the closest distance
         while(comps > 0) {
            if (this.getComponent(0).getClass() == NoteEventComponent.class) {
               closestIndex = 0;
               closest = Math.abs(start.pixelX - ((NoteEventComponent)this.getComponent(0)).pixelX);
               break;
            }
         }

         // Example: start at 2.0 and children at 1.5 and 2.4 give distances 0.5 and 0.4, so the
         // child at 2.4 is returned.
         for(int i = 0; i < comps; ++i) {
            if (this.getComponent(i).getClass() == NoteEventComponent.class) {
               double temp = Math.abs(start.pixelX - ((NoteEventComponent)this.getComponent(i)).pixelX);
               if (temp < closest) {
                  closestIndex = i;
                  closest = temp;
               }
            }
         }

         return (NoteEventComponent)this.getComponent(closestIndex);
      } else {
         return null;
      }
   }

   /**
    * Opens the modal dialog that matches editMode for the selected child. If the user confirms, it
    * moves the event to the chosen track, re-sorts it and refreshes the panel. It returns false on
    * every path, including a confirmed edit, so the result does not show whether anything changed.
    */
   public final boolean editSelectedEvent() {
      if (this.sequence == null) {
         // Without a sequence, a message dialog is shown and nothing else happens.
         DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-7529782536605832600L, 7728585636322774173L, 8872414693944997940L, -8265413884994167130L, 6404191480939567585L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4318824413485258239L, 1211764682031132963L})).toString()), 0);
         return false;
      } else {
         NoteEventComponent selectedComponent = this.findSelectedEvent();
         if (selectedComponent != null) {
            // Modes 0 to 2 and 4 to 7 differ only in the dialog class and in the fields that hold
            // the confirm flag, the chosen track and the stored preferences. Mode 3 does nothing,
            // and other values are logged.
            switch (this.editMode) {
               case 0:
                  // The dialog receives the event itself, its current track index, the track names
                  // and tickLength. It is modal, so setVisible blocks until it closes.
                  MidiEventEditDialog ctrlDialog = new MidiEventEditDialog(selectedComponent.midiEvent, selectedComponent.trackIndex, this.trackNames, this.tickLength, SessionState.autoSave, Globals.mainFrame);
                  ctrlDialog.setModal(true);
                  ctrlDialog.setLocationRelativeTo(this);
                  ctrlDialog.setVisible(true);
                  // The dialog's preference is stored in SessionState whether or not the dialog
                  // was confirmed, so the choice carries over to the next dialog.
                  SessionState.autoSave = ctrlDialog.askConfirm;
                  if (ctrlDialog.confirmed) {
                     int docIndex;
                     // Undo history is written only when the open file is listed in ClipUtil and
                     // its index is valid. Otherwise the edit is applied without an undo entry.
                     if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
                        docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
                        if (docIndex >= 0) {
                           // The history entry holds the child itself and is pushed before the
                           // child is moved between tracks below.
                           Object[] changes = new Object[]{selectedComponent};
                           int docId = ClipUtil.getEntry(docIndex).count;
                           ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-616897964960644250L, -2951631694931848165L, -6058468524212428148L, -6080860427048517919L})).toString()), (byte)3, docId, null);
                        }
                     }

                     // docIndex is reused here for the track chosen in the dialog. Because
                     // trackNames is built in track order, the combo index is the target track
                     // index.
                     docIndex = ctrlDialog.trackCombo.getSelectedIndex();
                     // The event is removed from the old track and added to the chosen one; when
                     // both are the same track it is simply re-added. The child's trackIndex is
                     // updated so later edits and deletes reach the right track.
                     this.sequence.getTracks()[selectedComponent.trackIndex].remove(selectedComponent.midiEvent);
                     this.sequence.getTracks()[docIndex].add(selectedComponent.midiEvent);
                     selectedComponent.trackIndex = docIndex;
                     // pixelX is rebuilt from the event's tick, so the child moves to whatever
                     // tick the event now holds.
                     selectedComponent.pixelX = (double)selectedComponent.midiEvent.getTick() * this.tickLength;
                     // Running after the add, this places the event after any others that share
                     // its tick.
                     moveEventToIndex(this.sequence.getTracks()[selectedComponent.trackIndex], selectedComponent.midiEvent);
                     this.editor.update();
                     this.revalidate();
                     this.repaint();
                  }
                  break;
               case 1:
                  // Same steps as mode 0. This dialog reports its confirm flag as confirmed and
                  // its preference as promptOnChange.
                  MidiEventDialog noteDialog = new MidiEventDialog(selectedComponent.midiEvent, selectedComponent.trackIndex, this.trackNames, this.tickLength, SessionState.autoSave, Globals.mainFrame);
                  noteDialog.setModal(true);
                  noteDialog.setLocationRelativeTo(this);
                  noteDialog.setVisible(true);
                  SessionState.autoSave = noteDialog.promptOnChange;
                  if (noteDialog.confirmed) {
                     int docIndex;
                     if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
                        docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
                        if (docIndex >= 0) {
                           Object[] changes = new Object[]{selectedComponent};
                           int docId = ClipUtil.getEntry(docIndex).count;
                           ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-616897964960644250L, -2951631694931848165L, -6058468524212428148L, -6080860427048517919L})).toString()), (byte)3, docId, null);
                        }
                     }

                     docIndex = noteDialog.trackCombo.getSelectedIndex();
                     this.sequence.getTracks()[selectedComponent.trackIndex].remove(selectedComponent.midiEvent);
                     this.sequence.getTracks()[docIndex].add(selectedComponent.midiEvent);
                     selectedComponent.trackIndex = docIndex;
                     selectedComponent.pixelX = (double)selectedComponent.midiEvent.getTick() * this.tickLength;
                     moveEventToIndex(this.sequence.getTracks()[selectedComponent.trackIndex], selectedComponent.midiEvent);
                     this.editor.update();
                     this.revalidate();
                     this.repaint();
                  }
                  break;
               case 2:
                  // Same steps again. Here the track choice comes from itemCombo and the
                  // preference from confirmShift.
                  EventEditDialog dialog = new EventEditDialog(selectedComponent.midiEvent, selectedComponent.trackIndex, this.trackNames, this.tickLength, SessionState.autoSave, Globals.mainFrame);
                  dialog.setModal(true);
                  dialog.setLocationRelativeTo(this);
                  dialog.setVisible(true);
                  SessionState.autoSave = dialog.confirmShift;
                  if (dialog.confirmed) {
                     int docIndex;
                     if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
                        docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
                        if (docIndex >= 0) {
                           Object[] changes = new Object[]{selectedComponent};
                           int docId = ClipUtil.getEntry(docIndex).count;
                           ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-616897964960644250L, -2951631694931848165L, -6058468524212428148L, -6080860427048517919L})).toString()), (byte)3, docId, null);
                        }
                     }

                     docIndex = dialog.itemCombo.getSelectedIndex();
                     this.sequence.getTracks()[selectedComponent.trackIndex].remove(selectedComponent.midiEvent);
                     this.sequence.getTracks()[docIndex].add(selectedComponent.midiEvent);
                     selectedComponent.trackIndex = docIndex;
                     selectedComponent.pixelX = (double)selectedComponent.midiEvent.getTick() * this.tickLength;
                     moveEventToIndex(this.sequence.getTracks()[selectedComponent.trackIndex], selectedComponent.midiEvent);
                     this.editor.update();
                     this.revalidate();
                     this.repaint();
                  }
                  break;
               case 3:
                  break;
               case 4:
                  // Same steps. This dialog's confirm flag is named accepted.
                  PitchBendDialog wheelDialog = new PitchBendDialog(selectedComponent.midiEvent, selectedComponent.trackIndex, this.trackNames, this.tickLength, SessionState.autoSave, Globals.mainFrame);
                  wheelDialog.setModal(true);
                  wheelDialog.setLocationRelativeTo(this);
                  wheelDialog.setVisible(true);
                  SessionState.autoSave = wheelDialog.askConfirm;
                  if (wheelDialog.accepted) {
                     int docIndex;
                     if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
                        docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
                        if (docIndex >= 0) {
                           Object[] changes = new Object[]{selectedComponent};
                           int docId = ClipUtil.getEntry(docIndex).count;
                           ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-616897964960644250L, -2951631694931848165L, -6058468524212428148L, -6080860427048517919L})).toString()), (byte)3, docId, null);
                        }
                     }

                     docIndex = wheelDialog.trackCombo.getSelectedIndex();
                     this.sequence.getTracks()[selectedComponent.trackIndex].remove(selectedComponent.midiEvent);
                     this.sequence.getTracks()[docIndex].add(selectedComponent.midiEvent);
                     selectedComponent.trackIndex = docIndex;
                     selectedComponent.pixelX = (double)selectedComponent.midiEvent.getTick() * this.tickLength;
                     moveEventToIndex(this.sequence.getTracks()[selectedComponent.trackIndex], selectedComponent.midiEvent);
                     this.editor.update();
                     this.revalidate();
                     this.repaint();
                  }
                  break;
               case 5:
                  // The time signature dialog takes no preference, and nothing is written to
                  // SessionState after it closes.
                  TimeSignatureDialog sigDialog = new TimeSignatureDialog(selectedComponent.midiEvent, selectedComponent.trackIndex, this.trackNames, this.tickLength, Globals.mainFrame);
                  sigDialog.setModal(true);
                  sigDialog.setLocationRelativeTo(this);
                  sigDialog.setVisible(true);
                  if (sigDialog.confirmed) {
                     int docIndex;
                     if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
                        docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
                        if (docIndex >= 0) {
                           Object[] changes = new Object[]{selectedComponent};
                           int docId = ClipUtil.getEntry(docIndex).count;
                           ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-616897964960644250L, -2951631694931848165L, -6058468524212428148L, -6080860427048517919L})).toString()), (byte)3, docId, null);
                        }
                     }

                     docIndex = sigDialog.presetCombo.getSelectedIndex();
                     this.sequence.getTracks()[selectedComponent.trackIndex].remove(selectedComponent.midiEvent);
                     this.sequence.getTracks()[docIndex].add(selectedComponent.midiEvent);
                     selectedComponent.trackIndex = docIndex;
                     selectedComponent.pixelX = (double)selectedComponent.midiEvent.getTick() * this.tickLength;
                     moveEventToIndex(this.sequence.getTracks()[selectedComponent.trackIndex], selectedComponent.midiEvent);
                     this.editor.update();
                     this.revalidate();
                     this.repaint();
                  }
                  break;
               case 6:
                  // The tempo dialog carries two preferences, and both are read back after it
                  // closes.
                  TempoDialog tempoDialog = new TempoDialog(selectedComponent.midiEvent, selectedComponent.trackIndex, this.trackNames, this.tickLength, SessionState.autoSave, SessionState.wordWrap, Globals.mainFrame);
                  tempoDialog.setModal(true);
                  tempoDialog.setLocationRelativeTo(this);
                  tempoDialog.setVisible(true);
                  SessionState.autoSave = tempoDialog.confirmTickChange;
                  SessionState.wordWrap = tempoDialog.confirmInstrumentChange;
                  if (tempoDialog.applied) {
                     int docIndex;
                     if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
                        docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
                        if (docIndex >= 0) {
                           Object[] changes = new Object[]{selectedComponent};
                           int docId = ClipUtil.getEntry(docIndex).count;
                           ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-616897964960644250L, -2951631694931848165L, -6058468524212428148L, -6080860427048517919L})).toString()), (byte)3, docId, null);
                        }
                     }

                     docIndex = tempoDialog.instrumentChoice.getSelectedIndex();
                     this.sequence.getTracks()[selectedComponent.trackIndex].remove(selectedComponent.midiEvent);
                     this.sequence.getTracks()[docIndex].add(selectedComponent.midiEvent);
                     selectedComponent.trackIndex = docIndex;
                     selectedComponent.pixelX = (double)selectedComponent.midiEvent.getTick() * this.tickLength;
                     moveEventToIndex(this.sequence.getTracks()[selectedComponent.trackIndex], selectedComponent.midiEvent);
                     this.editor.update();
                     // A tempo edit changes seconds per tick, so tickLength is recomputed after
                     // the update and the track holder re-renders. pixelX above was set with the
                     // old value.
                     this.updateTickLength();
                     this.trackHolder.startRender();
                     this.revalidate();
                     this.repaint();
                  }
                  break;
               case 7:
                  // The key signature dialog, like the time signature one, takes no preference.
                  KeySignatureDialog keyDialog = new KeySignatureDialog(selectedComponent.midiEvent, selectedComponent.trackIndex, this.trackNames, this.tickLength, Globals.mainFrame);
                  keyDialog.setModal(true);
                  keyDialog.setLocationRelativeTo(this);
                  keyDialog.setVisible(true);
                  if (keyDialog.confirmed) {
                     int docIndex;
                     if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
                        docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
                        if (docIndex >= 0) {
                           Object[] changes = new Object[]{selectedComponent};
                           int docId = ClipUtil.getEntry(docIndex).count;
                           ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-616897964960644250L, -2951631694931848165L, -6058468524212428148L, -6080860427048517919L})).toString()), (byte)3, docId, null);
                        }
                     }

                     docIndex = keyDialog.keyBox.getSelectedIndex();
                     this.sequence.getTracks()[selectedComponent.trackIndex].remove(selectedComponent.midiEvent);
                     this.sequence.getTracks()[docIndex].add(selectedComponent.midiEvent);
                     selectedComponent.trackIndex = docIndex;
                     selectedComponent.pixelX = (double)selectedComponent.midiEvent.getTick() * this.tickLength;
                     moveEventToIndex(this.sequence.getTracks()[selectedComponent.trackIndex], selectedComponent.midiEvent);
                     this.editor.update();
                     this.revalidate();
                     this.repaint();
                  }
                  break;
               default:
                  // Modes outside 0 to 7 are only logged.
                  ErrorLog.logMessage((new LongStringDecoder(new long[]{-7958359030048962252L, -2645675460853265573L, -1081850629817349431L, -9075324047671979830L, 6972043536358485763L, -1245457746774995303L, -1067974865071528203L, 6332947271105619450L})).toString());
                  break;
            }

            return false;
         } else {
            // With a sequence but no selected child, a message is shown instead.
            DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-3543548165936330857L, 7829240004980669039L, -2263043931654247357L, -2391634250645076788L, -4120060535848320235L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4318824413485258239L, 1211764682031132963L})).toString()), 0);
            return false;
         }
      }
   }

   /**
    * Builds a default event of the current mode on the lowest enabled channel and lets the user
    * edit it in the mode's modal dialog. Only if the user confirms is it added to the chosen track
    * and to the panel as the only selected child. atTick is used only when action is true;
    * otherwise the event starts at tick 0. Returns true only for a confirmed insert, and a
    * cancelled dialog leaves the sequence and the panel unchanged.
    */
   public final boolean insertEventAt(long atTick, boolean action) {
      if (this.sequence == null) {
         DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-215675430543314454L, 8919388598042364315L, -3696559888942778738L, 4896643047223042277L, 9130952188700409932L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-2546348668295831492L, 7919030647949128031L})).toString()), 0);
         return false;
      } else {
         NoteEventComponent newComponent = new NoteEventComponent();
         // If no channel is enabled, the loop leaves channel 0.
         int targetIndex = 0;

         // first enabled channel
         for(int index = 0; index < 16; ++index) {
            if (this.channelEnabled[index]) {
               targetIndex = index;
               break;
            }
         }

         MidiEvent newEvent = null;

         try {
            MetaMessage message;
            switch (this.editMode) {
               case 0:
                  ShortMessage msg = new ShortMessage();
                  // 176 plus the channel is a control change. Controller 7 with value 127 sets
                  // channel volume to its maximum.
                  msg.setMessage(176 + targetIndex, 7, 127);
                  if (action) {
                     newEvent = new MidiEvent(msg, atTick);
                  } else {
                     newEvent = new MidiEvent(msg, 0L);
                  }
                  break;
               case 1:
                  ShortMessage panMessage = new ShortMessage();
                  // Controller 10 with value 64 puts pan at the centre.
                  panMessage.setMessage(176 + targetIndex, 10, 64);
                  if (action) {
                     newEvent = new MidiEvent(panMessage, atTick);
                  } else {
                     newEvent = new MidiEvent(panMessage, 0L);
                  }
                  break;
               case 2:
                  ShortMessage patchMessage = new ShortMessage();
                  // 192 plus the channel is a program change to program 0.
                  patchMessage.setMessage(192 + targetIndex, 0, 0);
                  if (action) {
                     newEvent = new MidiEvent(patchMessage, atTick);
                  } else {
                     newEvent = new MidiEvent(patchMessage, 0L);
                  }
                  break;
               // Mode 3 and unknown modes build no event.
               case 3:
               default:
                  break;
               case 4:
                  ShortMessage pitchMessage = new ShortMessage();
                  // 224 plus the channel is a pitch bend. Data bytes 0 and 64 give the 14-bit
                  // value 64 × 128 + 0 = 8192, the centre.
                  pitchMessage.setMessage(224 + targetIndex, 0, 64);
                  if (action) {
                     newEvent = new MidiEvent(pitchMessage, atTick);
                  } else {
                     newEvent = new MidiEvent(pitchMessage, 0L);
                  }
                  break;
               case 5:
                  // Time signature meta type 88: numerator 4, denominator exponent 2 (a quarter
                  // note), 24 MIDI clocks per click and 8 thirty-second notes per quarter, which
                  // is 4/4.
                  byte[] timeData = new byte[]{4, 2, 24, 8};
                  message = new MetaMessage();
                  message.setMessage(88, timeData, timeData.length);
                  if (action) {
                     newEvent = new MidiEvent(message, atTick);
                  } else {
                     newEvent = new MidiEvent(message, 0L);
                  }
                  break;
               case 6:
                  // Tempo meta type 81. Through the formula in updateTickLength these bytes are
                  // 500000 microseconds per quarter note.
                  byte[] tempoData = new byte[]{7, -95, 32};
                  message = new MetaMessage();
                  message.setMessage(81, tempoData, tempoData.length);
                  if (action) {
                     newEvent = new MidiEvent(message, atTick);
                  } else {
                     newEvent = new MidiEvent(message, 0L);
                  }
                  break;
               case 7:
                  // Key signature meta type 89: 0 sharps or flats, and mode byte 1 for minor.
                  byte[] keyData = new byte[]{0, 1};
                  message = new MetaMessage();
                  message.setMessage(89, keyData, keyData.length);
                  if (action) {
                     newEvent = new MidiEvent(message, atTick);
                  } else {
                     newEvent = new MidiEvent(message, 0L);
                  }
            }
         } catch (InvalidMidiDataException ex) {
            // The exception text is appended to the logged message.
            ErrorLog.logMessage((new LongStringDecoder(new long[]{1423911412438323441L, 8643843907938450113L, -6954967938324847420L, -7940790261657765282L, -3632158948396859484L, -2629266823427389508L, -6554520423537119842L})).toString() + ex);
         }

         // The new child starts with track index 0, and that is the track index the dialog
         // receives. The confirmed choice replaces it below.
         newComponent.setEvent(newEvent, this.tickLength, 0);
         switch (this.editMode) {
            case 0:
               MidiEventEditDialog ctrlDialog = new MidiEventEditDialog(newComponent.midiEvent, newComponent.trackIndex, this.trackNames, this.tickLength, SessionState.autoSave, Globals.mainFrame);
               ctrlDialog.setModal(true);
               ctrlDialog.setLocationRelativeTo(this);
               ctrlDialog.setVisible(true);
               SessionState.autoSave = ctrlDialog.askConfirm;
               if (ctrlDialog.confirmed) {
                  // Listeners are attached only for confirmed inserts, giving the new child the
                  // same handlers run gives rebuilt children.
                  newComponent.trackIndex = ctrlDialog.trackCombo.getSelectedIndex();
                  newComponent.addMouseListener(this.clickListener);
                  newComponent.addMouseListener(this);
                  newComponent.addMouseMotionListener(this);
                  this.add(newComponent);
                  // Track.add places the event by its tick.
                  this.sequence.getTracks()[newComponent.trackIndex].add(newComponent.midiEvent);
                  int comps = this.getComponentCount();

                  for(int index = 0; index < comps; ++index) {
                     if (this.getComponent(index).getClass() == NoteEventComponent.class) {
                        ((NoteEventComponent)this.getComponent(index)).selected = false;
                     }
                  }

                  // After clearing every other child, the new one becomes the only selected child.
                  newComponent.selected = true;
                  int docIndex;
                  if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
                     docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
                     if (docIndex >= 0) {
                        // Inserts push a RemoveEventEdit and deleteSelectedEvent pushes an
                        // AddEventEdit, each holding the child. The same history condition applies
                        // as in editSelectedEvent.
                        RemoveEventEdit eventEdit = new RemoveEventEdit(this, (byte)0);
                        eventEdit.event = newComponent;
                        Object[] changes = new Object[]{eventEdit};
                        int docId = ClipUtil.getEntry(docIndex).count;
                        ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4066614552642196590L, 4372279318009289699L, -8949817511106014374L})).toString()), (byte)3, docId, null);
                     }
                  }

                  // pixelX is set from the tick the dialog left on the event. revalidate below
                  // then lays the child out there.
                  newComponent.pixelX = (double)newComponent.midiEvent.getTick() * this.tickLength;
                  this.editor.update();
                  this.revalidate();
                  this.repaint();
                  return true;
               }
               break;
            case 1:
               // Same insert steps as mode 0, with this dialog's track combo and preference.
               MidiEventDialog noteDialog = new MidiEventDialog(newComponent.midiEvent, newComponent.trackIndex, this.trackNames, this.tickLength, SessionState.autoSave, Globals.mainFrame);
               noteDialog.setModal(true);
               noteDialog.setLocationRelativeTo(this);
               noteDialog.setVisible(true);
               SessionState.autoSave = noteDialog.promptOnChange;
               if (noteDialog.confirmed) {
                  newComponent.trackIndex = noteDialog.trackCombo.getSelectedIndex();
                  newComponent.addMouseListener(this.clickListener);
                  newComponent.addMouseListener(this);
                  newComponent.addMouseMotionListener(this);
                  this.add(newComponent);
                  this.sequence.getTracks()[newComponent.trackIndex].add(newComponent.midiEvent);
                  int comps = this.getComponentCount();

                  for(int index = 0; index < comps; ++index) {
                     if (this.getComponent(index).getClass() == NoteEventComponent.class) {
                        ((NoteEventComponent)this.getComponent(index)).selected = false;
                     }
                  }

                  newComponent.selected = true;
                  int docIndex;
                  if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
                     docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
                     if (docIndex >= 0) {
                        RemoveEventEdit eventEdit = new RemoveEventEdit(this, (byte)0);
                        eventEdit.event = newComponent;
                        Object[] changes = new Object[]{eventEdit};
                        int docId = ClipUtil.getEntry(docIndex).count;
                        ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4066614552642196590L, 4372279318009289699L, -8949817511106014374L})).toString()), (byte)3, docId, null);
                     }
                  }

                  newComponent.pixelX = (double)newComponent.midiEvent.getTick() * this.tickLength;
                  this.editor.update();
                  this.revalidate();
                  this.repaint();
                  return true;
               }
               break;
            case 2:
               EventEditDialog dialog = new EventEditDialog(newComponent.midiEvent, newComponent.trackIndex, this.trackNames, this.tickLength, SessionState.autoSave, Globals.mainFrame);
               dialog.setModal(true);
               dialog.setLocationRelativeTo(this);
               dialog.setVisible(true);
               SessionState.autoSave = dialog.confirmShift;
               if (dialog.confirmed) {
                  newComponent.trackIndex = dialog.itemCombo.getSelectedIndex();
                  newComponent.addMouseListener(this.clickListener);
                  newComponent.addMouseListener(this);
                  newComponent.addMouseMotionListener(this);
                  this.add(newComponent);
                  this.sequence.getTracks()[newComponent.trackIndex].add(newComponent.midiEvent);
                  int comps = this.getComponentCount();

                  for(int i = 0; i < comps; ++i) {
                     if (this.getComponent(i).getClass() == NoteEventComponent.class) {
                        ((NoteEventComponent)this.getComponent(i)).selected = false;
                     }
                  }

                  newComponent.selected = true;
                  int docIndex;
                  if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
                     docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
                     if (docIndex >= 0) {
                        RemoveEventEdit eventEdit = new RemoveEventEdit(this, (byte)0);
                        eventEdit.event = newComponent;
                        Object[] changes = new Object[]{eventEdit};
                        int docId = ClipUtil.getEntry(docIndex).count;
                        ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4066614552642196590L, 4372279318009289699L, -8949817511106014374L})).toString()), (byte)3, docId, null);
                     }
                  }

                  newComponent.pixelX = (double)newComponent.midiEvent.getTick() * this.tickLength;
                  this.editor.update();
                  this.revalidate();
                  this.repaint();
                  return true;
               }
               break;
            case 3:
            default:
               break;
            case 4:
               // Same insert steps, with accepted as the confirm flag.
               PitchBendDialog wheelDialog = new PitchBendDialog(newComponent.midiEvent, newComponent.trackIndex, this.trackNames, this.tickLength, SessionState.autoSave, Globals.mainFrame);
               wheelDialog.setModal(true);
               wheelDialog.setLocationRelativeTo(this);
               wheelDialog.setVisible(true);
               SessionState.autoSave = wheelDialog.askConfirm;
               if (wheelDialog.accepted) {
                  newComponent.trackIndex = wheelDialog.trackCombo.getSelectedIndex();
                  newComponent.addMouseListener(this.clickListener);
                  newComponent.addMouseListener(this);
                  newComponent.addMouseMotionListener(this);
                  this.add(newComponent);
                  this.sequence.getTracks()[newComponent.trackIndex].add(newComponent.midiEvent);
                  int comps = this.getComponentCount();

                  for(int index = 0; index < comps; ++index) {
                     if (this.getComponent(index).getClass() == NoteEventComponent.class) {
                        ((NoteEventComponent)this.getComponent(index)).selected = false;
                     }
                  }

                  newComponent.selected = true;
                  int docIndex;
                  if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
                     docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
                     if (docIndex >= 0) {
                        RemoveEventEdit eventEdit = new RemoveEventEdit(this, (byte)0);
                        eventEdit.event = newComponent;
                        Object[] changes = new Object[]{eventEdit};
                        int docId = ClipUtil.getEntry(docIndex).count;
                        ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4066614552642196590L, 4372279318009289699L, -8949817511106014374L})).toString()), (byte)3, docId, null);
                     }
                  }

                  newComponent.pixelX = (double)newComponent.midiEvent.getTick() * this.tickLength;
                  this.editor.update();
                  this.revalidate();
                  this.repaint();
                  return true;
               }
               break;
            case 5:
               // The time signature dialog stores no preference; otherwise the insert steps are
               // unchanged.
               TimeSignatureDialog sigDialog = new TimeSignatureDialog(newComponent.midiEvent, newComponent.trackIndex, this.trackNames, this.tickLength, Globals.mainFrame);
               sigDialog.setModal(true);
               sigDialog.setLocationRelativeTo(this);
               sigDialog.setVisible(true);
               if (sigDialog.confirmed) {
                  newComponent.trackIndex = sigDialog.presetCombo.getSelectedIndex();
                  newComponent.addMouseListener(this.clickListener);
                  newComponent.addMouseListener(this);
                  newComponent.addMouseMotionListener(this);
                  this.add(newComponent);
                  this.sequence.getTracks()[newComponent.trackIndex].add(newComponent.midiEvent);
                  int comps = this.getComponentCount();

                  for(int index = 0; index < comps; ++index) {
                     if (this.getComponent(index).getClass() == NoteEventComponent.class) {
                        ((NoteEventComponent)this.getComponent(index)).selected = false;
                     }
                  }

                  newComponent.selected = true;
                  int docIndex;
                  if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
                     docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
                     if (docIndex >= 0) {
                        RemoveEventEdit eventEdit = new RemoveEventEdit(this, (byte)0);
                        eventEdit.event = newComponent;
                        Object[] changes = new Object[]{eventEdit};
                        int docId = ClipUtil.getEntry(docIndex).count;
                        ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4066614552642196590L, 4372279318009289699L, -8949817511106014374L})).toString()), (byte)3, docId, null);
                     }
                  }

                  newComponent.pixelX = (double)newComponent.midiEvent.getTick() * this.tickLength;
                  this.editor.update();
                  this.revalidate();
                  this.repaint();
                  return true;
               }
               break;
            case 6:
               TempoDialog tempoDialog = new TempoDialog(newComponent.midiEvent, newComponent.trackIndex, this.trackNames, this.tickLength, SessionState.autoSave, SessionState.wordWrap, Globals.mainFrame);
               tempoDialog.setModal(true);
               tempoDialog.setLocationRelativeTo(this);
               tempoDialog.setVisible(true);
               SessionState.autoSave = tempoDialog.confirmTickChange;
               SessionState.wordWrap = tempoDialog.confirmInstrumentChange;
               if (tempoDialog.applied) {
                  newComponent.trackIndex = tempoDialog.instrumentChoice.getSelectedIndex();
                  newComponent.addMouseListener(this.clickListener);
                  newComponent.addMouseListener(this);
                  newComponent.addMouseMotionListener(this);
                  this.add(newComponent);
                  this.sequence.getTracks()[newComponent.trackIndex].add(newComponent.midiEvent);
                  int comps = this.getComponentCount();

                  for(int index = 0; index < comps; ++index) {
                     if (this.getComponent(index).getClass() == NoteEventComponent.class) {
                        ((NoteEventComponent)this.getComponent(index)).selected = false;
                     }
                  }

                  newComponent.selected = true;
                  int docIndex;
                  if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
                     docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
                     if (docIndex >= 0) {
                        RemoveEventEdit eventEdit = new RemoveEventEdit(this, (byte)0);
                        eventEdit.event = newComponent;
                        Object[] changes = new Object[]{eventEdit};
                        int docId = ClipUtil.getEntry(docIndex).count;
                        ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4066614552642196590L, 4372279318009289699L, -8949817511106014374L})).toString()), (byte)3, docId, null);
                     }
                  }

                  newComponent.pixelX = (double)newComponent.midiEvent.getTick() * this.tickLength;
                  this.editor.update();
                  // As with edits, an inserted tempo event recomputes tickLength and re-renders.
                  this.updateTickLength();
                  this.trackHolder.startRender();
                  this.revalidate();
                  this.repaint();
                  return true;
               }
               break;
            case 7:
               KeySignatureDialog keyDialog = new KeySignatureDialog(newComponent.midiEvent, newComponent.trackIndex, this.trackNames, this.tickLength, Globals.mainFrame);
               keyDialog.setModal(true);
               keyDialog.setLocationRelativeTo(this);
               keyDialog.setVisible(true);
               if (keyDialog.confirmed) {
                  newComponent.trackIndex = keyDialog.keyBox.getSelectedIndex();
                  newComponent.addMouseListener(this.clickListener);
                  newComponent.addMouseListener(this);
                  newComponent.addMouseMotionListener(this);
                  this.add(newComponent);
                  this.sequence.getTracks()[newComponent.trackIndex].add(newComponent.midiEvent);
                  int comps = this.getComponentCount();

                  for(int index = 0; index < comps; ++index) {
                     if (this.getComponent(index).getClass() == NoteEventComponent.class) {
                        ((NoteEventComponent)this.getComponent(index)).selected = false;
                     }
                  }

                  newComponent.selected = true;
                  int docIndex;
                  if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
                     docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
                     if (docIndex >= 0) {
                        RemoveEventEdit eventEdit = new RemoveEventEdit(this, (byte)0);
                        eventEdit.event = newComponent;
                        Object[] changes = new Object[]{eventEdit};
                        int docId = ClipUtil.getEntry(docIndex).count;
                        ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4066614552642196590L, 4372279318009289699L, -8949817511106014374L})).toString()), (byte)3, docId, null);
                     }
                  }

                  newComponent.pixelX = (double)newComponent.midiEvent.getTick() * this.tickLength;
                  this.editor.update();
                  this.revalidate();
                  this.repaint();
                  return true;
               }
         }

         // Reached when the dialog is cancelled, and for mode 3 and unknown modes.
         return false;
      }
   }

   /**
    * Removes the selected child's event from its track and the child from the panel, records an
    * undo entry, then selects the child nearest in time. Returns true only when something was
    * deleted.
    */
   public final boolean deleteSelectedEvent() {
      // Without a sequence, only a message is shown.
      if (this.sequence == null) {
         DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{8992199733171427966L, -1227183735819199141L, -4691851568276942575L, -3516140219249642098L, 3806987731142432293L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-2414191099355657154L, 2787970025315024101L})).toString()), 0);
         return false;
      } else {
         NoteEventComponent selected = this.findSelectedEvent();
         if (selected == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-6593103165951290650L, 5774248374704310925L, -3743450363541682067L, 8787544675702650256L, -5996887152377777139L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-2414191099355657154L, 2787970025315024101L})).toString()), 0);
            return false;
         } else {
            // Deleting an event at tick 0 asks first, unless SessionState.confirmOnExit is set.
            // The checkbox in the dialog sets that flag.
            if (selected.midiEvent.getTick() == 0L && !SessionState.confirmOnExit) {
               JCheckBox dontAsk = new JCheckBox(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4044677760826010873L, -4735831591219758928L, -3243087220615561262L, 8919771839344493764L, -9208676466159256950L})).toString()));
               String warning = XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8221193055149972540L, 7396013379821808918L, 6784874719877421065L, -4276053095180503846L, 8417776769202712724L, 2330238926953213975L, 2259125004718501035L, -8746871365698588793L})).toString()) + (new LongStringDecoder(new long[]{8160149351120525039L, -1959999360274523275L})).toString() + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7579391622966085120L, 5311941967028551301L, 4131286215764774978L, 5358770401151742702L})).toString());
               Object[] message = new Object[]{warning, dontAsk};
               Object[] options = new Object[]{XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-7163989963092755232L, 3970782887572817223L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{3896849180278321199L, 7619953638012813565L})).toString())};
               // options[1] is the default button, and choosing it (choice 1) cancels. Any other
               // result goes on with the delete.
               int choice = DialogUtil.showOptions(message, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{2778920886323738477L, -9019723905873652324L})).toString()), 0, 2, null, options, options[1]);
               // The checkbox state is stored even when the delete is cancelled.
               SessionState.confirmOnExit = dontAsk.isSelected();
               if (choice == 1) {
                  return false;
               }
            }

            // Same history condition as the edit and insert paths; the entry is pushed before the
            // event leaves the track.
            if (ClipUtil.containsEntry(this.trackHolder.content.getFile())) {
               int docIndex = ClipUtil.indexOfEntry(this.trackHolder.content.getFile());
               if (docIndex >= 0) {
                  AddEventEdit eventEdit = new AddEventEdit(this, (byte)0);
                  eventEdit.event = selected;
                  Object[] changes = new Object[]{eventEdit};
                  int docId = ClipUtil.getEntry(docIndex).count;
                  ErrorLog.pushHistory(changes, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-6926182943498523733L, -2070074271074638492L, 7965756266102620855L, 7092453126863258221L})).toString()), (byte)3, docId, null);
               }
            }

            // The event leaves the track and the child leaves the panel, both before nearestEvent
            // runs, so the deleted child cannot be picked as the new selection.
            this.sequence.getTracks()[selected.trackIndex].remove(selected.midiEvent);
            this.remove(selected);
            NoteEventComponent newSelection = this.nearestEvent(selected);
            // With no children left, nothing is selected.
            if (newSelection != null) {
               newSelection.selected = true;
               int comps = this.getComponentCount();

               for(int index = 0; index < comps; ++index) {
                  if (newSelection != this.getComponent(index) && this.getComponent(index).getClass() == NoteEventComponent.class) {
                     ((NoteEventComponent)this.getComponent(index)).selected = false;
                  }
               }
            }

            this.editor.update();
            // a removed tempo event changes the tick length
            if (selected.midiEvent.getMessage().getStatus() == 255) {
               // selected still refers to the removed child, whose event is read here after
               // removal to see whether it was a tempo change.
               MetaMessage meta = (MetaMessage)selected.midiEvent.getMessage();
               if (meta.getType() == 81) {
                  this.updateTickLength();
                  this.trackHolder.startRender();
               }
            }

            this.revalidate();
            this.repaint();
            return true;
         }
      }
   }

   /**
    * Writes scrollOrigin, editMode and the 16 channel flags, in that order. readState reads the
    * same order, so the two must change together. Returns false and logs if the output throws.
    */
   public final boolean writeState(WriteInterface out) {
      try {
         out.writeDouble(this.scrollOrigin);
         out.writeInt(this.editMode);

         for(int index = 0; index < 16; ++index) {
            out.writeBoolean(this.channelEnabled[index]);
         }

         return true;
      } catch (IOException ex) {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{-5421928886884017251L, -8525351792162667807L, 4569598056813921148L, 1471109360615434348L, 1533127324316854610L, -3378775337866347080L})).toString() + ex);
         return false;
      }
   }

   /**
    * Reads the fields in writeState's order, directly into the current fields, so a failure part
    * way leaves the earlier fields already replaced. The children are not rebuilt here, so a
    * changed mode or channel filter shows only after the next startThread.
    */
   public final boolean readState(ReadInterface in) {
      try {
         this.scrollOrigin = in.readDouble();
         this.editMode = in.readInt();

         for(int index = 0; index < 16; ++index) {
            this.channelEnabled[index] = in.readBoolean();
         }
      } catch (IOException ex) {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{6011897069594325442L, 6633297820274206326L, -7348285706051493717L, -5228776884011800939L, -8205824058066084111L, -6597374740621564835L})).toString() + ex);
         return false;
      }

      this.revalidate();
      this.repaint();
      return true;
   }

   /**
    * Index 0: presses neither drag nor insert. The panel and every event child get the default
    * cursor.
    */
   public final void setNormalTool() {
      this.toolState.cursorIndex = 0;
      this.setCursor(CursorSettings.defaultCursor);
      int comps = this.getComponentCount();

      for(int i = 0; i < comps; ++i) {
         if (this.getComponent(i).getClass() == NoteEventComponent.class) {
            this.getComponent(i).setCursor(CursorSettings.defaultCursor);
         }
      }

   }

   /**
    * Index 3: background presses insert an event. The panel shows the hand cursor and the children
    * the default one.
    */
   public final void setScrubTool() {
      this.toolState.cursorIndex = 3;
      this.setCursor(CursorSettings.handCursor);
      int comps = this.getComponentCount();

      for(int i = 0; i < comps; ++i) {
         if (this.getComponent(i).getClass() == NoteEventComponent.class) {
            this.getComponent(i).setCursor(CursorSettings.defaultCursor);
         }
      }

   }

   /**
    * Sets the same state and cursors as setNormalTool.
    */
   public final void setSelectTool() {
      this.toolState.cursorIndex = 0;
      this.setCursor(CursorSettings.defaultCursor);
      int comps = this.getComponentCount();

      for(int i = 0; i < comps; ++i) {
         if (this.getComponent(i).getClass() == NoteEventComponent.class) {
            this.getComponent(i).setCursor(CursorSettings.defaultCursor);
         }
      }

   }

   /**
    * Index 2: a press on a child starts a drag. Children get the custom cursor, and the panel
    * keeps the default.
    */
   public final void setDrawTool() {
      this.toolState.cursorIndex = 2;
      this.setCursor(CursorSettings.defaultCursor);
      int comps = this.getComponentCount();

      for(int i = 0; i < comps; ++i) {
         if (this.getComponent(i).getClass() == NoteEventComponent.class) {
            this.getComponent(i).setCursor(CursorSettings.customCursor);
         }
      }

   }

   // Re-adds the event so it sorts after the events sharing its tick, keeping the last event of the track in place
   private static void moveEventToIndex(Track track, MidiEvent evt) {
      int evtIndex;
      // The event is found by identity, not by equality.
      for(evtIndex = 0; evtIndex < track.size() && evt != track.get(evtIndex); ++evtIndex) {
      }

      // If the event is not in the track, the error is logged and the track is left unchanged.
      if (evtIndex >= track.size()) {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{3119425954445055004L, -4799137250219494186L, -2077843360951858556L, -9060128989987334587L, 3788743101037179371L, 7544225379596189339L, -7102783936092857556L, 5952377002683975725L, -1461096137682321750L})).toString());
      } else {
         Vector endEvents = new Vector(0);

         // Lifts every event after evt except the track's last one, walking from the back so
         // removals do not shift the indexes still to visit. Example: [A@0, evt@10, B@20, C@30,
         // End] with evtIndex 1 lifts C, then B, leaving [A, evt, End].
         for(int j = track.size() - 2; j > evtIndex; --j) {
            endEvents.add(track.get(j));
            track.remove(track.get(j));
         }

         // evt comes out too, so the next add places it by tick among the events that remain, here
         // A and End.
         track.remove(track.get(evtIndex));
         // Track.add puts the event back by its tick. The lifted events are then re-added front
         // to back, in their original order.
         track.add(evt);

         // In the example endEvents holds [C, B], and walking it backwards adds B and then C,
         // giving [A, evt, B, C, End].
         for(int j = endEvents.size() - 1; j >= 0; --j) {
            track.add((MidiEvent)endEvents.get(j));
         }

      }
   }
}
