package unnamed;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.orgenerator.GeneratorInterface;
import com.evdelor.orgenerator.GeneratorPanelInterface;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import sound.vst.VSTEffect;

/**
 * The single wave view: it holds the wave panel (a TrackEditorPanel), its engine with one channel,
 * its menu bar (MainMenuBar4), the popup menu of the panel and the side panel with the effect
 * chain and gain of channel 0. Menu, popup, tool bar and side panel events are routed here to the
 * matching edit on the panel, the engine or the chain; the items that act on the whole program are
 * handed to the main frame.
 */
public final class EditorPanel extends AudioEffect implements ClipData, CellListener, ActionListener, MouseListener, Lifecycle {
    /** Licence owner and level, set by the main frame and by the engine's licence check. */
    String registeredName;
    /**
     * Starts at 3 (set at the end of the constructor) until setSelectedIndex changes it.
     */
    int registrationType;

    /** The engine plays channel 0 only, so it is built with a single channel. */
    SoundEngine player = new SoundEngine(1, this, false);

    MainMenuBar4 menuBar;
    ContextMenu2 popupMenu;
    EffectParamsPanel controls;
    /** Left component of the main window while this view is shown: the side panel. */
    JComponent leftPanel;
    TrackEditorPanel view;

    private MainFrame frame;
    /**
     * Divider position held for the frame; it is 250 until setDividerPosition is called.
     */
    private int splitPosition;
    /** The file last opened in the panel; the main frame moves session clips from it to the edited file. */
    File currentPath;

    /** Settings of the processing dialogs, kept so that a dialog opens with the last values. */
    private Resampler pitchSettings = new Resampler();
    /**
     * These settings objects live as long as this view, so a dialog opens with the last values
     * confirmed in it.
     */
    private AudioResampler tempoSettings = new AudioResampler();
    private PitchCorrector correctionSettings = new PitchCorrector();
    private SpectralProcessor noiseSettings = new SpectralProcessor();

    public EditorPanel(MainFrame frame)
    {
        super();
        this.frame = frame;
        // The engine was built by its field initializer with this view as its licence holder.
        player.setupBuffers(SessionState.windowX, SessionState.fontSize, SessionState.windowY, SessionState.zoomLevel, SessionState.gridSize);

        // create the components
        menuBar = new MainMenuBar4();
        // The recent items are filled before anything else on the menu is wired. The recent items
        // themselves are matched at the end of actionPerformed.
        menuBar.populateRecent(this);

        // add listeners to the components; some items are handled by the frame, the rest by this view
        menuBar.openItem.addActionListener(this);
        // Whoever is added here receives the event. File, zoom, transport and wave edits come to
        // this view; whole-program items go to the frame.
        menuBar.newItem.addActionListener(this);
        menuBar.saveItem.addActionListener(this);
        menuBar.saveAsItem.addActionListener(this);
        // Close is handled by the frame, not by activate here.
        menuBar.closeItem.addActionListener(frame);
        menuBar.toolItemOne.addActionListener(frame);
        menuBar.toolItemTwo.addActionListener(frame);
        menuBar.toolItemThree.addActionListener(frame);
        menuBar.toolItemFour.addActionListener(this);
        menuBar.toolItemFive.addActionListener(this);
        menuBar.toolItemSix.addActionListener(this);
        menuBar.toolItemSeven.addActionListener(this);
        menuBar.toolItemEight.addActionListener(this);
        menuBar.toolItemNine.addActionListener(this);
        menuBar.toolItemTen.addActionListener(this);
        menuBar.displayItemOne.addActionListener(this);
        menuBar.displayItemTwo.addActionListener(this);
        menuBar.undoItem.addActionListener(this);
        menuBar.stopItem.addActionListener(this);
        menuBar.playItem.addActionListener(this);
        menuBar.pauseItem.addActionListener(this);
        menuBar.playFromViewItem.addActionListener(this);
        menuBar.playSelectionItem.addActionListener(this);
        menuBar.toStartItem.addActionListener(this);
        menuBar.toEndItem.addActionListener(this);
        menuBar.chooseOutputItem.addActionListener(this);
        menuBar.editMarkerItem.addActionListener(this);
        menuBar.addMarkerItem.addActionListener(this);
        menuBar.removeMarkerItem.addActionListener(this);
        menuBar.editTempoItem.addActionListener(this);
        menuBar.addClipItem.addActionListener(this);
        menuBar.cutItem.addActionListener(this);
        menuBar.changeFormatItem.addActionListener(this);
        menuBar.showSampleDialogItem.addActionListener(this);
        menuBar.editClipInfoItem.addActionListener(this);
        menuBar.reduceNoiseItem.addActionListener(this);
        menuBar.pitchShiftItem.addActionListener(this);
        menuBar.stretchItem.addActionListener(this);
        menuBar.correctPitchItem.addActionListener(this);
        menuBar.fullScreenItem.addActionListener(this);
        menuBar.changeChannelsItem.addActionListener(this);
        menuBar.applyEnvelopesItem.addActionListener(this);
        menuBar.mixSampleItem.addActionListener(this);
        menuBar.getPanelItemOne().addActionListener(this);
        menuBar.getPanelItemTwo().addActionListener(this);
        menuBar.deleteEnvelopePointsItem.addActionListener(this);
        menuBar.exportEffectsItem.addActionListener(frame);
        menuBar.importEffectsItem.addActionListener(frame);
        menuBar.moveEffectUpItem.addActionListener(this);
        menuBar.moveEffectDownItem.addActionListener(this);
        menuBar.openParameterDialogItem.addActionListener(this);
        menuBar.openPropertiesDialogItem.addActionListener(this);
        menuBar.licenseItem.addActionListener(this);
        menuBar.openEffectEditorItem.addActionListener(this);
        menuBar.removeSelectedEffectItem.addActionListener(this);
        menuBar.getHelpPanelItemOne().addActionListener(this);
        menuBar.getHelpPanelItemTwo().addActionListener(this);
        menuBar.showInfoDialogItem.addActionListener(frame);
        menuBar.editLibraryPathItem.addActionListener(frame);
        menuBar.editSettingsItem.addActionListener(frame);
        menuBar.editLayoutItem.addActionListener(frame);
        menuBar.showAboutDialogItem.addActionListener(frame);
        menuBar.showHelpItem.addActionListener(frame);
        menuBar.showAboutItem.addActionListener(frame);
        menuBar.chooseThemeItem.addActionListener(frame);
        menuBar.chooseLanguageItem.addActionListener(frame);
        menuBar.showOptionsItem.addActionListener(frame);
        menuBar.editFileListItem.addActionListener(frame);
        menuBar.editOutputPathItem.addActionListener(frame);
        menuBar.showOptionsDialogItem.addActionListener(frame);

        // The popup items carry the same labels as the menu items they stand for.
        popupMenu = new ContextMenu2();
        // Popup items 1 to 9 share their branches in actionPerformed with the menu items that
        // carry the same labels.
        popupMenu.firstItem.addActionListener(this);
        popupMenu.secondItem.addActionListener(this);
        popupMenu.thirdItem.addActionListener(this);
        popupMenu.fourthItem.addActionListener(this);
        popupMenu.fifthItem.addActionListener(this);
        popupMenu.sixthItem.addActionListener(this);
        popupMenu.seventhItem.addActionListener(this);
        popupMenu.eighthItem.addActionListener(this);
        popupMenu.ninthItem.addActionListener(this);

        // The side panel binds its fields to channel 0 itself; its buttons are handled here.
        controls = new EffectParamsPanel(player);
        // Side panel buttons come to actionPerformed; list changes come through onCellChanged and
        // onCellSelected.
        controls.controls.addControlListener(this);
        leftPanel = controls;

        // The panel takes the engine, the menus and the tool bar, so all of them must exist first.
        view = new TrackEditorPanel(player, this, this, popupMenu, menuBar, frame, this, settings);

        // The mode section goes to the frame; the size, page and zoom sections are handled here.
        settings.sizeSection.addListener(this);
        // The page section's action events are the transport buttons, routed in actionPerformed.
        settings.pageSection.addActionListener(this);
        settings.modeSection.addListener(frame);
        settings.zoomSection.addActionListener(this);
        // The eighth and seventh buttons need press and release as well as the click, because fast
        // forward and rewind run only while they are held.
        settings.pageSection.getEighthButton().addMouseListener(this);
        settings.pageSection.getSeventhButton().addMouseListener(this);

        // No owner name until the frame or the licence check sets one.
        registeredName = null;
        registrationType = 3;
        splitPosition = 250;
    }

    /**
     * Routes menu, popup, tool bar, side panel and plug-in menu events. Sources are compared by
     * identity and only the first matching branch runs.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        // file
        if (source == menuBar.openItem || source == popupMenu.firstItem) {
            openFile();
        }
        else if (source == menuBar.newItem || source == popupMenu.secondItem) {
            // New closes the open file with the save question. Mode 0 is the menu mode, which asks
            // the user.
            activate(false, true, false, 0);
        }
        else if (source == menuBar.saveItem || source == popupMenu.thirdItem) {
            // The recent list and the title change only when the save succeeds; a failed or
            // cancelled save leaves both as they were.
            if (view.saveToNewFile()) {
                menuBar.populateRecent(this);
                // The title shows the saved file's name, without the unsaved mark.
                frame.updateTitle(registeredName, view.selectedClip.getOutputFile());
            }
        }
        else if (source == menuBar.saveAsItem || source == popupMenu.fourthItem) {
            if (view.saveAsNew()) {
                menuBar.populateRecent(this);
                // The title shows the saved file's name, without the unsaved mark.
                frame.updateTitle(registeredName, view.selectedClip.getOutputFile());
            }
        }
        else if (source == menuBar.addClipItem) {
            view.addClip(this, controls.controls);
        }

        // undo: the last record of the open file (or a global one)
        else if (source == menuBar.undoItem) {
            // Undo works at the open file's level, or at level 0 when no file is open (see
            // historyLevel).
            int[] indices = ErrorLog.undo(historyLevel());
            Globals.listeners.apply(false, indices);
            // A restored ruler, marker strip or lane is drawn again.
            view.repaint();
        }

        // transport
        else if (source == menuBar.stopItem || source == settings.pageSection.getFirstButton()) {
            setPlaying(false);
        }
        else if (source == menuBar.playItem || source == settings.pageSection.getSecondButton()) {
            play(false);
        }
        else if (source == menuBar.pauseItem || source == settings.pageSection.getThirdButton()) {
            pause();
        }
        else if (source == menuBar.playSelectionItem || source == settings.pageSection.getFifthButton()) {
            play(true);
        }
        else if (source == menuBar.playFromViewItem || source == settings.pageSection.getFourthButton()) {
            playFromView();
        }
        else if (source == menuBar.toStartItem || source == settings.pageSection.getSixthButton()) {
            player.jumpToStart();
            // After the engine jumps, the playhead is put at 0 seconds.
            player.setPosition(0.0);
            view.zoomToFit();
            refreshPositionDisplay();
        }
        else if (source == menuBar.toEndItem || source == settings.pageSection.getNinthButton()) {
            player.jumpToEnd();
            // While playing, the playhead goes to half a second before the end.
            double end = view.getClipEndTime();
            if (player.playing) {
                // While playing, a 10 s file goes on from 9.5 s. A file shorter than 0.5 s starts
                // at 0.
                end = Math.max(end - 0.5, 0.0);
            }
            // The view is scrolled before the playhead moves, centred when playing.
            view.zoomCentered(player.playing);
            player.setPosition(end);
            refreshPositionDisplay();
        }

        // output device, markers (Properties, Add, Remove; View > Markers lists them) and tempo
        else if (source == menuBar.chooseOutputItem) {
            chooseOutput();
        }
        else if (source == menuBar.editMarkerItem) {
            if (view.header.editSelected()) {
                // Listeners are told only when the marker edit reports a change.
                Globals.listeners.apply(false, null);
            }
        }
        else if (source == menuBar.addMarkerItem) {
            if (view.header.addItem()) {
                Globals.listeners.apply(false, null);
            }
        }
        else if (source == menuBar.removeMarkerItem) {
            if (view.header.removeSelected()) {
                Globals.listeners.apply(false, null);
            }
        }
        else if (source == menuBar.toolItemTen) {
            // This tool item belongs to the marker group: it reorders the markers.
            if (view.header.reorderItems()) {
                Globals.listeners.apply(false, null);
            }
        }
        else if (source == menuBar.editTempoItem) {
            editTempo();
        }

        // zoom
        else if (source == menuBar.toolItemFour || source == settings.sizeSection.getTopButton1()) {
            // Anchor 0 keeps the playhead in view; true zooms in and false zooms out.
            zoom(0, true);
        }
        else if (source == menuBar.toolItemFive || source == settings.sizeSection.getTopButton2()) {
            zoom(0, false);
        }
        else if (source == menuBar.toolItemSix || source == settings.sizeSection.getTopButton3()) {
            fitView();
        }
        else if (source == menuBar.toolItemSeven || source == settings.sizeSection.getBottomButton1()) {
            // Anchors 1, 2 and 3 keep the selection's start, middle and end in view; these three
            // buttons only zoom in.
            zoom(1, true);
        }
        else if (source == menuBar.toolItemEight || source == settings.sizeSection.getBottomButton2()) {
            zoom(2, true);
        }
        else if (source == menuBar.toolItemNine || source == settings.sizeSection.getBottomButton3()) {
            zoom(3, true);
        }

        // View > Wave: Peak or Envelope display
        else if (source == menuBar.displayItemOne) {
            // The two display items act like radio items; setDisplay selects one and clears the
            // other.
            setDisplay(true);
        }
        else if (source == menuBar.displayItemTwo) {
            setDisplay(false);
        }

        // tool modes
        else if (source == settings.zoomSection.getFirstButton()) {
            // Each tool mode sets the matching state on the zoom section.
            view.useNormalMode();
            settings.zoomSection.setRunningState();
        }
        else if (source == settings.zoomSection.getSecondButton()) {
            view.useSelectMode();
            settings.zoomSection.setPausedState();
        }
        else if (source == settings.zoomSection.getFourthButton()) {
            view.useDrawMode();
            settings.zoomSection.setFinishedState();
        }

        // Wave menu: Cut, Audio Format, Frequency Content, Block Properties, Reduce Noise, Pitch
        // Shift, Stretch, Auto Tune, Reverse, Split Stereo Wave, Apply Envelopes And Effects,
        // Replace Sample
        else if (source == menuBar.cutItem) {
            view.zoomInOutCheck(menuBar, this);
        }
        else if (source == menuBar.changeFormatItem || source == popupMenu.fifthItem) {
            view.changeFormat(menuBar, this);
        }
        else if (source == menuBar.showSampleDialogItem || source == popupMenu.sixthItem) {
            view.showSampleDialog();
        }
        else if (source == menuBar.editClipInfoItem || source == popupMenu.seventhItem) {
            view.showEffectDialogText(null, frame);
        }
        else if (source == menuBar.reduceNoiseItem) {
            reduceNoise();
        }
        else if (source == menuBar.pitchShiftItem) {
            // Pitch shift and stretch share one method; the class of the settings object chooses
            // the task.
            changePitch(pitchSettings);
        }
        else if (source == menuBar.stretchItem) {
            changePitch(tempoSettings);
        }
        else if (source == menuBar.correctPitchItem) {
            correctPitch();
        }
        else if (source == menuBar.fullScreenItem) {
            view.showRenameDialog(menuBar, this);
        }
        else if (source == menuBar.changeChannelsItem) {
            changeChannels();
        }
        else if (source == menuBar.applyEnvelopesItem) {
            applyEnvelopes();
        }
        else if (source == menuBar.mixSampleItem) {
            mixSample();
        }

        // envelope lanes
        else if (source == menuBar.getPanelItemOne() || source == popupMenu.eighthItem
                || source == controls.controls.gainUpButton) {
            // Each lane has a menu item, and for lanes 1 and 2 a popup item, plus a side panel
            // button. All of them go through toggleLane, which updates both check state and
            // button.
            toggleLane(1);
        }
        else if (source == menuBar.getPanelItemTwo() || source == popupMenu.ninthItem
                || source == controls.controls.trimUpButton) {
            toggleLane(2);
        }
        else if (source == menuBar.getHelpPanelItemOne() || source == controls.controls.mixUpButton) {
            toggleLane(3);
        }
        else if (source == menuBar.getHelpPanelItemTwo() || source == controls.controls.mixDownButton) {
            toggleLane(4);
        }
        else if (source == menuBar.deleteEnvelopePointsItem) {
            if (view.deleteEnvelopePoints(view.getSelectionStart(), view.getSelectionEnd())) {
                Globals.listeners.apply(false, null);
            }
        }

        // effect chain of channel 0: Effect Move Up, Effect Move Down, Times, Channel, Process,
        // Modify, Remove. The side panel's buttons read Up, Down, Mod and Del in the order of
        // the fields addButton, removeButton, moveUpButton and moveDownButton.
        else if (source == menuBar.moveEffectUpItem || source == controls.controls.addButton) {
            moveEffectUp();
        }
        else if (source == menuBar.moveEffectDownItem || source == controls.controls.removeButton) {
            moveEffectDown();
        }
        else if (source == menuBar.openParameterDialogItem) {
            openParameterDialog();
        }
        else if (source == menuBar.openPropertiesDialogItem) {
            openPropertiesDialog();
        }
        else if (source == menuBar.licenseItem) {
            // Process: applies only the selected effect to the file.
            applyEffects(true);
        }
        else if (source == menuBar.openEffectEditorItem || source == controls.controls.moveUpButton) {
            openEffectEditor();
        }
        else if (source == menuBar.removeSelectedEffectItem || source == controls.controls.moveDownButton) {
            removeSelectedEffect();
        }
        else if (source == controls.controls.valueButton) {
            // The value button only shows a count; it has no action.
            return;
        }
        else if (source == controls.controls.bypassRadio) {
            // Radio order gives the mode: bypass 0, low 1, high 2 (see setChannelMode).
            setChannelMode((byte) 0);
        }
        else if (source == controls.controls.lowRadio) {
            setChannelMode((byte) 1);
        }
        else if (source == controls.controls.highRadio) {
            setChannelMode((byte) 2);
        }

        else {
            // Recent files first, then the effect and generator items of the plug-ins.
            for (int i = 0; i < SessionState.recentDirPaths.size(); i++) {
                // Recent item i must stand for entry i of recentDirPaths. These loops run only
                // when no fixed source matched.
                if (source == menuBar.getRecentItem(i)) {
                    openFileAt(new File((String) SessionState.recentDirPaths.get(i)));
                    return;
                }
            }
            // Effect plug-ins are listed in ErrorLog.pending and generators in
            // ClipUtil.excludedDirs. Each entry's menu item is its defaultMenuItem.
            for (int i = 0; i < ErrorLog.pending.size(); i++) {
                if (source == ((PluginEntry) ErrorLog.pending.get(i)).defaultMenuItem) {
                    insertEffect((PluginEntry) ErrorLog.pending.get(i));
                    return;
                }
            }
            for (int i = 0; i < ClipUtil.excludedDirs.size(); i++) {
                if (source == ((PluginEntry) ClipUtil.excludedDirs.get(i)).defaultMenuItem) {
                    generate((PluginEntry) ClipUtil.excludedDirs.get(i));
                    return;
                }
            }
        }
    }

    /* ---------------------------------------------------------------------------------------- */
    /* view state                                                                                */
    /* ---------------------------------------------------------------------------------------- */

    public final ControlPanel getControls()
    {
        return settings;
    }

    public final ControlPanel getControlPanel()
    {
        return settings;
    }

    public final void setDividerPosition(int position)
    {
        splitPosition = position;
    }

    public final int getSplitPosition()
    {
        return splitPosition;
    }

    /**
     * Shows the visible part of the panel in the second row of the time fields, in milliseconds.
     */
    @Override
    public final void start()
    {
        Rectangle visible = view.canvas.getVisibleRect();
        // At 100 pixels per second, a visible part from x 250 that is 500 wide shows 2500, 7500
        // and 5000 ms.
        settings.setBottomValue((long) (visible.getX() * 1000.0 / ProgressData.secondaryRate.pixelScale));
        settings.setMinValue((long) ((visible.getX() + visible.width) * 1000.0 / ProgressData.secondaryRate.pixelScale));
        settings.setMaxValue((long) (visible.width * 1000.0 / ProgressData.secondaryRate.pixelScale));
    }

    /**
     * Shows the extent of the open file in the first row of the time fields, in milliseconds.
     */
    @Override
    public final void stop()
    {
        // Seconds become milliseconds by truncation, so 1.2345 s shows 1234.
        settings.setLeftValue((long) (view.getClipStartTime() * 1000.0));
        settings.setRightValue((long) (view.getClipEndTime() * 1000.0));
        settings.setTopValue((long) ((view.getClipEndTime() - view.getClipStartTime()) * 1000.0));
    }

    /**
     * Shows the selection in the third row of the time fields, in milliseconds. The selection
     * pixels are not kept in order while dragging, so the smaller one is taken as the start.
     */
    public final void refreshPositionDisplay()
    {
        double start = Math.min(view.getSelectionStart(), view.getSelectionEnd());
        double end = Math.max(view.getSelectionStart(), view.getSelectionEnd());
        settings.setStepValue((long) (start * 1000.0));
        settings.setOffsetValue((long) (end * 1000.0));
        settings.setScaleValue((long) ((end - start) * 1000.0));
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
    }

    @Override
    public final void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public final void mouseExited(MouseEvent e)
    {
    }

    @Override
    public final void mousePressed(MouseEvent e)
    {
        // Fast forward and rewind stay on only while the button is held.
        if (e.getSource() == settings.pageSection.getEighthButton()) {
            // The press only turns the mode on; mouseReleased turns it off.
            player.setFastForward(true);
        } else if (e.getSource() == settings.pageSection.getSeventhButton()) {
            player.setRewind(true);
        }
    }

    /**
     * Besides ending fast forward and rewind, a release on the wave panel may have changed the
     * selection, so the controls that act on a selection and the time fields follow it.
     */
    @Override
    public final void mouseReleased(MouseEvent e)
    {
        if (e.getSource() == settings.pageSection.getEighthButton()) {
            player.setFastForward(false);
        } else if (e.getSource() == settings.pageSection.getSeventhButton()) {
            player.setRewind(false);
        } else {
            // There is a selection only when its two ends differ. Play selection, the bottom zoom
            // row and the edit items need one.
            boolean selection = view.selStart != view.selEnd;
            settings.pageSection.setFifthButtonEnabled(selection);
            settings.sizeSection.setBottomRowEnabled(selection);
            menuBar.setEditItemsEnabled(selection);
            refreshPositionDisplay();
        }
    }

    /* ---------------------------------------------------------------------------------------- */
    /* licence holder                                                                            */
    /* ---------------------------------------------------------------------------------------- */

    @Override
    public final void setTitle(String str)
    {
        // The licence check reports the owner through these holder methods; they only store the
        // value.
        registeredName = str;
    }

    @Override
    public final String getTitle()
    {
        return registeredName;
    }

    @Override
    public final void setSelectedIndex(int i)
    {
        registrationType = i;
    }

    @Override
    public final int getSelectedIndex()
    {
        return registrationType;
    }

    /* ---------------------------------------------------------------------------------------- */
    /* project file                                                                              */
    /* ---------------------------------------------------------------------------------------- */

    /**
     * Writes, in this order, the engine, the base values, the side panel and the wave panel. load
     * reads them back in the same order.
     */
    @Override
    public final boolean save(WriteInterface output)
    {
        // Writes stop at the first failure, and the result is false.
        if (!player.saveTo(output)) {
            return false;
        }
        if (!super.save(output)) {
            return false;
        }
        if (!controls.controls.saveTo(output)) {
            return false;
        }
        return view.writeState(output);
    }

    @Override
    public final boolean load(ReadInterface input)
    {
        if (!player.loadFrom(input)) {
            return false;
        }
        if (!super.load(input)) {
            return false;
        }
        if (!controls.controls.loadFrom(input)) {
            return false;
        }
        if (!view.readState(input)) {
            return false;
        }
        // After a full load, all three rows of time fields are redrawn from the loaded state.
        start();
        stop();
        refreshPositionDisplay();
        return true;
    }

    /* ---------------------------------------------------------------------------------------- */
    /* open and close                                                                            */
    /* ---------------------------------------------------------------------------------------- */

    private void openFile()
    {
        JFileChooser chooser = new JFileChooser(SessionState.lookAndFeel);
        // The all-files filter is taken out first, so the audio filter becomes the only filter and
        // the selected one. Adding all-files back puts it after the audio filter without selecting
        // it.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new AudioFileFilter3());
        chooser.setAcceptAllFileFilterUsed(true);
        if (chooser.showOpenDialog(Globals.mainFrame) == JFileChooser.APPROVE_OPTION) {
            // The next chooser starts in this file's folder.
            SessionState.lookAndFeel = chooser.getSelectedFile().getParent();
            openFileAt(chooser.getSelectedFile());
        }
    }

    /**
     * Opens a wave file in this view through the file list, which loads it into the panel (with a
     * repaint), switches to this view and adds it to the recent files.
     */
    public final void openFileAt(File file)
    {
        // A missing file shows a message and nothing is opened.
        if (!file.exists()) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {414246169980676718L, -1433663249299360145L, -6489758554677583544L, 1852704989886084156L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2901634362540320765L, 6078320456491903475L}).toString()), 0);
            return;
        }
        // A file already in the list is opened through its registered File object.
        int index = ClipUtil.indexOfEntry(file);
        if (index >= 0) {
            file = ClipUtil.getEntry(index).file;
        }
        // Opening goes through the file list's current entry, which also switches to this view.
        ClipUtil.currentEntry.export(file, file, null, 0.0F, 0.0F, null, null, true, true, false, true, true);
        menuBar.populateRecent(this);
    }

    /**
     * Closes the open file. When confirm is set and the file has unsaved changes, the user is asked
     * to save it, save it under another name or drop the changes; closing the question window
     * keeps the file open. The next open wave file, if any, is shown. Returns false when the file
     * stays open. The self-test's modes answer the question: 3 and 4 keep the file open, 2 drops
     * the changes, 1 leaves them in a copy named "Name NEW.ext" beside the file; 0 (the menus) asks.
     */
    public final boolean activate(boolean quitting, boolean confirm, boolean restart, int errorLevel)
    {
        // With nothing open the view counts as closed, whatever the mode.
        if (view.selectedClip == null) {
            return true;
        }
        // Modes 3 and 4 keep the file open before anything is stopped or asked.
        if (errorLevel >= 3) {
            return false;
        }
        // Playback stops before the question and before the file is removed.
        if (player.playing) {
            setPlaying(false);
        }
        int index = ClipUtil.indexOfEntry(view.selectedClip.getOutputFile());
        // A file outside the list, or already saved, closes without a question.
        if (confirm && index >= 0 && !ClipUtil.getEntry(index).isSaved()) {
            SongDocument entry = ClipUtil.getEntry(index);
            String title = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-4989469811015783088L, -7128003204408999318L}).toString());
            // 2 means drop the changes. The self-test modes keep this value because they never
            // ask.
            int result = 2;
            // With a target file three choices are offered: save, save as and drop. Without one,
            // only save as and drop, so the answer is shifted by one.
            if (errorLevel > 0) {
                // Mode 1 first writes the changes to the NEW copy; both modes then drop them.
                String path = (entry.targetFile != null ? entry.targetFile : entry.file).getPath();
                // The copy's name gets " NEW" before the extension. "Song.wav" becomes "Song
                // NEW.wav", "Song.tar.gz" becomes "Song.tar NEW.gz", and "Song" becomes "Song
                // NEW". A dot before the last path separator is not taken as an extension. A
                // failed write keeps the file open.
                if (errorLevel == 1 && !TrackEditorPanel.exportMixTo(view.selectedClip.getAudioTrack(), path.replaceFirst("(\\.[^.\\\\/]*)?$", " NEW$1"))) {
                    return false;
                }
            } else if (entry.targetFile != null) {
                // The options are, in order: 0 save, 1 save as, 2 drop.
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
                // Shifted so the answers match the three-choice numbers: save as (0) becomes 1 and
                // drop (1) becomes 2.
                if (result >= 0) {
                    result++;
                }
            }
            // Closing the question window gives a negative answer, and the file stays open.
            if (result < 0) {
                return false;
            }
            // A failed or cancelled save keeps the file open, and nothing is removed.
            if (result == 0 && !view.saveToNewFile()) {
                return false;
            }
            if (result == 1 && !view.saveAsNew()) {
                return false;
            }
        }
        view.removeClip(controls, this);
        // Another open file is shown with its title; with none left, the panel and the title
        // are cleared here.
        if (view.selectedClip == null) {
            view.canvas.repaint();
            frame.updateTitle(registeredName, null);
        }
        // All three rows of time fields follow the file now shown, or its absence.
        start();
        stop();
        refreshPositionDisplay();
        return true;
    }

    /**
     * Asked before the program quits or restarts: playback is stopped and the open file is closed,
     * with the save question or the self-test's mode (see activate: 4 keeps the file listed, 2
     * removes its working copy). Returns 0 to go ahead and -1 when the file is kept (1 is the
     * frame's critical error).
     */
    public final int prepare(boolean quitting, boolean restart, int errorLevel)
    {
        // confirm is always true here; errorLevel decides whether the user is actually asked.
        if (!activate(quitting, true, restart, errorLevel)) {
            return -1;
        }
        return 0;
    }

    /* ---------------------------------------------------------------------------------------- */
    /* playback                                                                                  */
    /* ---------------------------------------------------------------------------------------- */

    /**
     * Starts playback from the playhead when playing is set; otherwise stops it and undoes the
     * control changes of the start paths. The playback timer calls this with false once the engine
     * has stopped by itself.
     */
    public final void setPlaying(boolean playing)
    {
        if (playing) {
            play(false);
            return;
        }
        if (timer != null) {
            // A cancelled java.util.Timer cannot schedule again, so the next start builds a new one.
            timer.cancel();
            timer = null;
        }
        // The engine stops first, then every control the start paths disabled is enabled again.
        player.stop();
        settings.pageSection.setStoppedState();
        settings.modeSection.refreshEnabled();
        settings.sizeSection.updateForMode();
        menuBar.resetEnabledState();
        // Edit items follow the selection, as they do on a mouse release.
        menuBar.setEditItemsEnabled(view.selStart != view.selEnd);
        refreshPositionDisplay();
        Globals.dialogsState.setCount(0);
    }

    /**
     * Plays from the playhead to the end, or only the selection when selection is set and there
     * is one.
     */
    private void play(boolean selection)
    {
        // A paused engine resumes instead of restarting. Nothing happens with no file open or
        // while already playing.
        if (resume(selection, false) || view.selectedClip == null || player.playing) {
            return;
        }
        // The panel keeps the engine position at the playhead.
        double start = player.position;
        double end = view.getClipEndTime();
        boolean useLength = false;
        // Without a selection, play selection falls back to playing from the playhead to the end.
        if (selection && view.selStart != view.selEnd) {
            start = Math.min(view.getSelectionStart(), view.getSelectionEnd());
            end = Math.max(view.getSelectionStart(), view.getSelectionEnd());
            useLength = true;
        }
        // useLength and loop are both set only for a selection.
        startPlayer(start, end, useLength, useLength, false);
    }

    /**
     * Plays from the right edge of the visible part of the panel.
     */
    private void playFromView()
    {
        if (resume(false, true) || view.selectedClip == null || player.playing) {
            return;
        }
        Rectangle visible = view.canvas.getVisibleRect();
        // At 100 pixels per second, with x 250 and width 500, playback starts at 7.5 s.
        double start = (visible.x + visible.width) / ProgressData.secondaryRate.pixelScale;
        startPlayer(start, view.getClipEndTime(), false, false, true);
    }

    /**
     * Starts the engine at start; a selection (loop set) is played over and over, as in the
     * session view. The control panel and the menus enable stop and pause and note which of play,
     * play loop and play screen (fromView) started, the one a pause leaves enabled to resume.
     */
    private void startPlayer(double start, double end, boolean useLength, boolean loop, boolean fromView)
    {
        // The position is set before the controls change and the engine starts.
        player.setPosition(start);
        settings.pageSection.setSelectionState(loop, fromView);
        settings.modeSection.disableAll();
        settings.sizeSection.disableAll();
        menuBar.setBusyState(loop, fromView);
        // A failed start goes through setPlaying(false), which undoes the control changes above.
        if (!player.start(end, useLength, loop, false, null, ProgressData.secondaryRate.pixelScale)) {
            setPlaying(false);
            return;
        }
        // A timer is created only when none exists, so repeated starts never stack timer tasks.
        if (timer == null) {
            timer = new Timer();
            // The task ticks every 100 ms, starting at once.
            timer.scheduleAtFixedRate(new PlaybackTimerTask(this), 0L, 100L);
        }
    }

    /**
     * A paused engine just goes on playing, with stop and pause enabled again; returns whether it
     * was paused.
     */
    private boolean resume(boolean loop, boolean fromView)
    {
        if (player.playing && player.paused) {
            // Only the paused flag is cleared; position and timer were left running by pause.
            player.paused = false;
            settings.pageSection.setSelectionState(loop, fromView);
            menuBar.pauseItem.setEnabled(true);
            menuBar.playItem.setEnabled(false);
            menuBar.playFromViewItem.setEnabled(false);
            menuBar.playSelectionItem.setEnabled(false);
            return true;
        }
        return false;
    }

    /**
     * Only flags the engine as paused; the timer keeps running. Stop and the play item that
     * started stay enabled.
     */
    private void pause()
    {
        // Nothing happens when the engine is not playing.
        if (player.playing) {
            settings.pageSection.refreshButtons();
            menuBar.updateModeItems();
            player.paused = true;
        }
    }

    /**
     * Lets the user pick the output device of the engine, as the session view does for its own.
     */
    private void chooseOutput()
    {
        // No output device or no selected output: a message only, no dialog.
        if (player.getOutputDeviceCount() <= 0 || player.getSelectedOutput() == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6691638712731742709L, -8925241970436342555L, 5204728634210081501L, -5793890153720765593L, 6249334437896172411L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7360823641084852139L, 3913409667063797589L}).toString()), JOptionPane.ERROR_MESSAGE);
            return;
        }
        ListDialog dialog = new ListDialog(player.getOutputDevices(), player.getSelectedOutput(), false, Globals.mainFrame);
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setModal(true);
        dialog.setVisible(true);
        if (dialog.getConfirmed()) {
            // The undo record is pushed before the output settings are copied over.
            pushHistory(player, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1389089543172578105L, -6123612530934420065L, 5323353439049762745L, -7072691952974947980L}).toString()));
            player.getSelectedOutput().copyFrom(player.getOutputDevice(dialog.getSelectedIndex()));
            player.getSelectedOutput().setIndex(dialog.getSelectedIndex());
            Globals.listeners.apply(false, null);
        }
    }

    /**
     * Edits the tempo and time signature of the bar ruler; only a change is recorded for undo.
     */
    private void editTempo()
    {
        OptionsDialog2 dialog = new OptionsDialog2(view.timeRuler.getTimeline(), false, true, Globals.mainFrame);
        dialog.setModal(true);
        dialog.setLocationRelativeTo(view);
        dialog.setVisible(true);
        if (!dialog.isAccepted()) {
            return;
        }
        if (!view.timeRuler.getTimeline().equalsSettings(dialog.getSettings())) {
            pushHistory(view.timeRuler, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8305040872008432182L, -2389830553338942071L, 5955271893058667193L, -7789863840564941068L, 1928734005222978042L}).toString()));
        }
        // The settings are copied even when equal; only the undo record depends on a change.
        view.timeRuler.getTimeline().copyFrom(dialog.getSettings());
        // revalidate takes a size change of the ruler, repaint its drawing.
        view.timeRuler.revalidate();
        view.timeRuler.repaint();
        Globals.listeners.apply(false, null);
    }

    /* ---------------------------------------------------------------------------------------- */
    /* zoom, display and lanes                                                                   */
    /* ---------------------------------------------------------------------------------------- */

    /**
     * Changes the horizontal scale by a factor of 1.5 and keeps the anchor in view: 0 the
     * playhead, 1 the selection start, 2 its middle, 3 its end. The scale stays between 1 and
     * 500000 pixels per second.
     */
    private void zoom(int anchor, boolean zoomIn)
    {
        double scale = ProgressData.secondaryRate.pixelScale;
        if (zoomIn) {
            // Already at the bound: nothing changes and nothing is refreshed.
            if (scale >= 500000) {
                return;
            }
            // 100 becomes 150 pixels per second; 400000 stops at 500000.
            ProgressData.secondaryRate.pixelScale = Math.min(scale * 1.5, 500000);
        } else {
            if (scale <= 1) {
                return;
            }
            // 150 becomes 100; 1.2 stops at 1.
            ProgressData.secondaryRate.pixelScale = Math.max(scale / 1.5, 1);
        }
        view.applyZoom(anchor, zoomIn);
        view.resetLanes();
        // Only the visible-part row depends on the scale, so start alone refreshes the time
        // fields.
        start();
        Globals.listeners.apply(false, null);
    }

    /**
     * Zooms out until the whole file fits the visible width.
     */
    private void fitView()
    {
        int width = view.canvas.getVisibleRect().width;
        // Each pass divides the scale by 1.5 until the file fits or the scale reaches 1, so the
        // loop ends. A 60 s file at 100 pixels per second in 1000 pixels takes five passes: 66.7,
        // 44.4, 29.6, 19.8, 13.2.
        while (ProgressData.secondaryRate.pixelScale > 1
                && view.getClipEndTime() * ProgressData.secondaryRate.pixelScale > width) {
            zoom(0, false);
        }
    }

    /**
     * Draws the open file as peaks when set (Peak), or as its level envelope in dB (Envelope).
     */
    private void setDisplay(boolean waveform)
    {
        menuBar.displayItemOne.setSelected(waveform);
        menuBar.displayItemTwo.setSelected(!waveform);
        // The menu checks and the shared preference are set even when no file is open.
        Globals.prefsHolder.setEnabled(waveform);
        // The clip is reset and the scheduler flagged to run, the same pair setChannelMode uses
        // after a mode change.
        if (view.selectedClip != null) {
            view.selectedClip.reset();
            TaskScheduler.running = true;
        }
    }

    /**
     * Shows or hides lane 1 to 4 and keeps the menu check items and the side panel buttons in step.
     */
    private void toggleLane(int lane)
    {
        boolean visible;
        if (lane == 1) {
            view.toggleLaneOne();
            visible = view.lOneVisible;
            menuBar.getPanelItemOne().setState(visible);
            controls.controls.gainUpButton.setActive(visible);
        } else if (lane == 2) {
            view.toggleLaneTwo();
            visible = view.lTwoVisible;
            menuBar.getPanelItemTwo().setState(visible);
            controls.controls.trimUpButton.setActive(visible);
        } else if (lane == 3) {
            view.toggleLaneThree();
            visible = view.lThreeVisible;
            menuBar.getHelpPanelItemOne().setState(visible);
            controls.controls.mixUpButton.setActive(visible);
        } else {
            view.toggleLaneFour();
            visible = view.lFourVisible;
            menuBar.getHelpPanelItemTwo().setState(visible);
            controls.controls.mixDownButton.setActive(visible);
        }
        // Showing or hiding a lane changes the canvas size, hence revalidate before repaint.
        view.canvas.revalidate();
        view.canvas.repaint();
    }

    /* ---------------------------------------------------------------------------------------- */
    /* processing                                                                                */
    /* ---------------------------------------------------------------------------------------- */

    /**
     * Refuses processing while playing or with no open file.
     */
    private boolean canProcess()
    {
        // While playing, processing is refused without a message.
        if (player.playing) {
            return false;
        }
        if (view.selectedClip == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6369986104714359937L, -7566079899686536781L, 1748359319427506241L, -851636850118132418L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7658278821740530891L, -2777911390804623235L}).toString()), 0);
            return false;
        }
        return true;
    }

    /**
     * Runs a processing task in a modal progress dialog, then refreshes the time fields.
     */
    private void runTask(BaseTask task)
    {
        ProgressDialog2 dialog = new ProgressDialog2((Runnable) task, Globals.mainFrame);
        // The task gets its dialog before setVisible, which blocks until the modal dialog closes.
        task.dialog = dialog;
        dialog.setLocationRelativeTo(view);
        dialog.setModal(true);
        dialog.setVisible(true);
        // Afterwards the file and selection rows are redrawn; the visible-part row is left as it
        // was.
        stop();
        refreshPositionDisplay();
    }

    /**
     * Selection bounds in seconds for the tasks; -1 for both processes the whole file.
     */
    private double[] bounds()
    {
        // Equal ends mean no selection, given as -1 for both bounds.
        if (view.selStart == view.selEnd) {
            return new double[] {-1, -1};
        }
        // Ordered, because the two ends can be in either order.
        return new double[] {Math.min(view.getSelectionStart(), view.getSelectionEnd()), Math.max(view.getSelectionStart(), view.getSelectionEnd())};
    }

    /**
     * Pitch or tempo change with the given settings (a Resampler or an AudioResampler).
     */
    private void changePitch(ResamplerBase params)
    {
        if (!canProcess()) {
            return;
        }
        SettingsDialog9 dialog = new SettingsDialog9(params, Globals.mainFrame);
        dialog.setLocationRelativeTo(Globals.mainFrame);
        dialog.setModal(true);
        dialog.setVisible(true);
        if (!dialog.isConfirmed()) {
            return;
        }
        double[] range = bounds();
        // Only a Resampler or an AudioResampler may be passed; every other object goes to the
        // AudioResampler cast below.
        if (params instanceof Resampler) {
            AmplifyTask task = new AmplifyTask(view);
            task.params = (Resampler) params;
            task.lowerBound = range[0];
            task.upperBound = range[1];
            runTask(task);
        } else {
            // The same bounds rule as the Resampler branch: -1 for both means the whole file.
            AmplifyAutoTask task = new AmplifyAutoTask(view);
            task.params = (AudioResampler) params;
            task.lowerBound = range[0];
            task.upperBound = range[1];
            runTask(task);
        }
    }

    private void correctPitch()
    {
        if (!canProcess()) {
            return;
        }
        FilterDialog dialog = new FilterDialog(correctionSettings, Globals.mainFrame);
        dialog.setLocationRelativeTo(Globals.mainFrame);
        dialog.setModal(true);
        dialog.setVisible(true);
        // Cancel leaves correctionSettings holding any values changed in the dialog, but no task
        // runs.
        if (!dialog.confirmed) {
            return;
        }
        double[] range = bounds();
        ConvertTask task = new ConvertTask(view);
        task.params = correctionSettings;
        task.lowerBound = range[0];
        task.upperBound = range[1];
        runTask(task);
    }

    /**
     * Noise reduction by spectral subtraction; the dialog picks the reference file.
     */
    private void reduceNoise()
    {
        if (!canProcess()) {
            return;
        }
        WaveformDialog dialog = new WaveformDialog(noiseSettings, view.selectedClip.getAudioTrack(), SessionState.lookAndFeel, Globals.mainFrame);
        dialog.setLocationRelativeTo(Globals.mainFrame);
        dialog.setModal(true);
        dialog.setVisible(true);
        // The dialog sets cancelled on OK (and clears it on Cancel); without a loaded noise
        // sample there is nothing to subtract.
        if (!dialog.cancelled || dialog.getFilePath() == null) {
            return;
        }
        double[] range = bounds();
        FilterTask task = new FilterTask(view);
        task.params = noiseSettings;
        task.presetName = dialog.getFilePath();
        task.lowerBound = range[0];
        task.upperBound = range[1];
        runTask(task);
    }

    /**
     * Mixes a sample in at every peak above the threshold.
     */
    private void mixSample()
    {
        if (!canProcess()) {
            return;
        }
        SettingsDialog4 dialog = new SettingsDialog4(Globals.mainFrame);
        dialog.setLocationRelativeTo(Globals.mainFrame);
        dialog.setModal(true);
        dialog.setVisible(true);
        if (!dialog.confirmed) {
            return;
        }
        FadeTask task = new FadeTask(view);
        task.presetName = dialog.filePath;
        task.minDb = dialog.sliderOneValue;
        task.maxDb = dialog.sliderTwoValue;
        task.stepDb = dialog.sliderThreeValue / 1000;
        runTask(task);
    }

    /**
     * Split Stereo Wave: the file keeps one channel of a stereo file (ModeTask mode 1, the left
     * one). MonoEffect halves every frame, so a file that is not stereo is left as it is.
     */
    private void changeChannels()
    {
        // Only stereo files are split; any other file returns without a message.
        if (!canProcess() || view.selectedClip.getAudioTrack().getAudioFormat().getChannels() != 2) {
            return;
        }
        ModeTask task = new ModeTask(view);
        // Mode 1 keeps the left channel.
        task.mode = 1;
        runTask(task);
    }

    /**
     * Apply Envelopes And Effects: the engine renders the open file through the chain and the
     * gain and pan envelopes of channel 0 into a working copy (ImportTask), which then takes the
     * file's place with both lanes reset and the chain cleared (FileMoveTask).
     */
    private void applyEnvelopes()
    {
        if (!canProcess()) {
            return;
        }
        ImportTask task = new ImportTask(view);
        task.path = ErrorLog.uniqueFileName(view.selectedClip.getAudioTrack().getLabel(), true);
        task.listener = controls.controls;
        task.title = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8209279601904859628L, -4235556442002858133L}).toString()) + ' ' + menuBar.applyEnvelopesItem.getText();
        ProgressDialog2 dialog = new ProgressDialog2(task, Globals.mainFrame);
        // Here the dialog goes to the task as its options and the task starts directly, not
        // through runTask.
        task.options = dialog;
        dialog.setLocationRelativeTo(view);
        dialog.setModal(true);
        dialog.setVisible(true);
        stop();
        refreshPositionDisplay();
    }

    /**
     * Applies the whole effect chain of channel 0, or only its selected effect (Process), to the
     * open file; see TrackEditorPanel.addEffectsDialog.
     */
    private void applyEffects(boolean selectedOnly)
    {
        if (!canProcess()) {
            return;
        }
        Vector effects = player.getChannel(0).effects;
        int selected = controls.controls.effectList.getSelectedIndex();
        // Both need an effect and Process a selected one; selectedEffect says which is missing.
        if (selectedOnly || effects.size() <= 0) {
            selected = selectedEffect();
            if (selected < 0) {
                return;
            }
        }
        // For the whole chain, an invalid selection falls back to effect 0.
        Track2 effect = (Track2) effects.get(selected >= 0 && selected < effects.size() ? selected : 0);
        // The effect index range: just the selected one for Process, otherwise 0 to the last. With
        // three effects, Process on index 1 gives 1 to 1 and the whole chain gives 0 to 2.
        view.addEffectsDialog(effects, selectedOnly ? selected : 0, selectedOnly ? selected : effects.size() - 1, this, menuBar, effect);
        stop();
    }

    /* ---------------------------------------------------------------------------------------- */
    /* generators                                                                                */
    /* ---------------------------------------------------------------------------------------- */

    /**
     * Builds the generator of a generator plug-in and its panel, asks for the format, length and
     * gain, writes the generated sound to a new wave file and opens it here.
     */
    private void generate(PluginEntry entry)
    {
        GeneratorInterface generator;
        GeneratorHolder holder;
        try {
            generator = (GeneratorInterface) entry.primaryConstructor.newInstance();
            // The plug-in gets the language selected in the program.
            generator.setLanguage((String) XmlLookupTable.descriptions.elementAt(XmlLookupTable.selectedIndex));
            holder = new GeneratorHolder(generator, this);
            holder.setPanel((GeneratorPanelInterface) entry.secondaryConstructor.newInstance(generator));
        } catch (Exception e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {-4502176452580183555L, -7705229658124594166L, 212335327792697835L, 7506181763825182753L, 4855171614540937137L, 5728489652485916803L, 9190748504172297018L, 2655048118067232666L, -7936016681346052209L, -8324281536485411000L}).toString() + e);
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7166943465909757990L, 6465778630296918344L, 2459314136047787536L, 4821443024668170188L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8181631817101539597L, 6584749654363462752L}).toString()), 0);
            return;
        }
        AudioFormatDialog dialog = new AudioFormatDialog(holder, entry.className, Globals.mainFrame);
        dialog.setLocationRelativeTo(Globals.mainFrame);
        dialog.setModal(true);
        dialog.setVisible(true);
        if (!dialog.confirmed) {
            return;
        }
        AudioFormat format = dialog.format;
        generator.setAudioFormat(format.getSampleRate(), format.getSampleSizeInBits(), format.getChannels());
        // One call fills the whole length, as the generators advance their phase per buffer.
        long frames = (long) (dialog.duration * format.getSampleRate());
        // 2.5 s at 44100 Hz is 110250 frames, or 441000 bytes at 4 bytes per frame. The int cast
        // needs the total to stay below 2^31 bytes.
        byte[] data = new byte[(int) (frames * format.getFrameSize())];
        // The dialog gives the volume in dB; the generators scale their full-scale signal by a
        // linear factor.
        int length = generator.getData(data, Math.pow(10.0, dialog.gain / 20.0));
        // The new file is named after the plug-in class and placed in the working directory.
        File file = new File(ErrorLog.uniqueFileName(SessionState.workingDirectory + File.separator + entry.className + ".wav", false));
        try (AudioClipStream writer = new AudioClipStream(file.getPath(), new LongStringDecoder(new long[] {-7000325207693117800L, -96312896624787916L}).toString(), true)) {
            // writeData gets the count clamped to 0 to data.length: a negative count writes
            // nothing and a larger one writes the whole buffer.
            writer.setFormat(format);
            // The header is written again after the data, so its sizes match what was written.
            if (!writer.writeHeader() || !writer.writeData(data, Math.max(0, Math.min(length, data.length))) || !writer.writeHeader()) {
                ErrorLog.logMessage(new LongStringDecoder(new long[] {3886024873616917813L, 7094187604160518080L, 5505181894532504076L, 5600816248721956724L, -2780125867921873002L, -2374076740820506009L, -5449835844552096471L, -6308382174599666610L, -3835797717260378953L}).toString());
                return;
            }
        } catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {-8077209139587425856L, 1051836741031203642L, 1014111622719836586L, -831098491464862231L, 8134445815964968788L, 7814562855710933595L}).toString() + e);
            return;
        }
        // Opened only after try-with-resources has closed the writer.
        openFileAt(file);
    }

    /* ---------------------------------------------------------------------------------------- */
    /* effect chain of channel 0                                                                 */
    /* ---------------------------------------------------------------------------------------- */

    /**
     * Adds an effect at the end of the chain of channel 0. The undo record removes it again and
     * puts back the points of lanes three and four, which show the first effect's envelopes.
     */
    public final void addEffect(Track2 effect)
    {
        EffectChannel channel = player.getChannel(0);
        // Recorded before the effect goes in, with the index it is about to take (the current
        // size).
        pushHistory(new RemoveEventUndo(this, channel.effects.size(), view.laneThree.points, view.laneFour.points),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8209279601904859628L, -4235556442002858133L}).toString()) + ' ' + effect.getLabel());
        // Every change this class makes to the effects list happens under stateLock.
        channel.stateLock.lock();
        try {
            channel.effects.add(effect);
            // If startPlayback throws, the error is logged and the effect stays in the list.
            effect.startPlayback();
        } catch (Exception e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {-625321970470845057L, 2756448190784115706L, -3700113895720126225L, -2438108711283785802L, -2866234219075432150L, 2347563093969263649L, 8103449626998865176L, 9098275869655815721L, 2855007469020651139L, -3045064712194103596L}).toString() + e);
        } finally {
            channel.stateLock.unlock();
        }
        // Only the first effect in the chain supplies the points of lanes three and four.
        if (channel.effects.size() == 1) {
            view.laneThree.points = effect.getPrimaryPath();
            view.laneFour.points = effect.getSecondaryPath();
        }
        // The new effect, the last one, becomes the selected one.
        controls.controls.setEffects(channel.effects, channel.effects.size() - 1);
        view.canvas.repaint();
    }

    /**
     * Builds the effect of a plug-in entry with its panel and adds it, then opens its dialog.
     */
    private void insertEffect(PluginEntry entry)
    {
        if (view.selectedClip == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8726358819134701895L, -7466252948811553336L, 3896597766115171932L, -3490489407842111817L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-859001091639092519L, 2216854920149904907L}).toString()), 0);
            return;
        }
        try {
            // Both classes are loaded by name through the entry's own class loader.
            Object effect = entry.loader.loadClass(entry.primaryConstructor.getName()).getConstructor().newInstance();
            ((EffectInterface) effect).setLanguage((String) XmlLookupTable.descriptions.elementAt(XmlLookupTable.selectedIndex));
            // getConstructor needs the exact parameter types: the effect's runtime class and the
            // class of the engine format.
            Object panel = entry.loader.loadClass(entry.secondaryConstructor.getName()).getConstructor(effect.getClass(), player.format.getClass()).newInstance(effect, player.format);
            Track2 track = new Track2((EffectInterface) effect, entry);
            track.setPanel((EffectPanelInterface) panel);
            // The effect is added before its dialog opens, so the dialog shows an effect already
            // in the chain.
            addEffect(track);
            showEffectDialog(track, true);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {-4502176452580183555L, -7705229658124594166L, 212335327792697835L, 7506181763825182753L, 4855171614540937137L, 5728489652485916803L, 9190748504172297018L, 2655048118067232666L, -7936016681346052209L, -8324281536485411000L}).toString() + e);
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7166943465909757990L, 6465778630296918344L, 2459314136047787536L, 4821443024668170188L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8181631817101539597L, 6584749654363462752L}).toString()), 0);
        }
    }

    /**
     * Index of the selected effect, or -1 after a message when there is none.
     */
    private int selectedEffect()
    {
        int selected = controls.controls.effectList.getSelectedIndex();
        // An empty chain gets its own message before the selection is checked.
        if (player.getChannel(0).effects.size() <= 0) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4511080658276920150L, 6233592446747204353L, 1973905883470886019L, 3506979096856848614L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1471360388215351075L, -8774675939074354776L}).toString()), 0);
            return -1;
        }
        // No selection, or an index past the end, gets the second message.
        if (selected < 0 || selected >= player.getChannel(0).effects.size()) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-280019628743371566L, 3809148498454710075L, -1121145205557765861L, -8703935310688856964L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1471360388215351075L, -8774675939074354776L}).toString()), 0);
            return -1;
        }
        return selected;
    }

    private void showEffectDialog(Track2 track, boolean load)
    {
        EffectDialog dialog = new EffectDialog(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8209279601904859628L, -4235556442002858133L}).toString()), track, null, controls.controls.effectList, null, load, 0, -1, (byte) 1, null, Globals.mainFrame);
        dialog.setLocationRelativeTo(controls);
        dialog.setVisible(true);
        // Listed in Globals.openDialogs, where openEffectEditor looks for an open dialog.
        Globals.openDialogs.add(dialog);
    }

    private void openEffectEditor()
    {
        int selected = selectedEffect();
        if (selected < 0) {
            return;
        }
        Track2 track = (Track2) player.getChannel(0).effects.get(selected);
        // A VST effect shows its own editor instead of a dialog.
        if (track.getEffect() instanceof VSTEffect) {
            ((VSTEffect) track.getEffect()).showEditor();
            return;
        }
        // Nothing to do if a dialog for this effect is already open.
        for (int i = 0; i < Globals.openDialogs.size(); i++) {
            // Only a visible dialog counts, so a closed one left in the list does not stop a new
            // one.
            if (Globals.openDialogs.get(i) instanceof EffectDialog && ((EffectDialog) Globals.openDialogs.get(i)).effect == track && ((EffectDialog) Globals.openDialogs.get(i)).isVisible()) {
                return;
            }
        }
        PluginEntry entry = track.getOwner();
        try {
            // A new panel is built each time the dialog is opened again.
            Object panel = entry.loader.loadClass(entry.secondaryConstructor.getName()).getConstructor(track.getEffect().getClass(), player.format.getClass()).newInstance(track.getEffect(), player.format);
            track.setPanel((EffectPanelInterface) panel);
            showEffectDialog(track, false);
        } catch (ReflectiveOperationException | IllegalArgumentException | NullPointerException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {5774510461849572645L, 1922089468467678021L, 8163538774458418548L, 5389914593565588253L, 148374736575297232L, -6531241579940299428L, 7169726367151449279L, -8410667332301527619L, -7548043466678201778L, -5200586918621248388L}).toString() + e);
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5416225622584344961L, 9199049628071736028L, -2499056650151579764L, -6613193137515083387L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8207782997383638889L, -1836240938940532740L}).toString()), 0);
        }
    }

    /**
     * Opens the settings of the selected effect (start and end of its action in the file).
     */
    private void openParameterDialog()
    {
        int selected = selectedEffect();
        if (selected < 0) {
            return;
        }
        Track2 effect = (Track2) player.getChannel(0).effects.get(selected);
        SettingsDialog7 dialog = new SettingsDialog7(effect, view.getClipEndTime(), 0, -1, (byte) 1, Globals.mainFrame);
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
        if (dialog.confirmed) {
            Globals.listeners.apply(false, null);
        }
    }

    private void openPropertiesDialog()
    {
        int selected = selectedEffect();
        if (selected < 0) {
            return;
        }
        Track2 effect = (Track2) player.getChannel(0).effects.get(selected);
        SettingsDialog6 dialog = new SettingsDialog6(effect, 0, (byte) 1, Globals.mainFrame);
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
        if (dialog.confirmed) {
            Globals.listeners.apply(false, null);
        }
    }

    private void removeSelectedEffect()
    {
        int selected = selectedEffect();
        if (selected >= 0) {
            // Goes through the list-change path with undo set, the same as a removal from the side
            // panel.
            onCellChanged(0, selected, true);
        }
    }

    private void moveEffectUp()
    {
        int selected = controls.controls.effectList.getSelectedIndex();
        // Index 0 or no selection has nothing above it.
        if (selected <= 0 || selected >= player.getChannel(0).effects.size()) {
            return;
        }
        // The inverse of moving index i up is moving index i - 1 down.
        pushHistory(new ForwardFirstAction(this, selected - 1), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7514999834111071493L, -2225898745831927295L, 2599255457600638322L}).toString()));
        forwardSecond(selected);
    }

    private void moveEffectDown()
    {
        int selected = controls.controls.effectList.getSelectedIndex();
        // The last effect, or no selection, cannot move down. With 3 effects only indices 0 and 1
        // move.
        if (selected < 0 || selected >= player.getChannel(0).effects.size() - 1) {
            return;
        }
        // The inverse of moving index i down is moving index i + 1 up.
        pushHistory(new ForwardSecondAction(this, selected + 1), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7514999834111071493L, -2225898745831927295L, 2599255457600638322L}).toString()));
        forwardFirst(selected);
    }

    /**
     * Moves the effect at idx one place down the chain.
     */
    public final void forwardFirst(int idx)
    {
        swapEffects(idx, idx + 1);
        // The selection follows the moved effect.
        controls.controls.setEffects(player.getChannel(0).effects, idx + 1);
    }

    /**
     * Moves the effect at idx one place up the chain.
     */
    public final void forwardSecond(int idx)
    {
        swapEffects(idx - 1, idx);
        // The selection follows the effect to idx - 1.
        controls.controls.setEffects(player.getChannel(0).effects, idx - 1);
    }

    private void swapEffects(int first, int second)
    {
        EffectChannel channel = player.getChannel(0);
        // Pairs out of range are ignored. The callers still refresh the side panel list
        // afterwards.
        if (first < 0 || second >= channel.effects.size()) {
            return;
        }
        channel.stateLock.lock();
        try {
            Object effect = channel.effects.get(first);
            channel.effects.set(first, channel.effects.get(second));
            channel.effects.set(second, effect);
        } finally {
            channel.stateLock.unlock();
        }
    }

    /**
     * Sets the channel mode of the open file (0 mono, 1 stereo, 2 dual mono); the undo record
     * puts back the mode the file had.
     */
    private void setChannelMode(byte mode)
    {
        if (view.selectedClip == null) {
            return;
        }
        byte old = view.selectedClip.getChannelMode();
        // No change in mode means no undo record and no reset.
        if (old == mode) {
            return;
        }
        // The undo entry is named after the label of the chosen mode.
        String title = mode == 0 ? controls.controls.bypassLabel.getText()
                : mode == 1 ? controls.controls.lowLabel.getText() : controls.controls.highLabel.getText();
        // Recorded before the mode changes, with the old mode.
        pushHistory(new ChannelState(this, old), title);
        controls.controls.setMode(mode);
        view.selectedClip.setChannelMode(mode);
        view.selectedClip.reset();
        TaskScheduler.running = true;
    }

    /**
     * Pushes one undo record for the open file, at the undo level of its file-list entry.
     */
    private void pushHistory(Persistable record, String title)
    {
        ErrorLog.pushHistory(new Object[] {record}, title, (byte) 1, historyLevel(), null);
    }

    /**
     * The undo level of the open file: the id of its file-list entry, under which the edits of
     * the file are recorded (0, the level of the global records, when none is open).
     */
    private int historyLevel()
    {
        if (view.selectedClip != null) {
            int index = ClipUtil.indexOfEntry(view.selectedClip.getOutputFile());
            if (index >= 0) {
                return ClipUtil.getEntry(index).count;
            }
        }
        return 0;
    }

    /* ---------------------------------------------------------------------------------------- */
    /* effect list of the side panel                                                             */
    /* ---------------------------------------------------------------------------------------- */

    /**
     * Removes effect selected from channel 0. With undo set, the removal is recorded so that it
     * can be put back. The rendering task calls this without undo for every effect it applied.
     */
    @Override
    public final void onCellChanged(int track, int selected, boolean undo)
    {
        EffectChannel channel = player.getChannel(0);
        // An index out of range does nothing, not even an undo record.
        if (selected < 0 || selected >= channel.effects.size()) {
            return;
        }
        Track2 effect = (Track2) channel.effects.get(selected);
        if (undo) {
            // The record keeps the index and the effect, so undo can put it back in the same
            // place.
            pushHistory(new InsertElementAction(this, selected, effect), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-4019704414643974185L, -1765644061111256188L, -7627689994861547135L, 1363871324760871099L}).toString()));
        }
        // The open dialog of the effect is closed before it leaves the chain.
        if (effect.getPanel() != null && ((JComponent) effect.getPanel()).getRootPane() != null) {
            ((JDialog) ((JComponent) effect.getPanel()).getRootPane().getParent()).dispose();
        }
        channel.stateLock.lock();
        try {
            channel.effects.remove(selected);
        } catch (Exception e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {5559888943635925455L, 3987785397526428043L, 5096544425002729017L, 35341132533430241L, -2305415478520248729L, 5542558716095639912L, -3653184298914781695L}).toString() + e);
        } finally {
            channel.stateLock.unlock();
        }
        // The VST editor is closed and the plug-in unloaded only after the effect has left the
        // chain.
        if (effect.getEffect() instanceof VSTEffect) {
            ((VSTEffect) effect.getEffect()).closeEditor();
            ((VSTEffect) effect.getEffect()).unloadPlugin();
        }
        // Removing index 2 selects 1. Removing index 0 selects 0, the effect that moved up into
        // that place.
        controls.controls.setEffects(channel.effects, selected > 0 ? selected - 1 : 0);
    }

    @Override
    public final void onCellSelected(int track, int selected)
    {
        // track is not used; only channel 0 has a chain in this view.
        controls.controls.setEffects(player.getChannel(0).effects, selected);
    }

    @Override
    public final int getIndexFor(int track)
    {
        // track is not used here either; the selection always comes from the side panel list.
        return controls.controls.effectList.getSelectedIndex();
    }
}
