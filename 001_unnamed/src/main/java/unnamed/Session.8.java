package unnamed;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;
import javax.swing.JDialog;

/**
 * Keeps the canvas tracks, track strips, channel model and menu checkboxes in step for track
 * selection, lane and section toggles, group ordering and the effect list dialog.
 */
public final class Session extends AudioEffect implements TrackHost, ClipData, CellListener, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, Lifecycle {
    ComponentRing trackPanels;
    ClipEditorPanel canvas;
    TrackStateList actionHandler;
    SoundEngine chainModel = new SoundEngine(AppState.maxRecentItems, this, false);
    MainMenuBar3 controls;
    String title;
    int selectedIndex;
    private static int ROW_LIMIT = 10;
    ContextPopupMenu columnStore;

    // Only one of the four lanes is shown at a time: any other open lane is closed first.
    public final void activateLaneTwo(int i) {
        // Assumes at most one lane is open on entry: each call below closes a lane by toggling it,
        // and with two lanes open the activate methods would keep calling back into each other.
        if (trackAt(i).lane1Visible) {
            refreshTrack(i);
        }
        if (trackAt(i).lane3Visible) {
            activateLaneThree(i);
        }
        if (trackAt(i).lane4Visible) {
            activateLaneFour(i);
        }
        // Toggles the lane, then brings the strip button and the menu checkbox in line with the
        // new state.
        trackAt(i).toggleLane2();
        if (trackAt(i).lane2Visible) {
            trackPanels.getStrip(i).sectionFiveToggle.setOn(true);
        } else {
            trackPanels.getStrip(i).sectionFiveToggle.setOn(false);
        }
        controls.toolsCheck5.setState(trackAt(i).lane2Visible);
        selectTrack(i);
        AppState.listeners.apply(false, null);
    }

    public final void activateLaneThree(int i) {
        if (trackAt(i).lane1Visible) {
            refreshTrack(i);
        }
        if (trackAt(i).lane2Visible) {
            activateLaneTwo(i);
        }
        if (trackAt(i).lane4Visible) {
            activateLaneFour(i);
        }
        trackAt(i).toggleLane3();
        if (trackAt(i).lane3Visible) {
            trackPanels.getStrip(i).sectionSixToggle.setOn(true);
        } else {
            trackPanels.getStrip(i).sectionSixToggle.setOn(false);
        }
        controls.bookmarksCheck1.setState(trackAt(i).lane3Visible);
        selectTrack(i);
        AppState.listeners.apply(false, null);
    }

    public final void activateLaneFour(int i) {
        if (trackAt(i).lane1Visible) {
            refreshTrack(i);
        }
        if (trackAt(i).lane2Visible) {
            activateLaneTwo(i);
        }
        if (trackAt(i).lane3Visible) {
            activateLaneThree(i);
        }
        trackAt(i).toggleLane4();
        if (trackAt(i).lane4Visible) {
            trackPanels.getStrip(i).sectionSevenToggle.setOn(true);
        } else {
            trackPanels.getStrip(i).sectionSevenToggle.setOn(false);
        }
        controls.bookmarksCheck2.setState(trackAt(i).lane4Visible);
        selectTrack(i);
        AppState.listeners.apply(false, null);
    }

    private void toggleSideChain(int i) {
        int[] tracks = new int[]{i};
        // The history entry is pushed before the flag flips so it holds the previous state. The
        // same one-element track array goes to the listeners.
        ErrorLog.pushHistory(new Object[]{chainModel.getChannel(i), controls.toolsCheck6}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{828383985182265125L, -7978406571291809592L, 4986874881533257141L, -5246552262219838937L}).toString()), (byte) 0, 0, tracks);
        chainModel.getChannel(i).sideChainEnabled = !chainModel.getChannel(i).sideChainEnabled;
        AppState.listeners.apply(false, tracks);
    }

    private void applySectionOne(int i, boolean z) {
        // The checkbox is set to the state before the toggle, because it is part of the history
        // entry below and must match the strip. It is set again to the new state after the toggle.
        controls.toolsCheck1.setState(trackPanels.getStrip(i).sectionOneOn);
        // When z is false the toggle happens without a history entry.
        if (z) {
            // Layout is [0] strip, [1] checkbox, then one ItemStateStore per clip pairing that
            // clip with the track's channel, so 3 clips give a length of 5.
            Object[] objArr = new Object[2 + trackAt(i).clips.size()];
            objArr[0] = trackPanels.getStrip(i);
            objArr[1] = controls.toolsCheck1;
            for (int i2 = 0; i2 < trackAt(i).clips.size(); i2++) {
                ItemStateStore itemStateStore = new ItemStateStore();
                itemStateStore.addItem(trackAt(i).getClip(i2));
                itemStateStore.addHandler(chainModel.getChannel(i));
                objArr[i2 + 2] = itemStateStore;
            }
            ErrorLog.pushHistory(objArr, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-967211779553708672L, 7821457061142743414L, 436079770730332244L}).toString()), (byte) 0, 0, null);
        }
        trackPanels.getStrip(i).toggleSectionOne();
        canvas.setTrackMute(i, trackPanels.getStrip(i).sectionOneOn);
        controls.toolsCheck1.setState(trackPanels.getStrip(i).sectionOneOn);
        selectTrack(i);
        AppState.listeners.apply(false, null);
    }

    private void applySectionTwo(int i, boolean z) {
        controls.toolsCheck2.setState(trackPanels.getStrip(i).sectionTwoOn);
        if (z) {
            ErrorLog.pushHistory(new Object[]{new ItemAction(this, i)}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3648759235098286557L, 4392414758128415221L, 1949307229409764731L}).toString()), (byte) 0, 0, null);
        }
        trackPanels.getStrip(i).toggleSectionTwo();
        canvas.setTrackSolo(i, trackPanels.getStrip(i).sectionTwoOn);
        controls.toolsCheck2.setState(trackPanels.getStrip(i).sectionTwoOn);
        selectTrack(i);
        AppState.listeners.apply(false, null);
    }

    private void applySectionThree(int i, boolean z) {
        // Reads sectionFourOn, the same flag that is passed to setTrackRecord after
        // toggleSectionThree.
        controls.toolsCheck3.setState(trackPanels.getStrip(i).sectionFourOn);
        if (z) {
            Object[] objArr = new Object[2 + trackAt(i).clips.size()];
            objArr[0] = trackPanels.getStrip(i);
            objArr[1] = controls.toolsCheck3;
            for (int i2 = 0; i2 < trackAt(i).clips.size(); i2++) {
                ItemStateStore itemStateStore = new ItemStateStore();
                itemStateStore.addItem(trackAt(i).getClip(i2));
                itemStateStore.addHandler(chainModel.getChannel(i));
                objArr[i2 + 2] = itemStateStore;
            }
            ErrorLog.pushHistory(objArr, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6616207108771127727L, 4448544937591432574L, -2637477436641695826L, -8375690423201142218L}).toString()), (byte) 0, 0, null);
        }
        trackPanels.getStrip(i).toggleSectionThree();
        canvas.setTrackRecord(i, trackPanels.getStrip(i).sectionFourOn);
        controls.toolsCheck3.setState(trackPanels.getStrip(i).sectionFourOn);
        selectTrack(i);
        AppState.listeners.apply(false, null);
    }

    private void showOrderEditor() {
        Vector vector = new Vector(0);
        for (int i = 0; i < AppState.maxRecentItems; i++) {
            vector.add(trackPanels.getStrip(i).name);
        }
        OrderEditorDialog orderEditorDialog = new OrderEditorDialog(this.actionHandler, vector, AppState.mainFrame);
        orderEditorDialog.setLocationRelativeTo(orderEditorDialog.getOwner());
        // Modal is set before setVisible, so setVisible blocks until the dialog closes and
        // confirmed is read after the user has finished.
        orderEditorDialog.setModal(true);
        orderEditorDialog.setVisible(true);
        if (orderEditorDialog.confirmed) {
            TrackStateList trackStateList = this.actionHandler;
            trackStateList.copyFrom(orderEditorDialog.items);
            // Give every track the colours of all groups that contain it.
            for (int i2 = 0; i2 < AppState.maxRecentItems; i2++) {
                // A fresh list per track: it is empty for a track in no group, and holds one
                // colour per group entry naming the track, in group order.
                Vector vector2 = new Vector(0);
                vector2.removeAllElements();
                for (int i3 = 0; i3 < this.actionHandler.size(); i3++) {
                    for (int i4 = 0; i4 < ((TrackState2) this.actionHandler.get(i3)).values.size(); i4++) {
                        if (((TrackState2) this.actionHandler.get(i3)).getValue(i4) == i2) {
                            vector2.add(((TrackState2) this.actionHandler.get(i3)).color);
                        }
                    }
                }
                trackPanels.getStrip(i2).setWaveColors(vector2);
            }
            AppState.listeners.apply(false, null);
        }
    }

    private void openEffectList() {
        // Only one effect list dialog is kept open; an existing one gets focus instead of a second
        // being made.
        for (int i = 0; i < AppState.openDialogs.size(); i++) {
            if (((JDialog) AppState.openDialogs.get(i)).getClass() == EffectListDialog.class) {
                ((JDialog) AppState.openDialogs.get(i)).requestFocus();
                return;
            }
        }
        // Enabled groups are counted first to size the array exactly.
        int i2 = 0;
        for (int i3 = 0; i3 < this.actionHandler.size(); i3++) {
            if (((TrackState2) this.actionHandler.get(i3)).enabled) {
                i2++;
            }
        }
        // With no enabled group a message is shown and no dialog opens.
        if (i2 == 0) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8060797300854524035L, -211017095350588241L, -3532651832556424889L, 4807035233646119261L, -7586738887421510730L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{9198925287572774877L, 3877931064500946326L}).toString()), 0);
            return;
        }
        EffectChain[] effectChainArr = new EffectChain[i2];
        int i4 = 0;
        for (int i5 = 0; i5 < this.actionHandler.size(); i5++) {
            if (((TrackState2) this.actionHandler.get(i5)).enabled) {
                effectChainArr[i4] = ((TrackState2) this.actionHandler.get(i5)).settings;
                i4++;
            }
        }
        EffectListDialog effectListDialog = new EffectListDialog(effectChainArr, this.chainModel.format, this.canvas.getEndTime(), (ChangeNotifier) AppState.listeners, SessionState.theme, AppState.mainFrame);
        effectListDialog.setLocationRelativeTo(effectListDialog.getOwner());
        effectListDialog.setVisible(true);
        // Registering the dialog and this listener lets windowClosed drop it from openDialogs, so
        // a later call can open a new one.
        AppState.openDialogs.add(effectListDialog);
        effectListDialog.addWindowListener(this);
    }

    // Tracks that belong to a group come first, in group order; the remaining tracks follow.
    private void reorderAllTracks() {
        int[] iArr = new int[AppState.maxRecentItems];
        boolean[] zArr = new boolean[AppState.maxRecentItems];
        for (int i = 0; i < AppState.maxRecentItems; i++) {
            iArr[i] = 0;
            zArr[i] = false;
        }
        int i2 = 0;
        for (int i3 = 0; i3 < this.actionHandler.size(); i3++) {
            for (int i4 = 0; i4 < ((TrackState2) this.actionHandler.get(i3)).values.size(); i4++) {
                // The flags make a track that sits in several groups take only its first position.
                // Every group value must lie in 0 to maxRecentItems - 1, or these array accesses
                // throw. With 4 tracks and groups [2, 0] and [0, 3], the order is 2, 0, 3, 1.
                if (!zArr[((TrackState2) this.actionHandler.get(i3)).getValue(i4)]) {
                    iArr[i2] = ((TrackState2) this.actionHandler.get(i3)).getValue(i4);
                    zArr[((TrackState2) this.actionHandler.get(i3)).getValue(i4)] = true;
                    i2++;
                }
            }
        }
        for (int i5 = 0; i5 < AppState.maxRecentItems; i5++) {
            if (!zArr[i5]) {
                iArr[i2] = i5;
                zArr[i5] = true;
                i2++;
            }
            // Stops as soon as every slot is filled, which is also when the message is logged.
            if (i2 >= AppState.maxRecentItems) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{-4503694621182851567L, -6612860990208347860L, 4645206609544405028L, -6754543915348179177L, 6893524195559680417L, -6705601906012061071L, 5641266079785313271L, -6724579336972654771L, 3188800235539080252L}).toString());
                break;
            }
        }
        Session session = this;
        // The selected position is read before reordering and then resolved through the new order.
        int i6 = session.canvas.selectedIndex;
        // Canvas tracks, strips and channels share one index per track, so all three are reordered
        // with the same array to keep them aligned.
        session.canvas.reorderTracks(iArr);
        session.trackPanels.reorder(iArr);
        session.chainModel.reorderChannels(iArr);
        selectTrack(iArr[i6]);
        session.trackPanels.layeredPane.revalidate();
        session.trackPanels.layeredPane.repaint();
        // Clips on every track are laid out again after the reorder.
        for (int i7 = 0; i7 < AppState.maxRecentItems; i7++) {
            session.canvas.getTrack(i7).layoutClips(true, true, false);
        }
        // The flag is set before the repaint thread starts.
        TaskScheduler.running = true;
        RepaintLoop repaintLoop = new RepaintLoop(session.canvas);
        Thread thread = new Thread(repaintLoop);
        thread.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
        thread.start();
    }

    @Override
    public final void setTitle(String str) {
        this.title = str;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    @Override
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public final int getTrackIndex() {
        return this.canvas.selectedIndex;
    }

    @Override
    public final void selectTrack(int i) {
        // Every track is deselected, but clips stay selected on track i only.
        for (int i2 = 0; i2 < AppState.maxRecentItems; i2++) {
            trackAt(i2).setSelected(false);
            if (i2 != i) {
                for (int i3 = 0; i3 < trackAt(i2).clips.size(); i3++) {
                    trackAt(i2).getClip(i3).setSelected(false);
                }
            }
        }
        trackAt(i).setSelected(true);
        ClipEditorPanel clipEditorPanel = this.canvas;
        Session session = this;
        clipEditorPanel.selectedIndex = i;
        session.controls.toolsCheck1.setSelected(session.trackAt(i).timeline.soloed);
        session.controls.toolsCheck2.setSelected(session.trackAt(i).timeline.muted);
        session.controls.toolsCheck3.setSelected(session.trackAt(i).timeline.bypassed);
        session.controls.toolsCheck4.setSelected(session.trackAt(i).lane1Visible);
        session.controls.toolsCheck5.setSelected(session.trackAt(i).lane2Visible);
        // getTrackIndex() already equals i here, because canvas.selectedIndex was set above.
        session.controls.toolsCheck6.setState(session.chainModel.getChannel(session.getTrackIndex()).sideChainEnabled);
        // The lane 3 and 4 checkboxes follow the lane state only when the effect selected in the
        // strip's list allows dry/wet mix. Otherwise they are cleared. With no selection, or an
        // index past the channel's effects, they are left as they were.
        if (session.chainModel.getChannel(i).effects.size() > 0) {
            int i4 = session.trackPanels.getStrip(i).effectList.getSelectedIndex();
            if (i4 >= 0) {
                if (i4 >= session.chainModel.getChannel(i).effects.size()) {
                    ErrorLog.logMessage(new LongStringDecoder(new long[]{6342509646991505496L, -4519072199210496099L, 7326204233708686818L, -4864970012176149530L, -2010810985234357635L, 5525482544276953235L, 6233112683413259512L, -168359364781243231L, 1789735452281281974L}).toString());
                } else if (((EffectSlot) session.chainModel.getChannel(i).effects.get(i4)).getEffect().allowsDryWetMix()) {
                    session.controls.bookmarksCheck1.setSelected(session.trackAt(i).lane3Visible);
                    session.controls.bookmarksCheck2.setSelected(session.trackAt(i).lane4Visible);
                    return;
                } else {
                    session.controls.bookmarksCheck1.setSelected(false);
                    session.controls.bookmarksCheck2.setSelected(false);
                    return;
                }
            }
            return;
        }
        session.controls.bookmarksCheck1.setSelected(false);
        session.controls.bookmarksCheck2.setSelected(false);
    }

    public final TrackPanel trackAt(int i) {
        return this.canvas.getTrack(i);
    }

    @Override // java.awt.event.WindowListener
    public final void windowOpened(WindowEvent windowEvent) {
    }

    @Override // java.awt.event.WindowListener
    public final void windowClosing(WindowEvent windowEvent) {
    }

    @Override // java.awt.event.WindowListener
    public final void windowClosed(WindowEvent windowEvent) {
        // Removes the entry for the dialog that closed.
        for (int i = 0; i < AppState.openDialogs.size(); i++) {
            if (windowEvent.getSource() == AppState.openDialogs.get(i)) {
                AppState.openDialogs.remove(i);
            }
        }
    }

    @Override // java.awt.event.WindowListener
    public final void windowIconified(WindowEvent windowEvent) {
    }

    @Override // java.awt.event.WindowListener
    public final void windowDeiconified(WindowEvent windowEvent) {
    }

    @Override // java.awt.event.WindowListener
    public final void windowActivated(WindowEvent windowEvent) {
    }

    @Override // java.awt.event.WindowListener
    public final void windowDeactivated(WindowEvent windowEvent) {
    }

    @Override
    public final Object getItem(int i) {
        return trackAt(i);
    }
}
