/*
 * Exports audio through the panel's player. On success it records an undo entry and passes the
 * move from the selected clip's file to the player's output file to a FileMoveTask on the event
 * dispatch thread. When the export fails, any output file left behind is deleted. The caller sets
 * path, options, listener and title before run; path and options start as null.
 */
package unnamed;

import java.io.File;

import javax.swing.SwingUtilities;

public final class ImportTask implements Runnable {
    public String path;
    public ProgressDialog2 options;
    public EffectPanel3 listener;
    public String title;
    private TrackEditorPanel owner;
    
    public ImportTask(TrackEditorPanel panel) {
        owner = panel;
        path = null;
        options = null;
    }
    
    public final void run() {
        boolean imported = owner.player.exportAudio(path, true, false, false, 0.0d, false, options, true, SessionState.lastMessage, null);
        File outputFile = new File(owner.player.fileInfo.getLabel());
        File importedFile = new File(owner.selectedClip.getAudioTrack().getLabel());
        
        if (imported) {
            // As BaseTask's renders do: the file, its dirty flag and channel 0 go to history
            // before the move replaces them, so undo brings back the file with its chain and lanes.
            EffectSnapshot undo = new EffectSnapshot(owner);
            undo.filePath = owner.selectedClip.getAudioTrack().getLabel();
            int index = ClipUtil.indexOfEntry(importedFile);
            // The snapshot is marked enabled only when the imported file is a known entry that is
            // dirty; for an unknown file the history count is 0.
            undo.enabled = index >= 0 && ClipUtil.getEntry(index).dirty;
            undo.chain = owner.player.getChannel(0);
            ErrorLog.pushHistory(new Object[] {undo}, title, (byte) 1, index >= 0 ? ClipUtil.getEntry(index).count : 0, null);
            FileMoveTask task = new FileMoveTask(owner, importedFile, outputFile, listener);
            // FileMoveTask lays out Swing components, so it runs inline when already on the event
            // thread and is queued otherwise.
            if (SwingUtilities.isEventDispatchThread())
                task.run();
            else
                SwingUtilities.invokeLater(task);
        }
        else if (outputFile.exists())
            outputFile.delete();
    }
}
