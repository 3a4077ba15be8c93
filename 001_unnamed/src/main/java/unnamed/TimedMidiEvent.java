package unnamed;

import javax.sound.midi.MidiEvent;

/**
 * A MIDI event with its tick, track and note.
 */
public final class TimedMidiEvent {
	/** Track position of the event. */
	public int tick;
	/** Track of the event. */
	public int track;
	/** Note of the event. */
	public int note;
	/** Wrapped MIDI event. */
	public javax.sound.midi.MidiEvent event;

	/**
	 * Constructs a TimedMidiEvent from a MIDI event.
	 */
	TimedMidiEvent(MidiEditorModel owner,
		int tick,
		int row,
		int track,
		int col,
		int note,
		javax.sound.midi.MidiEvent object) {
		// The owner, row and column parameters are accepted but not stored.
		this.tick = tick;
		this.track = track;
		this.note = note;
		this.event = object;
	}
}
