package unnamed;

import com.evdelor.oreffect.WriteInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The loop view (MainFrame.playlistPanel, view 2). It holds the sample browser (leftPanel), the
 * 20 rows with their channel list (rightPanel), the sound engine that plays them (player) and the
 * menu bar of the view (menuBar). The frame handles the menu items shared by every view (exit,
 * view switches, options); this class handles the rest and passes the row edits on to the mixer
 * panel.
 *
 * A loop file is the stream saveTo writes (the layout RecordingTrack reads). currentFile is the file registered
 * in ClipUtil: a working copy for a new loop, the loop itself once opened or saved until its first edit, which
 * makes a working copy beside it; saving writes the view into it and copies a working copy to the entry's target file.
 */
public final class AudioSource extends AudioEffect implements ActionListener, MouseListener, Updatable, Lifecycle, Handler, ViewHost, ClipData {

    /**
     * The view keeps exactly 20 rows, the same count MixerPanel and RowPanel assume.
     */
    private static final int ROW_COUNT = 20;

    MainMenuBar menuBar;
    SoundEngine player;
    PlaybackPanel leftPanel;
    MixerPanel rightPanel;
    /**
     * Working copy of the loop being edited, or null when none is open.
     */
    File currentFile;
    /**
     * Licence holder and edition, set by the frame and by the mixer panel's licence check.
     */
    String registeredName;
    /**
     * Starts at 3, the demo edition, until the frame or the licence check sets another.
     */
    int registrationType;
    /**
     * Format of the last render; FileSaveTask converts the rendered file when it is not 44.1 kHz
     * 16-bit.
     */
    AudioFormat audioFormat;
    /**
     * The loop file's comment (Copyright Message) and device entry, whose mode is the loop
     * remainder of a render: 0 wrap, 1 cut, 2 leave (as RecordingTrack renders a loop clip).
     */
    String comment;
    AudioDeviceInfo deviceInfo;

    /**
     * The frame is cast to ActionListener here and to SongStorage in removeFile, so it must
     * implement both.
     */
    private JFrame frame;
    private int splitPosition;
    /**
     * Holds TriangleIndicator objects; getListeners hands out this Vector itself, so callers share
     * the live list.
     */
    private Vector markers;
    /**
     * Non-null only during a run: play creates it and handlePlaybackStopped cancels it and sets it
     * back to null.
     */
    private Timer positionTimer;

    /**
     * Order matters: the engine exists before the menu and the mixer panel that take it, and
     * leftPanel before rightPanel for its file model.
     */
    public AudioSource(JFrame frame) {
        super();
        this.frame = frame;
        this.registeredName = null;
        this.registrationType = 3;
        this.currentFile = null;
        this.audioFormat = null;
        this.comment = "";
        this.deviceInfo = new AudioDeviceInfo();
        this.splitPosition = 250;
        this.markers = new Vector(0);
        this.positionTimer = null;

        // The engine gets this view as its licence holder; the loop always has ROW_COUNT channels.
        this.player = new SoundEngine(ROW_COUNT, this, false);
        this.player.setupBuffers(SessionState.windowX, SessionState.fontSize, SessionState.windowY, SessionState.zoomLevel, SessionState.gridSize);

        this.menuBar = new MainMenuBar();
        // Filled now and rebuilt after each successful save.
        this.menuBar.rebuildRecentMenu(this);

        // Items shared by the views go to the frame, which checks them while Globals.flags is 2.
        ActionListener frameListener = (ActionListener) frame;
        this.menuBar.exitItem.addActionListener(frameListener);
        this.menuBar.toolOneItem.addActionListener(frameListener);
        this.menuBar.toolTwoItem.addActionListener(frameListener);
        this.menuBar.toolThreeItem.addActionListener(frameListener);
        this.menuBar.viewSubItemI.addActionListener(frameListener);
        this.menuBar.viewSubItemJ.addActionListener(frameListener);
        this.menuBar.pageItemS.addActionListener(frameListener);
        this.menuBar.pageItemT.addActionListener(frameListener);
        this.menuBar.pageItemU.addActionListener(frameListener);
        this.menuBar.pageItemV.addActionListener(frameListener);
        this.menuBar.pageItemW.addActionListener(frameListener);
        this.menuBar.pageItemX.addActionListener(frameListener);
        this.menuBar.pageItemY.addActionListener(frameListener);
        this.menuBar.pageItemZ.addActionListener(frameListener);
        this.menuBar.pageItemAa.addActionListener(frameListener);
        this.menuBar.pageItemAb.addActionListener(frameListener);
        this.menuBar.pageItemAc.addActionListener(frameListener);
        this.menuBar.pageItemAd.addActionListener(frameListener);
        // MainFrame checks this one under the name pageItemR.
        this.menuBar.windowItem.addActionListener(frameListener);
        // settings is the ControlPanel inherited from AudioEffect; its mode buttons switch views,
        // so the frame handles them.
        this.settings.modeSection.addListener(frameListener);

        // The rest is handled here, with the transport buttons of the control panel.
        this.settings.pageSection.addActionListener(this);
        this.menuBar.newItem.addActionListener(this);
        this.menuBar.openItem.addActionListener(this);
        this.menuBar.closeItem.addActionListener(this);
        this.menuBar.saveItem.addActionListener(this);
        this.menuBar.saveAsItem.addActionListener(this);
        this.menuBar.toolFourItem.addActionListener(this);
        this.menuBar.undoItem.addActionListener(this);
        this.menuBar.editItemL.addActionListener(this);
        this.menuBar.editItemM.addActionListener(this);
        this.menuBar.editItemN.addActionListener(this);
        this.menuBar.editItemO.addActionListener(this);
        this.menuBar.editItemP.addActionListener(this);
        this.menuBar.editItemT.addActionListener(this);
        this.menuBar.editItemU.addActionListener(this);
        this.menuBar.editItemV.addActionListener(this);
        this.menuBar.editItemW.addActionListener(this);
        this.menuBar.editItemX.addActionListener(this);
        this.menuBar.viewItemB.addActionListener(this);
        this.menuBar.viewItemC.addActionListener(this);
        this.menuBar.viewItemD.addActionListener(this);
        this.menuBar.viewItemE.addActionListener(this);
        this.menuBar.viewItemF.addActionListener(this);
        this.menuBar.viewItemG.addActionListener(this);
        this.menuBar.viewItemH.addActionListener(this);
        this.menuBar.viewItemK.addActionListener(this);
        this.menuBar.editSubItemOne.addActionListener(this);
        this.menuBar.editSubItemTwo.addActionListener(this);
        this.menuBar.editSubItemThree.addActionListener(this);
        this.menuBar.editSubTwoItemY.addActionListener(this);
        this.menuBar.editSubTwoItemZ.addActionListener(this);
        this.menuBar.editSubTwoItemA.addActionListener(this);
        this.menuBar.helpItemL.addActionListener(this);
        this.menuBar.helpItemM.addActionListener(this);
        this.menuBar.helpItemO.addActionListener(this);
        this.menuBar.helpItemP.addActionListener(this);
        this.menuBar.helpItemQ.addActionListener(this);

        // Built before the mixer panel, which takes its file model.
        this.leftPanel = new PlaybackPanel();
        this.leftPanel.addTreeMouseListener(this);

        // The mixer panel gets the engine and this view in several roles, so both must exist
        // first.
        this.rightPanel = new MixerPanel(this.player, this, this, this, this, this, this, this.leftPanel.getFileModel());
        // The mixer panel and the rows select rows through Globals.leftPanel.
        Globals.leftPanel = this.rightPanel.trackPane;
    }

    // ------------------------------------------------------------------------------------------
    // Dispatch

    /**
     * Compares the source by identity and runs the first matching branch. The menu bar's field
     * names do not follow its menus: toolsMenu is the View menu (toolFourItem: markers list),
     * editMenu the Loop menu (L select, M stop, N play once, O pause, P play loop, the loop
     * remainder submenu, T mix, U split, V output device, the markers submenu, W tempo, X
     * copyright), viewMenu the Track menu (B volume, C pan, D mute, E solo, F up, G down, H insert
     * wave from file, K clear) and helpMenu the Wave menu (L audio format, M frequency content, O
     * wave file, P beat position, Q beat note).
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // Read once before dispatch; update treats values outside 0..19 as no selection, while the
        // Track branches pass the value on as read.
        int row = this.rightPanel.trackPane.selectedIndex;

        if (source == this.menuBar.newItem) {
            newFile();
        } else if (source == this.menuBar.openItem) {
            openFile();
        } else if (source == this.menuBar.closeItem) {
            // The menus' Close asks about a changed loop (ask with mode 0).
            removeFile(true, 0);
        } else if (source == this.menuBar.saveItem) {
            saveFile(false);
        } else if (source == this.menuBar.saveAsItem) {
            saveFile(true);
        } else if (source == this.menuBar.toolFourItem) {
            // Only a reported change calls update, which rewrites the working copy and marks the
            // loop changed.
            if (this.rightPanel.trackPane.header.reorderItems()) {
                update();
            }
        } else if (source == this.menuBar.undoItem) {
            // The loop's edits are recorded under the id of its list entry (pushRowHistory).
            int index = this.currentFile == null ? -1 : ClipUtil.indexOfEntry(this.currentFile);
            if (index >= 0) {
                // The count is the id that pushRowHistory records the loop's entries under.
                ErrorLog.undo(ClipUtil.getEntry(index).count);
            }
            // Redraws even when there was nothing to undo.
            refresh();
        } else if (source == this.menuBar.editItemN || source == this.settings.pageSection.secondButton) {
            play(false);
        } else if (source == this.menuBar.editItemM || source == this.settings.pageSection.firstButton) {
            stopPlayback();
        } else if (source == this.menuBar.editItemO || source == this.settings.pageSection.thirdButton) {
            pause();
        } else if (source == this.menuBar.editItemP || source == this.settings.pageSection.fifthButton) {
            play(true);
        } else if (source == this.menuBar.editSubItemOne) {
            // Items One to Three are the remainder modes wrap, cut and leave.
            setRemainderMode(0);
        } else if (source == this.menuBar.editSubItemTwo) {
            setRemainderMode(1);
        } else if (source == this.menuBar.editSubItemThree) {
            setRemainderMode(2);
        } else if (source == this.menuBar.editItemT) {
            renderToFile();
        } else if (source == this.menuBar.editItemV) {
            selectOutputDevice();
        } else if (source == this.menuBar.editSubTwoItemY) {
            // The markers submenu (edit, add, remove) follows the same rule: update only on a
            // change.
            if (this.rightPanel.trackPane.header.editSelected()) {
                update();
            }
        } else if (source == this.menuBar.editSubTwoItemZ) {
            if (this.rightPanel.trackPane.header.addItem()) {
                update();
            }
        } else if (source == this.menuBar.editSubTwoItemA) {
            if (this.rightPanel.trackPane.header.removeSelected()) {
                update();
            }
        } else if (source == this.menuBar.editItemW) {
            editTempo();
        } else if (source == this.menuBar.editItemX) {
            editComment();
        } else if (source == this.menuBar.helpItemL) {
            // As the session view's Audio Format: the format the engine plays and mixes the loop in.
            SampleFormatDialog dialog = new SampleFormatDialog(this.player.getFormat(), false, Globals.mainFrame);
            dialog.setModal(true);
            dialog.setLocationRelativeTo(this.rightPanel);
            dialog.setVisible(true);
            // Only a confirmed dialog changes the format and counts as an edit.
            if (dialog.isConfirmed()) {
                this.player.setFormat(dialog.getSelectedFormat());
                update();
            }
        } else if (source == this.menuBar.helpItemM) {
            showFrequencyContent();
        } else if (source == this.menuBar.helpItemO) {
            this.rightPanel.loadSampleInfo();
        } else if (source == this.menuBar.helpItemP) {
            this.rightPanel.editClipProperties();
        } else if (source == this.menuBar.helpItemQ) {
            this.rightPanel.editFileProperties();
        } else if (source == this.menuBar.viewItemB) {
            this.rightPanel.editVolume(row);
        } else if (source == this.menuBar.viewItemC) {
            this.rightPanel.editPan(row);
        } else if (source == this.menuBar.viewItemD) {
            toggleMute(row);
        } else if (source == this.menuBar.viewItemE) {
            toggleSolo(row);
        } else if (source == this.menuBar.viewItemF) {
            this.rightPanel.removeChannel(row);
        } else if (source == this.menuBar.viewItemG) {
            this.rightPanel.addChannel(row);
        } else if (source == this.menuBar.viewItemH) {
            this.rightPanel.importFile();
        } else if (source == this.menuBar.viewItemK) {
            clearRow(row);
        } else {
            // The mute and solo buttons of the channel list
            for (int i = 0; i < ROW_COUNT; i++) {
                // Only the first 20 items are checked, one per row; the first match ends the
                // search.
                if (source == this.rightPanel.channelList.getItem(i).muteToggle) {
                    toggleMute(i);
                    return;
                }
                if (source == this.rightPanel.channelList.getItem(i).soloToggle) {
                    toggleSolo(i);
                    return;
                }
            }
            // Entries of the recent-loops menu
            for (int i = 0; i < SessionState.recentTemplatePaths.size(); i++) {
                // Items are matched by position, so the recent menu must list its entries in
                // recentTemplatePaths order.
                if (source == this.menuBar.getRecentItem(i)) {
                    openFileAt(new File((String) SessionState.recentTemplatePaths.get(i)));
                    return;
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Files

    /**
     * Writes an empty loop to a new working file and opens it.
     */
    private void newFile() {
        String folder = SessionState.workingDirectory;
        // Without the separator, "C:\work" + "Loop.klp" would name a sibling file
        // "C:\workLoop.klp".
        if (!folder.endsWith(File.separator)) {
            folder = folder + File.separator;
        }
        File file = new File(ErrorLog.uniqueFileName(folder + "Loop.klp", false));
        // Cleared before writing, so the new file holds an empty loop rather than the rows shown;
        // clear also sets currentFile to null.
        clear();
        this.comment = "";
        // clear leaves the comment and the device entry alone, so they are reset here.
        this.deviceInfo = new AudioDeviceInfo();
        // A failed write leaves the view empty and currentFile null, with nothing registered.
        if (!writeLoop(file)) {
            return;
        }
        // As in openFileAt, the frame registers the file and shows it; until then currentFile
        // stays null.
        ClipUtil.currentEntry.export(file, null, null, 0.0F, 0.0F, null, null, true, true, true, false, true);
    }

    private void openFile() {
        JFileChooser chooser = new JFileChooser(chooserFolder());
        chooser.setFileFilter(new AudioFileFilter2());
        // Cancel leaves the open loop as it is.
        if (chooser.showOpenDialog(Globals.mainFrame) == JFileChooser.APPROVE_OPTION) {
            openFileAt(chooser.getSelectedFile());
        }
    }

    /**
     * The file dialogs start in the folder of the open loop, or in the working folder.
     */
    private String chooserFolder() {
        // getParent is null for a bare file name, so that case also falls back to the working
        // folder.
        if (this.currentFile != null && this.currentFile.getParent() != null) {
            return this.currentFile.getParent();
        }
        return SessionState.workingDirectory;
    }

    /**
     * Opens a loop file through the frame, which registers it in ClipUtil, shows this view and
     * calls zoom with the working copy.
     */
    public final boolean openFileAt(File file) {
        // A missing file is reported, and nothing is registered or shown.
        if (file == null || !file.exists()) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {2496618997229584130L, -5539590055590364552L,
                            -8364285611092797974L, 9082370438870086797L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6310363541680489984L,
                            1377223793179337762L}).toString()), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        int index = ClipUtil.indexOfEntry(file);
        if (index >= 0) {
            // A listed file is opened through its registered File object.
            file = ClipUtil.getEntry(index).file;
        }
        // The entry's second file is the loop's rendered wave, which the frame deletes when the
        // loop is closed; a loop opened here has none.
        ClipUtil.currentEntry.export(file, null, null, 0.0F, 0.0F, null, null, true, true, false, false, true);
        // true only means the file went to the frame; zoom may still fail to read it.
        return true;
    }

    /**
     * Shows the given loop file: stops playback and reads the rows, the channels and the tempo
     * from it.
     */
    public final void zoom(File file) {
        // Stopped first, because clear also resets the engine.
        stopPlayback();
        clear();
        // A null file leaves the view empty.
        if (file == null) {
            return;
        }
        // On a failed read currentFile stays null, as clear left it, so edits record no undo and
        // write nothing; the rows keep whatever was read before the failure.
        if (readLoop(file)) {
            this.currentFile = file;
        }
        // The remainder checks follow the device entry, whatever the read left in it.
        showRemainderMode();
        refresh();
    }

    /**
     * Saves the open loop: the view is written into its file, and a working copy is then copied
     * to the entry's target. Without a target, or with saveAs, the user picks one first.
     */
    private boolean saveFile(boolean saveAs) {
        if (this.currentFile == null) {
            // The loop shown at start has no working copy yet: it gets one holding its rows, as New
            // makes one.
            String folder = SessionState.workingDirectory;
            File file = new File(ErrorLog.uniqueFileName(folder + (folder.endsWith(File.separator) ? "" : File.separator) + "Loop.klp", false));
            if (!writeLoop(file)) {
                return false;
            }
            ClipUtil.currentEntry.export(file, null, null, 0.0F, 0.0F, null, null, true, true, true, false, true);
        }
        // Still null when the export above did not lead to the file being shown.
        if (this.currentFile == null) {
            return false;
        }
        int index = ClipUtil.indexOfEntry(this.currentFile);
        // A file that is not listed in ClipUtil has no entry to save through.
        if (index < 0) {
            return false;
        }
        // The view is written to the current file first, so every branch below works from the rows
        // shown.
        if (!writeLoop(this.currentFile)) {
            return false;
        }
        SongDocument entry = ClipUtil.getEntry(index);
        // dirty is set before any branch, so a cancelled or failed save leaves the loop marked
        // changed.
        entry.dirty = true;
        boolean saved;
        // Save As always asks; plain Save asks only when the loop has no target yet, as with a new
        // loop.
        if (saveAs || entry.targetFile == null) {
            JFileChooser chooser = new JFileChooser(chooserFolder());
            chooser.setFileFilter(new AudioFileFilter2());
            if (chooser.showSaveDialog(Globals.mainFrame) != JFileChooser.APPROVE_OPTION) {
                // Cancel returns false; the working copy has already been written.
                return false;
            }
            File target = chooser.getSelectedFile();
            // As the frame's own save: a name without the loop suffix gets it, so it opens again.
            if (!new AudioFileFilter2().accept(target)) {
                // "Beat" becomes "Beat.klp" and "beat.wav" becomes "beat.wav.klp", while
                // "beat.KLP" passes unchanged.
                target = new File(target.getPath() + ".klp");
            }
            // As the frame's own save: a working copy (a file that is not the loop's own) is no
            // longer needed afterwards.
            File working = entry.targetFile == null || !entry.targetFile.getPath().equals(entry.file.getPath()) ? entry.file : null;
            saved = entry.saveAs(target);
            // currentFile follows entry.file, whatever saveAs left it as.
            this.currentFile = entry.file;
            // The file just saved is never deleted, even when the working copy and the target have
            // the same path.
            if (saved && working != null && !working.getPath().equals(target.getPath())) {
                working.delete();
            }
        } else if (entry.file.getPath().equals(entry.targetFile.getPath())) {
            // An opened or saved-as loop is its own working file and was just written; copying it
            // onto itself would empty it.
            entry.setSaved(true);
            saved = true;
        } else {
            // The working copy is copied to the loop and dropped; the next edit makes a new one.
            saved = entry.save(true);
            // currentFile is read back from the entry after save.
            this.currentFile = entry.file;
            if (saved) {
                entry.setSaved(true);
            }
        }
        // The recent list records the target, not the working copy.
        if (saved) {
            SessionState.addRecentTemplate(entry.targetFile);
            this.menuBar.rebuildRecentMenu(this);
        }
        return saved;
    }

    /**
     * Closes the open loop. The rows are first written to the working copy. With ask, the frame's
     * release handling (SongStorage.load) offers to save a changed loop, then drops it from
     * ClipUtil and deletes its leftover files; without it the loop is only dropped from ClipUtil.
     * The self-test's modes answer the question: 3 and 4 keep the loop open, 2 drops the changes
     * with the working copy, 1 first leaves them in a copy named "Name NEW.klp" beside the loop;
     * 0 (the menus) asks. The next listed loop is shown, or the view is left empty.
     */
    public final void removeFile(boolean ask, int mode) {
        // Modes 3 and up return before playback stops, so nothing changes at all.
        if (mode >= 3) {
            return;
        }
        stopPlayback();
        // With no loop shown there is nothing to close, but playback has still been stopped.
        if (this.currentFile == null) {
            return;
        }
        File closing = this.currentFile;
        int index = ClipUtil.indexOfEntry(closing);
        // null for an unlisted loop, or for a listed one that has never been saved.
        File target = index >= 0 ? ClipUtil.getEntry(index).targetFile : null;
        // Only a working copy is written: the loop itself only by Save and Save As.
        if (index >= 0 && !closing.equals(target)) {
            writeLoop(closing);
        }
        // A loop that a session track still uses stays listed and shown.
        if (ClipUtil.currentEntry.hasEntry(closing.getPath())) {
            return;
        }
        // " NEW" goes before the last extension: "C:\loops\Beat.klp" gives "C:\loops\Beat
        // NEW.klp", and a name without one gets it at the end. The class stops at separators, so a
        // dot in a folder name is not taken. If this copy fails, the loop stays open.
        if (mode == 1 && !writeLoop(new File((target != null ? target : closing).getPath().replaceFirst("(\\.[^.\\\\/]*)?$", " NEW$1")))) {
            return;
        }
        // A changed loop with no working copy (the frame's No at New or Open dropped it) gets one,
        // as at an edit, so that the frame's Save copies the rows shown into the loop.
        if (index >= 0 && closing.equals(target) && ClipUtil.getEntry(index).dirty) {
            // update makes the working copy and moves currentFile to it, so closing is read again.
            update();
            closing = this.currentFile;
        }
        // Cleared first, so the frame does not take the loop for the one still shown.
        this.currentFile = null;
        // Only the menus' Close asks; without ask, or in modes 1 and 2, the entry is dropped
        // directly.
        if (ask && mode == 0) {
            ((SongStorage) this.frame).load(closing);
        } else {
            ClipUtil.removeEntry(closing);
            // Modes 1 and 2 drop the working copy; the loop itself stays as it was.
            if (mode > 0 && index >= 0 && (target == null || !target.getPath().equals(closing.getPath()))) {
                closing.delete();
            }
        }
        // Runs after the entry is gone; currentFile is null again either way.
        clear();
        // Shows the first remaining loop, if any.
        for (int i = 0; i < ClipUtil.entries.size(); i++) {
            File next = ClipUtil.getEntry(i).file;
            // Other listed entries are skipped, and so is the file just closed in case it is still
            // listed.
            if (next != null && next.getName().endsWith(".klp") && !next.getPath().equals(closing.getPath())) {
                // zoom sets currentFile on a good read; break stops at the first loop found.
                zoom(next);
                break;
            }
        }
        refresh();
    }

    /**
     * Called before the program quits or restarts: playback stops and the open loop is written
     * to its working copy. A changed loop gets Close's save question (MainFrame.load): Save and
     * Save As save it; after No the frame drops the working copy. 0 lets the frame go on; -1,
     * when the question is closed or the save fails, keeps the program running (1 is the frame's
     * critical error). The self-test's modes answer it: 4 keeps the loop (-1), 2 drops the changes.
     */
    public final int prepare(boolean quitting, boolean restart, int errorLevel) {
        stopPlayback();
        // Levels 3 and 4 keep the loop as it is: nothing is written and -1 is returned.
        if (errorLevel >= 3) {
            return -1;
        }
        // Only a listed loop is written or asked about; otherwise 0 lets the frame go on.
        if (this.currentFile != null && ClipUtil.containsEntry(this.currentFile)) {
            SongDocument entry = ClipUtil.getEntry(ClipUtil.indexOfEntry(this.currentFile));
            // Only a working copy is written: the loop itself only by Save and Save As.
            if (!this.currentFile.equals(entry.targetFile) && !writeLoop(this.currentFile)) {
                // A failed write of the working copy is returned as 1, the frame's critical-error
                // result.
                return 1;
            }
            // Levels 1 and 2 skip the question, so no save happens here.
            if (errorLevel == 0 && !entry.isSaved()) {
                String title = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-4989469811015783088L, -7128003204408999318L}).toString());
                Object[] options = {title, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1246646673693606688L, 3778808269200096097L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-418758752139280263L, 1356599392383557378L}).toString())};
                // The question names the target when the loop has been saved before, else the
                // working file.
                int result = DialogUtil.showOptions(title + ' ' + (entry.targetFile != null ? entry.targetFile : entry.file).getName() + '?', XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {4142461285920384595L, -626918604386926930L}).toString()), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                // && binds tighter than ||: -1 (closed) gives -1; 0 runs Save and 1 Save As, and
                // either failing gives -1; 2 (No) goes on to 0.
                if (result < 0 || result < 2 && !saveFile(result == 1)) {
                    return -1;
                }
            }
        }
        return 0;
    }

    /**
     * Empties the view: every row, channel item and engine channel goes back to its start state.
     */
    public final void clear() {
        this.rightPanel.trackPane.reset();
        this.rightPanel.channelList.resetItems();
        this.player.reset();
        this.rightPanel.resetCursor();
        // With currentFile null, edits before the next zoom record no undo and write no working
        // copy.
        this.currentFile = null;
    }

    private boolean writeLoop(File file) {
        // try-with-resources closes the stream on every path, including the early false return.
        try (StringObjectOutputStream out = new StringObjectOutputStream(new FileOutputStream(file))) {
            if (!saveTo(out)) {
                // The file was truncated when it was opened, so after a false result it holds only
                // what was written before the failure; unlike an IOException, this is not shown to
                // the user.
                return false;
            }
            out.flush();
        } catch (IOException e) {
            ErrorLog.logMessage(file.getPath() + " " + e);
            DialogUtil.showMessage(file.getPath(), "", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Writes the loop shown in the view, in the layout RecordingTrack.loadAudio reads a loop clip
     * of the session with: the file version, the comment, the device entry, the engine, the view
     * state (AudioEffect.save and the selected row), the 20 channel list items, the 20 rows
     * (each row holds the loop tempo), the markers and the loop tempo.
     */
    public final boolean saveTo(WriteInterface out) {
        // The version comes first; readLoop uses it to decide which of the later fields are
        // present.
        if (!DoubleCodec.writeVersion(out)) {
            return false;
        }
        try {
            out.writeString(this.comment);
            if (!this.deviceInfo.saveTo(out)) {
                return false;
            }
            if (!this.player.saveTo(out)) {
                return false;
            }
            if (!save(out)) {
                return false;
            }
            // Written before the channel items; readLoop reads it here but applies it only after
            // the rows have loaded.
            out.writeInt(this.rightPanel.trackPane.selectedIndex);
        } catch (IOException e) {
            ErrorLog.logMessage(e.toString());
            return false;
        }
        // Exactly ROW_COUNT channel items, then ROW_COUNT rows; changing the count changes the
        // file layout.
        for (int i = 0; i < ROW_COUNT; i++) {
            if (!this.rightPanel.channelList.getItem(i).saveTo(out)) {
                return false;
            }
        }
        for (int i = 0; i < ROW_COUNT; i++) {
            if (!this.rightPanel.trackPane.getRow(i).saveTo(out)) {
                return false;
            }
        }
        // The markers header and then the shared tempo end the stream; && stops at the first
        // failure.
        return this.rightPanel.trackPane.header.saveTo(out) && WaveformPanel.getTimeline().saveTo(out);
    }

    /**
     * Shows a loop file in the view so that saveTo writes it (RecordingTrack copies a loop clip
     * this way). The loop shown until then is first written to its working copy; a listed file is
     * read from its working copy.
     */
    public final void closeFile(File file) {
        // Written first, so the edits of the loop shown so far are kept when the view switches.
        if (this.currentFile != null && ClipUtil.containsEntry(this.currentFile)) {
            writeLoop(this.currentFile);
        }
        int index = ClipUtil.indexOfEntry(file);
        // zoom stops playback, clears the view and sets currentFile only if the read succeeds.
        zoom(index >= 0 ? ClipUtil.getEntry(index).file : file);
    }

    private boolean readLoop(File file) {
        // The reader overwrites the shared file version, so it is put back afterwards.
        double version = DoubleCodec.fileVersion;
        try (StringObjectInputStream in = new StringObjectInputStream(new FileInputStream(file))) {
            if (!DoubleCodec.readVersion(in)) {
                return false;
            }
            // Older files lack the comment and the device entry, as RecordingTrack reads them.
            this.comment = DoubleCodec.fileVersion >= 4.0 ? in.readString() : "";
            // The comment exists from version 4.0 and the device entry only after 5.04; for older
            // files deviceInfo keeps its previous value, which clear does not reset.
            if (DoubleCodec.fileVersion > 5.04 && !this.deviceInfo.loadFrom(in)) {
                return false;
            }
            // || stops at the first failure; load reads the view state that AudioEffect.save
            // wrote.
            if (!this.player.loadFrom(in) || !load(in)) {
                return false;
            }
            // Read here in stream order, but applied only after the rows exist.
            int selected = in.readInt();
            for (int i = 0; i < ROW_COUNT; i++) {
                if (!this.rightPanel.channelList.getItem(i).loadFrom(in)) {
                    return false;
                }
            }
            for (int i = 0; i < ROW_COUNT; i++) {
                if (!this.rightPanel.trackPane.getRow(i).loadFrom(in)) {
                    return false;
                }
            }
            if (!this.rightPanel.trackPane.header.loadFrom(in)) {
                return false;
            }
            // A value outside 0..19, such as -1, leaves the selection as clear left it.
            if (selected >= 0 && selected < ROW_COUNT) {
                this.rightPanel.trackPane.select(selected);
            }
            // The rows have read the loop tempo into the shared one.
            TempoSettings tempo = new TempoSettings();
            // A copy is taken first, because applyTempo rescales the rows from the shared tempo
            // before it overwrites that tempo.
            tempo.copyFrom(WaveformPanel.getTimeline());
            applyTempo(tempo);
        } catch (IOException e) {
            ErrorLog.logMessage(file.getPath() + " " + e);
            DialogUtil.showMessage(file.getPath(), "", JOptionPane.ERROR_MESSAGE);
            return false;
        } finally {
            // finally puts the version back even after an exception or an early false return.
            DoubleCodec.fileVersion = version;
        }
        return true;
    }

    // ------------------------------------------------------------------------------------------
    // Row edits

    /**
     * Mutes or unmutes a row; the undo entry holds the list item and the engine channel, as the
     * mixer panel's level edits do.
     */
    private void toggleMute(int index) {
        // The entry is pushed before the change, so it holds the old state.
        pushRowHistory(new Object[] {this.rightPanel.channelList.getItem(index), this.player.getChannel(index)}, "Mute");
        applyMute(index);
        // update rewrites the working copy and brings the menu checks in line.
        update();
    }

    private void applyMute(int index) {
        EffectPanel item = this.rightPanel.channelList.getItem(index);
        item.toggleMute();
        this.rightPanel.trackPane.setRowSelected(index, item.muted);
        // The engine channel copies the item's new state.
        this.player.getChannel(index).muted = item.muted;
        this.menuBar.viewItemD.setState(item.muted);
        updateChannel(index);
    }

    /**
     * Solos a row or ends its solo; the other rows are locked while it plays alone. The undo entry
     * (IntSettingItem) toggles it back.
     */
    private void toggleSolo(int index) {
        pushRowHistory(new Object[] {new IntSettingItem(this, index)}, "Solo");
        applySolo(index);
        update();
    }

    private void applySolo(int index) {
        EffectPanel item = this.rightPanel.channelList.getItem(index);
        item.toggleSolo();
        this.rightPanel.trackPane.selectOnlyRow(index, item.soloed);
        this.player.getChannel(index).soloed = item.soloed;
        this.menuBar.viewItemE.setState(item.soloed);
        updateChannel(index);
    }

    /**
     * Drops the sample and the hits of a row and sets its level, pan, mute and solo back. The
     * undo entry (ProjectState) holds what the row had.
     */
    private void clearRow(int index) {
        WaveformPanel target = this.rightPanel.trackPane.getRow(index);
        EffectPanel item = this.rightPanel.channelList.getItem(index);
        // Built before anything changes, so it holds the row's file, hit positions, level, pan,
        // mute and solo.
        ProjectState state = new ProjectState(this);
        state.index = index;
        state.file = target.getFile();
        // One position per hit; an empty row gives an empty array.
        state.values = new double[target.clips.size()];
        for (int i = 0; i < target.clips.size(); i++) {
            state.values[i] = target.getClip(i).position;
        }
        state.gain = item.gain;
        state.pan = item.pan;
        state.muted = item.muted;
        state.soloed = item.soloed;
        pushRowHistory(new Object[] {state}, "Clear row");

        // applyMute and applySolo toggle, so they are called only when the flag is set; calling
        // them otherwise would switch it on.
        if (item.muted) {
            applyMute(index);
        }
        if (item.soloed) {
            applySolo(index);
        }
        item.setLevel(0.0F, true);
        item.lastGain = 0.0F;
        this.player.getChannel(index).setLevel(0.0F, false);
        item.onValueChanged(0.0F, true);
        item.lastPan = 0.0F;
        this.player.getChannel(index).onValueChanged(0.0F, false);
        // clear tells the view through update.
        target.clear();
    }

    /**
     * Edits the loop tempo and time signature; the undo entry (ReadWriteHandler) holds the old
     * tempo.
     */
    private void editTempo() {
        OptionsDialog2 dialog = new OptionsDialog2(WaveformPanel.getTimeline(), false, false, Globals.mainFrame);
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this.rightPanel);
        dialog.setVisible(true);
        // Cancel changes nothing and records no undo.
        if (!dialog.isAccepted()) {
            return;
        }
        // An unchanged tempo records no undo entry, but it is still applied and marks the loop
        // changed.
        if (!WaveformPanel.getTimeline().equalsSettings(dialog.getSettings())) {
            ReadWriteHandler state = new ReadWriteHandler(this);
            state.tempo.copyFrom(WaveformPanel.getTimeline());
            pushRowHistory(new Object[] {state}, "Tempo");
        }
        // A copy, so the rows and the shared tempo never hold the dialog's own settings object.
        TempoSettings tempo = new TempoSettings();
        tempo.copyFrom(dialog.getSettings());
        applyTempo(tempo);
        update();
    }

    private void applyTempo(TempoSettings tempo) {
        // The rows rescale their hits from the old tempo, so the shared one changes after them.
        for (int i = 0; i < ROW_COUNT; i++) {
            this.rightPanel.trackPane.getRow(i).applyTimeline(tempo);
        }
        WaveformPanel.getTimeline().copyFrom(tempo);
        this.rightPanel.trackPane.footer.setTempo(tempo);
        // The time fields show the new loop length.
        stop();
        refresh();
    }

    /**
     * Sets the loop remainder (0 wrap, 1 cut, 2 leave); the three items show it like radio items.
     */
    private void setRemainderMode(int mode) {
        this.deviceInfo.setMode(mode);
        showRemainderMode();
        // A remainder change counts as an edit: it rewrites the working copy but records no undo.
        update();
    }

    private void showRemainderMode() {
        // A mode outside 0..2 leaves all three items unchecked.
        this.menuBar.editSubItemOne.setState(this.deviceInfo.mode == 0);
        this.menuBar.editSubItemTwo.setState(this.deviceInfo.mode == 1);
        this.menuBar.editSubItemThree.setState(this.deviceInfo.mode == 2);
    }

    /**
     * Edits the loop's comment, its copyright message.
     */
    private void editComment() {
        EditDialog dialog = new EditDialog(this.comment, Globals.mainFrame);
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this.rightPanel);
        dialog.setVisible(true);
        // Unchanged text is no edit, so the loop is not marked changed and nothing is written.
        if (dialog.confirmed && !dialog.textField.getText().equals(this.comment)) {
            this.comment = dialog.textField.getText();
            update();
        }
    }

    /**
     * Plots the frequency content of the selected beat's sample over the time it plays.
     */
    private void showFrequencyContent() {
        AudioPanel hit = this.rightPanel.findSelectedClip();
        // With no selected hit, or a hit without a source sample, nothing is shown.
        if (hit == null || hit.source == null) {
            return;
        }
        ClipInfoDialog dialog = new ClipInfoDialog(hit.source, hit.source.getStartTime(), hit.source.getEndTime(), Globals.mainFrame);
        dialog.setLocationRelativeTo(this.rightPanel);
        dialog.setModal(true);
        dialog.setVisible(true);
    }

    /**
     * Picks the engine's output device from its list, as the session view does.
     */
    private void selectOutputDevice() {
        // With no device, or none selected, only an error message is shown.
        if (this.player.getOutputDeviceCount() <= 0 || this.player.getSelectedOutput() == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6691638712731742709L,
                    -8925241970436342555L, 5204728634210081501L, -5793890153720765593L, 6249334437896172411L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7360823641084852139L,
                    3913409667063797589L}).toString()), JOptionPane.ERROR_MESSAGE);
            return;
        }
        ListDialog dialog = new ListDialog(this.player.getOutputDevices(), this.player.getSelectedOutput(), false, Globals.mainFrame);
        dialog.setLocationRelativeTo(this.rightPanel);
        dialog.setModal(true);
        dialog.setVisible(true);
        if (dialog.getConfirmed()) {
            // The whole engine goes into the undo entry, before the device changes.
            pushRowHistory(new Object[] {this.player}, this.menuBar.editItemV.getText());
            // The new device is copied into the selected output object rather than replacing it,
            // and then given its list index.
            this.player.getSelectedOutput().copyFrom(this.player.getOutputDevice(dialog.getSelectedIndex()));
            this.player.getSelectedOutput().setIndex(dialog.getSelectedIndex());
            update();
        }
    }

    /**
     * Records an undo entry of the loop view, keyed to the open loop like the mixer panel's own
     * entries; a loop that is not listed records nothing.
     */
    private void pushRowHistory(Object[] state, String label) {
        // Both lookups must succeed; either failing records nothing.
        if (this.currentFile != null && ClipUtil.containsEntry(this.currentFile)) {
            int index = ClipUtil.indexOfEntry(this.currentFile);
            if (index >= 0) {
                // Keyed to the entry's count, the same value the Undo item passes to
                // ErrorLog.undo.
                ErrorLog.pushHistory(state, label, (byte) 2, ClipUtil.getEntry(index).count, null);
            }
        }
    }

    /**
     * Brings the channel list item of a row in line with its engine channel.
     */
    public final void updateChannel(int index) {
        EffectPanel item = this.rightPanel.channelList.getItem(index);
        // The engine is the source here; the item only follows it.
        item.setLevel(this.player.getChannel(index).gain, true);
        item.onValueChanged(this.player.getChannel(index).pan, true);
        // revalidate and repaint make the item redraw with the new values.
        item.revalidate();
        item.repaint();
    }

    /**
     * Redraws the rows and the channel list.
     */
    public final void refresh() {
        this.rightPanel.revalidate();
        this.rightPanel.repaint();
    }

    // ------------------------------------------------------------------------------------------
    // View state

    public final ControlPanel getControls() {
        return this.settings;
    }

    public final ControlPanel getControlPanel() {
        return this.settings;
    }

    public final void setDividerPosition(int position) {
        this.splitPosition = position;
    }

    public final int getSplitPosition() {
        return this.splitPosition;
    }

    /**
     * Shows the visible part of the rows in the second row of the time fields, in milliseconds
     * (the rows draw 30 pixels a second, as TrackPanel2 does in the loop view's mode 2).
     */
    @Override
    public final void start() {
        java.awt.Rectangle visible = this.rightPanel.trackPane.itemPane.getVisibleRect();
        // At 30 pixels a second, x = 300 gives 10000 ms, and a 600-pixel view spans 20000 ms.
        this.settings.setBottomValue((long) (visible.getX() * 1000.0 / 30.0));
        this.settings.setMinValue((long) ((visible.getX() + visible.width) * 1000.0 / 30.0));
        this.settings.setMaxValue((long) (visible.width * 1000.0 / 30.0));
    }

    /**
     * Shows the loop's extent, from 0 to its length, in the first row of the time fields.
     */
    @Override
    public final void stop() {
        this.settings.setLeftValue(0L);
        // getLength is in seconds, so 2.5 s shows as 2500 ms; right and top both take the length
        // because the range starts at 0.
        this.settings.setRightValue((long) (WaveformPanel.getLength() * 1000.0));
        this.settings.setTopValue((long) (WaveformPanel.getLength() * 1000.0));
    }

    /**
     * Shows the time of the selected hit in the third row of the time fields; a loop has no time
     * range to select, so start and end are the same and the length is 0. With no hit selected
     * the row shows 0.
     */
    public final void refreshPositionDisplay() {
        AudioPanel hit = this.rightPanel.findSelectedClip();
        // Seconds to milliseconds, truncated toward zero: 1.2504 gives 1250.
        long time = hit == null ? 0L : (long) (hit.position * 1000.0);
        this.settings.setStepValue(time);
        this.settings.setOffsetValue(time);
        this.settings.setScaleValue(0L);
    }

    // ------------------------------------------------------------------------------------------
    // Transport

    /**
     * Plays the loop over and over from the engine position.
     */
    public final void play() {
        play(true);
    }

    /**
     * Plays the loop once, or over and over with loop.
     */
    public final void play(boolean loop) {
        // A running, unpaused engine is left alone; a paused run goes through start again.
        if (this.player.playing && !this.player.paused) {
            return;
        }
        this.menuBar.setRunState(false);
        // The buttons follow the session view's: no view switch while playing.
        this.settings.modeSection.disableAll();
        this.settings.pageSection.setSelectionState(loop, false);
        // On a failed start the menus and buttons go back to idle at once.
        if (!this.player.start(WaveformPanel.getLength(), true, loop, false, null, 30.0)) {
            handlePlaybackStopped();
            return;
        }
        // One timer per run; play after pause keeps the timer that is already running.
        if (this.positionTimer == null) {
            this.positionTimer = new Timer();
            // PositionPollTask runs on the timer's own thread every 100 ms, starting at once.
            this.positionTimer.scheduleAtFixedRate(new PositionPollTask(this), 0L, 100L);
        }
    }

    private void pause() {
        // Only the flag is set; the timer keeps polling until the run stops.
        this.player.paused = true;
        this.menuBar.setRunState(true);
        this.menuBar.refreshMenuState();
        this.settings.pageSection.refreshButtons();
    }

    /**
     * Stops playback and ends the run.
     */
    public final void stopPlayback() {
        // handlePlaybackStopped runs even when nothing was playing, so the menus always end up
        // idle.
        if (this.player.playing) {
            this.player.stop();
        }
        handlePlaybackStopped();
    }

    /**
     * Ends a run: the timer is cancelled and the menu goes back to its idle state.
     */
    public final void handlePlaybackStopped() {
        if (this.positionTimer != null) {
            // A cancelled java.util.Timer cannot schedule again, so the next start builds one.
            this.positionTimer.cancel();
            this.positionTimer = null;
        }
        this.menuBar.resetState();
        this.settings.modeSection.refreshEnabled();
        this.settings.pageSection.setPlaybackState();
    }

    /**
     * Renders the loop to a new audio file in the output folder, or in the folder of the saved
     * loop, as the session view's mix does, then opens it (ExportTask and FileSaveTask).
     */
    private void renderToFile() {
        // Only a shown loop can be rendered.
        if (this.currentFile == null) {
            return;
        }
        stopPlayback();
        String name = this.currentFile.getPath();
        int dot = name.lastIndexOf('.');
        // "C:\loops\Beat.klp" suggests "C:\loops\Beat.wav"; a path without a dot gets ".wav"
        // appended.
        name = (dot > 0 ? name.substring(0, dot) : name) + ".wav";
        ExportDialog formatDialog = new ExportDialog(name, AudioSource3.DEFAULT_FORMAT, Globals.mainFrame);
        formatDialog.setModal(true);
        formatDialog.setLocationRelativeTo(this.rightPanel);
        formatDialog.setVisible(true);
        if (!formatDialog.confirmed) {
            return;
        }
        // The engine names the file itself in the folder it is given.
        String folder = SessionState.outputPath;
        int index = ClipUtil.indexOfEntry(this.currentFile);
        // A saved loop renders beside its target, and a new one into SessionState.outputPath.
        if (index >= 0 && ClipUtil.getEntry(index).targetFile != null) {
            folder = ClipUtil.getEntry(index).targetFile.getParent();
        }
        this.audioFormat = formatDialog.result;
        ExportTask task = new ExportTask(this);
        task.name = folder;
        // The loop remainder: wrap and cut render the loop length, wrap adds the tail to the start.
        task.flag = this.deviceInfo.mode != 2;
        task.value = WaveformPanel.getLength();
        // Mode 0 sets flag and enabled, mode 1 only flag, and mode 2 neither.
        task.enabled = this.deviceInfo.mode == 0;
        ProgressDialog2 progress = new ProgressDialog2(task, Globals.mainFrame);
        task.options = progress;
        progress.setRange(0, 100);
        progress.setLocationRelativeTo(this.rightPanel);
        progress.disableButton(false);
        progress.setVisible(true);
    }

    // ------------------------------------------------------------------------------------------
    // Updatable, Handler, ClipData, ViewHost

    /**
     * Called after every edit of the rows: the open loop is written to its working copy and
     * marked changed, and the menu checks follow the selected row.
     */
    @Override
    public final void update() {
        // With no loop shown, only the menu checks are refreshed.
        if (this.currentFile != null) {
            int index = ClipUtil.indexOfEntry(this.currentFile);
            if (index >= 0) {
                SongDocument entry = ClipUtil.getEntry(index);
                // An opened or saved loop gets a working copy at its first edit, so that only Save
                // and Save As write the loop itself.
                if (entry.targetFile != null && entry.file.getPath().equals(entry.targetFile.getPath())) {
                    // The entry now points at a new file beside the target; the target itself is
                    // left alone until Save.
                    entry.file = new File(ErrorLog.uniqueFileName(entry.targetFile.getPath(), true));
                    this.currentFile = entry.file;
                }
                // Every edit rewrites the whole loop into the working copy.
                writeLoop(this.currentFile);
                entry.dirty = true;
            }
        }
        int row = this.rightPanel.trackPane.selectedIndex;
        // A selection outside 0..19, such as -1, leaves the menu checks as they were.
        if (row >= 0 && row < ROW_COUNT) {
            this.menuBar.viewItemD.setState(this.rightPanel.channelList.getItem(row).muted);
            this.menuBar.viewItemE.setState(this.rightPanel.channelList.getItem(row).soloed);
        }
    }

    @Override
    public final File currentFile() {
        return this.currentFile;
    }

    @Override
    public final File getDocument() {
        return this.currentFile;
    }

    /**
     * The licence holder's name (null in the demo state).
     */
    @Override
    public final void setTitle(String title) {
        this.registeredName = title;
    }

    @Override
    public final String getTitle() {
        return this.registeredName;
    }

    /**
     * The licence edition; 3 in the demo state.
     */
    @Override
    public final void setSelectedIndex(int index) {
        this.registrationType = index;
    }

    @Override
    public final int getSelectedIndex() {
        return this.registrationType;
    }

    /**
     * Markers dropped on the loop's time strip.
     */
    @Override
    public final void addListener(TriangleIndicator indicator) {
        this.markers.add(indicator);
    }

    @Override
    public final void removeListener(TriangleIndicator indicator) {
        this.markers.remove(indicator);
    }

    @Override
    public final Vector getListeners() {
        // The Vector itself is returned, so callers see this list and can change it.
        return this.markers;
    }

    @Override
    public final void setActive(boolean active) {
        // The flag is ignored; activation only rewrites the working copy and refreshes the menu
        // checks.
        update();
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final JFrame getFrame() {
        return Globals.mainFrame;
    }

    // ------------------------------------------------------------------------------------------
    // Mouse

    /**
     * A double click on a sample in the browser puts it into the selected row, under the same
     * rules as MixerPanel.importFile.
     */
    @Override
    public final void mouseClicked(MouseEvent e) {
        // Only double clicks in the browser tree count; every other source falls through.
        if (e.getSource() == this.leftPanel.getTree() && e.getClickCount() == 2) {
            FileEntry entry = this.leftPanel.getTree().getSelectedFile();
            // Entries that are not FileNode, such as folders, are ignored.
            if (entry == null || !(entry instanceof FileNode)) {
                return;
            }
            int row = this.rightPanel.trackPane.selectedIndex;
            // Rows 0 to 2 always take a sample; from row 3 on, only with an activated licence.
            if (!this.rightPanel.verifyActivation() && row >= 3) {
                // Without a licence only the first three rows take a sample; same message as
                // MixerPanel.importFile.
                DialogUtil.showMessage(XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {8742433695675554311L, 4912453206010441274L, -6592177702397067033L,
                    -5156445194591717720L, 4665633566717536523L, 7065415404482495474L, -5541484307690682921L,
                    -7990108313927369865L, 3526212859674118494L, 7204122310182760412L, -383716897608262045L})
                    .toString()), XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {-2930265269289025597L, -8989243728532509715L}).toString()), 0);
                return;
            }
            // The undo entry holds the row as it was before the sample goes in.
            pushRowHistory(new Object[] {this.rightPanel.trackPane.getRow(row)}, XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-7790074028122716790L, -8195538967493346533L, -2776257177261369547L}).toString()));
            this.rightPanel.trackPane.setRowValue((FileNode) entry, row);
            update();
        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        // Every release on a component this listens to counts as an edit and rewrites the working
        // copy.
        update();
    }

    /**
     * A press on a row selects it; MixerPanel gives each row its index in frameIndex for this.
     */
    @Override
    public final void mousePressed(MouseEvent e) {
        // Other sources, such as the browser tree, are ignored here.
        if (e.getSource() instanceof WaveformPanel) {
            // Selects through Globals.leftPanel, the track pane set in the constructor.
            Globals.leftPanel.select(((WaveformPanel) e.getSource()).frameIndex);
            update();
        }
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }
}
