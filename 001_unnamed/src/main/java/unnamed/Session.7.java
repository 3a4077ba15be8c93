package unnamed;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import sound.vst.VSTDialog;
import sound.vst.VSTEffect;
import sound.vst.VSTSystem;

/**
 * Session window logic for one project: adds plugin and VST effects to the selected track, changes
 * project length, routes inputs and toggles track lanes. It also listens to the dialogs and
 * components it opens.
 */
public final class Session extends AudioEffect  implements TrackHost, ClipData, CellListener, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, Lifecycle {

	/**
	 * Static, so a value confirmed in configureProject is shared by every Session and becomes the
	 * default the next time the dialog opens. It starts at 10.
	 */
	private static int ROW_LIMIT = 10;

	ComponentRing trackPanels;
	ClipEditorPanel canvas;
	MainMenuBar3 controls;
	ContextPopupMenu columnStore;
	SoundEngine chainModel = new SoundEngine(AppState.maxRecentItems, this, false);


	TrackStateList actionHandler;
	private int currentIndex;
	String title;
	int selectedIndex;


	private void insertEffect(int selectedIndex) {


		// While playing, effects cannot be added to a channel that has side chaining enabled.
		if (chainModel.playing) {
			if (chainModel.getChannel(canvas.selectedIndex).sideChainEnabled) {
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
				return;
			}
		}


		// Load the plugin's effect and panel classes and add the effect to the selected track

		try {

			// The parameter shadows the selectedIndex field and indexes ErrorLog.pending, not
			// a track.
			PluginEntry pluginCache = (PluginEntry)ErrorLog.pending.get(selectedIndex);

			ClassLoader customLoader = pluginCache.loader;

			Class effectClass = customLoader.loadClass(pluginCache.primaryConstructor.getName());

			EffectInterface effectCore = (EffectInterface)effectClass.getConstructor().newInstance();

			effectCore.setLanguage((String)XmlLookupTable.descriptions.elementAt(XmlLookupTable.selectedIndex));


			Class panelClass = customLoader.loadClass(pluginCache.secondaryConstructor.getName());

			Object[] panelArgs = new Object[2];
			panelArgs[0] = effectCore;
			panelArgs[1] = chainModel.format;

			// getConstructor matches declared parameter types exactly. The panel class must
			// declare a constructor taking the effect's and the format's runtime classes, not
			// supertypes of them.
			EffectPanelInterface effectPanel = (EffectPanelInterface)panelClass.getConstructor(panelArgs[0].getClass(), panelArgs[1].getClass()).newInstance(panelArgs);

			Track2 trackData = new Track2(effectCore, pluginCache);

			trackData.setPanel(effectPanel);


			// Built before configureEffect runs. It captures the current effect count, which is
			// the position the new effect is expected to take, and the lane3/lane4 point lists
			// that configureEffect replaces.
			LinkUndoAction undoFix = new LinkUndoAction(this, canvas.selectedIndex, chainModel.getChannel(canvas.selectedIndex).effects.size(), getTrackEntry(canvas.selectedIndex).lane3.points, getTrackEntry(canvas.selectedIndex).lane4.points);
			int[] modifiedTracks = new int[1];

			Object[] tempStore = new Object[1];
			tempStore[0] = undoFix;

			modifiedTracks[0] = canvas.selectedIndex;
			ErrorLog.pushHistory(tempStore, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8209279601904859628L, -4235556442002858133L}).toString()) + " " + pluginCache.className, (byte)0, 0, modifiedTracks);


			configureEffect(trackData);


			AppState.listeners.apply(false, modifiedTracks);

			// The route list is built only for effects that allow side chaining; otherwise the
			// dialog receives null. It holds one name per track strip.
			String[] availableRoutes = null;
			if (trackData.getEffect().allowsSideChaining()) {
				availableRoutes = new String[AppState.maxRecentItems];

				for (int i = 0; i < AppState.maxRecentItems; i++) {
					availableRoutes[i] = trackPanels.getStrip(i).name;
				}
			}

			EffectDialog effectDialog = new EffectDialog(trackPanels.getStrip(canvas.selectedIndex).name, trackData, availableRoutes, null, trackPanels.getStrip(canvas.selectedIndex).effectList, true, 0, canvas.selectedIndex, (byte)0, (UpdateListener) AppState.listeners, AppState.mainFrame);
			effectDialog.setLocationRelativeTo(effectDialog.getOwner());
			effectDialog.setVisible(true);

			// The dialog is tracked and reports its window events to this Session.
			AppState.openDialogs.add(effectDialog);
			effectDialog.addWindowListener(this);


		} catch (IllegalArgumentException | IllegalAccessException | InstantiationException | ClassNotFoundException | NoSuchMethodException | InvocationTargetException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-4828604034453836370L, -2737874181667073431L, 6499330743607552177L, -3833693067115012983L, 1954943042281678643L, -6318717610166427407L, -8843860405566457450L}).toString() + e);
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7166943465909757990L, 6465778630296918344L, 2459314136047787536L, 4821443024668170188L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8181631817101539597L, 6584749654363462752L}).toString()), 0);
		}


	}

	public final void configureEffect(Track2 track) {
		// In and out points are set only for a non-empty selection; start == end leaves the
		// effect's own points.
		if (canvas.selectionStart != canvas.selectionEnd) {
			track.setInPoint(canvas.selectionStart);
			track.setOutPoint(canvas.selectionEnd);
		}

		// Effect paths are cut at the latest end of the selected track, so they never reach past
		// the track's content.
		track.getPrimaryPath().truncateTo(getTrackEntry(canvas.selectedIndex).getLatestEnd());
		track.getSecondaryPath().truncateTo(getTrackEntry(canvas.selectedIndex).getLatestEnd());


		// While playing, a VST effect gets the current sample rate and half of bufferB.size as its
		// block size; 4096 gives 2048. playback is then started before the effect joins the chain.
		if (chainModel.playing) {
			if (track.getEffect() instanceof VSTEffect) {
				VSTEffect vstEffect = (VSTEffect)track.getEffect();

				vstEffect.sampleRate = chainModel.format.getSampleRate();
				vstEffect.blockSize = EffectChannel.bufferB.size / 2;
			}
			track.startPlayback();
		}


		// The channel lock is held only around addEffect. It is released in finally, so a throwing
		// addEffect never leaves the channel locked. Such errors are only logged, and the steps
		// below still run.
		chainModel.getChannel(canvas.selectedIndex).stateLock.lock();

		try {
			chainModel.addEffect(track, canvas.selectedIndex);

		} catch (Exception e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-7100709817599603004L, -6055235965472143156L, 1922307833246398512L, 8157323721397673396L, -7657380567226263445L, -7495479003604439027L, 7666079059524624557L}).toString() + e);
		} finally {
			chainModel.getChannel(canvas.selectedIndex).stateLock.unlock();
		}


		// Selects the last effect in the list; with 3 effects the index is 2. If the list is
		// empty, -1 is passed.
		trackPanels.getStrip(canvas.selectedIndex).setEffects(chainModel.getChannel(canvas.selectedIndex).effects, chainModel.getChannel(canvas.selectedIndex).effects.size() - 1);


		// The lanes take the same path objects that were truncated above, replacing the lists
		// captured by the undo action.
		getTrackEntry(canvas.selectedIndex).lane3.points = track.getPrimaryPath();
		getTrackEntry(canvas.selectedIndex).lane4.points = track.getSecondaryPath();

	}



	private void addVstEffect() {


		if (chainModel.playing) {
			if (chainModel.getChannel(canvas.selectedIndex).sideChainEnabled) {
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
				return;
			}
		}

		// VST support must be loaded and at least one plugin available
		if (!VSTSystem.loaded) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4288708754475247873L, 9212854232477110193L, 8556653262381520420L, 9030706789187320645L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
			return;
		}
		if (VSTSystem.getPluginCount() <= 0) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5690092683696309209L, 8651216723900554039L, 3874226952964546154L, -120781520007278083L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
			return;
		}

		VSTDialog pluginDialog = new VSTDialog(AppState.mainFrame);
		pluginDialog.setModal(true);
		pluginDialog.setLocationRelativeTo(AppState.mainFrame);
		pluginDialog.setVisible(true);

		if (!pluginDialog.confirmed)
			return;

		int selectedVstPlugin = pluginDialog.selectedPluginIndex;
		// The dialog's plugin index is checked against the current plugin count before use.
		if (selectedVstPlugin < 0 || selectedVstPlugin >= VSTSystem.getPluginCount()) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L, 8874866964138488688L, -3849306304674563957L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
			return;
		}

		int selectedPreset = pluginDialog.selectedPresetIndex;
		// The preset index must fall inside the dialog's name list.
		if (selectedPreset < 0 || selectedPreset >= pluginDialog.names.size()) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L, 8874866964138488688L, -3849306304674563957L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
			return;
		}


		String presetLabel = pluginDialog.getNameAt(selectedPreset);
		VSTEffect pluginInstance = new VSTEffect(VSTSystem.getPluginFile(selectedVstPlugin), presetLabel);

		// Sample rate and block size are set before loadPlugin.
		pluginInstance.sampleRate = chainModel.format.getSampleRate();
		pluginInstance.blockSize = EffectChannel.bufferB.size / 2;

		pluginInstance.loadPlugin();


		// This descriptor carries only the preset label and the category menuNames[5]. It has no
		// class loader, so it cannot be loaded through insertEffect.
		PluginEntry pluginDesc = new PluginEntry(null, null, null, presetLabel, PluginEntry.menuNames[5], null, null, null);
		Track2 trackData = new Track2(pluginInstance, pluginDesc);
		// VST effects get no effect panel.
		trackData.setPanel(null);


		LinkUndoAction undoFix = new LinkUndoAction(this, canvas.selectedIndex, chainModel.getChannel(canvas.selectedIndex).effects.size(), getTrackEntry(canvas.selectedIndex).lane3.points, getTrackEntry(canvas.selectedIndex).lane4.points);
		int[] affectedTracks = new int[1];

		Object[] history = new Object[1];
		history[0] = undoFix;

		affectedTracks[0] = canvas.selectedIndex;
		ErrorLog.pushHistory(history, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8209279601904859628L, -4235556442002858133L}).toString()) + " " + presetLabel, (byte)0, 0, affectedTracks);


		// The instance is unloaded again before configureEffect runs.
		pluginInstance.unloadPlugin();

		configureEffect(trackData);

		AppState.listeners.apply(false, affectedTracks);

	}

	private void configureProject() {
		GraphicsSettings activeClip = canvas.findSelectedClip();
		if (activeClip == null) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4879987878037315308L, 5409244758430952116L, 4302080733582191003L, -7837720393180985972L, 1613428640211107566L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1945092317093644164L, -2076155995362453535L}).toString()), 0);
			return;
		}

		ValueDialog preferencesDialog = new ValueDialog(AppState.mainFrame);
		preferencesDialog.setValue(ROW_LIMIT);
		preferencesDialog.setLocationRelativeTo(preferencesDialog.getOwner());
		preferencesDialog.setModal(true);
		preferencesDialog.setVisible(true);

		if (!preferencesDialog.confirmed) {
			return;
		}


		// The new length is stored before the canvas is resized, so it becomes the next default.
		ROW_LIMIT = preferencesDialog.value;

		canvas.setLength(preferencesDialog.value, chainModel.format.getSampleRate(), chainModel.format.getSampleSizeInBits(), this);


		// Playback is stopped before any effect path is trimmed to the new end time.
		stop();


		// Trim the master bus effect paths to the new end.

		for (int i = 0; i < chainModel.masterBus.effects.size(); i++) {
			((Track2) chainModel.masterBus.effects.get(i)).getPrimaryPath().truncateTo(canvas.getEndTime());
			((Track2) chainModel.masterBus.effects.get(i)).getSecondaryPath().truncateTo(canvas.getEndTime());
		}

		// Trim the effect paths of every track state as well.

		for (int i = 0; i<actionHandler.size();i++)
		{
			// Every effect of every stored track state is trimmed too, not only the live channels.
			for (int j = 0; j< ((TrackState) actionHandler.get(i)).settings.effects.size(); j++) {
				((Track2) ((TrackState) actionHandler.get(i)).settings.effects.get(j)).getPrimaryPath().truncateTo(canvas.getEndTime());
				((Track2) ((TrackState) actionHandler.get(i)).settings.effects.get(j)).getSecondaryPath().truncateTo(canvas.getEndTime());
			}

		}





		AppState.listeners.apply(false, new int[]{canvas.selectedIndex});

	}

	private void startTrack() {
		int index = canvas.getSelectedIndex();
		// Only indexes in [0, maxRecentItems) are passed to the canvas; -1 (no selection) is
		// ignored.
		if (index >= 0 && index < AppState.maxRecentItems) {
			canvas.getTrack(index).bringSelectedToFront();
		}
	}

	private void stopTrack() {
		int index = canvas.getSelectedIndex();
		if (index >= 0 && index < AppState.maxRecentItems) {
			canvas.getTrack(index).sendSelectedToBack();
		}
	}

	private void exportSelected() {

		GraphicsSettings activeClip = canvas.findSelectedClip();
		if (activeClip == null)
			return;


		FileList.currentEntry.exportClip(activeClip.getOutputFile(), new File(activeClip.getAudioSettings().getPath()), null, 0, 0, null, null, true, true, false, false, true);
	}

	private void editEffectRouting(int channelIndex) {
		// With no input devices, or no input settings on the channel, only a message is shown.
		if (chainModel.inputDevices.length <= 0) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8597406594811339339L, 6780413135147663359L, -1646175479847929674L, 5805381547583329432L, -4158675081039218104L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-9110401924018145114L, 6873667554807211643L}).toString()), 0);
			return;
		}

		if (chainModel.getChannel(channelIndex).primaryParams == null) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8597406594811339339L, 6780413135147663359L, -1646175479847929674L, 5805381547583329432L, -4158675081039218104L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-9110401924018145114L, 6873667554807211643L}).toString()), 0);
			return;
		}


		ChoiceDialog routingDialog = new ChoiceDialog(chainModel.inputDevices, chainModel.getChannel(channelIndex).primaryParams, chainModel.midiInputDevices, chainModel.getChannel(channelIndex).secondaryParams, chainModel.getChannel(channelIndex).primaryParams.description, AppState.mainFrame, true);
		routingDialog.setLocationRelativeTo(trackPanels.getStrip(channelIndex));
		routingDialog.setModal(true);
		routingDialog.setVisible(true);


		if (!routingDialog.confirmed)
			return;


		// The history entry is pushed before any channel is changed.
		ErrorLog.pushHistory(new Object[]{chainModel, trackPanels.getStrip(channelIndex)}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4855480410686137375L, -6819654548695340440L, 414672383458349926L, 3060265039729357311L}).toString()), (byte)0, 0, null);

		boolean mirrored = DoubleCodec.mirrored;
		// When checked, the chosen input and mode are applied to every channel, and each channel's
		// secondaryParams is cleared. Otherwise only channelIndex changes.
		if (routingDialog.checked) {

			for (int i = 0; i < AppState.maxRecentItems; i++) {
				chainModel.getChannel(i).primaryParams.copyFrom(chainModel.inputDevices[routingDialog.selectedIndex]);
				chainModel.getChannel(i).primaryParams.setIndex(routingDialog.selectedIndex);
				chainModel.getChannel(i).primaryParams.setMode(routingDialog.mode);
				// The strip shows the device number one-based; device 0 appears as 1.
				trackPanels.getStrip(i).updateStateText(routingDialog.selectedIndex + 1, routingDialog.mode, false);
				chainModel.getChannel(i).secondaryParams = null;
			}

		} else {
			chainModel.getChannel(channelIndex).primaryParams.copyFrom(chainModel.inputDevices[routingDialog.selectedIndex]);
			chainModel.getChannel(channelIndex).primaryParams.setIndex(routingDialog.selectedIndex);
			chainModel.getChannel(channelIndex).primaryParams.setMode(routingDialog.mode);
			trackPanels.getStrip(channelIndex).updateStateText(routingDialog.selectedIndex + 1, routingDialog.mode, false);
			chainModel.getChannel(channelIndex).secondaryParams = null;
		}


		// Only channelIndex's panel is refreshed, even when every channel changed.
		refreshTrackPanel(channelIndex);
		AppState.listeners.apply(false, null);

		return;
	}





	/**
	 * Re-applies every visible lane among lanes 2 to 4, then toggles lane 1. The strip toggle and
	 * the menu check are then set to match lane 1's new state.
	 */
	public final void refreshTrack(int stripIndex) {
		if (getTrackEntry(stripIndex).lane2Visible)
			applyLane2(stripIndex);
		if (getTrackEntry(stripIndex).lane3Visible)
			applyLane3(stripIndex);
		if (getTrackEntry(stripIndex).lane4Visible)
			applyLane4(stripIndex);

		getTrackEntry(stripIndex).toggleLane1();

		if (getTrackEntry(stripIndex).lane1Visible) {
			trackPanels.getStrip(stripIndex).sectionFourToggle.setSelected(true);
		} else {
			trackPanels.getStrip(stripIndex).sectionFourToggle.setSelected(false);
		}

		controls.toolsCheck4.setState(getTrackEntry(stripIndex).lane1Visible);

		refreshTrackPanel(stripIndex);

		AppState.listeners.apply(false, null);
	}

}
