package unnamed;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.File;
import javax.swing.JFrame;
import javax.swing.JSplitPane;

/**
 * Main window that hosts four views in one pair of split panes; AppState.flags records which view
 * is showing (0 controller, 1 editor, 2 playlistPanel, 3 exportSettings), and each switchTo method
 * swaps that view's panels, menu bar and controls into place.
 */
public final class MainFrame extends JFrame implements ChainObserver,
                                                       IndexHandler,
                                                       SongStorage,
                                                       SelectionListener, 
                                                       ActionListener,
                                                       ComponentListener,
                                                       WindowListener {
    File currentFile;
    Session controller;
    EditorPanel editor;
    AudioSource playlistPanel;
    ChartTab exportSettings;
    /**
     * Static, so it is shared by every MainFrame; switchToFirstTab appends a title suffix only
     * while it is false.
     */
    private static boolean busy;
    private ProgressData defaults;
    private StatusPanel master;
    private JSplitPane splitPane;
    private JSplitPane bottomSplitPane;

    /**
     * Shows the controller view (flags 0), rebuilds the window title, re-applies linked clip
     * settings across all tracks and starts a repaint thread for the clip editor.
     */
    public final void switchToFirstTab() {
        // Dialogs are closed first so none stays attached to the view being swapped out.
        AppState.disposeDialogs();
        // Saves the split position of the view that is leaving, read before the panes are
        // replaced. There is no case 0, so switching from this view to itself leaves its stored
        // position untouched.
        switch (AppState.flags) {
            case 1: {
                this.editor.setDividerPosition(this.splitPane.getDividerLocation());
                break;
            }
            case 2: {
                this.playlistPanel.setDividerPosition(this.splitPane.getDividerLocation());
                break;
            }
            case 3: {
                this.exportSettings.setDividerPosition(this.splitPane.getDividerLocation());
                break;
            }
        }
        // The bottom divider is read before the right component changes and set back afterwards,
        // so the bottom split keeps the same size across every view switch.
        final int n = this.bottomSplitPane.getDividerLocation();
        this.splitPane.setLeftComponent(this.controller.leftPanel);
        this.splitPane.setRightComponent(this.controller.clipEditor);
        this.bottomSplitPane.setRightComponent(this.controller.getControls());
        this.setJMenuBar(this.controller.menuBar);
        // The flag is set before the dividers are restored, so it already names the new view while
        // the rest of this method runs.
        AppState.flags = 0;
        this.bottomSplitPane.setDividerLocation(n);
        // Each view keeps its own main divider position, while the bottom divider is shared by all
        // views.
        this.splitPane.setDividerLocation(this.controller.getSplitPosition());
        this.controller.reset();
        this.controller.resetView();
        this.controller.updateView();
        this.controller.getControls().refresh();

        final String language = (new LongStringDecoder(
        new long[]{-2827971205942599476L,
                   -8843556049562782416L})).toString();
        String s = language + (new LongStringDecoder(
        new long[]{-8826061708291983319L,
                   -2758860667091614257L})).toString();
        // An unsaved view shows a looked-up placeholder in the title instead of a file name.
        if (this.currentFile != null) {
            s += this.currentFile.getName();
        } else {
            s += XmlLookupTable.lookupValue((new LongStringDecoder(
            new long[]{8791460082957621658L, 8418946939851858908L})).toString());
        }
        // The title takes one of two layouts depending on whether a document is open; both
        // branches end with the same closing piece.
        if (this.controller.document == null) {
            s = s + (new LongStringDecoder(
                new long[]{3910780164967995485L,
                           6699824605146649290L})).toString();
            s = s + XmlLookupTable.lookupValue((new LongStringDecoder(
            new long[]{-4792176987063307949L,
                       -3789228560466727392L,
                         8771297367760936452L})).toString());
            s += (new LongStringDecoder(
                new long[]{-285504742212842206L, 4662364848200772691L})).
                 toString();
        } else {
            s = s + (new LongStringDecoder(
                new long[]{-8791556225557837837L,
                           7544105364276360748L})).toString();
            s = s + XmlLookupTable.lookupValue((new LongStringDecoder(
            new long[]{2935269537415723093L,
                       139751618211478836L,
                         6674756986137675106L})).toString());
            s = s + (new LongStringDecoder(
                new long[]{-336333838297802166L,
                           8877281116240102012L})).toString();
            s = s + this.controller.document;
            s += (new LongStringDecoder(
                new long[]{-285504742212842206L, 4662364848200772691L})).
                 toString();
        }
        if (!MainFrame.busy) {
            s += (new LongStringDecoder(
                new long[]{-141241630463240150L, -885610439581142353L})).
                 toString();
        }
        this.setTitle(s);
        // cursorIndex picks the zoom section state: 0 idle, 3 recording, 1 playing, and any other
        // value paused.
        CursorSettings cursor = this.controller.clipEditor.toolState;
        int activeTrack = cursor.cursorIndex;
        if (activeTrack == 0) {
            this.controller.getControls().zoomSection.
                showIdle();
        } else if (activeTrack == 3) {
            this.controller.getControls().zoomSection.
                showRecording();
        } else if (activeTrack == 1) {
            this.controller.getControls().zoomSection.
                showPlaying();
        } else {
            this.controller.getControls().zoomSection.
                showPaused();
        }
        // One flag per track, set when that track's mixer panel has to be refreshed. Java already
        // fills a new boolean array with false, so the clearing loop only restates that.
        final boolean[] changedTracks;
        changedTracks = new boolean[ AppState.maxRecentItems ];
        for (int i = 0; i < changedTracks.length; i++) {
            changedTracks[i] = false;
        }
        int trackIdx = 0;
        // Visits every clip on tracks 0 to maxRecentItems - 1, so the clip editor must hold at
        // least that many tracks.
        for (; trackIdx < AppState.maxRecentItems;) {
            int clipIdx = 0;
            for (; clipIdx < this.controller.clipEditor.getTrack(trackIdx).clips.size();) {
                final int entryIdx = FileList.indexOfEntry(this.controller.clipEditor.
                                            getTrack(trackIdx).getClip(clipIdx).
                                            getOutputFile());
                // Only clips whose output file is listed in FileList and marked dirty or readOnly
                // are processed. A negative index means the file is not listed, and the clip is
                // skipped.
                if (entryIdx >= 0 &&
                    (FileList.getEntry(entryIdx).dirty ||
                     FileList.getEntry(entryIdx).readOnly)) {
                    // The old settings are kept so they can be taken off the panel after the
                    // clip's current settings are added.
                    final AudioSettings audioSettings = this.controller.
                                                               clipEditor.
                                                               getTrack(trackIdx).
                                                               getClip(clipIdx).
                                                               getAudioSettings();
                    // Duration and pan are read before anything changes, so the comparison below
                    // can tell whether they are different afterwards.
                    final double duration,
                                 pan;
                    duration = this.controller.clipEditor.getTrack(trackIdx).
                               getClip(clipIdx).getDuration();
                    pan = this.controller.clipEditor.getTrack(trackIdx).
                          getClip(clipIdx).getPan();
                    if (FileList.isLinked(this.controller.clipEditor.
                                          getTrack(trackIdx).getClip(clipIdx))) {
                        // Both values are read again here with nothing changed in between, so this
                        // comparison currently always finds them equal; the mute check below is
                        // what flags the track.
                        if (duration != this.controller.clipEditor.
                                        getTrack(trackIdx).getClip(clipIdx).
                                        getDuration() || pan !=
                            this.controller.clipEditor.getTrack(trackIdx).
                            getClip(clipIdx).getPan()) {
                            changedTracks[trackIdx] = true;
                        }
                        // The current settings are added before the old ones are removed, so the
                        // panel is never left without an entry for this clip.
                        this.controller.panels.getPanel(trackIdx).add(this.controller.clipEditor.
                                                   getTrack(trackIdx).getClip(clipIdx).
                                                   getAudioSettings());
                        this.controller.panels.getPanel(trackIdx).remove(audioSettings);
                        this.controller.clipEditor.getTrack(trackIdx).getClip(clipIdx).
                                                   reset();
                        FileList.updateClipFile(this.controller.clipEditor.
                                                getTrack(trackIdx).getClip(clipIdx).
                                                getOutputFile(),
                                                this.controller.clipEditor.
                                                getTrack(trackIdx).getClip(clipIdx));
                        if (this.controller.panels.getPanel(trackIdx).mute) {
                            changedTracks[trackIdx] = true;
                        }
                        // Carry the new file over to every other clip that used the same one
                        for (int innerTrackIdx = 0; innerTrackIdx <
                             AppState.maxRecentItems; ) {
                            int innerClipIdx = 0;
                            // The inner clip loop runs over every track, including the clip's own
                            // track, and skips only the source clip itself.
                            for (; innerClipIdx <
                    this.controller.clipEditor.getTrack(innerTrackIdx).clips.size(); ) {
                                if (innerTrackIdx == trackIdx && innerClipIdx == clipIdx) {
                                    innerClipIdx++;
                                    continue;
                                }
                                // Other clips are matched on the label of the source clip's old
                                // settings, that is, the file they shared before the update.
                                if (this.controller.clipEditor.getTrack(innerTrackIdx).
                                    getClip(innerClipIdx).getAudioSettings().getLabel().
                                    equals(audioSettings.getLabel())) {
                                    final AudioSettings storedSettings = this.
                                                                      controller.
                                                                      clipEditor.
                                                                      getTrack(innerTrackIdx).
                                                                      getClip(innerClipIdx).
                                                                      getAudioSettings();
                                    // The matched clip's file is moved from the old label to the
                                    // source clip's current label, and its panel entry is then
                                    // swapped the same way as the source clip's.
                                    this.controller.clipEditor.getTrack(innerTrackIdx).
                                                               getClip(innerClipIdx).
                                                               moveFile(
                                                                    new java.io.File(
                                                audioSettings.getLabel()),
                                                               new java.io.File(
                                                this.controller.clipEditor.
                                                        getTrack(trackIdx).getClip(clipIdx).
                                                        getAudioSettings().getLabel()));
                                    this.controller.panels.getPanel(innerTrackIdx).
                                                   add(this.controller.
                                             clipEditor.
                                             getTrack(innerTrackIdx).getClip(innerClipIdx).
                                             getAudioSettings());
                                    this.controller.panels.getPanel(innerTrackIdx).
                                                   remove(storedSettings);
                                    // The cast is applied to the source clip too, so a matched
                                    // clip of this type must share the type with the source, or a
                                    // ClassCastException is thrown.
                                    if (controller.clipEditor.
                                        getTrack(innerTrackIdx).getClip(innerClipIdx) instanceof RecordingTrack) {
                                        final RecordingTrack rtS = (RecordingTrack)
                                               this.controller.clipEditor.getTrack(trackIdx).getClip(clipIdx),
                                               rtT = (RecordingTrack)
                                       this.controller.clipEditor.getTrack(innerTrackIdx).getClip(innerClipIdx);
                                        rtT.outputFile = rtS.outputFile;
                                    }
                                    if (controller.clipEditor.
                                        getTrack(innerTrackIdx).getClip(innerClipIdx) instanceof MidiAudioDocument)
                                    {
                                        final MidiAudioDocument mtS,
                                               mtT;
                                        mtS = (MidiAudioDocument)
                                controller.clipEditor.getTrack(trackIdx).getClip(clipIdx);
                                        mtT = (MidiAudioDocument) controller.clipEditor.getTrack(innerTrackIdx).getClip(innerClipIdx);
                                        mtT.outputFile = mtS.
                                                         outputFile;
                                    }
                                    // The matched clip's start time is set to the source clip's
                                    // duration value.
                                    this.controller.clipEditor.getTrack(innerTrackIdx).
                                    getClip(innerClipIdx).
                                    setStartTime(
                                                                     this.controller.
                                    clipEditor.
                                    getTrack(trackIdx).
                                    getClip(clipIdx).
                                    getDuration());
                                    this.controller.clipEditor.getTrack(innerTrackIdx).
                                    getClip(innerClipIdx).
                                    setPan(
                                                                      this.controller.
                                     clipEditor.
                                     getTrack(trackIdx).
                                     getClip(clipIdx).
                                     getPan());
                                    this.controller.clipEditor.getTrack(innerTrackIdx).
                                    getClip(innerClipIdx).
                                    reset();
                                    FileList.updateClipFile(
                                                                        this.controller.
                                     clipEditor.
                                     getTrack(innerTrackIdx).
                                     getClip(innerClipIdx).
                                     getOutputFile(),
                                    controller.clipEditor.
                                    getTrack(innerTrackIdx).
                                    getClip(innerClipIdx));
                                    if (this.controller.panels.getPanel(innerTrackIdx).mute) {
                                        changedTracks[innerTrackIdx] = true;
                                    }
                                }
                                innerClipIdx++;
                            }
                            innerTrackIdx++;
                        }
                        // Clearing readOnly means the entry is handled again on the next pass only
                        // if it is marked dirty.
                        final SongDocument cf = FileList.getEntry(entryIdx);
                        cf.readOnly = false;
                        TaskScheduler.running = true;
                    }
                }
                clipIdx++;
            }
            trackIdx++;
        }
        // The flags are turned into a compact index list. For example, with 4 tracks and flags
        // {false,true,false,true}, updated becomes {1,3}. Listeners are not called when no track
        // changed.
        int updateCount = 0;
        for (int u = 0; u < changedTracks.length; ) {
            if (changedTracks[u]) {
                updateCount++;
            }
            u++;
        }
        if (updateCount > 0) {
            final int[] updated = new int[updateCount];
            int k = 0;
            for (int u = 0; u < changedTracks.length; ) {
                if (changedTracks[u]) {
                    updated[k] = u;
                    k++;
                }
                u++;
            }
            AppState.listeners.apply(false, updated);
        }
        // Only the first clip found is reset
        int resetCount = 0;
        int trackIndex = 0;
        while (trackIndex < AppState.maxRecentItems && resetCount == 0) {
            int clipIndex = 0;
            while (clipIndex <
                   this.controller.clipEditor.getTrack(trackIndex).clips.size() &&
                   resetCount == 0) {
                this.controller.clipEditor.getTrack(trackIndex).
                                           getClip(clipIndex).reset();
                resetCount++;
                clipIndex++;
            }
            trackIndex++;
        }
        // Set on every call, even when no clip was processed above.
        TaskScheduler.running = true;
        this.controller.clipEditor.requestFocusInWindow();
        this.revalidate();
        this.repaint();
        Thread clipEditorThread;
        // A new thread is started on each switch to this view, so repeated switches start several
        // repaint loops.
        clipEditorThread = new Thread(new RepaintLoop
                                      (this.controller.clipEditor));
        clipEditorThread.setName((new LongStringDecoder(new long[]{-2180643781903491197L,
                                                               3568074000014629972L,
                                                               3147587774153451599L})).toString());
        clipEditorThread.start();
    }

    /**
     * Shows the editor view (flags 1). This view does not set the window title here.
     */
    public final void switchToSecondTab() {
        AppState.disposeDialogs();
        switch (AppState.flags) {
            case 0: {
                this.controller.setDividerPosition(this.splitPane.
                                              getDividerLocation());
                break;
            }
            case 2: {
                this.playlistPanel.setDividerPosition(this.splitPane.
                                                 getDividerLocation());
                break;
            }
            case 3: {
                this.exportSettings.setDividerPosition(this.splitPane.
                                                  getDividerLocation());
                break;
            }
        }
        final int n = this.bottomSplitPane.getDividerLocation();
        this.splitPane.setLeftComponent(this.editor.leftPanel);
        this.splitPane.setRightComponent(this.editor.view);
        this.bottomSplitPane.setRightComponent(this.editor.getControls());
        this.setJMenuBar(this.editor.menuBar);
        AppState.flags = 1;
        this.bottomSplitPane.setDividerLocation(n);
        this.splitPane.setDividerLocation(this.editor.getSplitPosition());
        // Starting and then stopping the editor at once leaves it in the stopped state, with any
        // side effects of start already applied.
        this.editor.start();
        this.editor.stop();
        this.editor.refreshPositionDisplay();
        this.editor.getControls().refresh();
        // Stays null when no player is set or the player has no current file; moveFile is then
        // called with null as its target.
        File sourceFile = null;
        if (this.editor.view.player != null) {
            final MediaSource currentSource = this.editor.view.player.getCurrentFile();
            if (currentSource != null) {
                sourceFile = new java.io.File(currentSource.getName());
            }
        }
        this.moveFile(this.editor.currentPath, sourceFile);
        // This view has no paused state, so any cursorIndex other than 0 or 3 shows as playing.
        if (this.editor.view.playbackState.cursorIndex == 0) {
            this.editor.getControls().zoomSection.showIdle();
        } else if (this.editor.view.playbackState.cursorIndex ==
                   3) {
            this.editor.getControls().zoomSection.showRecording();
        } else {
            this.editor.getControls().zoomSection.showPlaying();
        }
        if (this.editor.view.player != null) {
            final AudioSettings source;
            source = this.editor.view.player.getAudioSettings();
            // The current settings are added before the source settings are removed. Both come
            // from the same getAudioSettings call, so the net effect depends on whether that call
            // returns the same object each time.
            if (FileList.isLinked(this.editor.view.player)) {
                this.editor.panels.getPanel(0).add(this.editor.view.player.getAudioSettings());
                this.editor.panels.getPanel(0).remove(source);
                this.editor.view.player.reset();
                TaskScheduler.running = true;
            }
        }
        this.editor.view.requestFocusInWindow();
        this.revalidate();
        this.repaint();
        // The player is reset a second time after the focus request and repaint.
        if (this.editor.view.player != null) {
            this.editor.view.player.reset();
            TaskScheduler.running = true;
        }
    }

    /**
     * Shows the playlistPanel view (flags 2). The title uses the FileList entry's target name when
     * the file is listed.
     */
    public final void switchToThirdTab() {
        AppState.disposeDialogs();
        switch (AppState.flags) {
            case 0: {
                this.controller.setDividerPosition(this.splitPane.getDividerLocation());
                break;
            }
            case 1: {
                this.editor.setDividerPosition(this.splitPane.
                                          getDividerLocation());
                break;
            }
            case 3: {
                this.exportSettings.setDividerPosition(this.splitPane.
                                                  getDividerLocation());
                break;
            }
        }
        final int n = this.bottomSplitPane.getDividerLocation();
        this.splitPane.setLeftComponent(this.playlistPanel.leftPanel);
        this.splitPane.setRightComponent(this.playlistPanel.rightPanel);
        this.bottomSplitPane.setRightComponent(this.playlistPanel.getControls());
        this.setJMenuBar(this.playlistPanel.menuBar);
        AppState.flags = 2;
        this.bottomSplitPane.setDividerLocation(n);
        this.splitPane.setDividerLocation(this.playlistPanel.getSplitPosition());
        this.playlistPanel.showFirst();
        this.playlistPanel.showSecond();
        this.playlistPanel.showThird();
        this.playlistPanel.getControls().refresh();

        // Each case below adds exactly one name piece after the title prefix, and every fallback
        // uses the same looked-up placeholder.
        String s = (new LongStringDecoder(
        new long[]{-2827971205942599476L,
                   -8843556049562782416L})).toString() + " - ";
        // Set to false only when the listed entry reports isValid() false; that adds the same
        // suffix the first view adds while busy is false.
        boolean b = true;
        if (this.playlistPanel.currentFile != null) {
            if (this.playlistPanel.currentFile.getName() != null) {
                final int entryIdx = FileList.indexOfEntry(this.
                                                      playlistPanel.currentFile);
                // A file that is not in FileList shows its own name. A listed entry with no
                // targetFile shows the placeholder.
                if (entryIdx >= 0) {
                    if (!FileList.getEntry(entryIdx).isValid()) {
                        b = false;
                    }
                    if (FileList.getEntry(entryIdx).targetFile == null) {
                        s += (XmlLookupTable.lookupValue((new LongStringDecoder(
                    new long[]{-5699562480017952659L,
                               3105665882432267454L})).toString()));
                    } else {
                        s += FileList.getEntry(entryIdx).targetFile.
                                                         getName();
                    }
                } else {
                    s += this.playlistPanel.currentFile.getName();
                }
            } else {
                s += (XmlLookupTable.lookupValue((new LongStringDecoder(
                new long[]{-5699562480017952659L,
                           3105665882432267454L})).toString()));
            }
        } else {
            s += (XmlLookupTable.
                lookupValue((new LongStringDecoder(
                    new long[]{-5699562480017952659L, 3105665882432267454L})).
                    toString()));
        }
        if (this.playlistPanel.document == null) {
            s = s + (new LongStringDecoder(
                new long[]{3910780164967995485L,
                           6699824605146649290L})).toString();
            s = s + XmlLookupTable.lookupValue((new LongStringDecoder(
                new long[]{-4792176987063307949L,
                           -3789228560466727392L,
                           8771297367760936452L})).toString());
            s += (new LongStringDecoder(
                new long[]{-138354393340810493L, 7152578429243177481L})).
                 toString();
        } else {
            s = s + (new LongStringDecoder(
                new long[]{-2827584275044232054L,
                           -4557414760897709844L})).toString();
            s = s + XmlLookupTable.lookupValue((new LongStringDecoder(
                new long[]{2935269537415723093L,
                           139751618211478836L,
                           6674756986137675106L})).toString());
            s = s + (new LongStringDecoder(
                new long[]{-2465807963821187580L,
                           -6742501357559020792L})).toString();
            s = s + this.playlistPanel.document;
            s += (new LongStringDecoder(
                new long[]{-138354393340810493L, 7152578429243177481L})).
                 toString();
        }
        if (!b) {
            s += (new LongStringDecoder(
                new long[]{-141241630463240150L, -885610439581142353L})).
                 toString();
        }
        this.setTitle(s);
        this.playlistPanel.getControls().zoomSection.showIdle();
        this.playlistPanel.rightPanel.view.requestFocusInWindow();
        this.revalidate();
        this.repaint();
    }

    /**
     * Shows the exportSettings view (flags 3). The title is built the same way as in the playlist
     * view, but from the timeline's file and with its own placeholder and closing pieces.
     */
    public final void switchToFourthTab() {
        AppState.disposeDialogs();
        switch (AppState.flags) {
            case 0: {
                this.controller.setDividerPosition(this.splitPane.
                                              getDividerLocation());
                break;
            }
            case 1: {
                this.editor.setDividerPosition(this.splitPane.
                                          getDividerLocation());
                break;
            }
            case 2: {
                this.playlistPanel.setDividerPosition(this.splitPane.
                                                 getDividerLocation());
                break;
            }
        }
        final int n = this.bottomSplitPane.getDividerLocation();
        this.splitPane.setLeftComponent(this.exportSettings.leftPanel);
        this.splitPane.setRightComponent(this.exportSettings.view);
        this.bottomSplitPane.setRightComponent(this.exportSettings.getControls());
        this.setJMenuBar(this.exportSettings.menuBar);
        AppState.flags = 3;
        this.bottomSplitPane.setDividerLocation(n);
        this.splitPane.setDividerLocation(this.exportSettings.getSplitPosition());
        this.exportSettings.showFirst();
        this.exportSettings.showSecond();
        this.exportSettings.showThird();
        this.exportSettings.getControls().refresh();

        String s = (new LongStringDecoder(
        new long[]{-2827971205942599476L,
                   -8843556049562782416L})).toString() + " - ";
        boolean b = true;
        if (this.exportSettings.view.timeline.content.getFile() != null) {
            if (this.exportSettings.view.timeline.content.getFile().getName() !=
                null) {
                final int entryIdx = FileList.indexOfEntry(this.exportSettings.
                                                      view.timeline.content.getFile());
                if (entryIdx >= 0) {
                    if (!FileList.getEntry(entryIdx).isValid()) {
                        b = false;
                    }
                    if (FileList.getEntry(entryIdx).targetFile == null) {
                        s += (XmlLookupTable.lookupValue((new LongStringDecoder(
                        new long[]{2467126342066424920L,
                                   -3545140494563174172L})).toString()));
                    } else {
                        s += FileList.getEntry(entryIdx).targetFile.
                                                         getName();
                    }
                } else {
                    s += (this.exportSettings.view.timeline.content.
                                               getFile().getName());
                }
            } else {
                s += (XmlLookupTable.lookupValue((new LongStringDecoder(
                new long[]{2467126342066424920L,
                           -3545140494563174172L})).toString()));
            }
        } else {
            s += (XmlLookupTable.lookupValue((new LongStringDecoder(
                new long[]{2467126342066424920L,
                           -3545140494563174172L})).toString()));
        }
        if (this.exportSettings.document == null) {
            s = s + (new LongStringDecoder(
                new long[]{3910780164967995485L,
                           6699824605146649290L})).toString();
            s = s + XmlLookupTable.lookupValue((new LongStringDecoder(
            new long[]{-4792176987063307949L,
                       -3789228560466727392L,
                         8771297367760936452L})).toString());
            s += (new LongStringDecoder(
                new long[]{3313494187334646797L, 7637758888040529723L})).
                 toString();
        } else {
            s = s + (new LongStringDecoder(
                new long[]{-1581567816578891150L,
                           -4406980849780737440L})).toString();
            s = s + XmlLookupTable.lookupValue((new LongStringDecoder(
                new long[]{2935269537415723093L,
                           139751618211478836L,
                           6674756986137675106L})).toString());
            s = s + (new LongStringDecoder(
                new long[]{3228593636263037168L,
                           -8340262822961278228L})).toString();
            s = s + this.exportSettings.document;
            s += (new LongStringDecoder(
                new long[]{3313494187334646797L, 7637758888040529723L})).
                 toString();
        }
        if (!b) {
            s += (new LongStringDecoder(
                new long[]{-141241630463240150L, -885610439581142353L})).
                 toString();
        }
        this.setTitle(s);
        // Uses the same state mapping as the first view: 0 idle, 3 recording, 1 playing, and
        // anything else paused.
        int activeTrack = this.exportSettings.view.toolState.cursorIndex;
        if (activeTrack == 0) {
            this.exportSettings.getControls().zoomSection.showIdle();
        } else if (activeTrack == 3) {
            this.exportSettings.getControls().zoomSection.
                           showRecording();
        } else if (activeTrack == 1) {
            this.exportSettings.getControls().zoomSection.showPlaying();
        } else {
            this.exportSettings.getControls().zoomSection.showPaused();
        }
        this.exportSettings.view.requestFocusInWindow();
        this.revalidate();
        this.repaint();
    }
}
