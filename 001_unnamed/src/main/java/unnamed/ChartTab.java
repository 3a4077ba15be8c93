package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Timer;
import java.util.Vector;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The MIDI view (MainFrame.exportSettings, view 3). It holds the piano roll and event lanes
 * (view, an ItemTab), the instrument and channel browser (leftPanel), the sound engine that plays
 * the sequence (player), the piano roll's popup menu and the menu bar of the view (menuBar). The
 * frame handles the menu items shared by every view (exit, view switches, options); this class
 * handles the file items, undo, the transport and the popup menu, and passes the edits on to the
 * ItemTab.
 */
public final class ChartTab extends AudioEffect implements ActionListener, MouseListener, ListSelectionListener, Updatable, Lifecycle, ClipData {

    MainMenuBar2 menuBar;
    SoundEngine player;
    InstrumentPanel leftPanel;
    ItemTab view;
    ContextMenu popup;
    /**
     * Licence holder and edition, set by the frame and by the ItemTab's licence check.
     */
    String registeredName;
    int registrationType;

    private Timer positionTimer;
    /**
     * The grid items of the view menu and of the popup menu, from a whole note to a 1/32 note.
     */
    private PersistentCheckBoxItem[] gridItems;
    private JMenuItem[] popupGridItems;
    /**
     * Kept and handed out for the layout; it starts at 250 and is never applied to a component
     * here.
     */
    private int splitPosition;

    public ChartTab(JFrame frame) {
        super();
        this.registeredName = null;
        // 3 is the demo edition until the frame or the licence check sets another.
        this.registrationType = 3;
        // null means no run is in progress; startEngine builds a timer when it finds none.
        this.positionTimer = null;
        this.splitPosition = 250;

        // The sequence plays through the sequencer; ItemTab uses channel 0 of the engine.
        this.player = new SoundEngine(1, this, true);
        this.player.setupBuffers(SessionState.windowX, SessionState.fontSize, SessionState.windowY, SessionState.zoomLevel, SessionState.gridSize);

        this.menuBar = new MainMenuBar2();
        this.menuBar.updateRecentMenu(this);

        // Items shared by the views go to the frame, which checks them while Globals.flags is 3.
        ActionListener frameListener = (ActionListener) frame;
        this.menuBar.exitItem.addActionListener(frameListener);
        this.menuBar.firstViewItem.addActionListener(frameListener);
        this.menuBar.secondViewItem.addActionListener(frameListener);
        this.menuBar.thirdViewItem.addActionListener(frameListener);
        this.menuBar.showInfoDialogItem.addActionListener(frameListener);
        this.menuBar.editLibraryPathItem.addActionListener(frameListener);
        this.menuBar.editSettingsItem.addActionListener(frameListener);
        this.menuBar.editLayoutItem.addActionListener(frameListener);
        this.menuBar.showAboutDialogItem.addActionListener(frameListener);
        this.menuBar.showHelpItem.addActionListener(frameListener);
        this.menuBar.showAboutItem.addActionListener(frameListener);
        this.menuBar.chooseThemeItem.addActionListener(frameListener);
        this.menuBar.chooseLanguageItem.addActionListener(frameListener);
        this.menuBar.showOptionsItem.addActionListener(frameListener);
        this.menuBar.editFileListItem.addActionListener(frameListener);
        this.menuBar.editOutputPathItem.addActionListener(frameListener);
        this.menuBar.showOptionsDialogItem.addActionListener(frameListener);
        this.settings.modeSection.addListener(frameListener);

        // The control panel's transport, zoom and tool buttons act on this view; the two wind
        // buttons act while held.
        this.settings.pageSection.addActionListener(this);
        this.settings.sizeSection.addListener(this);
        this.settings.zoomSection.addActionListener(this);
        this.settings.pageSection.getEighthButton().addMouseListener(this);
        this.settings.pageSection.getSeventhButton().addMouseListener(this);

        // The rest is handled here.
        this.menuBar.newItem.addActionListener(this);
        this.menuBar.openItem.addActionListener(this);
        this.menuBar.closeItem.addActionListener(this);
        this.menuBar.saveItem.addActionListener(this);
        this.menuBar.saveAsItem.addActionListener(this);
        this.menuBar.zoomTimeInItem.addActionListener(this);
        this.menuBar.zoomTimeOutItem.addActionListener(this);
        this.menuBar.zoomPitchInItem.addActionListener(this);
        this.menuBar.zoomPitchOutItem.addActionListener(this);
        this.menuBar.zoomToSelectionStartItem.addActionListener(this);
        this.menuBar.zoomToSelectionMiddleItem.addActionListener(this);
        this.menuBar.zoomToSelectionEndItem.addActionListener(this);
        this.menuBar.undoItem.addActionListener(this);
        this.menuBar.zoomOutItem.addActionListener(this);
        this.menuBar.playFromViewItem.addActionListener(this);
        this.menuBar.playSelectionItem.addActionListener(this);
        this.menuBar.editRollEventItem.addActionListener(this);
        this.menuBar.insertRollEventItem.addActionListener(this);
        this.menuBar.deleteRollEventsItem.addActionListener(this);
        this.menuBar.licenseItem.addActionListener(this);
        this.menuBar.editLaneEventItem.addActionListener(this);
        this.menuBar.insertLaneEventItem.addActionListener(this);
        this.menuBar.deleteLaneEventItem.addActionListener(this);
        this.menuBar.modulationCurveItem.addActionListener(this);
        this.menuBar.copyrightItem.addActionListener(this);
        this.menuBar.stopItem.addActionListener(this);
        this.menuBar.playItem.addActionListener(this);
        this.menuBar.pauseItem.addActionListener(this);
        this.menuBar.toStartItem.addActionListener(this);
        this.menuBar.toEndItem.addActionListener(this);
        this.menuBar.renderToFileItem.addActionListener(this);
        this.menuBar.markerListItem.addActionListener(this);
        this.menuBar.editMarkerItem.addActionListener(this);
        this.menuBar.addMarkerItem.addActionListener(this);
        this.menuBar.removeMarkerItem.addActionListener(this);
        this.menuBar.editTempoItem.addActionListener(this);
        this.menuBar.renameTrackItem.addActionListener(this);
        this.menuBar.addTrackItem.addActionListener(this);
        this.menuBar.deleteTrackItem.addActionListener(this);

        this.popup = new ContextMenu();
        this.popup.newItem.addActionListener(this);
        this.popup.openItem.addActionListener(this);
        this.popup.closeItem.addActionListener(this);
        this.popup.saveItem.addActionListener(this);
        this.popup.saveAsItem.addActionListener(this);
        this.popup.firstActionItem.addActionListener(this);
        this.popup.secondActionItem.addActionListener(this);
        this.popup.thirdActionItem.addActionListener(this);
        this.popup.fourthActionItem.addActionListener(this);
        this.popup.fifthActionItem.addActionListener(this);
        this.popup.sixthActionItem.addActionListener(this);
        this.popup.seventhActionItem.addActionListener(this);

        // The two arrays are parallel: index i is the same note value in both, from a whole note
        // at 0 to a 1/32 note at 5. showGrid relies on this order.
        this.gridItems = new PersistentCheckBoxItem[] {this.menuBar.wholeNoteGridItem, this.menuBar.halfNoteGridItem,
                this.menuBar.quarterNoteGridItem, this.menuBar.eighthNoteGridItem, this.menuBar.sixteenthNoteGridItem, this.menuBar.thirtySecondNoteGridItem};
        this.popupGridItems = new JMenuItem[] {this.popup.firstAffixItem, this.popup.secondAffixItem,
                this.popup.thirdAffixItem, this.popup.fourthAffixItem, this.popup.fifthAffixItem, this.popup.sixthAffixItem};
        // popupGridItems must be at least as long as gridItems.
        for (int i = 0; i < this.gridItems.length; i++) {
            this.gridItems[i].addActionListener(this);
            this.popupGridItems[i].addActionListener(this);
        }
        this.menuBar.zoomOutFullyItem.addActionListener(this);
        this.menuBar.channelFilterItem.addActionListener(this);

        // Built after the popup and the control panel it is given. leftPanel comes after it
        // because it needs view.pianoRoll.
        this.view = new ItemTab(this, this, this.player, this, this, this.popup, this.settings);
        this.leftPanel = new InstrumentPanel(this, new InstrumentSelector(), this.view.pianoRoll);
        this.leftPanel.getToggleButton().addActionListener(this);
        this.leftPanel.channelList.addListSelectionListener(this);
        this.leftPanel.getUpButton().addActionListener(this);
        this.leftPanel.getDownButton().addActionListener(this);
    }

    // ------------------------------------------------------------------------------------------
    // Dispatch

    /**
     * Compares the source by identity and runs the first matching branch. The field names of
     * MainMenuBar2 and ContextMenu do not tell what an item is; the items are matched by the label
     * each shows. File: new, open, close (closeItem), save (saveItem, Ctrl-S), save as
     * (saveAsItem), recent files. The second menu: after the three view switches, the eight zoom
     * items of the control panel's zoom bar, in the session's order: time in and out
     * (zoomTimeInItem, zoomTimeOutItem), pitch rows in and out (zoomPitchInItem, zoomPitchOutItem),
     * fit (zoomOutFullyItem) and time in towards the start, middle and end of the selection
     * (zoomToSelectionStartItem, zoomToSelectionMiddleItem, zoomToSelectionEndItem, which
     * setEditItemsEnabled turns on with a selection), then the marker list (markerListItem) and the
     * grid submenu (wholeNoteGridItem to thirtySecondNoteGridItem: a whole note to a 1/32 note). The
     * third menu starts with the view's undo (undoItem, registered with ErrorLog by MainFrame)
     * and select (zoomOutItem, not handled), then the transport, which follows
     * MainMenuBar2.setBusyState and enableAll: stop (stopItem), play (playItem), pause (pauseItem),
     * play from the view (playFromViewItem), play the selection (playSelectionItem), to the start
     * and to the end (toStartItem, toEndItem); then the channel filter (channelFilterItem, also the
     * channel panel's toggle button), the marker submenu (properties, add, remove: editMarkerItem,
     * addMarkerItem, removeMarkerItem), the track submenu (properties, add, remove: renameTrackItem,
     * addTrackItem, deleteTrackItem, the last two also the channel panel's add and remove buttons
     * beside its track list), tempo and time signature (editTempoItem) and the render of the
     * sequence to an audio file (renderToFileItem), which like the session's mix-down is off while
     * playing. The
     * next menu repeats the popup menu's action items in their order, which is also the order of
     * the ItemTab and MidiEventEditor methods they run: on the piano roll edit, insert, delete and
     * snap to the grid (editRollEventItem to licenseItem), on the event lanes edit, insert and delete
     * (editLaneEventItem to deleteLaneEventItem), then the hidden modulation curve
     * (modulationCurveItem) and the copyright notice (copyrightItem). In the popup menu, items
     * shown over an event act on it; over empty space it shows the file items (newItem to
     * saveAsItem, in the File menu's order), the grid
     * items (firstAffixItem to sixthAffixItem) and the insert item. The control panel's buttons are
     * laid out as in the session view: transport, zoom, and the four tools of the piano roll and
     * the lanes: pointing, selecting, moving (setModeDraw) and drawing (setModeErase, a click
     * inserts a note).
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        if (source == this.menuBar.newItem || source == this.popup.newItem) {
            newFile();
        } else if (source == this.menuBar.openItem || source == this.popup.openItem) {
            this.view.openFileChooser();
        } else if (source == this.menuBar.saveItem || source == this.popup.saveItem) {
            this.view.saveSequence(this, this.menuBar);
        } else if (source == this.menuBar.saveAsItem || source == this.popup.saveAsItem) {
            this.view.saveWithDialog(this, this.menuBar, false);
        } else if (source == this.menuBar.closeItem || source == this.popup.closeItem) {
            // Asks before closing, as menu mode 0.
            removeFile(true, true, 0);
        } else if (source == this.menuBar.renderToFileItem) {
            renderToFile();
        } else if (source == this.menuBar.markerListItem) {
            // For these four marker items, update runs only when the call returns true, so an edit
            // that is given up does not mark the file changed.
            if (this.view.controllerPane.reorderItems()) {
                update();
            }
        } else if (source == this.menuBar.editMarkerItem) {
            if (this.view.controllerPane.editSelected()) {
                update();
            }
        } else if (source == this.menuBar.addMarkerItem) {
            if (this.view.controllerPane.addItem()) {
                update();
            }
        } else if (source == this.menuBar.removeMarkerItem) {
            if (this.view.controllerPane.removeSelected()) {
                update();
            }
        } else if (source == this.menuBar.editTempoItem) {
            editTempo();
        } else if (source == this.menuBar.addTrackItem || source == this.leftPanel.getUpButton()) {
            addTrack();
        } else if (source == this.menuBar.deleteTrackItem || source == this.leftPanel.getDownButton()) {
            deleteTrack();
        } else if (source == this.menuBar.renameTrackItem) {
            renameTrack();
        } else if (source == this.menuBar.undoItem) {
            // The edits of a file are recorded under the id of its file-list entry.
            MidiEditorModel content = this.view.sequenceView.content;
            // The id is -1 when nothing is open or the file is not in the list; undo then uses id
            // 0.
            int index = content == null ? -1 : ClipUtil.indexOfEntry(content.getFile());
            ErrorLog.undo(index >= 0 ? ClipUtil.getEntry(index).count : 0);
            // update writes the undone state to the working copy before the views are redrawn.
            update();
            refresh();
        } else if (source == this.menuBar.playItem) {
            play();
        } else if (source == this.menuBar.playFromViewItem || source == this.settings.pageSection.getFourthButton()) {
            playFromView();
        } else if (source == this.menuBar.playSelectionItem || source == this.settings.pageSection.getFifthButton()) {
            playSelection();
        } else if (source == this.menuBar.stopItem) {
            stopPlayback();
        } else if (source == this.menuBar.pauseItem) {
            pause();
        } else if (source == this.menuBar.toStartItem || source == this.settings.pageSection.getSixthButton()) {
            toStart();
        } else if (source == this.menuBar.toEndItem || source == this.settings.pageSection.getNinthButton()) {
            toEnd();
        } else if (source == this.settings.pageSection.getFirstButton()) {
            stopPlayback();
        } else if (source == this.settings.pageSection.getSecondButton()) {
            play();
        } else if (source == this.settings.pageSection.getThirdButton()) {
            pause();
        } else if (source == this.menuBar.zoomOutFullyItem || source == this.settings.sizeSection.getTopButton3()) {
            zoomOutFully();
        } else if (source == this.leftPanel.getToggleButton() || source == this.menuBar.channelFilterItem) {
            // The button and the menu item both flip the panel's state, and the check mark is then
            // copied from it, so the two stay in step.
            this.leftPanel.setState(!this.leftPanel.getState());
            this.menuBar.channelFilterItem.setSelected(this.leftPanel.getState());
            showChannels();
        } else if (source == this.menuBar.zoomTimeInItem || source == this.settings.sizeSection.getTopButton1()) {
            // Out divides by the same 1.5, so an in step followed by an out step restores the
            // scale unless a limit was hit.
            zoomTime(1.5, 0);
        } else if (source == this.menuBar.zoomTimeOutItem || source == this.settings.sizeSection.getTopButton2()) {
            zoomTime(1.0 / 1.5, 0);
        } else if (source == this.menuBar.zoomToSelectionStartItem || source == this.settings.sizeSection.getBottomButton1()) {
            // scrollMode 1, 2 and 3 scroll to the start, middle and end of the selection.
            zoomTime(1.5, 1);
        } else if (source == this.menuBar.zoomToSelectionMiddleItem || source == this.settings.sizeSection.getBottomButton2()) {
            zoomTime(1.5, 2);
        } else if (source == this.menuBar.zoomToSelectionEndItem || source == this.settings.sizeSection.getBottomButton3()) {
            zoomTime(1.5, 3);
        } else if (source == this.menuBar.zoomPitchInItem || source == this.settings.sizeSection.getTopButton4()) {
            zoomPitch(1.5);
        } else if (source == this.menuBar.zoomPitchOutItem || source == this.settings.sizeSection.getBottomButton4()) {
            zoomPitch(1.0 / 1.5);
        } else if (source == this.settings.zoomSection.getFirstButton()) {
            // Each tool button sets one view mode together with one zoom-section state; change the
            // pairs together.
            this.view.setModeNone();
            this.settings.zoomSection.setRunningState();
        } else if (source == this.settings.zoomSection.getSecondButton()) {
            this.view.setModePlay();
            this.settings.zoomSection.setPausedState();
        } else if (source == this.settings.zoomSection.getThirdButton()) {
            this.view.setModeDraw();
            this.settings.zoomSection.setIdleState();
        } else if (source == this.settings.zoomSection.getFourthButton()) {
            this.view.setModeErase();
            this.settings.zoomSection.setFinishedState();
        } else if (source == this.popup.firstActionItem || source == this.menuBar.editRollEventItem) {
            if (this.view.editSelectedEvent()) {
                update();
            }
        } else if (source == this.popup.secondActionItem || source == this.menuBar.insertRollEventItem) {
            this.view.insertEvent();
        } else if (source == this.popup.thirdActionItem || source == this.menuBar.deleteRollEventsItem) {
            this.view.deleteSelection();
        } else if (source == this.popup.fourthActionItem || source == this.menuBar.licenseItem) {
            if (this.view.moveSelectedEvents()) {
                update();
            }
        } else if (source == this.popup.fifthActionItem || source == this.menuBar.editLaneEventItem) {
            this.view.pitchPane.editSelectedEvent();
        } else if (source == this.popup.sixthActionItem || source == this.menuBar.insertLaneEventItem) {
            this.view.pitchPane.insertEventAt(0L, false);
        } else if (source == this.popup.seventhActionItem || source == this.menuBar.deleteLaneEventItem) {
            this.view.pitchPane.deleteSelectedEvent();
        } else if (source == this.menuBar.modulationCurveItem) {
            this.view.writeModulationCurve();
        } else if (source == this.menuBar.copyrightItem) {
            this.view.editCopyrightNotice();
        } else {
            // Reached only by items no branch above claims: the grid items are tested first, then
            // the recent-file entries.
            for (int i = 0; i < this.gridItems.length; i++) {
                if (source == this.gridItems[i] || source == this.popupGridItems[i]) {
                    for (int j = 0; j < this.gridItems.length; j++) {
                        // Exactly one grid item stays checked, and showGrid takes the spacing from
                        // it.
                        this.gridItems[j].setSelected(j == i);
                    }
                    showGrid();
                    return;
                }
            }
            // Entries of the recent-files menu
            for (int i = 0; i < SessionState.recentProjectPaths.size(); i++) {
                if (source == this.menuBar.getItem(i)) {
                    this.view.importFile(new File((String) SessionState.recentProjectPaths.get(i)));
                    return;
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Files

    /**
     * Copies the program's MIDI template to a new working file and opens it, as ItemTab.closeFile
     * does when no other MIDI file is open.
     */
    final void newFile() {
        String separator = System.getProperty(new LongStringDecoder(new long[] {-4322748989745832741L, 716757497644754416L, 4715628287010132410L }).toString());
        // A separator is added only when the working directory does not already end with one.
        String nameToUse = ErrorLog.uniqueFileName(SessionState.workingDirectory
                + (SessionState.workingDirectory.endsWith(separator) ? "" : separator)
                + new LongStringDecoder(new long[] {-4740962700389847603L, 124583055953004554L, 4188279908385357997L }).toString(), true);
        // The streams and channels are closed in reverse order, also when the copy fails.
        try (FileInputStream input = new FileInputStream(ErrorLog.label
                + new LongStringDecoder(new long[] {-2912481062889478012L, 8224215275151289414L, 5652927366585723512L }).toString());
                FileOutputStream output = new FileOutputStream(nameToUse);
                FileChannel inChannel = input.getChannel(); FileChannel outChannel = output.getChannel()) {
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {-7587261988889993612L, 4147997584251199988L, -9016850801300978301L, 6217306315088870914L, 7657730303789315963L, 5613367220105876483L}).toString() + e);
            // A failed copy is logged and nothing is opened.
            return;
        }
        File file = new File(nameToUse);
        // The new file is opened through the current entry, passed as both of the first two
        // arguments.
        ClipUtil.currentEntry.export(file, file, null, 0.0F, 0.0F, null, null, true, false, true, false, true);
    }

    /**
     * Opens a MIDI file in this view.
     */
    public final boolean load(File file) {
        return this.view.importFile(file);
    }

    /**
     * Writes, in this order, the engine, the base values, the piano roll state and the event lanes'
     * state. load reads them back in the same order.
     */
    @Override
    public final boolean save(WriteInterface output) {
        // Stops at the first part that fails; later parts are not written.
        if (!this.player.saveTo(output)) {
            return false;
        }
        if (!super.save(output)) {
            return false;
        }
        if (!this.view.writeState(output)) {
            return false;
        }
        return this.view.pitchPane.writeState(output);
    }

    @Override
    public final boolean load(ReadInterface input) {
        if (!this.player.loadFrom(input)) {
            return false;
        }
        if (!super.load(input)) {
            return false;
        }
        if (!this.view.readState(input)) {
            return false;
        }
        if (!this.view.pitchPane.readState(input)) {
            return false;
        }
        // After the state is restored, start shows the visible range, stop shows the length and
        // the track list, and refreshPositionDisplay shows the selection.
        start();
        stop();
        refreshPositionDisplay();
        return true;
    }

    /**
     * Opens a rendered audio file as a new clip, as FileSaveTask does for the loop view.
     */
    public static void openFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        ClipUtil.currentEntry.export(file, null, null, 0.0F, 0.0F, null, null, false, false, true, false, true);
        int i = ClipUtil.indexOfEntry(file);
        // i is negative when the file did not end up in the list; the changed mark is then
        // skipped.
        if (i >= 0) {
            ClipUtil.getEntry(i).dirty = true;
        }
        ClipUtil.currentEntry.export(file, null, null, 0.0F, 0.0F, null, null, true, true, true, false, true);
    }

    /**
     * Called before the program quits or restarts: playback stops and the sequence is written to
     * its working copy, so the frame's save prompt sees the current events; then a changed file
     * gets the save question, or the self-test's mode (see removeFile: 4 keeps the file listed,
     * 2 drops its changes, whose working copy the frame deletes). 0 lets the frame go on, -1
     * keeps the file (1 is the frame's critical error).
     */
    public final int checkBeforeChange(boolean quitting, int mode) {
        stopPlayback();
        MidiEditorModel content = this.view.sequenceView.content;
        // Only a listed file with a sequence is written. A failed write returns 1 before any
        // question is asked.
        if (content != null && content.getSequence() != null && content.getFile() != null
                && ClipUtil.containsEntry(content.getFile())) {
            if (!content.saveToFile(content.getFile())) {
                return 1;
            }
        }
        // Without close the file stays open: true becomes 0 and false becomes -1.
        return removeFile(true, false, mode) ? 0 : -1;
    }

    /**
     * Closes the open file (File > Close). With ask and unsaved changes, the user is asked to save
     * it, save it under another name or drop the changes, as in the wave view; closing the question
     * window keeps the file open. Without close only the question is asked (at quit). The
     * self-test's modes answer it: 3 and 4 keep the file open, 2 drops the changes, 1 first leaves
     * the sequence in a copy named "Name NEW.mid" beside the file; 0 (the menu) asks. Returns
     * false when the file stays open.
     */
    public final boolean removeFile(boolean ask, boolean close, int mode) {
        MidiEditorModel content = this.view.sequenceView.content;
        if (content == null || content.getFile() == null) {
            return true;
        }
        // Checked before stopPlayback, so modes 3 and 4 return without stopping playback or
        // writing anything.
        if (mode >= 3) {
            return false;
        }
        stopPlayback();
        int index = ClipUtil.indexOfEntry(content.getFile());
        SongDocument entry = index >= 0 ? ClipUtil.getEntry(index) : null;
        if (mode == 1) {
            // The copy is named after the target file when there is one, else after the working
            // file.
            String path = (entry != null && entry.targetFile != null ? entry.targetFile : content.getFile()).getPath();
            // "/music/tune.mid" becomes "/music/tune NEW.mid", and "tune.v2.mid" becomes "tune.v2
            // NEW.mid". A path with no extension gets " NEW" appended, and a dot in a folder name
            // is not taken as the extension.
            if (!content.saveToFile(new File(path.replaceFirst("(\\.[^.\\\\/]*)?$", " NEW$1")))) {
                return false;
            }
        } else if (ask && mode == 0 && entry != null && !entry.isSaved()) {
            // The title is also the label of the save option.
            String title = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-4989469811015783088L, -7128003204408999318L}).toString());
            int result;
            // With a target file three choices are offered: save, save as and drop. Without one,
            // only save as and drop, so the answer is shifted by one.
            if (entry.targetFile != null) {
                Object[] options = {
                        title,
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1246646673693606688L, 3778808269200096097L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-418758752139280263L, 1356599392383557378L}).toString())};
                result = DialogUtil.showOptions(title + ' ' + entry.targetFile.getName() + '?', XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4142461285920384595L, -626918604386926930L}).toString()), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            } else {
                Object[] options = {
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1246646673693606688L, 3778808269200096097L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-418758752139280263L, 1356599392383557378L}).toString())};
                result = DialogUtil.showOptions(title + ' ' + entry.file.getName() + '?', XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4142461285920384595L, -626918604386926930L}).toString()), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                if (result >= 0) {
                    // After the shift the answers mean the same in both branches: 0 save, 1 save
                    // as, 2 drop.
                    result++;
                }
            }
            if (result < 0) {
                return false;
            }
            // Answer 2 passes both checks and closes without saving, which drops the changes.
            if (result == 0 && !this.view.saveSequence(this, this.menuBar)) {
                return false;
            }
            // Save as also ends without an error when its file chooser is cancelled; the file then
            // stays unsaved and open.
            if (result == 1 && (!this.view.saveWithDialog(this, this.menuBar, false) || !entry.isSaved())) {
                return false;
            }
        }
        // With close false, as at quit, only the question is asked.
        if (close) {
            this.view.closeFile();
        }
        return true;
    }

    /**
     * Renders the sequence to an audio file with the sound bank set in the options
     * (MidiExportTask), then opens it.
     */
    private void renderToFile() {
        MidiEditorModel content = this.view.sequenceView.content;
        if (content == null || content.getFile() == null) {
            return;
        }
        stopPlayback();
        // An edited file is named after the file it is saved to, not its working copy.
        int index = ClipUtil.indexOfEntry(content.getFile());
        // The target file's name is used when there is one, so the audio file is not named after
        // the working copy.
        String name = (index >= 0 && ClipUtil.getEntry(index).targetFile != null ? ClipUtil.getEntry(index).targetFile : content.getFile()).getPath();
        int dot = name.lastIndexOf('.');
        // "/music/tune.mid" suggests "/music/tune.wav".
        name = (dot > 0 ? name.substring(0, dot) : name) + ".wav";
        ExportDialog formatDialog = new ExportDialog(name, AudioSource3.DEFAULT_FORMAT, Globals.mainFrame);
        formatDialog.setModal(true);
        formatDialog.setLocationRelativeTo(this.view);
        formatDialog.setVisible(true);
        // A cancel in either dialog returns before any task is built.
        if (!formatDialog.confirmed) {
            return;
        }
        JFileChooser chooser = new JFileChooser(SessionState.outputPath);
        chooser.setSelectedFile(new File(name));
        if (chooser.showSaveDialog(Globals.mainFrame) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        MidiExportTask task = new MidiExportTask(this);
        task.path = chooser.getSelectedFile().getPath();
        task.format = formatDialog.result;
        ProgressDialog2 progress = new ProgressDialog2(task, Globals.mainFrame);
        // The task reports to the dialog that runs it, and its target is set before the dialog is
        // shown.
        task.target = progress;
        // Progress runs from 0 to 100.
        progress.setRange(0, 100);
        progress.setLocationRelativeTo(this.view);
        progress.disableButton(false);
        progress.setVisible(true);
    }

    /**
     * Edits the tempo and time signature the ruler and the grid steps are drawn with, as the
     * session view does with its own ruler.
     */
    private void editTempo() {
        OptionsDialog2 dialog = new OptionsDialog2(this.view.tempoPane.getTimeline(), false, true, Globals.mainFrame);
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this.view);
        dialog.setVisible(true);
        // Only accepted settings are copied. showGrid runs afterwards because the grid spacing
        // depends on microsecondsPerBeat.
        if (dialog.isAccepted()) {
            this.view.tempoPane.getTimeline().copyFrom(dialog.getSettings());
            this.view.tempoPane.revalidate();
            this.view.tempoPane.repaint();
            showGrid();
        }
    }

    /**
     * Adds a track with the name, instrument, channel, volume and pan chosen in the track dialog;
     * undo deletes it again (TrackIndexState).
     */
    private void addTrack() {
        MidiEditorModel content = this.view.sequenceView.content;
        if (content == null || content.getSequence() == null) {
            return;
        }
        SettingsDialog8 dialog = new SettingsDialog8(false, Globals.mainFrame);
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this.view);
        dialog.setVisible(true);
        if (!dialog.confirmed) {
            return;
        }
        // The instrument list ends with the drum kit entry of channel 10, which plays program 0.
        int program = dialog.instrumentCombo.getSelectedIndex();
        // The last entry is the drum kit, so it maps to program 0. With 129 names, indices 0 to
        // 127 are kept and 128 becomes 0.
        if (dialog.instrumentNames == null || program < 0 || program >= dialog.instrumentNames.length - 1) {
            program = 0;
        }
        if (!this.view.applyEdit(dialog.nameField.getText(), dialog.presetCombo.getSelectedIndex(), program,
                ((Integer) dialog.valueSpinner.getValue()).intValue(), ((Integer) dialog.defaultSpinner.getValue()).intValue())) {
            // A failed edit records no history.
            return;
        }
        TrackIndexState state = new TrackIndexState(this);
        // The new track is taken to be the last one in the sequence.
        state.indices = new int[] {content.getSequence().getTracks().length - 1};
        // Pushed only after the track exists, labelled with the menu item's text.
        pushTrackHistory(state, this.menuBar.addTrackItem.getText());
        this.view.pitchPane.setTrackNames(content.trackNames);
        update();
        refresh();
    }

    /**
     * Deletes the track selected in the track list; undo adds a track with its name, channel,
     * program, volume and pan again (NoteListState), without its events.
     */
    private void deleteTrack() {
        MidiEditorModel content = this.view.sequenceView.content;
        // The list rows follow track order, because showTracks lists trackNames.
        int index = this.leftPanel.resultList.getSelectedIndex();
        if (content == null || content.getSequence() == null || index < 0 || index >= content.getSequence().getTracks().length) {
            return;
        }
        NoteListState state = new NoteListState(this);
        state.names = new String[] {(String) content.trackNames.get(index)};
        // Read before deleteTracks, while the track still exists. starts, ends, channels and ticks
        // receive channel, program, volume and pan, in that order.
        int[] settings = trackSettings(content.getSequence().getTracks()[index]);
        state.starts = new int[] {settings[0]};
        state.ends = new int[] {settings[1]};
        state.channels = new int[] {settings[2]};
        state.ticks = new int[] {settings[3]};
        // If the delete fails, the captured state is discarded and no history is pushed.
        if (!content.deleteTracks(new int[] {index})) {
            return;
        }
        pushTrackHistory(state, this.menuBar.deleteTrackItem.getText());
        this.view.refreshLayout();
        this.view.pitchPane.setTrackNames(content.trackNames);
        update();
        refresh();
    }

    /**
     * Renames the track selected in the track list; undo puts back its name and end (TrackState).
     */
    private void renameTrack() {
        MidiEditorModel content = this.view.sequenceView.content;
        int index = this.leftPanel.resultList.getSelectedIndex();
        if (content == null || content.getSequence() == null || index < 0 || index >= content.getSequence().getTracks().length) {
            return;
        }
        Track track = content.getSequence().getTracks()[index];
        SettingsDialog8 dialog = new SettingsDialog8(true, Globals.mainFrame);
        dialog.setNameField((String) content.trackNames.get(index));
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this.view);
        dialog.setVisible(true);
        if (!dialog.confirmed) {
            return;
        }
        TrackState state = new TrackState(this);
        state.track = track;
        state.name = (String) content.trackNames.get(index);
        // The track end in seconds: 1920 ticks at 0.0005 s per tick give 0.96 s.
        state.position = track.ticks() * content.getSecondsPerTick();
        // Pushed before setTrackName, so the state still holds the old name.
        pushTrackHistory(state, this.menuBar.renameTrackItem.getText());
        content.setTrackName(dialog.nameField.getText(), track);
        update();
        refresh();
    }

    /**
     * Records a track edit under the id of the open file's file-list entry, as the undo item reads
     * it back.
     */
    private void pushTrackHistory(Persistable state, String label) {
        int index = ClipUtil.indexOfEntry(this.view.sequenceView.content.getFile());
        // Id 0 when the file is not in the list, matching the undo item's fallback.
        ErrorLog.pushHistory(new Object[] {state}, label, (byte) 3, index >= 0 ? ClipUtil.getEntry(index).count : 0, null);
    }

    /**
     * The channel, program, volume and pan a track starts with: those of its first channel
     * message, program change and volume and pan controllers, else the track dialog's defaults.
     */
    private static int[] trackSettings(Track track) {
        // -1 means not found yet. Channels are 0 to 15 and data bytes 0 to 127, so a found value
        // is never negative.
        int[] settings = {-1, -1, -1, -1};
        for (int i = 0; i < track.size(); i++) {
            MidiMessage message = track.get(i).getMessage();
            if (message instanceof ShortMessage) {
                ShortMessage shortMessage = (ShortMessage) message;
                if (settings[0] < 0) {
                    // Taken from the first ShortMessage of any kind, a note included.
                    settings[0] = shortMessage.getChannel();
                }
                // Within each message, at most one of the program, volume and pan slots is filled.
                if (settings[1] < 0 && shortMessage.getCommand() == ShortMessage.PROGRAM_CHANGE) {
                    settings[1] = shortMessage.getData1();
                } else if (settings[2] < 0 && shortMessage.getCommand() == ShortMessage.CONTROL_CHANGE && shortMessage.getData1() == 7) {
                    settings[2] = shortMessage.getData2();
                } else if (settings[3] < 0 && shortMessage.getCommand() == ShortMessage.CONTROL_CHANGE && shortMessage.getData1() == 10) {
                    settings[3] = shortMessage.getData2();
                }
            }
        }
        // Channel 0, program 0, full volume and centre pan.
        int[] defaults = {0, 0, 127, 64};
        for (int i = 0; i < settings.length; i++) {
            if (settings[i] < 0) {
                settings[i] = defaults[i];
            }
        }
        return settings;
    }

    /**
     * Redraws the piano roll and the lanes, and lists the tracks in the channel panel.
     */
    public final void refresh() {
        showTracks();
        this.view.sequenceView.startRender();
        this.view.revalidate();
        this.view.repaint();
    }

    // ------------------------------------------------------------------------------------------
    // Transport

    /**
     * Plays the sequence from the engine position; a paused engine resumes.
     */
    public final void play() {
        // A paused engine passes this check, so play resumes it.
        if (this.player.playing && !this.player.paused) {
            return;
        }
        this.menuBar.setBusyState(false, false);
        MidiEditorModel content = this.view.sequenceView.content;
        // Microseconds to seconds: 90,000,000 µs give 90.0 s.
        double length = content != null && content.getSequence() != null ? content.getSequence().getMicrosecondLength() / 1.0E6 : 0.0;
        startEngine(length, false);
    }

    /**
     * Plays from the left edge of the visible part of the piano roll.
     */
    private void playFromView() {
        // A paused engine still counts as playing, so this and playSelection do nothing until it
        // is stopped.
        if (this.player.playing) {
            return;
        }
        this.menuBar.setBusyState(false, true);
        // Pixels divided by pixels per second: x = 500 at 100 px/s starts at 5.0 s.
        this.player.setPosition(this.view.sequenceView.getVisibleRect().x / ProgressData.tertiaryRate.pixelScale);
        MidiEditorModel content = this.view.sequenceView.content;
        double length = content != null && content.getSequence() != null ? content.getSequence().getMicrosecondLength() / 1.0E6 : 0.0;
        startEngine(length, false);
    }

    /**
     * Plays the time selection in a loop, as the session view does; without a selection, up to
     * the right edge of the visible part.
     */
    private void playSelection() {
        if (this.player.playing) {
            return;
        }
        this.menuBar.setBusyState(true, false);
        double start = this.view.getSelectionStart();
        double end = this.view.getSelectionEnd();
        // With an empty or reversed selection, playback runs to the visible right edge.
        if (end <= start) {
            java.awt.Rectangle visible = this.view.sequenceView.getVisibleRect();
            end = (visible.x + visible.width) / ProgressData.tertiaryRate.pixelScale;
        }
        this.player.setPosition(start);
        startEngine(end, true);
    }

    /**
     * Starts the engine up to end (seconds) and the timer that moves the playhead.
     */
    private void startEngine(double end, boolean loop) {
        // A failed start ends the run as an error: the menu items come back and the views are not
        // redrawn.
        if (!this.player.start(end, true, loop, false, null, ProgressData.tertiaryRate.pixelScale)) {
            updatePlayback(true);
            return;
        }
        // Only one timer at a time, ticking every 100 ms; a start during a run keeps the existing
        // one.
        if (this.positionTimer == null) {
            this.positionTimer = new Timer();
            this.positionTimer.scheduleAtFixedRate(new ProgressTimerTask(this), 0L, 100L);
        }
    }

    /**
     * Moves the engine and the playhead to the start, as the session's rewind does.
     */
    private void toStart() {
        this.player.jumpToStart();
        this.player.setPosition(0.0);
        setAmount(0.0);
        this.view.scrollToStart();
        refreshPositionDisplay();
    }

    /**
     * Moves the engine and the playhead to the end of the sequence; while playing, half a second
     * before it.
     */
    private void toEnd() {
        MidiEditorModel content = this.view.sequenceView.content;
        double end = content != null && content.getSequence() != null ? content.getSequence().getMicrosecondLength() / 1.0E6 : 0.0;
        if (this.player.playing) {
            // Never below 0, so a sequence shorter than half a second goes to 0.
            end = Math.max(0.0, end - 0.5);
        }
        this.player.jumpToEnd();
        this.player.setPosition(end);
        setAmount(end);
        this.view.zoomIn(this.player.playing);
        refreshPositionDisplay();
    }

    /**
     * Changes the time scale of the piano roll and the lanes by factor (1 to 500000 pixels per
     * second, as in the session view) and scrolls to the playhead (scrollMode 0) or to the start,
     * middle or end of the selection (1, 2, 3), as ItemTab.scrollToTick does.
     */
    private void zoomTime(double factor, int scrollMode) {
        // Clamped: 400000 × 1.5 would be 600000, which becomes 500000.
        ProgressData.tertiaryRate.pixelScale = Math.max(1.0, Math.min(500000.0, ProgressData.tertiaryRate.pixelScale * factor));
        showGrid();
        // factor > 1 tells scrollToTick that this is a zoom in.
        this.view.scrollToTick(scrollMode, factor > 1.0);
        // Refreshes the visible-range fields for the new scale.
        start();
    }

    /**
     * Zooms out in steps of 1.5, as the session view does, until the whole sequence fits the
     * visible width and the 128 pitch rows the visible height, or the scales reach their limits.
     */
    private void zoomOutFully() {
        java.awt.Rectangle visible = this.view.sequenceView.getVisibleRect();
        MidiEditorModel content = this.view.sequenceView.content;
        double length = content != null && content.getSequence() != null ? content.getSequence().getMicrosecondLength() / 1.0E6 : 0.0;
        double factor = 1.0;
        // A 60 s sequence at 100 px/s in an 800 px view takes five steps (6000, 4000, 2667, 1778,
        // 1185, 790 px), giving about 13.2 px/s. The last step can go below 1, and zoomTime clamps
        // it.
        while (ProgressData.tertiaryRate.pixelScale * factor > 1.0 && length * ProgressData.tertiaryRate.pixelScale * factor > visible.width) {
            factor /= 1.5;
        }
        if (factor < 1.0) {
            zoomTime(factor, 0);
        }
        double rows = 1.0;
        // Stops once 128 rows fit the height or the row height reaches 9 pixels, the lower limit
        // of zoomPitch.
        while (ProgressData.extraRate.zoomLevel * rows > 9.0 && 128 * ProgressData.extraRate.zoomLevel * rows > visible.height) {
            rows /= 1.5;
        }
        if (rows < 1.0) {
            zoomPitch(rows);
        }
    }

    /**
     * Spaces the piano roll's grid lines (ProgressData.gridSpacing, in pixels) one checked grid note
     * apart: a whole note down to a 1/32 note of the ruler's tempo. At the start the 1/4 note is
     * checked, which is the spacing ProgressData starts with.
     */
    private void showGrid() {
        for (int i = 0; i < this.gridItems.length; i++) {
            if (this.gridItems[i].isSelected()) {
                // At 120 px/s and 500000 µs per beat, index 2 (a 1/4 note) gives 120 × 500000 × 4
                // / 4 / 1e6 = 60 px, and index 0 gives 240 px.
                ProgressData.gridSpacing = ProgressData.tertiaryRate.pixelScale
                        * this.view.tempoPane.getTimeline().microsecondsPerBeat * 4.0 / (1 << i) / 1.0E6;
            }
        }
        refresh();
    }

    /**
     * With the channel toggle on, only the channels selected in the channel list are drawn and
     * take new notes (MidiEditorModel.setChannelMask); with it off, all 16 channels.
     */
    private void showChannels() {
        MidiEditorModel content = this.view.sequenceView.content;
        if (content == null) {
            return;
        }
        int[] channels = this.leftPanel.channelList.getSelectedIndices();
        // With the toggle off, all 16 channels are used whatever the list selection is.
        if (!this.leftPanel.getState()) {
            channels = new int[16];
            for (int i = 0; i < channels.length; i++) {
                channels[i] = i;
            }
        }
        content.setChannelMask(channels);
        refresh();
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Skips the intermediate events of a drag, so there is one redraw for each change. With
        // the toggle off, all channels already show.
        if (!e.getValueIsAdjusting() && this.leftPanel.getState()) {
            showChannels();
        }
    }

    /**
     * Changes the height of a pitch row by factor, between 9 and 100 pixels (a row must stay taller
     * than the 8-pixel notes MidiEditorModel.paint fits into it), and lays the piano roll and the
     * grid out again.
     */
    private void zoomPitch(double factor) {
        // 10 × 1.5 = 15. Going out from 10 gives 6.7, which is clamped to 9.
        ProgressData.extraRate.zoomLevel = Math.max(9.0, Math.min(100.0, ProgressData.extraRate.zoomLevel * factor));
        this.view.refreshLayout();
        this.view.noteGrid.revalidate();
        this.view.noteGrid.repaint();
    }

    private void pause() {
        // Only paused is set, and playing stays true.
        this.player.paused = true;
        this.menuBar.updateEnabledState();
    }

    /**
     * Stops playback and ends the run.
     */
    public final void stopPlayback() {
        // updatePlayback runs even when nothing was playing, so the menu items and the timer are
        // always reset.
        if (this.player.playing) {
            this.player.stop();
        }
        updatePlayback(false);
    }

    /**
     * Ends a run once the engine has stopped (ProgressTimerTask calls it through
     * DeferredUpdateTask): the position timer is cancelled, the menu items come back and the
     * lanes are drawn again. afterError is true when the run ended on a failure.
     */
    public final void updatePlayback(boolean afterError) {
        if (this.positionTimer != null) {
            // A cancelled java.util.Timer cannot schedule again, so the next play builds one.
            this.positionTimer.cancel();
            // A cancelled timer cannot be reused, so startEngine builds a new one when it finds
            // null.
            this.positionTimer = null;
        }
        this.menuBar.enableAll();
        if (!afterError) {
            refresh();
        }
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

    // ------------------------------------------------------------------------------------------
    // Lifecycle, Updatable, ClipData

    /**
     * Shows the visible part of the piano roll in the second row of the time fields, in
     * milliseconds.
     */
    @Override
    public final void start() {
        java.awt.Rectangle visible = this.view.sequenceView.getVisibleRect();
        // Pixels to milliseconds: x = 300 at 150 px/s shows 2000.
        this.settings.setBottomValue((long) (visible.getX() * 1000.0 / ProgressData.tertiaryRate.pixelScale));
        this.settings.setMinValue((long) ((visible.getX() + visible.width) * 1000.0 / ProgressData.tertiaryRate.pixelScale));
        this.settings.setMaxValue((long) (visible.width * 1000.0 / ProgressData.tertiaryRate.pixelScale));
    }

    /**
     * Shows the extent of the sequence in the first row of the time fields, in milliseconds, and
     * its tracks in the channel panel's track list.
     */
    @Override
    public final void stop() {
        MidiEditorModel content = this.view.sequenceView.content;
        // Whole milliseconds; the remainder is dropped by integer division.
        long length = content != null && content.getSequence() != null ? content.getSequence().getMicrosecondLength() / 1000L : 0L;
        this.settings.setLeftValue(0L);
        this.settings.setRightValue(length);
        this.settings.setTopValue(length);
        showTracks();
    }

    /**
     * Lists the tracks of the sequence in the channel panel, keeping the selected row where it is
     * still there.
     */
    private void showTracks() {
        MidiEditorModel content = this.view.sequenceView.content;
        if (content != null) {
            int selected = this.leftPanel.resultList.getSelectedIndex();
            this.leftPanel.setResults(new Vector(content.trackNames));
            // The old row is reselected only if it still exists, for instance after the last track
            // was deleted.
            if (selected >= 0 && selected < content.trackNames.size()) {
                this.leftPanel.resultList.setSelectedIndex(selected);
            }
        }
    }

    /**
     * Shows the time selection of the piano roll in the third row of the time fields, in
     * milliseconds.
     */
    public final void refreshPositionDisplay() {
        // min and max make a selection dragged backwards show start before end.
        double start = Math.min(this.view.getSelectionStart(), this.view.getSelectionEnd());
        double end = Math.max(this.view.getSelectionStart(), this.view.getSelectionEnd());
        this.settings.setStepValue((long) (start * 1000.0));
        this.settings.setOffsetValue((long) (end * 1000.0));
        this.settings.setScaleValue((long) ((end - start) * 1000.0));
    }

    /**
     * Called after every edit: the sequence is written to its working copy, which saving copies to
     * the target file (SongDocument.save), and the open file is marked changed. An opened or saved
     * file gets a new working copy beside it at its first edit, so that only Save and Save As
     * write the file itself.
     */
    @Override
    public final void update() {
        MidiEditorModel content = this.view.sequenceView.content;
        if (content != null && content.getSequence() != null && content.getFile() != null) {
            int index = ClipUtil.indexOfEntry(content.getFile());
            if (index >= 0) {
                SongDocument entry = ClipUtil.getEntry(index);
                // When the working file is the target file itself, a new unique working file is
                // made first, so that an edit never writes the target.
                if (entry.targetFile != null && entry.file.getPath().equals(entry.targetFile.getPath())) {
                    entry.file = new File(ErrorLog.uniqueFileName(entry.targetFile.getPath(), true));
                }
                content.setFile(entry.file);
                content.saveToFile(content.getFile());
                ClipUtil.getEntry(index).dirty = true;
            }
        }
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

    // ------------------------------------------------------------------------------------------
    // Mouse: the wind buttons act while held; a release on the ItemTab's panels marks the file
    // changed.

    @Override
    public final void mouseClicked(MouseEvent e) {
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        if (e.getSource() == this.settings.pageSection.getEighthButton()) {
            this.player.setFastForward(true);
        } else if (e.getSource() == this.settings.pageSection.getSeventhButton()) {
            this.player.setRewind(true);
        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        if (e.getSource() == this.settings.pageSection.getEighthButton()) {
            this.player.setFastForward(false);
        } else if (e.getSource() == this.settings.pageSection.getSeventhButton()) {
            this.player.setRewind(false);
        } else {
            // A selection exists when its two ends differ. The selection zoom items, the bottom
            // zoom row and the play-selection button follow it.
            boolean selection = this.view.sequenceView.selectionStart != this.view.sequenceView.selectionEnd;
            this.menuBar.setEditItemsEnabled(selection);
            this.settings.sizeSection.setBottomRowEnabled(selection);
            this.settings.pageSection.setFifthButtonEnabled(selection);
            refreshPositionDisplay();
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
