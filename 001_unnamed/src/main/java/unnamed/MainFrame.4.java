package unnamed;
import com.evdelor.oreffect.WriteInterface;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import sound.vst.VSTEffect;
import sound.vst.VSTSystem;

public final class MainFrame extends JFrame implements ChainObserver,
        IndexHandler, SongStorage, SelectionListener, ActionListener, ComponentListener,
        WindowListener {
    private JSplitPane mainSplitPane;
    private JSplitPane sideSplitPane;

    Session controller;

    EditorPanel editor;
    AudioSource playlistPanel;
    ChartTab exportSettings;

    // Document data
    File currentFile;

    // Flags
    private static boolean busy = false;

    /**
     * Returns true on every path that ends the method, including cancel and failed writes, so
     * callers cannot use the result to tell whether anything was saved. The loop only repeats when
     * the user declines to overwrite an existing file.
     */
    private boolean saveFileAs() {
        // Use a file chooser to select the file
        // If there's a file open, default to that one
        JFileChooser chooser = new JFileChooser(SessionState.theme);
        AudioFileFilter filter = new AudioFileFilter(this);
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        if (currentFile != null)
            chooser.setSelectedFile(currentFile);
        boolean success = false;
        do {
            success = true;
            int response = 0;
            // Cancelling or closing the dialog leaves success true, so the loop ends without
            // saving.
            if ((response = chooser.showSaveDialog(this)) == JFileChooser.APPROVE_OPTION) {
                String path = chooser.getSelectedFile().getPath();
                // Check for the extension, which is required
                int dotIndex = 0;
                String ext = null;
                // dotIndex > 0 ignores a leading dot, as in a hidden file name, and the second
                // test ignores a trailing dot. In both cases ext stays null and the suffix is
                // appended.
                if ((dotIndex = path.lastIndexOf('.')) > 0 && dotIndex < path.length() - 1) {
                    ext = path.substring(dotIndex + 1).toLowerCase();
                }
                // The required extension is compared in lower case. Any other extension is kept
                // and the required one is added after it, so "song.txt" gets a second extension
                // rather than a replaced one.
                if (ext == null) {
                    path += new LongStringDecoder(new long[]{-568879729929441140L, -1758484315747503302L}).toString() +
                            new LongStringDecoder(new long[]{7082994367372474985L, 9174403159479882867L}).toString();
                } else if (!ext.equals(new LongStringDecoder(new long[]{7082994367372474985L, 9174403159479882867L}).toString())) {
                    path += new LongStringDecoder(new long[]{-568879729929441140L, -1758484315747503302L}).toString() +
                            new LongStringDecoder(new long[]{7082994367372474985L, 9174403159479882867L}).toString();
                }
                // Is the file already there?
                currentFile = new File(path);
                // currentFile already points at the new path here, even if the user then declines
                // to overwrite.
                if (currentFile.exists()) {
                    // Ask before overwriting
                    Object options[] = {
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2863274867984966944L, 62654184379227910L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6677431180756385253L, 6827861072544530055L}).toString())
                    };
                    // Option index 1 is also the default, so pressing Enter declines the overwrite
                    // and reopens the chooser.
                    if (DialogUtil.showOptions(
                            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7694301065347299392L,
                                2661676051387384547L, 4522722186364805969L, -5052142115427944495L,
                                3220675311404584945L, 890584795346468450L,
                                -8328253361092690992L, -8159460737615523161L}).toString()),
                            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6178307263108447728L,
                                -4875378146876519885L}).toString()), 0,
                            JOptionPane.WARNING_MESSAGE,
                            null, options, options[1]) == 1) {
                        success = false;
                    }
                }
                // The FileOutputStream truncates an existing file as soon as it is opened, so the
                // overwrite question has to come before this line.
                if (success) {
                    try (StringObjectOutputStream out = new StringObjectOutputStream(
                            new FileOutputStream(path))) {
                        // A false result from writeAll still flushes the stream and records the
                        // file as recent. Only the message below tells the user the save failed.
                        success = writeAll(out);
                        out.flush();
                        // Remember the folder and the file
                        SessionState.theme = currentFile.getParent();
                        SessionState.addRecentFile(new File(path));
                        // This runs only when no IOException was thrown, even if writeAll returned
                        // false.
                        controller.projectWriter.attach(this);
                        closeProject(true, null);
                    } catch (IOException e) {
                        closeProject(false, null);
                        success = false;
                        ErrorLog.logMessage(
                                new LongStringDecoder(new long[]{-6283661326070453124L, 227874680070046002L,
                                    -5137338884182166984L, 3538505221469530371L,
                                    -5116664593285502532L}).toString() + e);
                    }
                    if (success == false) {
                        DialogUtil.showMessage(
                                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2786175587429761961L,
                                    -1938490452969253560L, -1876294795457374891L,
                                    -6084945128629803725L}).toString()),
                                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{9139485137990141134L,
                                    -3604767625488101050L}).toString()), 0);
                    }
                    // Reached after any write attempt, whether or not it succeeded, so the chooser
                    // is never shown again after a write.
                    return true;
                }
            }
            if (success) {
                return true;
            }
        } while (!success);
        return true;
    }

    /**
     * Sections are written in a fixed order, and loading presumably reads them back in the same
     * order. Writing stops at the first section that fails, which leaves a truncated stream.
     */
    private boolean writeAll(WriteInterface wi) {
        if (!BinaryHeap.writeSample(wi)) {
            return false;
        }
        if (!FrameUtil.writeSample(wi)) {
            return false;
        }
        if (!controller.saveProject(wi, currentFile)) {
            return false;
        }
        if (!editor.save(wi)) {
            return false;
        }
        if (!playlistPanel.save(wi)) {
            return false;
        }
        if (!exportSettings.save(wi)) {
            return false;
        }
        // This is reached only when every section has been written.
        closeProject(true, null);
        return true;
    }

    /**
     * Returns 0 to go ahead, a non-zero code from the first panel that objects, 1 when discarding
     * changes fails, or -1 when the user picks the first option and discarding succeeds.
     */
    private int prepareForChange(boolean quitting, boolean confirm, boolean restart, int errorLevel) {
        // Stop all channels and wait for the running threads
        for (int i = 0; i < AppState.maxRecentItems; i++) {
            // Every channel is flagged before any thread is joined, so the loop below waits for
            // threads that are already winding down.
            controller.mixer.getChannel(i).stopRequested = true;
        }
        try {
            while (controller.trackList.hasActiveThreads()) {
                // The first active thread is joined again and again until none remain. This blocks
                // the calling thread for as long as the slowest track thread runs.
                controller.trackList.getFirstThread().join();
            }
            // If the wait is interrupted, these flags are not cleared and the channels stay marked
            // as stopped.
            for (int i = 0; i < AppState.maxRecentItems; i++) {
                controller.mixer.getChannel(i).stopRequested = false;
            }
        } catch (InterruptedException e) {
            ErrorLog.logMessage(
                    new LongStringDecoder(new long[]{-7241550576420399241L, -1862528162686054675L,
                        -647969091095304891L, 1867782418287927578L,
                        -5325522348451486036L, 5308137880022552519L,
                        -6991791851561912835L, -5636549983170106889L}).toString() + e);
        }
        // The panels are asked in order: editor, playlist, then export settings. A later panel is
        // not asked once an earlier one returns non-zero.
        int result = editor.prepare(quitting, restart, errorLevel);
        if (result != 0) {
            return result;
        }
        result = playlistPanel.prepare(quitting, restart, errorLevel);
        if (result != 0) {
            return result;
        }
        if ((result = exportSettings.checkBeforeChange(quitting)) != 0) {
            return result;
        }
        for (int i = 0; i < FileList.entries.size(); i++) {
            if (FileList.getEntry(i).isValid() == true) {
                for (int j = 0; j < AppState.maxRecentItems; j++) {
                    // k runs from the end so that removing a clip does not shift the clips that
                    // are still to be checked.
                    for (int k = controller.trackList.getTrack(j).clips.size() - 1; k >= 0; k--) {
                        // Clips are matched by comparing path strings exactly, so two different
                        // spellings of the same file do not match.
                        if (controller.trackList.getTrack(j).getClip(k).getOutputFile().getPath().equals(FileList.getEntry(i).file.getPath())) {
                            // Found it -- fix it
                            if (FileList.getEntry(i).targetFile != null) {
                                controller.trackList.getTrack(j).getClip(k).setTitle(FileList.getEntry(i).targetFile.getName());
                            } else if (FileList.getEntry(i).file != null) {
                                controller.trackList.getTrack(j).getClip(k).setTitle(FileList.getEntry(i).file.getName());
                            }
                        }
                    }
                }
            }
            if (FileList.getEntry(i).isValid() == false) {
                // If there is no target file, removes the matching clips from the tracks
                if (FileList.getEntry(i).targetFile == null) {
                    for (int j = 0; j < AppState.maxRecentItems; j++) {
                        for (int k = controller.trackList.getTrack(j).clips.size() - 1; k >= 0; k--) {
                            if (controller.trackList.getTrack(j).getClip(k).getOutputFile().getPath().equals(FileList.getEntry(i).file.getPath())) {
                                // Found it -- remove it
                                controller.trackList.getTrack(j).removeClip(controller.trackList.getTrack(j).getClip(k));
                            }
                        }
                    }
                } else {
                    // If there is a target file, points the matching clips to it
                    for (int j = 0; j < AppState.maxRecentItems; j++) {
                        for (int k = controller.trackList.getTrack(j).clips.size() - 1; k >= 0; k--) {
                            if (controller.trackList.getTrack(j).getClip(k).getOutputFile().getPath().equals(FileList.getEntry(i).file.getPath())) {
                                // Found it -- fix it
                                controller.trackList.getTrack(j).getClip(k).compareFiles(
                                        FileList.getEntry(i).file, FileList.getEntry(i).targetFile);
                            }
                        }
                    }
                    if (editor.view.selectedClip != null
                            && editor.view.selectedClip.getOutputFile().getPath().equals(FileList.getEntry(i).file.getPath())) {
                        editor.view.selectedClip.compareFiles(FileList.getEntry(i).file, FileList.getEntry(i).targetFile);
                        FileList.updateEntry(FileList.getEntry(i).targetFile, editor.view.selectedClip);
                    }
                    if (playlistPanel.sourceFile.getPath().equals(FileList.getEntry(i).file.getPath())) {
                        playlistPanel.sourceFile = FileList.getEntry(i).targetFile;
                    }
                    // Then changes the paths to the target path
                    File file = FileList.getEntry(i).file;
                    String path = file.getPath();
                    // The last three characters, normally the extension, are cut off and a fixed
                    // suffix is added. This gives the path of a companion file that sits next to
                    // the entry's file. It assumes the path is at least three characters long.
                    String itemPath = path.substring(0, path.length() - 3);
                    itemPath += new LongStringDecoder(new long[]{2609967966758070895L, 638984344888640141L}).toString();
                    File itemProcess = new File(itemPath);
                    File tempFile = null;
                    // Remember whether the temp file was the entry's file itself, so that after
                    // the move it can follow the new location.
                    if (FileList.getEntry(i).tempFile != null
                            && FileList.getEntry(i).file.getPath().equals(FileList.getEntry(i).tempFile.getPath())) {
                        tempFile = FileList.getEntry(i).tempFile;
                    }
                    // The entry is re-pointed before the old files are deleted. From here on, file
                    // holds the old location.
                    FileList.getEntry(i).file = FileList.getEntry(i).targetFile;
                    // Deletes the old files unless they are the target itself
                    if (file.exists()) {
                        // The old file is kept only when it is the target itself, so renaming an
                        // entry to its own path never deletes its data.
                        if (FileList.getEntry(i).targetFile == null) {
                            file.delete();
                        } else if (file.getPath().equals(FileList.getEntry(i).targetFile.getPath()) == false) {
                            file.delete();
                        }
                    }
                    // The companion file is deleted under the same condition, which is based on
                    // the main file's path.
                    if (itemProcess.exists()) {
                        if (FileList.getEntry(i).targetFile == null) {
                            itemProcess.delete();
                        } else if (file.getPath().equals(FileList.getEntry(i).targetFile.getPath()) == false) {
                            itemProcess.delete();
                        }
                    }
                    if (tempFile != null) {
                        FileList.getEntry(i).tempFile = FileList.getEntry(i).file;
                    }
                }
            }
        }
        // No question is asked while busy is set or while restarting. In those cases the method
        // returns 0.
        if (confirm && busy == false && restart == false) {
            Object options[] = {
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6641683595076637548L, -2788800777341979908L}).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1335096486541338429L, -2257155007386561561L}).toString())
            };
            int response = DialogUtil.showOptions(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6412501834023662113L,
                        1933498394386049169L, -3162555650262008528L,
                        -9081182013299907365L, 6256761207595656636L,
                        -1763335725402254508L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4142461285920384595L,
                        -626918604386926930L}).toString()), 0,
                    JOptionPane.QUESTION_MESSAGE,
                    null, options, options[1]);
            // Choosing the first option means discarding changes. A failed discard is reported as
            // 1, which the caller treats as a critical error.
            if (response == 0 && !canDiscardChanges()) {
                // Something went wrong
                return 1;
            }
            if (response == 0 && busy == false) {
                return -1;
            }
        }
        return 0;
    }

    private void shutDownApp(boolean restarting, int errorLevel) {
        int result;
        // Only 1 shows the error message. Any non-zero result, including -1 and panel codes, stops
        // the shutdown below.
        if ((result = prepareForChange(false, true, restarting, errorLevel)) == 1) {
            // Critical error
            DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7794976408584748644L,
                        -7060750444854190435L, 157844273966656217L,
                        1092553515539891610L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{9139485137990141134L,
                        -3604767625488101050L}).toString()), 0);
        }
        if (result != 0) {
            return;
        }
        // Step one of the chain
        boolean allClipsReady;
        // If the mixer is not valid, no clips are checked and the shutdown is reported as
        // incomplete through result.
        if (controller.mixer.isValid()) {
            SoundSource[] playList = controller.trackList.tracks;
            allClipsReady = true;
            for (int i = 0; i < AppState.maxRecentItems; i++) {
                for (int j = 0; j < playList[i].clips.size(); j++) {
                    EffectSettings file = (EffectSettings) playList[i].clips.get(j);
                    // Ready clips are removed from their track's component. The first clip that is
                    // not ready stops the scan of all tracks.
                    if (file.isReady()) {
                        playList[i].remove((Component) playList[i].clips.get(j));
                    } else {
                        allClipsReady = false;
                        break;
                    }
                }
                if (allClipsReady == false) {
                    break;
                }
            }
        } else {
            allClipsReady = false;
        }
        if (allClipsReady == false) {
            result = 1;
        }
        // Step two of the chain
        if (restarting) {
            // Nothing
        } else {
            if (editor.view.selectedClip != null) {
                editor.view.selectedClip.reset();
            }
        }
        // Steps two to five do not abort the shutdown. They only set result to 1, and the warning
        // is shown after every step has run.
        if (restarting || editor.player.isReady()) {
            // Nothing
        } else {
            result = 1;
        }
        // Step three of the chain
        if (restarting || playlistPanel.changeTracker.hasChanges()) {
            // Nothing
        } else {
            result = 1;
        }
        // Step four of the chain
        if (exportSettings.chartData.isValid()
                && exportSettings.itemTab.items.isEmpty()) {
            // Nothing
        } else {
            result = 1;
        }
        // Step five
        if (SessionState.isValid() != true) {
            result = 1;
        }
        // Release the history entries when quitting
        if (!restarting) {
            // History is released only when quitting. A restart keeps it for the new session.
            for (int i = 0; i < ErrorLog.history.size(); i++) {
                ArrayHolder history = (ArrayHolder) ErrorLog.history.get(i);
                for (int k = 0; k < history.values.length; k++) {
                    if (history.values[k] instanceof Persistable) {
                        ((Persistable) history.values[k]).isValid();
                    }
                }
                // Setting values to null leaves the entry in the list but makes it unusable. Any
                // later code that reads history.values must allow for null.
                history.values = null;
            }
        }
        // The synth close thread starts before the user sees the warning, so closing goes ahead
        // even when earlier steps failed.
        AppState.startSynthCloseThread();
        if (result == 1) {
            DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1399864017891286868L,
                        308536346907777439L, -5438028679996353024L,
                        -316003136495989036L, 4961145052097687065L,
                        1085095687644376584L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2780817256272057034L,
                        -2011200593247097132L}).toString()), 0);
        }
        if (restarting == false) {
            SessionState.closeOpenDocuments();
        }
        // Begin deletion
        AudioFileFilter2 filter = new AudioFileFilter2();
        boolean deleteErrors = false;
        for (int i = 0; i < FileList.entries.size(); i++) {
            // Only entries without a target are deleted. Entries with a target have already been
            // moved to their new location.
            if (FileList.getEntry(i).targetFile == null && FileList.getEntry(i).file.exists()
                    && !FileList.getEntry(i).file.delete()) {
                deleteErrors = true;
            }
            File file = FileList.getEntry(i).file;
            File tempFile = FileList.getEntry(i).tempFile;
            if (file != null && tempFile != null
                    && filter.accept(file)) {
                if (tempFile.exists() && !tempFile.delete()) {
                    deleteErrors = true;
                }
            }
        }
        // Excluded files are deleted in reverse order. A failed delete is recorded and the loop
        // goes on to the next file.
        for (int i = FileList.excludedFiles.size() - 1; i >= 0; i--) {
            File file = (File) FileList.excludedFiles.get(i);
            if (file.exists()) {
                if (!file.delete()) {
                    deleteErrors = true;
                }
            }
        }
        if (deleteErrors == true) {
            DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3657366927663907012L,
                        5461454612341311460L, -2385656190301036682L,
                        -6431246664913579394L, 924987327390240254L,
                        1854390594639937817L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3670117742435092212L,
                        1794887765615314182L}).toString()), 0);
        }
        // Plug-ins are unloaded from every mixer channel and from the editor player's single
        // channel before the VST thread is stopped.
        if (!restarting) {
            // Unload the VST plug-ins
            for (int deckNum = 0; deckNum < AppState.maxRecentItems; deckNum++) {
                for (int i = 0; i < controller.mixer.getChannel(deckNum).effects.size(); i++) {
                    EffectSlot slot = (EffectSlot) controller.mixer.getChannel(deckNum).effects.get(i);
                    if (slot.getEffect() instanceof VSTEffect) {
                        ((VSTEffect) slot.getEffect()).unloadPlugin();
                    }
                }
            }
            for (int i = 0; i < editor.player.getChannel(0).effects.size(); i++) {
                EffectSlot slot = (EffectSlot) editor.player.getChannel(0).effects.get(i);
                if (slot.getEffect() instanceof VSTEffect) {
                    ((VSTEffect) slot.getEffect()).unloadPlugin();
                }
            }
            if (VSTSystem.loaded == true) {
                VSTSystem.stopVstThread();
                // Wait up to 100 seconds for the VST thread to end
                int totalIndex = 0;
                // The wait is polled once per second, up to 100 polls. An interrupted sleep still
                // counts as a poll, so the loop always ends.
                while (VSTSystem.getThread().isAlive() && totalIndex < 100) {
                    try {
                        totalIndex++;
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        ErrorLog.logMessage(
                                new LongStringDecoder(new long[]{9163809744105044319L, 1007179744955476479L,
                                    -4842627433017521452L, -6398501432272888508L,
                                    7775967435337533929L}).toString() + e);
                    }
                }
                if (totalIndex >= 100) {
                    ErrorLog.logMessage(
                            new LongStringDecoder(new long[]{2071360090288069686L, 2505918946702402648L,
                                -5682263377141630274L, 9025921949979330787L,
                                5561604794644201430L, 6293569336261133409L,
                                8032852746331721142L}).toString());
                }
            }
        }
        if (!restarting) {
            // Exits only when quitting. A restart returns to the caller with the frame still
            // alive.
            System.exit(0);
        }
    }
}
