/*
 * Holds, for each of the 16 MIDI channels and each of five channel commands, the latest event
 * before some time. MidiPlayer.getEventsAt fills lastEvents.
 */
package unnamed;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;

public final class EventSnapshot {
        /**
         * Status values in ascending order. getEventsAt range-checks against the first and last,
         * and uses the position in this array as the second index of lastEvents.
         */
        int[] commands = new int[] {
                ShortMessage.POLY_PRESSURE, ShortMessage.CONTROL_CHANGE,
                ShortMessage.PROGRAM_CHANGE, ShortMessage.CHANNEL_PRESSURE,
                ShortMessage.PITCH_BEND
            };
        MidiEvent[][] lastEvents = new MidiEvent[16][5];

        public EventSnapshot(final MidiPlayer player) {
            int j;

            for (int i = 0; i < 16; ++i) {
                for (j = 0; j < 5; ++j) {
                    this.lastEvents[i][j] = null;
                }
            }
        }

        /**
         * command is an index into commands, 0 to 4, not a status byte. A null result means no
         * such event was found.
         */
        public final MidiEvent getEvent(final int channel, final int command) {
            return this.lastEvents[channel][command];
        }
    }
