/*
 * Moves a clip's audio file from source to target and updates the editor to match. The ClipUtil
 * entry for source is repointed to target and marked dirty. The current entry then moves and
 * re-exports the file. The entry now found under target gets an empty effect list and envelopes
 * cut to the clip end, and these are shared with the lanes and playback channel 0. The canvas is
 * then laid out again and the selected clip is reset.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

final class FileMoveTask implements Runnable {
    private File source;
    private File target;
    private EffectPanel3 callback;
    private TrackEditorPanel owner;
    
    FileMoveTask(TrackEditorPanel panel, File src, File dest, EffectPanel3 effectCallback) {
        owner = panel;
        source = src;
        target = dest;
        callback = effectCallback;
    }
    
    public final void run() {
        int pos;
        if ((pos = ClipUtil.indexOfEntry(source)) >= 0) {
            // The old file goes on the excluded list only when the entry already has a targetFile
            // whose path differs from its file.
            if (ClipUtil.getEntry(pos).targetFile != null && !ClipUtil.getEntry(pos).file.getPath().equals(ClipUtil.getEntry(pos).targetFile.getPath()))
                ClipUtil.addExcludedFile(ClipUtil.getEntry(pos).file);
            
            // The three writes all go to the same entry at pos: file, tempFile and the dirty flag.
            SongDocument track = ClipUtil.getEntry(pos);
            track.file = target;
            track = ClipUtil.getEntry(pos);
            track.tempFile = target;
            track = ClipUtil.getEntry(pos);
            track.dirty = true;
        }
        
        // The move and export run even when source matched no entry.
        ClipUtil.currentEntry.moveFile(source, target);
        ClipUtil.currentEntry.export(target, target, null, 0.0f, 0.0f,
                    null, null,
                    true, true, false, true, true);
        
        int i;
        // The entry is looked up again by target, since the entry changed above now holds target
        // as its file.
        if ((i = ClipUtil.indexOfEntry(target)) >= 0) {
            SongDocument track = ClipUtil.getEntry(i);
            Vector empty = new Vector<>(0);
            track.items = empty;
            // The engine plays the entry's effect list, so it gets the empty one too.
            owner.player.getChannel(0).effects = empty;
            Envelope2 settings;
            (settings = ClipUtil.getEntry(i).leftSettings).truncateTo(owner.getClipEndTime());
            owner.laneOne.points = settings;
            owner.player.getChannel(0).gainEnvelope = settings;
            (settings = ClipUtil.getEntry(i).rightSettings).truncateTo(owner.getClipEndTime());
            owner.laneTwo.points = settings;
            owner.player.getChannel(0).panEnvelope = settings;
            callback.setEffects(null, 0);
        }
        
        owner.canvas.getLayout().layoutContainer(owner.canvas);
        
        if (owner.selectedClip != null) {
            owner.selectedClip.reset();
            TaskScheduler.running = true;
        }
    }
}
