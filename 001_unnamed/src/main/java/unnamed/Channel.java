/*
 * Keeps, for one MIDI channel, its program-change events with a parallel list of instrument
 * labels, plus the distinct indices of the tracks that use the channel. MidiPlayer.loadChannels
 * fills all three vectors.
 */
package unnamed;

import java.util.Vector;

import javax.sound.midi.MidiEvent;

public final class Channel {
    public Vector events = new Vector(0);
    public Vector labels = new Vector(0);
    public Vector tracks = new Vector(0);

    public Channel(final MidiPlayer player) {
    }

    /**
     * Counts the events at or before tick and returns the label at index count minus one, or null
     * when there are none. With event ticks 0, 480 and 960 and tick 500 the count is 2, which
     * gives label 1.
     */
    public final String getLabelAt(final long tick) {
        int i = -1;

        for (int j = 0; j < this.events.size(); ++j) {
            if (((MidiEvent) this.events.get(j)).getTick() <= tick) {
                ++i;
            }
        }

        if ((i >= 0) && (((MidiEvent) this.events.get(i)).getTick() <= tick)) {
            return (String) this.labels.get(i);
        } else {
            return null;
        }
    }

    /**
     * An index already in the list is ignored, so each track appears once, in order of first use.
     */
    public final void addTrack(final int track) {
        for (int i = 0; i < this.tracks.size(); ++i) {
            if (((Integer) this.tracks.get(i)).intValue() == track) {
                return;
            }
        }

        this.tracks.add(track);
    }

    /**
     * Returns 0 when no track uses the channel.
     */
    public final int getFirstTrack() {
        if (this.tracks.size() > 0) {
            return ((Integer) this.tracks.get(0)).intValue();
        } else {
            return 0;
        }
    }
}
