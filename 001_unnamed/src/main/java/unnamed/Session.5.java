package unnamed;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

public final class Session extends AudioEffect implements TrackHost, ClipData, CellListener, ActionListener, ComponentListener, FocusListener, MouseListener,
        WindowListener, Lifecycle {

    private static int margin = 10;

    SoundEngine chainModel = new SoundEngine(AppState.maxRecentItems, this, false);

    TrackStateList actionHandler;

    ComponentRing trackPanels;

    ClipEditorPanel canvas;

    MainMenuBar3 controls;

    ContextPopupMenu columnStore;

    /**
     * Horizontal scroll position of the clip editor.
     */
    private int currentIndex;

    String title;

    int selectedIndex;

    /**
     * Writes the session data.
     * 
     * @param output WriteInterface instance.
     * 
     * @param parent File instance.
     * 
     * @return True if the session was written successfully.
     */
    public final boolean saveState(WriteInterface output, File parent) {
        // The write order must match the read order in loadState exactly: engine, base effect,
        // strips, tracks, cursor line, cursor index, ruler, scroll int, action states. The first
        // failure returns false and leaves the output partly written.
        if (!this.chainModel.saveTo(output)) {
            return false;
        }
        if (!super.save(output)) {
            return false;
        }
        // One strip and one track are written for every slot up to AppState.maxRecentItems, the
        // same count the engine was built with, so load can read a fixed number back.
        for (int track = 0; track < AppState.maxRecentItems; track++) {
            if (!this.trackPanels.strips[track].saveTo(output)) {
                return false;
            }
        }
        for (int track = 0; track < AppState.maxRecentItems; track++) {
            if (!this.canvas.tracks[track].save(output, parent)) {
                return false;
            }
        }
        if (!this.canvas.cursorLine.write(output)) {
            return false;
        }
        if (!this.canvas.toolState.writeCursorIndex(output)) {
            return false;
        }
        if (!this.canvas.ruler.saveTo(output)) {
            return false;
        }
        try {
            // The horizontal scroll position goes in after the ruler; loadState reads it back at
            // the same point.
            output.writeInt(this.currentIndex);
        } catch (IOException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{5928536634120847321L, -748716298629259803L,
                1965489372855900151L, -5493714507105224486L, 3356921294728951087L, 6609229216887272760L
            }).toString() + ex);
            return false;
        }
        if (!this.actionHandler.saveTo(output)) {
            return false;
        }
        return true;
    }

    /**
     * Reads the blocks saveState writes, in the same order, and stops at the first one that fails;
     * anything already read stays applied. The views, selection and toggles are rebuilt only after
     * every read succeeds.
     */
    public final boolean loadState(ReadInterface input, File parent, ProgressDialog2 callback) {
        if (!this.chainModel.loadFrom(input)) {
            return false;
        }
        if (!super.load(input)) {
            return false;
        }
        for (int track = 0; track < AppState.maxRecentItems; track++) {
            if (!this.trackPanels.strips[track].loadFrom(input)) {
                return false;
            }
        }
        float sampleRate = this.chainModel.format.getSampleRate();
        int sampleSizeInBits = this.chainModel.format.getSampleSizeInBits();
        MouseListener[] listeners = new MouseListener[]{this.canvas, this};
        MouseMotionListener[] motionListeners = new MouseMotionListener[]{this.canvas};
        for (int track = 0; track < AppState.maxRecentItems; track++) {
            if (!this.canvas.tracks[track].load(input, parent, listeners, motionListeners, sampleRate, sampleSizeInBits)) {
                return false;
            }
            // If several tracks are flagged selected, the last one wins; if none is, selectedIndex
            // keeps its earlier value.
            if (this.canvas.tracks[track].selected) {
                this.canvas.selectedIndex = track;
            }
            if (callback != null) {
                // Progress is reported as the zero-based track index.
                callback.setProgress(track);
            }
        }
        if (!this.canvas.cursorLine.read(input)) {
            return false;
        }
        if (!this.canvas.toolState.readCursorIndex(input)) {
            return false;
        }
        if (!this.canvas.ruler.loadFrom(input)) {
            return false;
        }
        // Only cursor indices 0 to 3 pick a tool here; any other value leaves the current tool
        // unchanged.
        if (this.canvas.toolState.cursorIndex == 0) {
            this.canvas.setPencilMode();
        } else if (this.canvas.toolState.cursorIndex == 1) {
            this.canvas.setRangeMode();
        } else if (this.canvas.toolState.cursorIndex == 2) {
            this.canvas.setMoveMode();
        } else if (this.canvas.toolState.cursorIndex == 3) {
            this.canvas.setSelectCursor();
        }
        EffectSettings selectedEffect = this.canvas.findSelectedClip();
        if (selectedEffect != null) {
            this.canvas.mainWindow.navigateCheck1.setState(selectedEffect.isReversed());
            this.canvas.mainWindow.navigateCheck2.setState(selectedEffect.isFadeOut());
        }
        try {
            this.currentIndex = input.readInt();
        } catch (IOException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-2272584988419034792L, 3200455577966861429L, 4383717891849038326L,
                -5637036681739993746L, 8963109346266457136L, 5454053817596418010L}).toString() + ex);
            return false;
        }
        // The action-state block is read only when DoubleCodec.sampleRate is above 5.03; otherwise
        // nothing more is read and actionHandler keeps its current contents.
        if (DoubleCodec.sampleRate > 5.03 && !this.actionHandler.loadFrom(input)) {
            return false;
        }
        this.canvas.timeline.scrollRectToVisible(new Rectangle(this.currentIndex, this.position.y,
                this.canvas.timeline.getVisibleRect().width, this.canvas.timeline.getVisibleRect().height));
        // x is fixed at 0 with a width of 1, so the strip panel follows only the vertical
        // position.
        this.trackPanels.timeline.scrollRectToVisible(new Rectangle(0, this.position.y, 1, this.position.y + 1));
        this.setCursorPosition(this.canvas.cursorLine.value);
        this.chainModel.setPosition(this.canvas.cursorLine.value);
        // Unknown indices fall back to the same call as index 0.
        switch (this.canvas.toolState.cursorIndex) {
            case 0:
                this.previousFrame();
                break;
            case 1:
                this.nextFrame();
                break;
            case 2:
                this.rewindTrack();
                break;
            case 3:
                this.fastForwardTrack();
                break;
            default:
                this.previousFrame();
                break;
        }
        // These recompute the range, view and selection values in settings from the freshly loaded
        // canvas.
        this.stop();
        this.start();
        this.refreshPositions();
        for (int track = 0; track < AppState.maxRecentItems; track++) {
            boolean matched = false;
            for (int device = 0; device < this.chainModel.inputDevices.length; device++) {
                // A channel matching several devices ends with the last one's index. The label
                // shows the number as device + 1.
                if (this.chainModel.getChannel(track).primaryParams.equalsInfo(this.chainModel.inputDevices[device])) {
                    this.trackPanels.getStrip(track).updateStateText(device + 1, this.chainModel.getChannel(track).primaryParams.mode, false);
                    this.chainModel.getChannel(track).primaryParams.setIndex(device);
                    matched = true;
                }
            }
            if (!matched) {
                // With no match, the index is one past the device list, inputDevices.length, and
                // the label shows inputDevices.length + 1.
                this.trackPanels.getStrip(track).updateStateText(this.chainModel.inputDevices.length + 1,
                        this.chainModel.getChannel(track).primaryParams.mode, false);
                this.chainModel.getChannel(track).primaryParams.setIndex(this.chainModel.inputDevices.length);
            }
            if (this.getTrack(track).sectionFourEnabled) {
                this.trackPanels.getStrip(track).sectionFourToggle.setActive(true);
            } else {
                this.trackPanels.getStrip(track).sectionFourToggle.setActive(false);
            }
            if (this.getTrack(track).sectionFiveEnabled) {
                this.trackPanels.getStrip(track).sectionFiveToggle.setActive(true);
            } else {
                this.trackPanels.getStrip(track).sectionFiveToggle.setActive(false);
            }
            if (this.getTrack(track).sectionSixEnabled) {
                this.trackPanels.getStrip(track).sectionSixToggle.setActive(true);
            } else {
                this.trackPanels.getStrip(track).sectionSixToggle.setActive(false);
            }
            if (this.getTrack(track).sectionSevenEnabled) {
                this.trackPanels.getStrip(track).sectionSevenToggle.setActive(true);
            } else {
                this.trackPanels.getStrip(track).sectionSevenToggle.setActive(false);
            }
        }
        this.controls.toolsCheck1.setState(this.trackPanels.getStrip(this.canvas.selectedIndex).sectionOneOn);
        this.controls.toolsCheck2.setState(this.trackPanels.getStrip(this.canvas.selectedIndex).sectionTwoOn);
        this.controls.toolsCheck3.setState(this.trackPanels.getStrip(this.canvas.selectedIndex).sectionFourOn);
        this.controls.toolsCheck4.setState(this.getTrack(this.canvas.selectedIndex).sectionFourEnabled);
        this.controls.toolsCheck5.setState(this.getTrack(this.canvas.selectedIndex).sectionFiveEnabled);
        this.controls.toolsCheck6.setState(this.chainModel.getChannel(this.canvas.selectedIndex).recordArmed);
        this.controls.bookmarksCheck1.setState(this.getTrack(this.canvas.selectedIndex).sectionSixEnabled);
        this.controls.bookmarksCheck2.setState(this.getTrack(this.canvas.selectedIndex).sectionSevenEnabled);
        // The selection is saved before the effect lists are rebuilt and applied again afterwards
        // through selectTrack.
        int selected = this.canvas.selectedIndex;
        for (int track = 0; track < AppState.maxRecentItems; track++) {
            this.trackPanels.getStrip(track).setEffectList(this.chainModel.getChannel(track).effects, 0);
            // Mix and gain are copied to the strip only when the first effect on the channel
            // allows a dry/wet mix.
            if (this.chainModel.getChannel(track).effects.size() > 0
                    && ((Track2) this.chainModel.getChannel(track).effects.get(0)).getDescriptor().allowsDryWetMix()) {
                this.trackPanels.getStrip(track).update(((Track2) this.chainModel.getChannel(track).effects.get(0)).getMix(), true);
                this.trackPanels.getStrip(track).applyLevel(((Track2) this.chainModel.getChannel(track).effects.get(0)).getGain(), true);
            }
        }
        this.selectTrack(selected);
        // After this loop, only the first clip of the selected track is left with setMono(true).
        for (int track = 0; track < AppState.maxRecentItems; track++) {
            for (int clip = 0; clip < this.canvas.getTrack(track).clips.size(); clip++) {
                this.canvas.getTrack(track).getClip(clip).setMono(false);
            }
        }
        if (this.canvas.getTrack(selected).clips.size() > 0 && this.canvas.getTrack(selected).getClip(0) != null) {
            this.canvas.getTrack(selected).getClip(0).setMono(true);
        }
        EffectSettings selectedClip = this.canvas.findSelectedClip();
        if (selectedClip != null && selectedClip.getAudioSettings() != null) {
            this.controls.navigateCheck1.setState(selectedClip.isReversed());
            this.controls.navigateCheck2.setState(selectedClip.isFadeOut());
        }
        Rectangle visibleRect = this.canvas.timeline.getVisibleRect();
        visibleRect.setBounds(0, (int) visibleRect.getY(), 1, (int) visibleRect.getHeight());
        this.trackPanels.timeline.scrollRectToVisible(visibleRect);
        this.canvas.infoBar.offset = this.position.x / ProgressData.primaryRate.pixelScale;
        this.canvas.infoBar.revalidate();
        this.canvas.infoBar.repaint();
        this.canvas.ruler.scrollOffset = this.position.x / ProgressData.primaryRate.pixelScale;
        this.canvas.ruler.revalidate();
        this.canvas.ruler.repaint();
        this.canvas.header.scrollPosition = this.position.x / ProgressData.primaryRate.pixelScale;
        this.canvas.header.revalidate();
        this.canvas.header.repaint();
        this.start();
        for (int track = 0; track < AppState.maxRecentItems; track++) {
            Vector colors = new Vector<>(0);
            colors.removeAllElements();
            // A state's color is added once for every value that equals this track, so duplicates
            // in its value list give repeated colors.
            for (int state = 0; state < this.actionHandler.size(); state++) {
                for (int value = 0; value < ((TrackState2) this.actionHandler.get(state)).values.size(); value++) {
                    if (((TrackState2) this.actionHandler.get(state)).getValue(value) == track) {
                        colors.add(((TrackState2) this.actionHandler.get(state)).color);
                    }
                }
            }
            this.trackPanels.getStrip(track).setWaveColors(colors);
        }
        // The flag is set before the repaint thread starts, so the loop sees it as running from
        // the beginning.
        TaskScheduler.running = true;
        Thread repaintThread = new Thread(new RepaintLoop(this.canvas));
        repaintThread.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
        repaintThread.start();
        return true;
    }

    @Override
    public final void start() {
        Rectangle visibleRegion = this.canvas.timeline.getVisibleRect();
        // Pixels are converted to milliseconds with pixelScale: x = 500 with pixelScale = 100
        // gives a view start of 5000.
        this.settings.setViewStart((long) (visibleRegion.getX() * 1000.0 / ProgressData.primaryRate.pixelScale));
        this.settings.setViewEnd((long) ((visibleRegion.getX() + visibleRegion.width) * 1000.0 / ProgressData.primaryRate.pixelScale));
        this.settings.setViewLength((long) (visibleRegion.width * 1000.0 / ProgressData.primaryRate.pixelScale));
    }

    @Override
    public final void stop() {
        // Canvas times are multiplied by 1000 and then truncated, so 1.2345 becomes 1234.
        this.settings.setRangeStart((long) (this.canvas.getEarliestStart() * 1000.0));
        this.settings.setRangeEnd((long) (this.canvas.getEndTime() * 1000.0));
        this.settings.setRangeLength((long) ((this.canvas.getEndTime() - this.canvas.getEarliestStart()) * 1000.0));
    }

    public final void refreshPositions() {
        this.settings.setSelectionStart((long) (this.canvas.selectionStart * 1000.0));
        this.settings.setSelectionEnd((long) (this.canvas.selectionEnd * 1000.0));
        this.settings.setSelectionLength((long) ((this.canvas.selectionEnd - this.canvas.selectionStart) * 1000.0));
    }

    /**
     * Moves the track at the given index and records an undo step.
     * 
     * @param index Index of the track to move.
     */
    public final void removeTrack(int index) {
        // The strips, engine channels and action states move only when the canvas accepts the
        // move, so track indices stay the same across all four.
        if (this.canvas.moveTrackUp(index)) {
            this.trackPanels.moveUp(index);
            this.chainModel.moveChannelUp(index);
            for (int state = 0; state < this.actionHandler.size(); state++) {
                ((TrackState2) this.actionHandler.get(state)).shiftDown(index);
            }
            AppState.listeners.apply(false, null);
            // The undo record holds index - 1, the position the track moved to.
            ErrorLog.pushHistory(new Object[]{new ModeRecord(this, index - 1)},
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3785457299690527317L, 7903617250220946019L, -9097787111953644780L}).toString()),
                    (byte) 0, 0, null);
        }
    }

    /**
     * Moves the track at the given index and records an undo step.
     * 
     * @param index Index of the track to move.
     */
    public final void insertTrack(int index) {
        // The other parts move only when the canvas accepts the move, keeping indices aligned. The
        // undo record holds index + 1.
        if (this.canvas.moveTrackDown(index)) {
            this.trackPanels.moveDown(index);
            this.chainModel.moveChannelDown(index);
            for (int state = 0; state < this.actionHandler.size(); state++) {
                ((TrackState2) this.actionHandler.get(state)).shiftUp(index);
            }
            AppState.listeners.apply(false, null);
            ErrorLog.pushHistory(new Object[]{new IndexRecord(this, index + 1)},
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3785457299690527317L, 7903617250220946019L, -9097787111953644780L}).toString()),
                    (byte) 0, 0, null);
        }
    }

    /**
     * Opens the dialog for the effect selected in the track's effect list.
     * 
     * @param index Track index.
     */
    private void openEffectDialog(int index) {
        // The block depends on the armed state of the canvas's selected track, not the track given
        // by index.
        if (this.chainModel.recording && this.chainModel.getChannel(this.canvas.selectedIndex).recordArmed) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1970092659690060856L, 286164756466585091L,
                1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()),
                    0);
            return;
        }
        int selected = this.trackPanels.getStrip(index).effectCombo.getSelectedIndex();
        // getSelectedIndex gives -1 when nothing is selected; that value and any index at or past
        // the effect count both lead to the message below.
        if (selected < this.chainModel.getChannel(index).effects.size() && selected >= 0) {
            Track2 effect = (Track2) this.chainModel.getChannel(index).effects.get(selected);
            ParameterDialog dialog = new ParameterDialog(effect, this.canvas.getEndTime(), 0, this.canvas.selectedIndex, (byte) 0, AppState.mainFrame);
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setVisible(true);
            if (dialog.confirmed) {
                // Only the edited track is passed to the listeners.
                AppState.listeners.apply(false, new int[]{index});
            }
            return;
        }
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3806216040232393432L, -2397229231718795845L,
            -5574321150497179615L, -7267741781804036112L}).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2541022605135566823L, -1202415171072091726L}).toString()),
                0);
    }

    /**
     * Opens the properties dialog for the effect selected in the track's effect list.
     * 
     * @param index Track index.
     */
    private void openParameterDialog(int index) {
        // As in openEffectDialog, the armed check uses the canvas's selected track.
        if (this.chainModel.recording && this.chainModel.getChannel(this.canvas.selectedIndex).recordArmed) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1970092659690060856L, 286164756466585091L,
                1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()),
                    0);
            return;
        }
        int selected = this.trackPanels.getStrip(index).effectCombo.getSelectedIndex();
        // A value of -1 or an index beyond the effect list falls through to the message below.
        if (selected < this.chainModel.getChannel(index).effects.size() && selected >= 0) {
            Track2 effect = (Track2) this.chainModel.getChannel(index).effects.get(selected);
            EffectPropertiesDialog dialog = new EffectPropertiesDialog(effect, 0, (byte) 1, AppState.mainFrame);
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setVisible(true);
            if (dialog.confirmed) {
                AppState.listeners.apply(false, new int[]{index});
            }
            return;
        }
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3806216040232393432L, -2397229231718795845L,
            -5574321150497179615L, -7267741781804036112L}).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2541022605135566823L, -1202415171072091726L}).toString()),
                0);
    }
}
