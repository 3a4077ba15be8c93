/*
 * One marker found by MidiPlayer.getMarkers: its time in seconds, its text and its track index.
 */
package unnamed;

public final class TextEvent {
        public double time = 0.0;
        public String text = "";
        public int track = 0;

        public TextEvent(final MidiPlayer player) {
        }
}
