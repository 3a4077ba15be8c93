/*
 * Keeps a loaded MIDI sequence for editing and drawing. It caches each track's name and end time,
 * edits markers, track names, track ends, whole tracks and single events, keeps a list of selected
 * events, and writes the sequence back to a file. The constructor, addTrack and deleteTracks
 * rebuild the caches in one fixed order, seconds per tick first, because track end times are ticks
 * multiplied by that value. paint walks each track in tick order and hands each channel event to
 * paintEvent, which pairs note starts with their ends through the shared pendingNotes list.
 * selectEventAt repeats the same row layout to turn a click into a selection. Which of the 16
 * channels are shown comes from the ClipUtil entry found for this file; methods that need that
 * entry log and return early when it is missing.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

// Editable MIDI sequence: track names, track ends, markers, event selection, rendering and saving.
public final class MidiEditorModel extends MidiPlayer {

    // notes whose start has been drawn but whose end has not been found yet
    private Vector pendingNotes = new Vector(0);

    /**
     * One String per track in track order, rebuilt by loadTrackNames. A track without a name event
     * gets a generated name that counts tracks from 1.
     */
    public Vector trackNames;
    /**
     * Double end times in seconds, one for each track whose last event is an end-of-track meta
     * event. A track that ends otherwise is reported in a dialog and adds no entry, so the indexes
     * match track indexes only when every track ends properly.
     */
    public Vector tickPositions;
    /**
     * TimedMidiEvent2 entries. addEvent and selectEventAt fill each entry's channel field with a
     * track index, and removeSelectedEvents reads it back as one.
     */
    Vector selectedEvents = new Vector(0);
    private boolean modified;
    /**
     * Colour of the track that paint is drawing. paintEvent switches back to it after each
     * highlighted shape, so paint must set it before calling paintEvent for a track.
     */
    private Color trackColor;
    /**
     * Fill colour for a shape whose event is in the selection, whether it marks a note start, a
     * note end or a mark.
     */
    private static final Color highlightColor = new Color(200, 200, 200);
    /**
     * Scratch point arrays shared by every instance. Case 2 of paintEvent refills all six entries
     * right before each drawPolyline call.
     */
    private static int[] polyX = new int[6];
    private static int[] polyY = new int[6];

    /**
     * zoomLevel is the pixel height given to each of the 128 pitches. Track rows are offset inside
     * that height by the spacing computed in paint.
     */
    private Scale viewport;

    public MidiEditorModel(File f, Measure bKey, Scale aKey)
            throws IOException, InvalidMidiDataException {
        super(f, bKey);
        trackNames = new Vector(0);
        tickPositions = new Vector(0);
        modified = false;
        trackColor = null;
        this.viewport = aKey;
        // computeSecondsPerTick has to run before loadTickPositions, which multiplies each end
        // tick by secondsPerTick. The loaders read the inherited sequence field and do nothing
        // when it is null.
        computeSecondsPerTick();
        loadTrackNames();
        loadChannels();
        loadTickPositions();
    }

    public final File getFile() {
        return file;
    }

    @Override
    public final Sequence getSequence() {
        return sequence;
    }

    /**
     * Scans flags 0 to 15 of this file's ClipUtil entry and returns the first one that is set.
     * With flags 3 and 9 set, the result is 3. It also returns 0 when no flag is set or the file
     * has no entry, so a caller cannot tell those cases from channel 0.
     */
    public final int getSelectedChannel() {
        int fileIndex;
        if ((fileIndex = ClipUtil.indexOfEntry(file)) < 0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-6331588783284263974L, 4506189297733172826L, 2649607678321600178L, 4069456056270888738L, -1397322958926708072L, -9211714408354880331L, 7305149397521684981L, 3629115825796725687L, -507884826041102272L}).toString());
            return 0;
        }
        for (int i = 0; i < 16; i++) {
            if (ClipUtil.getEntry(fileIndex).getFlag(i)) return i;
        }
        return 0;
    }

    /**
     * Returns getFirstTrack of the lowest flagged channel that has at least one track. A flagged
     * channel with an empty track list is passed over. The result is 0 when nothing qualifies or
     * the file has no entry.
     */
    public final int getActiveChannelOffset() {
        int fileIndex;
        if ((fileIndex = ClipUtil.indexOfEntry(file)) < 0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-1227311839381377626L, -5939282279927321859L, 7964744994703227188L, -6148570509542591541L, -5273380376594313263L, -6711270863001319267L, -6946684217759957857L, 4740295384443497133L}).toString());
            return 0;
        }
        for (int i = 0; i < 16; i++) {
            if (ClipUtil.getEntry(fileIndex).getFlag(i) && channels[i].tracks.size() > 0)
                return channels[i].getFirstTrack();
        }
        return 0;
    }

    /**
     * An entry counts as a duplicate only when ErrorLog.eventsEqual holds for the events and the
     * channel fields are equal. The same event stored under another track index is added as a
     * second entry. The scan does not stop at the first match.
     */
    public final void addSelectedEvent(TimedMidiEvent2 event) {
        boolean alreadySelected = false;
        for (int i = 0; i < selectedEvents.size(); i++) {
            if (ErrorLog.eventsEqual((((TimedMidiEvent2)selectedEvents.get(i)).midiEvent), event.midiEvent) && ((TimedMidiEvent2)selectedEvents.get(i)).channel == event.channel) {
                alreadySelected = true;
            }
        }
        if (!alreadySelected) {
            selectedEvents.add(event);
        }
    }

    /**
     * Returns the event of the first entry, or null when nothing is selected.
     */
    public final MidiEvent getSelectedEvent() {
        if (selectedEvents == null) {
            return null;
        } else {
            return selectedEvents.size() <= 0 ? null : ((TimedMidiEvent2)selectedEvents.get(0)).midiEvent;
        }
    }

    public final int getSelectedCount() {
        return selectedEvents == null ? 0 : selectedEvents.size();
    }

    /**
     * An index outside 0 to size-1 is logged and gives null rather than an exception.
     */
    public final MidiEvent getSelectedEventAt(int index) {
        if (selectedEvents == null) {
            return null;
        } else if (index >= 0 && index < selectedEvents.size()) {
            return ((TimedMidiEvent2)selectedEvents.get(index)).midiEvent;
        } else {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-3399027959097547768L, 142172189994343814L, -83804401135613510L, -1480501977380037232L, -8723713960200225778L, -2720140772187644798L, 59238585655970914L, -6105032545081135021L, 4601400042750582754L}).toString());
            return null;
        }
    }

    /**
     * Returns the channel field of the entry. For entries made by addEvent and selectEventAt, that
     * field holds the index of the track the event lives in. An index outside the list is logged
     * and gives 0.
     */
    public final int getSelectedTickAt(int index) {
        if (selectedEvents == null) {
            return 0;
        } else if (index >= 0 && index < selectedEvents.size()) {
            return ((TimedMidiEvent2)selectedEvents.get(index)).channel;
        } else {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-5312564843407162364L, -1055474649328447935L, 7924723323886751240L, 2751708792250037386L, 5649872517048871134L, 601764291137787551L, 759596278621630740L, 2853023977308467552L, -4597099583973804206L, -5986450151254427844L}).toString());
            return 0;
        }
    }

    /**
     * Rebuilds trackNames from scratch, one entry per track. The name is the text of the first
     * meta event of type 3 (track name); later name events in the same track are ignored.
     */
    private void loadTrackNames() {
        trackNames.setSize(0);
        if (sequence == null) {
            return;
        }
        for (int trackIndex = 0; trackIndex < sequence.getTracks().length; trackIndex++) {
            Track currentTrack = sequence.getTracks()[trackIndex];
            boolean foundMarker = false;
            String trackName = null;
            // foundMarker stops the scan once the first name event has been read.
            for (int eventIndex = 0; eventIndex < currentTrack.size() && !foundMarker; eventIndex++) {
                MidiEvent currentEvent = currentTrack.get(eventIndex);
                int eventType = currentEvent.getMessage().getStatus();
                if (eventType != 255) { // meta event
                    continue;
                }
                // A meta message is laid out as status, type, then the length and the data.
                // Copying from index 3 assumes the length takes one byte, which holds for texts
                // shorter than 128 bytes.
                byte[] metaMessage = currentEvent.getMessage().getMessage();
                if (metaMessage[1] == 3) { // track name
                    byte[] nameBytes = new byte[metaMessage.length - 3];
                    for (int i = 0; i < nameBytes.length; i++) {
                        nameBytes[i] = metaMessage[i + 3];
                    }
                    // The bytes are decoded with the platform's default charset.
                    trackName = new String(nameBytes);
                    foundMarker = true;
                }
            }
            // Generated name: a looked-up text, a fixed suffix, then trackIndex + 1, so the third
            // track (index 2) ends in "3".
            if (trackName == null) {
                String s;
                trackName = (s = XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8879320927541476176L, 1666445114380913602L}).toString()) + new LongStringDecoder(new long[]{9163254266688452453L, 7903868363068863789L}).toString()) + Integer.toString(trackIndex + 1);
            }
            trackNames.add(trackName);
        }
    }

    /**
     * Rebuilds tickPositions from the last event of every track. That event is used only when it
     * is an end-of-track meta event (type 47).
     */
    private void loadTickPositions() {
        tickPositions.setSize(0);
        if (sequence == null) {
            return;
        }
        for (int trackIndex = 0; trackIndex < sequence.getTracks().length; trackIndex++) {
            Track currentTrack = sequence.getTracks()[trackIndex];
            // Reads index size - 1, so each track must hold at least one event.
            MidiEvent currentEvent = currentTrack.get(currentTrack.size() - 1);
            int eventType = currentEvent.getMessage().getStatus();
            if (eventType != 255) { // meta event
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6548077651319045452L, -4547339931007017259L, -9222737601915437188L, 6477817663384023224L, 5908113071441963372L, -8001909302517738942L, 590363490123159452L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6904484088041354429L, -6246960404865570052L}).toString()), 0);
                continue;
            }
            byte[] metaMessage = currentEvent.getMessage().getMessage();
            if (metaMessage[1] != 47) { // end of track
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6548077651319045452L, -4547339931007017259L, -9222737601915437188L, 6477817663384023224L, 5908113071441963372L, -8001909302517738942L, 590363490123159452L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6904484088041354429L, -6246960404865570052L}).toString()), 0);
                continue;
            }
            // Converts the tick to seconds. For example, tick 960 at 0.0005 seconds per tick is
            // stored as 0.48.
            double eventPosition = currentEvent.getTick() * secondsPerTick;
            tickPositions.add(Double.valueOf(eventPosition));
        }
    }

    /**
     * Builds a new list with one TriangleIndicator for each marker meta event (type 6) in every
     * track. The list is ordered track by track, then by position in the track. Changing an
     * indicator does not change the sequence.
     */
    public final Vector getMarkers2() {
        Vector markerList = new Vector(0);
        if (sequence == null) {
            return markerList;
        }
        for (int trackIndex = 0; trackIndex < sequence.getTracks().length; trackIndex++) {
            Track currentTrack = sequence.getTracks()[trackIndex];
            for (int eventIndex = 0; eventIndex < currentTrack.size(); eventIndex++) {
                MidiEvent currentEvent = currentTrack.get(eventIndex);
                int eventType = currentEvent.getMessage().getStatus();
                if (eventType != 255) continue; // meta event
                byte[] metaMessage = currentEvent.getMessage().getMessage();
                if (metaMessage[1] != 6) { // marker
                    continue;
                }
                byte[] textBytes = new byte[metaMessage.length - 3];
                for (int i = 0; i < textBytes.length; i++) {
                    textBytes[i] = metaMessage[i + 3];
                }
                // mode records the owning track index, which addMarker and removeMarker later use
                // to pick the track. amount is the marker time in seconds.
                TriangleIndicator marker;
                (marker = new TriangleIndicator()).setMode(trackIndex);
                double eventPosition = currentEvent.getTick() * secondsPerTick;
                marker.amount = eventPosition;
                marker.setLabel(new String(textBytes));
                markerList.add(marker);
            }
        }
        return markerList;
    }

    /**
     * Writes the indicator into the track given by its mode, as a marker meta event whose text is
     * the label. The event's tick is derived from amount.
     */
    public final void addMarker(TriangleIndicator marker) {
        if (sequence == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2838380908060068638L, 2007935138085658902L, -7400705926590415325L, 235224558534420650L, -2232634309802891206L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2787867542290138875L, -410267502314289212L}).toString()), 0);
            return;
        }
        // An index outside the track range is logged and the indicator itself is moved to track 0
        // before the write.
        if (marker.mode < 0 || marker.mode >= sequence.getTracks().length) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-4041364603659900766L, -8153761663259858868L, -6972841452599500197L, -4248392803388641300L, 4226374556214265653L, -9059089196570736206L, -6967271684793546648L}).toString());
            marker.setMode(0);
        }

        Track track = sequence.getTracks()[marker.mode];
        // Each char is cast to a byte, so only its low 8 bits are kept. Plain ASCII labels pass
        // through unchanged.
        byte[] labelBytes = new byte[marker.label.toCharArray().length];

        for (int i = 0; i < labelBytes.length; i++) {
            labelBytes[i] = (byte) marker.label.toCharArray()[i];
        }

        MetaMessage message = new MetaMessage();

        try {
            message.setMessage(6, labelBytes, labelBytes.length);
        } catch (InvalidMidiDataException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-4004361085906569211L, 1132854628256918020L, -8922460394491172374L, 2003220068718905807L, 1352762639739827151L, -6949989783918970389L}).toString() + e);
            return;
        }

        // The tick is amount divided by secondsPerTick, cut toward zero. For example, 1.2503 s at
        // 0.0005 s per tick gives tick 2500.
        track.add(new MidiEvent(message, (long) (marker.amount / secondsPerTick)));
    }

    /**
     * Finds a current marker whose time matches the given indicator, then deletes the first marker
     * event at that time in that marker's track. The label is not compared. At most one event is
     * removed per call. When no marker matches, nothing changes.
     */
    public final void removeMarker(TriangleIndicator marker) {
        Vector markers = getMarkers2();

        for (int i = 0; i < markers.size(); i++) {
            // Both times go through ErrorLog.roundTo with 2 before the comparison, so markers are
            // matched on that reduced value rather than on the exact double.
            double amount = ErrorLog.roundTo(marker.amount, 2);
            double otherAmount = ErrorLog.roundTo(((TriangleIndicator) markers.get(i)).amount, 2);
            if (amount == otherAmount) {
                // The track comes from the matched marker's mode, not from the given indicator's
                // mode.
                Track track = sequence.getTracks()[((TriangleIndicator) markers.get(i)).mode];

                for (int eventIndex = 0; eventIndex < track.size(); eventIndex++) {
                    MidiEvent event = track.get(eventIndex);
                    double position = ErrorLog.roundTo(event.getTick() * secondsPerTick, 2);
                    int status = event.getMessage().getStatus();
                    // The event's tick is turned into seconds and reduced the same way, so the
                    // marker found through getMarkers2 is matched again in the track.
                    if (status == 255 && position == otherAmount) {
                        byte[] data = event.getMessage().getMessage();
                        if (data[1] == 6) {
                            track.remove(event);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws every channel event whose time lies between startTime and endTime, track by track.
     * trackX and channelY shift the drawing left and up. Notes still open at the end of a track
     * are drawn to the end of the track or of the clip, whichever is nearer.
     */
    public final void paint(Graphics graphics, double startTime, double endTime, Rectangle clipBounds, int trackX, int channelY) {
        int fileIndex;
        if ((fileIndex = ClipUtil.indexOfEntry(file)) < 0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-7354626398198916110L, 1554723993861662004L, 3802801396979121575L, -1904520490422652861L, -991462079217714047L, 4535229723852253222L, 323369067372647664L}).toString());
            return;
        }
        if (sequence == null) {
            return;
        }
        // Recomputed on every paint, so drawing follows the sequence's current timing after edits.
        computeSecondsPerTick();
        Track[] tracks = sequence.getTracks();
        // A sequence with no ticks draws nothing.
        if (sequence.getTickLength() == 0L) {
            return;
        }
        // Example of the spacing search: with zoomLevel 12 and 4 tracks, the divisor rises from 5
        // through 9. At 9 the spacing is about 1.333, and 3 × 1.333 + 8 = 12 no longer exceeds 12.
        // With zoomLevel 20 and 4 tracks, the first spacing of 4 already fits.
        int trackSpacing = sequence.getTracks().length + 1;
        double verticalLanesNum;
        double pitchSpacing = (verticalLanesNum = this.viewport.zoomLevel / trackSpacing);
        if (verticalLanesNum < this.viewport.zoomLevel) {
            // The loop ends once the track offsets fit in the row. With a row height of 8 or less
            // they can never fit, so the loop is not entered.
            while (this.viewport.zoomLevel > 8 && (sequence.getTracks().length - 1) * pitchSpacing + (double) 8 > this.viewport.zoomLevel)
                pitchSpacing = this.viewport.zoomLevel / ++trackSpacing;
        }
        // Each track gets its own shade. The red and green parts grow by 30 per track and stop
        // at 255.
        for (int trackIndex = 0; trackIndex < tracks.length; trackIndex++) {
            Track currentTrack = tracks[trackIndex];
            // For example, track 0 is (60, 60, 100), track 3 is (150, 150, 100), and track 7 and
            // later reach (255, 255, 100).
            trackColor = new Color(Math.min(255, 60 + 30 * trackIndex), Math.min(255, 60 + 30 * trackIndex), 100);
            graphics.setColor(trackColor);
            for (int eventIndex = 0; eventIndex < currentTrack.size(); eventIndex++) {
                MidiEvent currentEvent = currentTrack.get(eventIndex);
                double position = currentEvent.getTick() * secondsPerTick;
                // Stopping at the first late event relies on a Track keeping its events in tick
                // order.
                if (position > endTime) {
                    break;
                }
                // Events before startTime are skipped. A note started left of the window therefore
                // never becomes pending, and its end draws only the hollow end oval.
                if (position >= startTime && position <= endTime) {
                    // PAINT EVENTS
                    switch (currentEvent.getMessage().getStatus()) {
                        case 240: // System Exclusive
                        case 247: // Special System Exclusive
                        case 255: // Meta Event
                            break;
                        default:
                            // Each track's events pass through paintEvent with that track's row
                            // offset, so pendingNotes only ever holds starts from the current
                            // track.
                            paintEvent(graphics , currentEvent, trackIndex, trackX, channelY, pitchSpacing, fileIndex);
                            break;
                    }
                }
            }
            // Paint Pending notes here
            int trackLength = (int) (sequence.getMicrosecondLength() * this.output.pixelScale / 1E06);
            // Walking from the end keeps indexes valid while entries are removed. The list is
            // empty when the next track starts.
            for (int pendingNoteIndex = pendingNotes.size() - 1; pendingNoteIndex >= 0; pendingNoteIndex--) {
                boolean isSelected = false;
                // Row top: pitch row, plus the track offset, plus a quarter spacing. For example,
                // note 60 with zoomLevel 12, track 2 and spacing 1.333 gives 804 + 2.667 + 0.333 =
                // 807 before channelY is subtracted. Higher notes sit higher.
                int noteY = -channelY + (int) (((double) (127 - ((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).note)
                        * this.viewport.zoomLevel + (double) trackIndex * pitchSpacing + pitchSpacing / 4.0D));
                if (isSelected(((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).event)) {
                    isSelected = true;
                    graphics.setColor(highlightColor);
                }
                graphics.fillOval(((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).track - 5, noteY, 10, 8);
                // The bar runs from the stored start x to the nearer of the track end (shifted by
                // trackX) and the clip's right edge.
                graphics.drawRect(((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).track, noteY, Math.min(trackLength - trackX,
                        clipBounds.width + clipBounds.x) - ((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).track, 8);
                if (isSelected) {
                    // reset our highlight
                    graphics.setColor(trackColor);
                }
                pendingNotes.remove(pendingNoteIndex);
            }
        }
    }

    // always returns true
    private boolean paintEvent(Graphics graphics , MidiEvent currentEvent, int trackIndex, int trackX, int channelY,
                               double pitchSpacing, int fileIndex) {
        // Draws one channel event and updates pendingNotes. The status byte is split into a
        // command (upper four bits) and a channel (lower four bits). Events on channels whose flag
        // is clear in the file's entry are skipped.
        int status = currentEvent.getMessage().getStatus();
        int command = status & 0xF0;
        int channel = status & 0x0F;
        if (!ClipUtil.getEntry(fileIndex).getFlag(channel)) {
            return true;
        }
        // The cast holds only because paint never passes status values 240, 247 or 255 here.
        ShortMessage sm = (ShortMessage) currentEvent.getMessage();
        int note = sm.getData1();
        int velocity = sm.getData2();
        int commandIndex = 0;
        // commandIndex is the position of the command among the first seven entries of
        // ConfigTables.steps. When no entry matches it stays 7, the mismatch is logged, and the
        // switch draws nothing.
        for (int i = 0; i < 7 && command != ConfigTables.steps[i]; i++) {
            commandIndex++;
        }
        boolean isSelected = false;
        if (commandIndex >= 7) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{5971087048595791256L, 4725920125859859403L, 4730273332742254996L, 7500601392052624585L, -654838027729721174L, 712730196726106519L, -8709599791659333907L, 5511625731739976296L, -705170197270111889L}).toString());
        }
        // Screen x of the event in pixels, shifted by trackX. For example, tick 960 at 0.0005 s
        // per tick with pixelScale 100 gives 48 - trackX.
        int eventStartX = -trackX + (int) (currentEvent.getTick() * secondsPerTick * this.output.pixelScale);
        switch (commandIndex) {
            case 0: // closes the matching pending note
                boolean foundOn = false;
                for (int j = 0; j < pendingNotes.size(); j++) {
                    // A pending start matches on note number and on the channel kept in its tick
                    // field. The earliest such entry is closed and removed, and the rest stay
                    // open.
                    if (((TimedMidiEvent) pendingNotes.get(j)).note == note
                            && ((TimedMidiEvent) pendingNotes.get(j)).tick == channel) { // found the matching pending note
                        foundOn = true;
                        int y = -channelY + (int) (((double) (127 - note) * this.viewport.zoomLevel
                                + (double) trackIndex * pitchSpacing + pitchSpacing / 4.0D));
                        // The start shapes take their colour from the start event's selection, and
                        // the end oval from this event's own selection.
                        if (isSelected(((TimedMidiEvent) pendingNotes.get(j)).event)) {
                            isSelected = true;
                            graphics.setColor(highlightColor);
                        }
                        graphics.fillOval(((TimedMidiEvent) pendingNotes.get(j)).track - 5, y, 10, 8);
                        graphics.drawRect(((TimedMidiEvent) pendingNotes.get(j)).track, y, eventStartX - ((TimedMidiEvent) pendingNotes.get(j)).track, 8);
                        if (isSelected) graphics.setColor(trackColor);
                        if (isSelected(currentEvent)) {
                            graphics.setColor(highlightColor);
                            isSelected = true;
                        } else {
                            isSelected = false;
                        }
                        graphics.drawOval(eventStartX - 5, y, 10, 8);
                        if (isSelected) graphics.setColor(trackColor);
                        pendingNotes.remove(j);
                        break;
                    }
                }
                // No open start for this note: only the hollow end oval is drawn.
                if (!foundOn) {
                    int y = -channelY + (int) (((double) (127 - note) * this.viewport.zoomLevel
                            + (double) trackIndex * pitchSpacing + pitchSpacing / 4.0D));
                    if (isSelected(currentEvent)) {
                        graphics.setColor(highlightColor);
                        isSelected = true;
                    }
                    graphics.drawOval(eventStartX - 5, y, 10, 8);
                    if (isSelected) graphics.setColor(trackColor);
                }
                break;
            case 1: // starts a pending note, or closes one when the velocity is 0
                // A start with velocity 0 is drawn exactly like case 0, as the end of an open
                // note.
                if (velocity == 0) {
                    boolean foundOn2 = false;
                    for (int pendingNoteIndex = 0; pendingNoteIndex < pendingNotes.size(); pendingNoteIndex++) {
                        if (((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).note == note
                                && ((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).tick == channel) {
                            foundOn2 = true;
                            int noteY = -channelY + (int) (((double) (127 - note) * this.viewport.zoomLevel
                                    + (double) trackIndex * pitchSpacing + pitchSpacing / 4.0D));
                            if (isSelected(((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).event)) {
                                isSelected = true;
                                graphics.setColor(highlightColor);
                            }
                            graphics.fillOval(((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).track - 5, noteY, 10, 8);
                            graphics.drawRect(((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).track, noteY, eventStartX - ((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).track, 8);
                            if (isSelected) graphics.setColor(trackColor);
                            if (isSelected(currentEvent)) {
                                isSelected = true;
                                graphics.setColor(highlightColor);
                            } else {
                                isSelected = false;
                            }
                            graphics.drawOval(eventStartX - 5, noteY, 10, 8);
                            if (isSelected) graphics.setColor(trackColor);
                            pendingNotes.remove(pendingNoteIndex);
                            break;
                        }
                    }
                    if (!foundOn2) {
                        int y = -channelY + (int) (((double) (127 - note) * this.viewport.zoomLevel
                                + (double) trackIndex * pitchSpacing + pitchSpacing / 4.0D));
                        if (isSelected(currentEvent)) {
                            isSelected = true;
                            graphics.setColor(highlightColor);
                        }
                        graphics.drawOval(eventStartX - 5, y, 10, 8);
                        if (isSelected) graphics.setColor(trackColor);
                    }
                    break;
                } else {
                    // A new start for a note that is still open first closes the older one at this
                    // x. That bar gets a filled start oval but no end oval.
                    for (int pendingNoteIndex = 0; pendingNoteIndex < pendingNotes.size(); pendingNoteIndex++) {
                        if (((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).note == note && ((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).tick == channel) {
                            int y = -channelY + (int) (((double) (127 - note) * this.viewport.zoomLevel
                                    + (double) trackIndex * pitchSpacing + pitchSpacing / 4.0D));
                            if (isSelected(((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).event)) {
                                isSelected = true;
                                graphics.setColor(highlightColor);
                            }
                            graphics.fillOval(((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).track - 5, y, 10, 8);
                            graphics.drawRect(((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).track, y, eventStartX - ((TimedMidiEvent) pendingNotes.get(pendingNoteIndex)).track, 8);
                            if (isSelected) {
                                isSelected = true;
                                graphics.setColor(trackColor);
                            }
                            pendingNotes.remove(pendingNoteIndex);
                            break;
                        }
                    }
                    // The stored x is the screen x already shifted by trackX, and the channel is kept
                    // in the tick field. The pending note is drawn and closed later, when its end or
                    // the end of the track is reached.
                    pendingNotes.add(
                            new TimedMidiEvent(this, channel, velocity, eventStartX, trackIndex, note, currentEvent));
                }
                break;
            case 2: // short mark whose height follows the second data byte
                int noteY = -channelY + (int) (((double) (127 - note) * this.viewport.zoomLevel
                        + (double) trackIndex * pitchSpacing + pitchSpacing / 4.0D));
                polyX[0] = eventStartX;
                polyX[1] = eventStartX + 1;
                polyX[2] = eventStartX + 2;
                polyX[3] = eventStartX + 3;
                polyX[4] = eventStartX + 4;
                polyX[5] = eventStartX + 5;
                // The mark's y is noteY plus 8 × velocity / 127. For example, velocity 127 gives
                // noteY + 8 and velocity 64 gives noteY + 4.
                polyY[0] = (int) ((float) noteY + 8.0F * ((float) velocity / 127.0F));
                polyY[1] = polyY[0];
                polyY[2] = (int) ((float) noteY + 8.0F * ((float) velocity / 127.0F));
                polyY[3] = polyY[2];
                polyY[4] = (int) ((float) noteY + 8.0F * ((float) velocity / 127.0F));
                polyY[5] = polyY[4];
                if (isSelected(currentEvent)) {
                    isSelected = true;
                    graphics.setColor(highlightColor);
                }
                // Six points one pixel apart, so the mark is five pixels wide.
                graphics.drawPolyline(polyX, polyY, 6);
                if (isSelected) graphics.setColor(trackColor);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public final boolean readState(ReadInterface reader) {
        try {
            // Below format 3.0 the state is one serialized object, which requires the reader to be
            // a StringObjectInputStream. From 3.0 on it is a count followed by that many booleans.
            if (DoubleCodec.fileVersion < 3.0D) {
                ((StringObjectInputStream) reader).readObject();
            } else {
                int count = reader.readInt();

                for (int i = 0; i < count; i++) {
                    reader.readBoolean();
                }
            }

            // A boolean flag says whether a string follows.
            if (reader.readBoolean()) {
                reader.readString();
            }
        } catch (IOException | ClassNotFoundException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{6471349972238774955L, -4603829427262216417L, -2543116249214201281L, -4793254582907173154L, -292011603325818895L, -3803176455771829344L}).toString() + e);
            return false;
        }
        return true;
    }

    /**
     * Writes the sequence to target as a MIDI file of the first type MidiSystem reports for it.
     * Returns false after showing a dialog when there is no sequence, or after logging when the
     * write fails.
     */
    public final boolean saveToFile(File target) {
        if (sequence == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2838380908060068638L, 2007935138085658902L, -7400705926590415325L, 235224558534420650L, -2232634309802891206L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2787867542290138875L, -410267502314289212L}).toString()), 0);
            return false;
        } else {
            int[] fileTypes = MidiSystem.getMidiFileTypes(sequence);

            try {
                MidiSystem.write(sequence, fileTypes[0], target);
                return true;
            } catch (IOException e) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{4287671386045089992L, -584274107379986468L, 1201672241730130048L, 199004009323014168L, 3826237014130587791L, -216785743851813724L}).toString() + e);
                return false;
            }
        }
    }

    /**
     * Deletes the tracks at the given indexes. A track that holds certain timing meta events is
     * deleted only after the user confirms in a dialog. The caches are rebuilt only when at least
     * one track was deleted.
     */
    public final boolean deleteTracks(int[] trackIndices) {
        if (sequence == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2838380908060068638L, 2007935138085658902L, -7400705926590415325L, 235224558534420650L, -2232634309802891206L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2787867542290138875L, -410267502314289212L}).toString()), 0);
            return false;
        } else {
            byte kindCount = 4;
            String[] kindNames = new String[]{XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5693224745305879027L, 2961926293796884750L, -3105749538428889077L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3384323343036147755L, -326262881336148799L, 123523351337717417L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4560773159301255494L, 6982475292184490151L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{309305845195986321L, -9049971392161500879L, 8911684259027674728L}).toString())};
            boolean[] foundKinds = new boolean[kindCount];
            boolean deleted = false;

            // Working from the last index to the first means that, for ascending input, deleting
            // one track does not shift the indexes still to be handled.
            for (int i = trackIndices.length - 1; i >= 0; i--) {
                for (int kind = 0; kind < kindCount; kind++) {
                    foundKinds[kind] = false;
                }

                // An index at or past the track count is logged and skipped.
                if (trackIndices[i] < sequence.getTracks().length) {
                    Track track = sequence.getTracks()[trackIndices[i]];

                    for (int eventIndex = 0; eventIndex < track.size(); eventIndex++) {
                        MidiEvent event = track.get(eventIndex);
                        int status;
                        // Meta event types 81 (tempo), 88 (time signature) and 89 (key signature)
                        // set kinds 2, 1 and 3. Type 84 and every other meta type set kind 0.
                        if ((status = event.getMessage().getStatus()) == 255) {
                            MetaMessage meta = (MetaMessage) event.getMessage();
                            switch (meta.getType()) {
                                case 81:
                                    foundKinds[2] = true;
                                    break;
                                case 84:
                                    foundKinds[0] = true;
                                    break;
                                case 88:
                                    foundKinds[1] = true;
                                    break;
                                case 89:
                                    foundKinds[3] = true;
                                    break;
                                default:
                                    foundKinds[0] = true;
                                    break;
                            }
                        }
                    }

                    // Kind 0 is cleared before the test, so only tempo, time signature and key
                    // signature events lead to the confirmation dialog.
                    foundKinds[0] = false;
                    if (!foundKinds[0] && !foundKinds[1] && !foundKinds[2] && !foundKinds[3]) {
                        sequence.deleteTrack(sequence.getTracks()[trackIndices[i]]);
                        deleted = true;
                    } else {
                        // The warning names each found kind, with a fixed separator between names,
                        // and then appends a looked-up question.
                        String message = XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-9202904466681289709L, 3710988730035454321L, -8722610867526921242L, 3385043135914008540L, -2969316401267856800L, -5363225591070104506L}).toString()) + new LongStringDecoder(new long[]{3383524801832729919L, -621149457917609874L}).toString();
                        boolean listed = false;
                        if (foundKinds[0]) {
                            message = message + kindNames[0];
                            listed = true;
                        }

                        if (foundKinds[1]) {
                            if (listed) message = message + new LongStringDecoder(new long[]{-1875185488041161273L, 8622768445160869074L}).toString();
                            message = message + kindNames[1];
                            listed = true;
                        }

                        if (foundKinds[2]) {
                            if (listed) message = message + new LongStringDecoder(new long[]{-1875185488041161273L, 8622768445160869074L}).toString();
                            message = message + kindNames[2];
                            listed = true;
                        }

                        if (foundKinds[3]) {
                            if (listed) message = message + new LongStringDecoder(new long[]{-1875185488041161273L, 8622768445160869074L}).toString();
                            message = message + kindNames[3];
                        }

                        String question = message + new LongStringDecoder(new long[]{-6360061537970509001L, -3430955394819864651L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6910204663899864403L, 2278293280359694312L, 8995770060678049023L, 7739835295666960546L}).toString());
                        Object[] options = new Object[]{XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-972924845913759717L, -6258372186853372170L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{911022056432634413L, -2957946584167187280L}).toString())};
                        int choice;
                        // Choosing the first option (index 0) deletes the track. The second option
                        // is preselected, and any other choice keeps the track.
                        if ((choice = DialogUtil.showOptions(question, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7525344184502062765L, -8637445110714145663L}).toString()), 0, 2, null, options, options[1])) == 0) {
                            sequence.deleteTrack(sequence.getTracks()[trackIndices[i]]);
                            deleted = true;
                        }
                    }
                } else {
                    ErrorLog.logMessage(new LongStringDecoder(new long[]{266427688592194301L, 2340377153290473551L, -7458653700515124731L, -2345245590480643670L, -5116042331249178848L, -199557682267358428L, 973490016142886501L, -372832401912074963L}).toString());
                }
            }

            // Nothing deleted: returns false without touching the caches.
            if (!deleted) {
                return false;
            } else {
                // Same rebuild order as the constructor, since track count and names have changed.
                computeSecondsPerTick();
                loadTrackNames();
                loadChannels();
                loadTickPositions();
                return true;
            }
        }
    }

    /**
     * Removes every selected event from its track. The selection then holds the neighbouring note
     * event of the first selected entry, if one was found. Returns false, without changing
     * anything, when there is no sequence or no selection.
     */
    public final boolean removeSelectedEvents() {
        if (sequence == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2838380908060068638L, 2007935138085658902L, -7400705926590415325L, 235224558534420650L, -2232634309802891206L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2787867542290138875L, -410267502314289212L}).toString()), 0);
            return false;
        } else if (selectedEvents.size() <= 0) {
            return false;
        } else {
            // The first entry's channel field is used as the track index for the neighbour search.
            TimedMidiEvent2 first = (TimedMidiEvent2) this.selectedEvents.get(0);
            TimedMidiEvent2 nextSelection = null;
            Track[] tracks = sequence.getTracks();
            Track track = tracks[first.channel];

            // find the note event next to the first selected one, to be selected afterwards
            for (int i = 0; i < track.size() && nextSelection == null; i++) {
                MidiEvent event = track.get(i);
                // An event matches when tick, status and both data bytes agree and both messages
                // are short messages. The first match in track order is used.
                if (event.getTick() == first.midiEvent.getTick() && event.getMessage() instanceof ShortMessage
                        && first.midiEvent.getMessage() instanceof ShortMessage
                        && event.getMessage().getStatus() == first.midiEvent.getMessage().getStatus()
                        && ((ShortMessage) event.getMessage()).getData1()
                        == ((ShortMessage) first.midiEvent.getMessage()).getData1()
                        && ((ShortMessage) event.getMessage()).getData2()
                        == ((ShortMessage) first.midiEvent.getMessage()).getData2()) {
                    // Looks forward for the nearest note-on (144) or note-off (128) on any
                    // channel, since the channel bits are masked off with 240.
                    for (int after = i + 1; after < track.size() && nextSelection == null; after++) {
                        int command = 0;
                        if ((command = track.get(after).getMessage().getStatus() & 240) == 144 || command == 128) {
                            nextSelection = new TimedMidiEvent2(track.get(after), event.getTick() * getSecondsPerTick(), first.channel);
                        }
                    }

                    // Looks backward only when nothing was found after the match.
                    for (int before = i - 1; before >= 0 && nextSelection == null; before--) {
                        int command = 0;
                        if ((command = track.get(before).getMessage().getStatus() & 240) == 144 || command == 128) {
                            nextSelection = new TimedMidiEvent2(track.get(before),
                                    track.get(before).getTick() * getSecondsPerTick(), first.channel);
                        }
                    }
                }
            }

            boolean removed = false;

            // Walking from the end keeps the remaining indexes valid when entries are removed.
            for (int i = this.selectedEvents.size() - 1; i >= 0; i--) {
                TimedMidiEvent2 selected = (TimedMidiEvent2) this.selectedEvents.get(i);
                tracks = sequence.getTracks();
                track = tracks[selected.channel];
                // First tries to remove the stored event object itself. If the track does not hold
                // that object, the first event with the same tick, status and data bytes is
                // removed instead.
                if (!track.remove(selected.midiEvent)) {
                    tracks = sequence.getTracks();
                    track = tracks[selected.channel];
                    boolean found = false;

                    for (int eventIndex = 0; eventIndex < track.size() && !found; eventIndex++) {
                        MidiEvent event = track.get(eventIndex);
                        if (event.getTick() == selected.midiEvent.getTick() && event.getMessage() instanceof ShortMessage
                                && selected.midiEvent.getMessage() instanceof ShortMessage
                                && event.getMessage().getStatus() == selected.midiEvent.getMessage().getStatus()
                                && ((ShortMessage) event.getMessage()).getData1()
                                == ((ShortMessage) selected.midiEvent.getMessage()).getData1()
                                && ((ShortMessage) event.getMessage()).getData2()
                                == ((ShortMessage) selected.midiEvent.getMessage()).getData2()) {
                            track.remove(event);
                            found = true;
                        }
                    }

                    // An entry whose event could not be found stays selected.
                    if (found) {
                        this.selectedEvents.remove(i);
                    }
                } else {
                    this.selectedEvents.remove(i);
                }

                // Set on every entry visited, so the method returns true whenever the selection
                // was not empty.
                removed = true;
            }

            if (removed) {
                // The neighbour found earlier is appended after the removals, next to any entries
                // that could not be removed.
                if (nextSelection != null) {
                    this.selectedEvents.add(nextSelection);
                }
            }

            return removed;
        }
    }

    /**
     * Clears all 16 flags of this file's entry and then sets the listed ones. For example, [0, 9,
     * 20] sets flags 0 and 9 and ignores 20. Without an entry, it only logs.
     */
    public final void setChannelMask(int[] channelsToSet) {
        int fileIndex;
        if ((fileIndex = ClipUtil.indexOfEntry(file)) < 0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-2690205878113665850L, -5103825829474125383L, -1999844705213571087L, 3633990753119142820L, -7863362898254291490L, 5375616017659081211L, 2438358529020273844L, -4684860282318762769L}).toString());
        } else {
            for (int i = 0; i < 16; i++) {
                ClipUtil.getEntry(fileIndex).setFlag(i, false);
            }

            for (int i = 0; i < channelsToSet.length; i++) {
                if (channelsToSet[i] < 16) {
                    ClipUtil.getEntry(fileIndex).setFlag(channelsToSet[i], true);
                }
            }
        }
    }

    /**
     * Appends a new track holding, at tick 0, a name event and then program, volume and pan
     * messages on the given channel. The caches are then rebuilt. The name's chars are cut to
     * their low 8 bits.
     */
    public final boolean addTrack(String name, int channel, int program, int volume, int pan) {
        if (sequence == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2838380908060068638L, 2007935138085658902L, -7400705926590415325L, 235224558534420650L, -2232634309802891206L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2787867542290138875L, -410267502314289212L}).toString()), 0);
            return false;
        } else {
            Track track = sequence.createTrack();
            byte[] nameBytes = new byte[name.toCharArray().length];

            for (int i = 0; i < nameBytes.length; i++) {
                nameBytes[i] = (byte) name.toCharArray()[i];
            }

            MetaMessage nameMessage = new MetaMessage();

            try {
                nameMessage.setMessage(3, nameBytes, nameBytes.length);
            } catch (InvalidMidiDataException e) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{-2083957812209634405L, -9191593463527330640L, -6987538551548568293L, 6105538550653160524L, -1217132631885168839L, -2806995680110167143L}).toString() + e);
                return false;
            }

            track.add(new MidiEvent(nameMessage, 0L));
            ShortMessage programMessage = new ShortMessage();

            try {
                // The status is 192 plus the channel, so channel 9 gives 201, a program change on
                // that channel.
                programMessage.setMessage(channel + 192, program, 0);
            } catch (InvalidMidiDataException e) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{-2754069267142165920L, -863372945663792338L, -1942853410237207544L, -6623364943932853669L, 3524589199371259455L, 8590131992243034836L}).toString() + e);
                return false;
            }

            track.add(new MidiEvent(programMessage, 0L));
            ShortMessage volumeMessage = new ShortMessage();

            try {
                // Controller 7 sets channel volume and controller 10 sets pan, both as control
                // changes with status 176 plus the channel.
                volumeMessage.setMessage(channel + 176, 7, volume);
            } catch (InvalidMidiDataException e) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{-2754069267142165920L, -863372945663792338L, -1942853410237207544L, -6623364943932853669L, 3524589199371259455L, 8590131992243034836L}).toString() + e);
                return false;
            }

            track.add(new MidiEvent(volumeMessage, 0L));
            ShortMessage panMessage = new ShortMessage();

            try {
                panMessage.setMessage(channel + 176, 10, pan);
            } catch (InvalidMidiDataException e) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{-2754069267142165920L, -863372945663792338L, -1942853410237207544L, -6623364943932853669L, 3524589199371259455L, 8590131992243034836L}).toString() + e);
                return false;
            }

            track.add(new MidiEvent(panMessage, 0L));
            // Rebuilds the caches in the constructor's order, so the new track gets a name and an
            // end time.
            computeSecondsPerTick();
            loadTrackNames();
            loadChannels();
            loadTickPositions();
            return true;
        }
    }

    /**
     * Replaces the first track name event of the given track with a new one at tick 0. Only
     * trackNames is refreshed afterwards. With no sequence it shows a dialog and changes nothing.
     */
    public final void setTrackName(String name, Track track) {
        if (sequence == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2838380908060068638L, 2007935138085658902L, -7400705926590415325L, 235224558534420650L, -2232634309802891206L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2787867542290138875L, -410267502314289212L}).toString()), 0);
        } else {
            boolean removed = false;

            // Only the first name event is removed, and any later ones stay.
            for (int i = 0; i < track.size() && !removed; i++) {
                MidiEvent event = track.get(i);
                if (event.getMessage().getStatus() == 255) {
                    byte[] data = event.getMessage().getMessage();
                    if (data[1] == 3) {
                        track.remove(event);
                        removed = true;
                    }
                }
            }

            byte[] nameBytes = new byte[name.toCharArray().length];

            for (int i = 0; i < nameBytes.length; i++) {
                nameBytes[i] = (byte) name.toCharArray()[i];
            }

            MetaMessage message = new MetaMessage();

            try {
                message.setMessage(3, nameBytes, nameBytes.length);
            } catch (InvalidMidiDataException e) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{-2419070076200117161L, -3515390496718999737L, -2548523602059887374L, -2796793789163414455L, -4415331269792531881L, 2021620220767246305L, 2414079753064394959L}).toString() + e);
                return;
            }
            track.add(new MidiEvent(message, 0L));
            loadTrackNames();
        }
    }

    /**
     * Moves the track's end to endTime seconds by removing its end-of-track event and adding a new
     * one. If the last event is not an end-of-track meta event, it only logs.
     */
    public final void setTrackEnd(double endTime, Track track) {
        if (sequence == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2838380908060068638L, 2007935138085658902L, -7400705926590415325L, 235224558534420650L, -2232634309802891206L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2787867542290138875L, -410267502314289212L}).toString()), 0);
        } else {
            MidiEvent lastEvent = track.get(track.size() - 1);
            int status = lastEvent.getMessage().getStatus();
            if (status != 255) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{-413329024322842943L, 2042614656632123396L, -1249795577976910565L, -6382264521286819400L, 7574003598613625647L, -5483785269559974068L, -3198329304203392637L, -1879693398498389986L, 3411068192030392876L}).toString());
            } else {
                byte[] data = lastEvent.getMessage().getMessage();
                if (data[1] != 47) {
                    ErrorLog.logMessage(new LongStringDecoder(new long[]{-413329024322842943L, 2042614656632123396L, -1249795577976910565L, -6382264521286819400L, 7574003598613625647L, -5483785269559974068L, -3198329304203392637L, -1879693398498389986L, 3411068192030392876L}).toString());
                } else {
                    track.remove(lastEvent);
                    MetaMessage endMessage = new MetaMessage();

                    try {
                        endMessage.setMessage(47, null, 0);
                    } catch (InvalidMidiDataException e) {
                        ErrorLog.logMessage(new LongStringDecoder(new long[]{2050831027302605847L, 672710217769955664L, 9107591993515238254L, 7889344692438160333L, -4700094482272210426L, 1361711758323871087L}).toString() + e);
                        return;
                    }

                    // For example, 30 s at 0.0005 s per tick gives tick 60000.
                    track.add(new MidiEvent(endMessage, (long) (endTime / secondsPerTick)));
                    // Only end times are refreshed; names and channels stay as they were.
                    loadTickPositions();
                }
            }
        }
    }

    /**
     * Adds the event to the track and makes it the only selected entry, stored with its time in
     * seconds and its track index. An index outside the range is logged and track 0 is used.
     */
    public final void addEvent(MidiEvent event, int trackIndex) {
        if (sequence == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2838380908060068638L, 2007935138085658902L, -7400705926590415325L, 235224558534420650L, -2232634309802891206L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2787867542290138875L, -410267502314289212L}).toString()), 0);
        } else {
            if (trackIndex < 0 || trackIndex >= sequence.getTracks().length) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{4593116364275254389L, 1835766000537655529L, 8825568221911071823L, -5082560350042249517L, -4510603660441365275L, -5392227035880385060L, -1438791079318717864L, -766930306552658536L}).toString());
                trackIndex = 0;
            }

            sequence.getTracks()[trackIndex].add(event);
            // The old selection is cleared before the new entry is added.
            selectedEvents.setSize(0);
            this.selectedEvents.add(new TimedMidiEvent2(event, event.getTick() * getSecondsPerTick(), trackIndex));
        }
    }

    /**
     * Selects the first note start or end whose drawn oval contains the point (x, y). Tracks are
     * searched in order, and within each track events are searched in tick order. On a hit the
     * selection becomes that single event and the method returns true. Returns false on a miss,
     * with no sequence, or without a ClipUtil entry.
     */
    public final boolean selectEventAt(int x, int y, Rectangle visibleRect) {
        int fileIndex;
        if ((fileIndex = ClipUtil.indexOfEntry(file)) < 0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-8475004511035719633L, -1953746961791361715L, -6752277937916192340L, -1550357051953218662L, -5282495351460627846L, 2531835862593290948L, -1380624808487337428L, 1658100677659757293L, 2560453052722163739L}).toString());
            return false;
        } else if (sequence == null) {
            return false;
        } else if (sequence == null) {
            return false;
        } else {
            Track[] tracks = sequence.getTracks();
            // The visible time range comes from the rectangle. For example, with pixelScale 100, x
            // 250 and width 500 it spans 2.5 s to 7.5 s.
            double startTime = visibleRect.x / this.output.pixelScale;
            double endTime = (visibleRect.x + visibleRect.width) / this.output.pixelScale;
            // Uses the same row spacing search as paint. The two must stay identical, or clicks
            // would land off the drawn notes.
            int trackSpacing = sequence.getTracks().length + 1;
            double verticalLanesNum;
            double pitchSpacing = (verticalLanesNum = this.viewport.zoomLevel / trackSpacing);
            if (verticalLanesNum < this.viewport.zoomLevel) {
                while (this.viewport.zoomLevel > 8 && (sequence.getTracks().length - 1) * pitchSpacing + (double) 8 > this.viewport.zoomLevel) {
                    pitchSpacing = this.viewport.zoomLevel / ++trackSpacing;
                }
            }

            for (int trackIndex = 0; trackIndex < tracks.length; trackIndex++) {
                Track currentTrack = tracks[trackIndex];

                for (int eventIndex = 0; eventIndex < currentTrack.size(); eventIndex++) {
                    MidiEvent currentEvent = currentTrack.get(eventIndex);
                    double position;
                    if ((position = currentEvent.getTick() * secondsPerTick) > endTime) {
                        break;
                    }

                    // Unlike paint, neither trackX nor channelY is subtracted, so x, y and
                    // visibleRect are taken in unshifted content coordinates.
                    int eventX = (int) (currentEvent.getTick() * secondsPerTick * this.output.pixelScale);
                    if (position >= startTime && position <= endTime) {
                        int status;
                        switch (status = currentEvent.getMessage().getStatus()) {
                            case 240: // System Exclusive
                            case 247: // Special System Exclusive
                            case 255: // Meta Event
                                break;
                            default:
                                ShortMessage sm = (ShortMessage) currentEvent.getMessage();
                                int note = sm.getData1();
                                status &= 240;
                                // Only events on channels flagged in the file's entry can be hit,
                                // as in paintEvent.
                                if (ClipUtil.getEntry(fileIndex).getFlag(sm.getChannel())) {
                                    int commandIndex = 0;
                                    for (int i = 0; i < 7 && status != ConfigTables.steps[i]; i++) {
                                        commandIndex++;
                                    }
                                    if (commandIndex >= 7) {
                                        ErrorLog.logMessage(new LongStringDecoder(new long[]{-3087151947216911787L, 2234813614273400865L, -1779820341774851061L, -6529267244076505448L, 3337717592455500143L, 5305248749645062105L, -3764794865425897524L, 2369742997142232624L, -3471748023823573537L}).toString());
                                    }
                                    switch (commandIndex) {
                                        case 0:
                                        case 1:
                                            int noteY = (int) ((double) (127 - note) * this.viewport.zoomLevel + (double) trackIndex * pitchSpacing + pitchSpacing / 4.0D);
                                            // The hit box is the 10 × 8 oval drawn at the event.
                                            // It includes the left and top edges and excludes the
                                            // right and bottom ones.
                                            if (x >= eventX - 5 && x < eventX + 5 && y >= noteY && y < noteY + 8) {
                                                this.selectedEvents.removeAllElements();
                                                this.selectedEvents.add(new TimedMidiEvent2(currentEvent, currentEvent.getTick() * getSecondsPerTick(), trackIndex));
                                                return true;
                                            }
                                        default:
                                            break;
                                    }
                                }
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Matches on the event alone through ErrorLog.eventsEqual. Unlike addSelectedEvent, it ignores
     * the stored track index.
     */
    private boolean isSelected(MidiEvent event) {
        for (int i = 0; i < this.selectedEvents.size(); i++) {
            if (ErrorLog.eventsEqual((((TimedMidiEvent2)this.selectedEvents.get(i)).midiEvent), event)) {
                return true;
            }
        }
        return false;
    }
}
