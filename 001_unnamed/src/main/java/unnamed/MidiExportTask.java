/*
 * Renders a MIDI sequence into a wave file while a progress dialog is shown, then opens the
 * result. The sequence comes from the file named by the view's content label. An indexed reader
 * and then a DLS reader are opened on the session's last path, and each one that yields a label
 * renders the sequence through ErrorLog into the same wave file. Result codes pick a message to
 * show and decide whether run ends early. Early exits dispose the dialog without opening the
 * output.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.sampled.AudioFormat;
import javax.swing.SwingUtilities;

final class MidiExportTask implements Runnable {

    /**
     * Progress dialog handed to the renderers; run disposes it before every return and at its
     * normal end.
     */
    public ProgressDialog2 target;

    /**
     * Path of the wave file that is written, and of the file opened after rendering.
     */
    public String path;

    /**
     * Format used both to create the wave file and by each render call.
     */
    public AudioFormat format;

    private ChartTab owner;

    public MidiExportTask(ChartTab owner) {
        this.owner = owner;
        this.target = null;
        this.path = null;
        this.format = null;
    }

    @Override
    public final void run() {
        try (WaveFile waveFile = new WaveFile(this.path, new LongStringDecoder(new long[] { -4264212245806997674L, 2303486269538045622L }).toString(), true, this.format)) {
            // Stays -1 when neither reader loads, a case caught by the check that both labels are
            // null.
            int renderResult = -1;
            Sequence sequence = MidiSystem
                    .getSequence(new File(this.owner.view.sequenceView.content.getLabel()));
            String label = null;

            try (IndexedFile iFile = new IndexedFile(SessionState.lastMessage,
                    new LongStringDecoder(new long[] { 344634417926743781L, 7402013750263162380L }).toString(), false)) {
                if (iFile.load()) {
                    label = iFile.getLabel();
                }

                if (label != null) {
                    // Example results: 0 shows nothing and continues; -2 or -3 shows its message
                    // and continues to the DLS reader; 3 shows the message with the wave file's
                    // label, then ends below without the DLS reader.
                    renderResult = ErrorLog.renderSequenceSplit(sequence, waveFile, this.format, iFile, this.target);
                    if (renderResult > 0) {
                        DialogUtil.showMessage(
                                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8436444026337972776L, -4113060678502287551L,-1945949936179994659L, 3542966049328669481L, -4803307719709737527L }).toString())
                                        + new LongStringDecoder(
                                                new long[] { -2239739321962806667L, -3791347583879604915L })
                                                        .toString()
                                        + waveFile.getLabel(),
                                XmlLookupTable.lookupValue(
                                        new LongStringDecoder(new long[] { -5002558480543591244L, -3880288591393294318L })
                                                .toString()),
                                0);
                    }

                    if (renderResult == -2) {
                        DialogUtil.showMessage(
                                XmlLookupTable.lookupValue(
                                        new LongStringDecoder(new long[] { -6044684194269045774L, 1617581623884736348L,
                                                -5556313910439171341L, 6897466419867737984L, -5782091042133892659L,
                                                526443119413082041L }).toString()),
                                XmlLookupTable.lookupValue(
                                        new LongStringDecoder(new long[] { -5002558480543591244L, -3880288591393294318L })
                                                .toString()),
                                0);
                    }

                    if (renderResult == -3) {
                        DialogUtil.showMessage(
                                XmlLookupTable.lookupValue(
                                        new LongStringDecoder(new long[] { 814822084844045382L, -7820309208553315263L,
                                                -1256717829585018242L, -4760222306436742057L, 5737955814512070582L,
                                                -4351488311928599734L, -6989559131258671585L }).toString()),
                                XmlLookupTable.lookupValue(
                                        new LongStringDecoder(new long[] { -5002558480543591244L, -3880288591393294318L })
                                                .toString()),
                                0);
                    }
                    // 其他结果：关闭进度框并结束，不打开输出文件
                    if (renderResult != 0 && renderResult != -2 && renderResult != -3) {
                        // Positive results land here too, after their message.
                        this.target.dispose();
                        return;
                    }
                }
            }

            String dlsLabel = null;
            // Opened on the same path with the same arguments as the indexed reader, and tried
            // even after the indexed render returned 0, -2 or -3.
            try (DlsReader dlsReader = new DlsReader(SessionState.lastMessage, new LongStringDecoder(new long[] { 344634417926743781L, 7402013750263162380L }).toString(), false)) {
                if (dlsReader.load()) {
                    dlsLabel = dlsReader.getLabel();
                }

                if (dlsLabel != null) {
                    renderResult = ErrorLog.renderSequence(sequence, waveFile, this.format, dlsReader, this.target);
                    if (renderResult > 0) {
                        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8436444026337972776L, -4113060678502287551L, -1945949936179994659L, 3542966049328669481L, -4803307719709737527L }).toString()) + new LongStringDecoder(new long[] { -2239739321962806667L, -3791347583879604915L }).toString() + waveFile.getLabel(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5002558480543591244L, -3880288591393294318L }).toString()), 0);
                    }

                    // Unlike the indexed branch, only 0 continues here; a positive result ends
                    // after its message and any negative one ends silently.
                    if (renderResult != 0) {
                        this.target.dispose();
                        return;
                    }
                }
            }

            // Reached only when neither reader produced a label, so nothing was rendered; the
            // message names the bank file instead of the wave file.
            if (dlsLabel == null && label == null) {
                File bankFile = new File(SessionState.lastMessage);
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8436444026337972776L, -4113060678502287551L, -1945949936179994659L, 3542966049328669481L, -4803307719709737527L}).toString()) + new LongStringDecoder(new long[]{-2239739321962806667L, -3791347583879604915L}).toString() + bankFile.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5002558480543591244L, -3880288591393294318L}).toString()), 0);
                this.target.dispose();
                return;
            }
        } catch (IOException | InvalidMidiDataException ex) {
            // Any IOException or InvalidMidiDataException from the block lands here, including one
            // from closing its resources; after logging and the message, control falls through to
            // the common ending instead of returning.
            ErrorLog.logMessage(
                    new LongStringDecoder(new long[] { -1564746316702050504L, -3630710654546446511L, -4384467112337909961L,
                            -3795399418980001678L, -5623436267760012205L, -6336232534574390986L, -5270184483683963008L,
                            -4241924624895400215L }).toString() + ex);
            DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8436444026337972776L,
                            -4113060678502287551L, -1945949936179994659L, 3542966049328669481L, -4803307719709737527L })
                                    .toString()),
                    XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] { -5002558480543591244L, -3880288591393294318L })
                                    .toString()),
                    0);
        }

        // Reached on success and on a caught exception; in both cases the output path is opened,
        // on the event thread, since opening lays out the main window.
        this.target.dispose();
        // The try-with-resources has already closed the wave file by this point.
        File output = new File(this.path);
        Runnable task = () -> ChartTab.openFile(output);
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
