/*
 * Loads a MIDI sequence from a file and serves it through the AudioSettings interface. It keeps
 * two ranges in seconds: the item span starting at position and the playable track span starting
 * at trackPosition, which setStartTime and setSourceDuration shift together. For playback, refresh
 * rewinds a cursor for each track, and each fillEvents call advances those cursors to hand one
 * block's events to a ChannelState2 as TimedMidiEvent2 objects. Other methods scan the whole
 * sequence instead. getEventsAt finds the latest pressure, controller, program and pitch-bend
 * events before a time. loadChannels builds the per-channel labels and tracks that getChannel
 * serves. getMarkers reads marker text, timed with the rate from computeSecondsPerTick.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.Instrument;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFormat;
import javax.swing.JOptionPane;

/**
 * Plays a MIDI file as a timeline item; the start, duration and slice setters move and resize its
 * placement on the timeline.
 */
public class MidiPlayer implements AudioSettings {
    /**
     * Start of the item on the timeline, in seconds; positionEnd is always position plus
     * itemLength.
     */
    public double position;
    /**
     * Item length in seconds, set from the sequence duration by readFormat and changed by
     * setSourceDuration and setLength.
     */
    private double itemLength;
    private double positionEnd;
    /**
     * Start of the playable range; trackEnd is always trackPosition plus trackLength, and
     * getEndTime takes the smaller of the two ends.
     */
    public double trackPosition;
    public double trackLength;
    private double trackEnd;
    /**
     * Flags checked at the top of fillEvents. ended is changed only by readState, stopped by
     * setNormalize, looping by setMonoMix and muted by setMute.
     */
    private boolean ended;
    private boolean stopped;
    private boolean looping;
    private boolean muted;
    protected File file;
    protected Sequence sequence;
    /**
     * One cursor into each track's event list, kept between fillEvents calls so that each block
     * resumes where the last one stopped. refresh allocates it and sets every entry to 0.
     */
    private int[] trackIndices;
    /**
     * Number of tracks fillEvents walks. It is 0 until refresh runs, so before that fillEvents
     * emits no events.
     */
    private int trackCount;
    /**
     * Average rate set by refresh: total microseconds divided by total ticks. For example,
     * 2,000,000 microseconds over 960 ticks gives about 2083.3 per tick.
     */
    private double microsecondsPerTick;
    protected Measure output;
    /**
     * Set only by computeSecondsPerTick and read by getMarkers. It stays 0.0 until that call,
     * which places every marker at time 0.
     */
    protected double secondsPerTick;
    /**
     * After loadChannels this holds sixteen Channel objects, one per MIDI channel. It is null
     * before that, which getChannel reports.
     */
    protected Channel[] channels;

    /**
     * MidiSystem.getSequence throws IOException or InvalidMidiDataException for a file it cannot
     * read, so no player exists without a loaded sequence.
     */
    public MidiPlayer(final File file, final Measure output) throws IOException, InvalidMidiDataException {
        this.file = file;
        this.sequence = MidiSystem.getSequence(this.file);

        this.position = 0.0;
        this.positionEnd = 0.0;
        this.itemLength = this.positionEnd - this.position;
        this.trackPosition = 0.0;
        this.trackEnd = 0.0;
        this.trackLength = this.trackEnd - this.trackPosition;
        this.ended = false;
        this.stopped = false;
        this.looping = false;
        this.muted = false;
        this.trackIndices = null;
        new Vector(0);
        new Vector(0);
        this.trackCount = 0;
        this.output = output;
        // readFormat derives both lengths and both ends from the sequence and from the zeroed
        // start positions, so it must run after both are set.
        this.readFormat();
    }

    @Override
    public final String getLabel() {
        return this.file.getPath();
    }

    @Override
    public final double getStartTime() {
        return this.position;
    }

    @Override
    public final void setStartTime(double value) {
        // Both ranges shift by the same delta and keep their lengths. For example, position 2,
        // trackPosition 3 and value 5 give delta 3 and a new trackPosition of 6.
        final double delta = value - this.position;
        this.position = value;
        this.positionEnd = this.position + this.itemLength;
        this.trackPosition += delta;
        this.trackEnd = this.trackPosition + this.trackLength;
    }

    @Override
    public final double getEndTime() {
        return Math.min(this.positionEnd, this.trackEnd);
    }

    @Override
    public final double getSourceDuration() {
        return this.itemLength;
    }

    @Override
    public final void setSourceDuration(double duration) {
        // The track range length grows or shrinks by the same amount. For example, itemLength 10,
        // trackLength 8 and duration 12 give trackLength 10.
        final double delta = duration - this.itemLength;
        this.itemLength = duration;
        this.positionEnd = this.position + this.itemLength;
        this.trackLength += delta;
        this.trackEnd = this.trackPosition + this.trackLength;
    }

    @Override
    public final double getSliceStart() {
        return this.trackPosition;
    }

    @Override
    public final double getSliceLength() {
        return this.trackLength;
    }

    @Override
    public final void setSliceLength(double length) {
        // Changes only the track range, so getEndTime may now end before positionEnd.
        this.trackLength = length;
        this.trackEnd = this.trackPosition + this.trackLength;
    }

    /**
     * Sets the item length and the track range length to the given length in seconds, as after an
     * edit that changed the sequence length.
     */
    public final void setLength(final double length) {
        // Both lengths take the same value here, so any difference setSourceDuration had kept
        // between them is dropped.
        this.itemLength = length;
        this.positionEnd = this.position + this.itemLength;
        this.trackLength = length;
        this.trackEnd = this.trackPosition + this.trackLength;
    }

    public final void setFile(final File file) {
        this.file = file;
    }

    public Sequence getSequence() {
        return this.sequence;
    }

    public final double getSecondsPerTick() {
        return this.secondsPerTick;
    }

    /**
     * Converts ticks to seconds from the division type. For PPQ it divides the tempo in
     * microseconds per quarter note by resolution ticks per quarter note; for SMPTE it takes one
     * over frames per second times ticks per frame. A null sequence gives 1.0, and any other
     * division type leaves the value unchanged.
     */
    public final void computeSecondsPerTick() {
        if (this.sequence == null) {
            secondsPerTick = 1.0;

            return;
        }

        final float divisionType = this.sequence.getDivisionType();
        final int resolution = this.sequence.getResolution();

        if (divisionType == Sequence.PPQ) {
            // microseconds per quarter note, replaced by the first tempo event of the first track
            int microseconds = 500000;
            boolean found = false;

            if (this.sequence.getTracks().length > 0) {
                final Track track = this.sequence.getTracks()[0];

                // Scanning stops at the first tempo event and searches only the first track, so
                // later tempo changes do not affect the result.
                for (int i = 0; (i < track.size()) && !found; ++i) {
                    final MidiEvent event = track.get(i);

                    // Meta messages carry status 0xFF, and meta type 0x51 is the Set Tempo event.
                    if (event.getMessage().getStatus() == MetaMessage.META) {
                        final MetaMessage message = (MetaMessage) event.getMessage();

                        if (message.getType() == 0x51) {
                            final byte[] array;

                            // The three tempo bytes are big-endian: 0x07, 0xA1 and 0x20 give
                            // 500000.
                            microseconds = ((array = message.getData())[2] & 0xFF) + ((array[1] & 0xFF) << 8) +
                                ((array[0] & 0xFF) << 16);
                            found = true;
                        }
                    }
                }
            }

            // With resolution 480 and 500000 microseconds, this is 500000 / 480,000,000, about
            // 0.00104 seconds per tick.
            secondsPerTick = microseconds / (resolution * 1000000.0);
        } else if (divisionType == Sequence.SMPTE_24) {
            secondsPerTick = 1.0 / (resolution * 24.0D);
        } else if (divisionType == Sequence.SMPTE_25) {
            secondsPerTick = 1.0 / (resolution * 25.0D);
        } else if (divisionType == Sequence.SMPTE_30) {
            secondsPerTick = 1.0 / (resolution * 30.0D);
        } else if (divisionType == Sequence.SMPTE_30DROP) {
            // Drop-frame timing is treated here as a full 30 frames per second.
            secondsPerTick = 1.0 / (resolution * 30.0D);
        }
    }

    /**
     * Returns null after logging when loadChannels has not run or the index is outside 0 to 15.
     */
    public final Channel getChannel(final int channel) {
        if (this.channels == null) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {
                        1169155280481367884L, -7849967153569688606L, -1070363405000848390L, 4877377059407156055L,
                        -5793435464177743538L, 662737999172100851L, -3230118772116196485L, -2061264977692747783L,
                        1220760103116101080L,
                    }).toString());

            return null;
        } else if ((channel >= 0) && (channel < this.channels.length)) {
            return this.channels[channel];
        } else {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {
                        4012492181768357032L, 2321974897974248221L, -1648092281867237901L, 6945054335364188723L,
                        -237578481914663704L, 8238829593515573659L, -1909382452503796008L, -5248510794987104861L,
                    }).toString());

            return null;
        }
    }

    /**
     * Rebuilds all 16 channels from scratch, so calling it again discards earlier labels and
     * tracks. Instrument names come from the default synthesizer. If the synthesizer is
     * unavailable, the error is logged and shown, and every non-percussion label falls back to the
     * same looked-up text. A null sequence shows an error and leaves the new channels empty.
     */
    public final void loadChannels() {
        int i;

        this.channels = new Channel[16];

        for (i = 0; i < 16; ++i) {
            this.channels[i] = new Channel(this);
        }

        Instrument[] instruments = null;

        try {
            instruments = MidiSystem.getSynthesizer().getAvailableInstruments();
        } catch (MidiUnavailableException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {
                        7919553028235252776L, -8055620580303857580L, -4313351026039744915L, 3683950560230713536L,
                        5749982642353056377L, -5549335221334488211L, -2001120548935314447L,
                    }).toString() + e);
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                            -1866561193599784389L, -6644696923914800349L, 8543687200585206805L, -7811608790023476163L,
                            -4003111428034931983L, 6737441571626734294L,
                        }).toString()) +
                new LongStringDecoder(new long[] { -4618153574147648487L, 6762808579278960059L }).toString() +
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                            502555523399500320L, 1461651515283067127L, 6932248868458179299L, 4902549908672694255L,
                            2188580994586783721L, 391683594681644054L,
                        }).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                            3440168357620953620L, -1444469389856221989L,
                        }).toString()),
                JOptionPane.ERROR_MESSAGE);
        }

        if (this.sequence == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                            -535814590658434635L, -3857039964420385087L, 1160527176494452030L, 7154036904170958132L,
                            778639122209696696L,
                        }).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                            -6904484088041354429L, -6246960404865570052L,
                        }).toString()),
                JOptionPane.ERROR_MESSAGE);

            return;
        }

        // Tracks are scanned in order, so a channel's events and labels follow track order first
        // and then event order within each track.
        for (i = 0; i < this.sequence.getTracks().length; ++i) {
            final Track track = this.sequence.getTracks()[i];

            for (int j = 0; j < track.size(); ++j) {
                int command;

                // The high nibble of the status gives the command and the low nibble the channel;
                // for example, status 0xC3 is a program change on channel 3.
                if (((command = track.get(j).getMessage().getStatus()) & 0xF0) == ShortMessage.PROGRAM_CHANGE) {
                    int channel;
                    String label;

                    // Index 9, the tenth MIDI channel, is the General MIDI percussion channel, so
                    // it gets one fixed label instead of an instrument name.
                    if ((channel = command & 0xF) == 9) {
                        label = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                    -2883918001036938759L, 6391312122599400023L, -3026255797964345861L,
                                }).toString());
                    } else {
                        // data1 is the program number, used directly as an index into the
                        // synthesizer's instrument array. A number past the end of that array
                        // takes the fallback label.
                        int data1 = ((ShortMessage) track.get(j).getMessage()).getData1();

                        if (instruments != null) {
                            if (data1 < instruments.length) {
                                label = instruments[data1].getName();
                            } else {
                                label = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                            -3245653843841592314L, -5901557257371816040L,
                                        }).toString());
                            }
                        } else {
                            label = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                        -3245653843841592314L, -5901557257371816040L,
                                    }).toString());
                        }
                    }

                    // Label and event are added together, so index j in labels always belongs to
                    // index j in events; getLabelAt relies on this.
                    this.channels[channel].labels.add(label);
                    this.channels[channel].events.add(track.get(j));
                }

                // A track counts for a channel when it holds any control change, program change,
                // note-off or note-on message for it. Meta and system messages, 0xF0 and above,
                // never match.
                if (((command & 0xF0) == ShortMessage.CONTROL_CHANGE) ||
                        ((command & 0xF0) == ShortMessage.PROGRAM_CHANGE) ||
                        ((command & 0xF0) == ShortMessage.NOTE_OFF) ||
                        ((command & 0xF0) == ShortMessage.NOTE_ON)) {
                    this.channels[command & 0xF].addTrack(i);
                }
            }
        }
    }

    /**
     * Reads a file path, six doubles and five booleans, in exactly this order, and discards the
     * last boolean. The sequence is not reloaded from the new path. On a read error it logs and
     * returns false, and any fields read before the error keep their new values.
     */
    public boolean readState(final ReadInterface ri) {
        try {
            this.file = new File(ri.readString());
            this.position = ri.readDouble();
            this.itemLength = ri.readDouble();
            this.positionEnd = ri.readDouble();
            this.trackPosition = ri.readDouble();
            this.trackLength = ri.readDouble();
            this.trackEnd = ri.readDouble();
            this.ended = ri.readBoolean();
            this.stopped = ri.readBoolean();
            this.looping = ri.readBoolean();
            this.muted = ri.readBoolean();
            ri.readBoolean();

            return true;
        } catch (IOException | ClassNotFoundException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {
                        -7934205140895786314L, -8576526991377728821L, 3788685749497456488L, 1117604698889288306L,
                        -7141022654332503613L,
                    }).toString() + e);

            return false;
        }
    }

    @Override
    public void close() {
    }

    /**
     * A sequence has no format to read: this resets both lengths to the sequence duration in
     * seconds and always returns 0.
     */
    @Override
    public final int readFormat() {
        // getMicrosecondLength is in microseconds, so 3,500,000 gives 3.5 seconds.
        this.itemLength = this.sequence.getMicrosecondLength() / 1000000.0;
        this.positionEnd = this.position + this.itemLength;
        this.trackLength = this.itemLength;
        this.trackEnd = this.trackPosition + this.trackLength;

        return 0;
    }

    /**
     * Must run before fillEvents. It rewinds every track cursor to the first event and stores the
     * track count and the average tick rate that fillEvents uses.
     */
    @Override
    public final void refresh() {
        int i;

        this.trackIndices = new int[this.sequence.getTracks().length];

        for (i = 0; i < this.trackIndices.length; ++i) {
            this.trackIndices[i] = 0;
        }

        this.trackCount = this.sequence.getTracks().length;
        this.microsecondsPerTick = (double) this.sequence.getMicrosecondLength() / this.sequence.getTickLength();
    }

    /**
     * Rebuilds the channel state in force at a time. Each track is read from its first event while
     * its events lie before that time, and for each channel and command the event with the highest
     * tick wins across all tracks.
     */
    public final EventSnapshot getEventsAt(final double time) {
        final EventSnapshot snapshot = new EventSnapshot(this);
        final long tickLength = this.sequence.getTickLength();
        // A sequence of zero ticks uses 0.0, so every event counts as time 0 and is taken for any
        // positive time. Otherwise, for example, 10 seconds over 4800 ticks gives about 0.00208
        // seconds per tick, which places tick 960 at 2 seconds.
        final double tickSeconds = (tickLength > 0) ?
            ((this.sequence.getMicrosecondLength() / 1000000.0) / tickLength) : 0.0;

        for (int i = 0; i < this.sequence.getTracks().length; ++i) {
            if (this.sequence.getTracks()[i].size() > 0) {
                // The tick is converted to seconds using the average rate over the whole file.
                for (int j = 0; (j < this.sequence.getTracks()[i].size())
                        && (this.sequence.getTracks()[i].get(j).getTick() * tickSeconds < time); ++j) {
                    final MidiEvent event = this.sequence.getTracks()[i].get(j);
                    EventSnapshot alias = snapshot;
                    final int command = event.getMessage().getStatus() & 0xF0;
                    final int channel = event.getMessage().getStatus() & 0xF;

                    // The range 0xA0 to 0xE0 holds exactly the five listed commands, so note
                    // messages (0x80, 0x90) and system messages are excluded before the search.
                    if ((command >= alias.commands[0]) && (command <= alias.commands[alias.commands.length - 1])) {
                        int commandIndex;

                        for (commandIndex = 0;
                                (commandIndex < alias.commands.length) && (command != alias.commands[commandIndex]);
                                ++commandIndex

                        ) {
                        }

                        if (commandIndex < alias.commands.length) {
                            if (alias.lastEvents[channel][commandIndex] == null) {
                                alias.lastEvents[channel][commandIndex] = event;
                            } else if (alias.lastEvents[channel][commandIndex].getTick() < event.getTick()) {
                                alias.lastEvents[channel][commandIndex] = event;
                            }
                        }
                    }
                }
            }
        }

        return snapshot;
    }

    /**
     * Emits into state the events of one block, the span from state.volume to state.volume plus
     * state.pan in seconds, and always returns true. state.muted tells the caller whether the item
     * took part.
     */
    public final boolean fillEvents(final ChannelState2 state, final boolean silence) {
        int i;

        // Every early exit sets state.muted to false. This happens when the item is ended,
        // stopped, muted without looping, or wholly outside the block.
        if (this.ended) {
            final boolean result = false;
            state.muted = result;

            return true;
        }

        if (this.stopped) {
            final boolean result = false;
            state.muted = result;

            return true;
        }

        if (this.muted && !this.looping) {
            final boolean result = false;
            state.muted = result;

            return true;
        }

        // Nothing is emitted when the item or the track range starts at or after the block end, or
        // ends at or before the block start. silence disables the two end tests, so a range ending
        // before the block still reaches the track loop.
        if (this.position + 0.0 >= state.volume + state.pan) {
            final boolean result = false;
            state.muted = result;

            return true;
        } else if ((this.positionEnd + 0.0 <= state.volume) && !silence) {
            final boolean result = false;
            state.muted = result;

            return true;
        } else if (this.trackPosition >= state.volume + state.pan) {
            final boolean result = false;
            state.muted = result;

            return true;
        } else if ((this.trackEnd <= state.volume) && !silence) {
            final boolean result = false;
            state.muted = result;

            return true;
        }

        final boolean result = true;
        state.muted = result;

        for (i = 0; i < this.trackCount; ++i) {
            final Track track = this.sequence.getTracks()[i];

            if (this.trackIndices[i] < track.size()) {
                MidiEvent event = track.get(this.trackIndices[i]);
                // Times are measured from position, the item start, using the average tick rate;
                // trackPosition only limits which events pass.
                double eventTime = this.position + ((event.getTick() * this.microsecondsPerTick) / 1000000.0);

                // skip events lying before the block or before the track start
                while ((eventTime < this.trackPosition) || (eventTime < state.volume)) {
                    ++this.trackIndices[i];

                    if (this.trackIndices[i] < track.size()) {
                        event = track.get(this.trackIndices[i]);
                        eventTime = this.position + ((event.getTick() * this.microsecondsPerTick) / 1000000.0);
                    } else {
                        break;
                    }
                }

                // collect events inside both the block and the track range
                while ((eventTime >= state.volume) && (eventTime < state.volume + state.pan) &&
                        (eventTime >= this.trackPosition) &&
                        (eventTime < this.trackPosition + this.trackLength)) {
                    // Statuses of 240 (0xF0) and above are never emitted, but the cursor still
                    // moves past them.
                    if (event.getMessage().getStatus() < 240) {
                        state.add(new TimedMidiEvent2(event, eventTime, i));
                    }

                    ++this.trackIndices[i];

                    if (this.trackIndices[i] < track.size()) {
                        event = track.get(this.trackIndices[i]);
                        eventTime = this.position + ((event.getTick() * this.microsecondsPerTick) / 1000000.0);
                    } else {
                        break;
                    }
                }

                // step back while the position lies past the end of the block
                while ((eventTime > state.volume + state.pan) && (this.trackIndices[i] > 0)) {
                    // Example: with position 0, a block from 1.0 to 1.5, and events at 0.8, 1.2
                    // and 1.6 seconds, the skip leaves the cursor on 1.2, and 1.2 is emitted. The
                    // cursor, now on 1.6, steps back to 1.2. The next block, 1.5 to 2.0, then
                    // skips 1.2 and emits 1.6.
                    --this.trackIndices[i];

                    final MidiEvent event1 = track.get(this.trackIndices[i]);
                    eventTime = this.position + ((event1.getTick() * this.microsecondsPerTick) / 1000000.0);
                }
            }
        }

        return true;
    }

    @Override
    public final void setNormalize(boolean normalize) {
        // Stored as stopped; while it is true, fillEvents emits nothing.
        this.stopped = normalize;
    }

    @Override
    public final void setMonoMix(boolean monoMix) {
        // Stored as looping, whose only effect is to let a muted item keep emitting events in
        // fillEvents.
        this.looping = monoMix;
    }

    /**
     * Has no effect on this player.
     */
    @Override
    public final void setReverse(boolean reverse) {
    }

    @Override
    public final void setMute(boolean mute) {
        this.muted = mute;
    }

    @Override
    public final int processSamples(final int[] samples, final double from, final double to, final float gain,
        final float pitch, final boolean reverseNeeded) {
        // Produces no sampled audio: the array is left untouched and 0 is returned.
        return 0;
    }

    @Override
    public final AudioFormat getAudioFormat() {
        // A MIDI item has no sampled format, so callers get null.
        return null;
    }

    @Override
    public final int getKey() {
        return 0;
    }

    @Override
    public final int getVelocity() {
        return 0;
    }

    /**
     * Collects every marker meta event from all tracks, in track order, as TextEvent objects timed
     * with secondsPerTick. A null sequence gives an empty vector.
     */
    public final Vector getMarkers() {
        final Vector markers = new Vector(0);

        if (this.sequence == null) {
            return markers;
        }

        for (int i = 0; i < this.sequence.getTracks().length; ++i) {
            final Track track = this.sequence.getTracks()[i];

            for (int j = 0; j < track.size(); ++j) {
                int command;
                MidiEvent event;
                byte[] message;

                // marker meta events (type 6)
                if (((command = (event = track.get(j)).getMessage().getStatus()) == MetaMessage.META) &&
                        ((message = event.getMessage().getMessage())[1] == 6)) {
                    // Skips the status byte, the type byte and one length byte, which leaves
                    // exactly the text when the length fits in a single byte, that is, under 128
                    // bytes.
                    final byte[] array = new byte[message.length - 3];

                    for (int k = 0; k < array.length; ++k) {
                        array[k] = message[k + 3];
                    }

                    final TextEvent marker = new TextEvent(this);

                    if (i < 0) {
                        marker.track = 0;
                        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                                    -7004839567520694545L, -1519036575413973247L, 4709584373154454725L,
                                    8167855708965634096L, -2133522164589089716L, 2236843067210770721L,
                                    2452415308241244089L,
                                }).toString());
                    } else {
                        marker.track = i;
                    }

                    // At resolution 480 and 500000 microseconds per quarter note, tick 960 gives
                    // 1.0 second.
                    marker.time = event.getTick() * this.secondsPerTick;
                    // The bytes are decoded with the platform default charset.
                    marker.text = new String(array);
                    markers.add(marker);
                }
            }
        }

        return markers;
    }
}
