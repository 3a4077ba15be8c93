/*
 * Renders one MIDI sequence into a wave writer when run. The caller fills in the public fields
 * first. A non-null primaryReader takes precedence over secondaryReader, and the dialog is
 * disposed once rendering returns.
 */
package unnamed;

import javax.sound.midi.Sequence;
import javax.sound.sampled.AudioFormat;

    public final class ExportWorker implements Runnable {

        public ProgressDialog2 dialog;
        /**
         * Holds the code returned by the render call, which the caller reads after the dialog
         * closes.
         */
        public int result;

        public Sequence sequence = null;
        public WaveFile writer = null;
        public AudioFormat format = null;
        public IndexedFile primaryReader = null;
        public DlsReader secondaryReader = null;

        public ExportWorker(MidiAudioDocument parent) {
        }

        @Override
        public final void run() {
            if (primaryReader != null) {
                result = ErrorLog.renderSequenceSplit(sequence, writer, format, primaryReader, dialog);
            }
            else {
                result = ErrorLog.renderSequence(sequence, writer, format, secondaryReader, dialog);
            }
            dialog.dispose();
        }

    }
