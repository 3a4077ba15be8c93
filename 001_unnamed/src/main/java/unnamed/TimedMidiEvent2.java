/*
 * Bundles a MidiEvent with a double time and an int channel. midiEvent and time are marked
 * transient, while channel is not.
 */
package unnamed;

import javax.sound.midi.MidiEvent;

public final class TimedMidiEvent2 {
    public transient MidiEvent midiEvent;
    public transient double time;
    public int channel;

    public TimedMidiEvent2(MidiEvent midiEvent, double time, int channel) {
        this.midiEvent = midiEvent;
        this.time = time;
        this.channel = channel;
    }
}
