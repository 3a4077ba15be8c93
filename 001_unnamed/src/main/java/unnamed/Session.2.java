package unnamed;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Timer;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.SwingUtilities;

public final class Session extends AudioEffect implements TrackHost, ClipData, CellListener, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, Lifecycle {
	
	SoundEngine chainModel = new SoundEngine(AppState.maxRecentItems, this, false);
	private int currentIndex;
	TrackStateList actionHandler;
	private static int ROW_LIMIT = 10;
	ComponentRing trackPanels;
	ClipEditorPanel canvas;
	MainMenuBar3 controls;
	ContextPopupMenu columnStore;
	String title;
	int selectedIndex;
	
	/**
	 * Actions 0 to 4 map to start, play from selection, play from view, render and save; any other
	 * value only logs a message. While canvas threads are still running, a ProgressDialog is shown
	 * for the action and this method returns without running it.
	 */
	private void showDialog(byte action) {
		for (int i = 0; i < AppState.maxRecentItems; ++i) {
			if (this.chainModel.getChannel(i).sideChainEnabled) {
				this.trackPanels.getStrip(i).inField.setEnabled(false);
				this.trackPanels.getStrip(i).inLabel.setEnabled(false);
				this.trackPanels.getStrip(i).inUnitLabel.setEnabled(false);
				this.trackPanels.getStrip(i).outField.setEnabled(false);
				this.trackPanels.getStrip(i).outLabel.setEnabled(false);
				this.trackPanels.getStrip(i).outUnitLabel.setEnabled(false);
			}
		}
		if (this.canvas.hasActiveThreads()) {
			ProgressDialog dialog = new ProgressDialog(this, action);
			dialog.setLocationRelativeTo(this.canvas);
			dialog.setVisible(true);
			return;
		}
		for (int i = 0; i < AppState.maxRecentItems; ++i) {
			EffectChannel ch = this.chainModel.getChannel(i);
			if (!ch.bouncing || !this.canvas.hasActiveThreads()) continue;
			ProgressDialog dialog = new ProgressDialog(this, action);
			dialog.setLocationRelativeTo(this.canvas);
			dialog.setVisible(true);
			return;
		}
		if (action == 0) {
			this.startPlayback(null);
			return;
		}
		if (action == 1) {
			this.playFromSelection(null);
			return;
		}
		if (action == 2) {
			this.playFromView(null);
			return;
		}
		if (action == 3) {
			this.renderTracks(null);
			return;
		}
		if (action == 4) {
			this.showSaveDialog((ProgressDialog) null);
			return;
		}
		ErrorLog.logMessage(new LongStringDecoder(new long[]{6570278005500398760L, 2119282060007076125L, -6498368222507504009L, 690741236817939279L, 7377057544813819580L, -92067281944174898L, 5451444261507991576L, 1455567266557951319L}).toString());
	}
	
	private void startPlayback(ProgressDialog progress) {
		Vector dialogs = AppState.openDialogs;
		for (int i = 0; i < dialogs.size(); ++i) {
			if (dialogs.get(i).getClass() != EffectDialog.class || !this.chainModel.getChannel(this.canvas.selectedIndex).sideChainEnabled) continue;
			((EffectDialog) dialogs.get(i)).setControlsEnabled(false);
		}
		try {
			// Blocks the calling thread until every canvas thread has finished, so the engine
			// never starts while a canvas thread is still running.
			while (this.canvas.hasActiveThreads()) {
				this.canvas.getFirstThread().join();
			}
		}
		catch (InterruptedException e) {
			// An interrupted wait still calls stopPlayback(true), which re-enables the effect
			// dialog controls disabled above.
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6246192685825754159L, 995680250535982148L}).toString()), 0);
			this.stopPlayback(true);
			return;
		}
		// progress is null when called straight from showDialog. A cancelled dialog must still go
		// through stopPlayback to undo the disabled controls.
		if (progress != null) {
			if (progress.cancelled) {
				this.stopPlayback(false);
				return;
			}
			progress.dispose();
		}
		this.controlPanel.modeSection.apply();
		this.canvas.revalidateTracks();
		this.trackPanels.refreshAll();
		this.controlPanel.pageSection.update(false, false);
		this.controls.disableForMode(false, false);
		if (!this.chainModel.start(0.0, false, false, false, this.actionHandler, ProgressData.primaryRate.pixelScale)) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5907903641774625748L, -3264891481193160674L, 7539558303793777053L, 1399721905263795410L, 3982352038398922704L, 8534173152354351541L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3804873782370583765L, 801445880248821979L}).toString()), 0);
			this.stopPlayback(true);
			return;
		}
		// A timer is created only when none exists, so repeated starts never stack PeriodicTasks.
		// This path ticks every 80 ms, while the other start paths tick every 100 ms.
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new PeriodicTask(this), 0L, 80L);
		}
	}
	
	/**
	 * Only flags the engine as paused; the timer keeps running.
	 */
	private void pausePlayback() {
		this.controlPanel.pageSection.fill();
		this.controls.restoreNavigateState();
		this.chainModel.paused = true;
	}
	
	/**
	 * Shared cleanup for stop, cancel, interrupt and failed start. It undoes the control changes
	 * made by the start paths and moves the cursor to the engine position.
	 */
	private void stopPlayback(boolean afterError) {
		if (timer != null) {
			// A cancelled java.util.Timer cannot schedule again, so it is nulled and the next
			// start builds a new one.
			timer.cancel();
			timer = null;
		}
		this.controlPanel.modeSection.release();
		this.controlPanel.pageSection.reset();
		this.controlPanel.sizeSection.clear();
		this.controls.syncMenus();
		this.chainModel.stop();
		this.canvas.loadFiles(afterError, this.chainModel.ready);
		this.canvas.cursorLine.setPosition(this.chainModel.position);
		// A 10x10 rectangle ending at the cursor, clamped at 0. A cursor at 4 gives x = 0, and a
		// cursor at 250 gives x = 240.
		Rectangle cursorRect = new Rectangle(Math.max(this.canvas.cursorLine.getPosition() - 10, 0), this.canvas.timeline.getVisibleRect().y, 10, 10);
		this.canvas.timeline.scrollRectToVisible(cursorRect);
		this.controlPanel.setLeftValue(this.chainModel.position);
		this.trackPanels.enableAll();
		AppState.dialogsState.setState(0);
		// Every automation path on the master bus and on each track is reset to the canvas end
		// time.
		for (int i = 0; i < this.chainModel.masterBus.effects.size(); ++i) {
			((EffectSlot) this.chainModel.masterBus.effects.get(i)).getPrimaryPath().setTime(this.canvas.getEndTime());
			((EffectSlot) this.chainModel.masterBus.effects.get(i)).getSecondaryPath().setTime(this.canvas.getEndTime());
		}
		for (int i = 0; i < this.actionHandler.size(); ++i) {
			for (int j = 0; j < ((TrackState) this.actionHandler.get(i)).settings.effects.size(); ++j) {
				((EffectSlot) ((TrackState) this.actionHandler.get(i)).settings.effects.get(j)).getPrimaryPath().setTime(this.canvas.getEndTime());
				((EffectSlot) ((TrackState) this.actionHandler.get(i)).settings.effects.get(j)).getSecondaryPath().setTime(this.canvas.getEndTime());
			}
		}
		// Re-enable the dry/wet controls only where the selected effect supports them
		for (int i = 0; i < AppState.maxRecentItems; ++i) {
			if (!this.chainModel.getChannel(i).sideChainEnabled || this.chainModel.getChannel(i).effects.size() <= 0) continue;
			EffectPanel2 strip = this.trackPanels.getStrip(i);
			int selected = strip.effectList.getSelectedIndex();
			// A negative or out-of-range selection leaves the fields disabled instead of indexing
			// past the effect list.
			if (selected < 0 || selected >= this.chainModel.getChannel(i).effects.size() || !((EffectSlot) this.chainModel.getChannel(i).effects.get(selected)).getEffect().allowsDryWetMix()) continue;
			this.trackPanels.getStrip(i).inField.setEnabled(true);
			this.trackPanels.getStrip(i).inLabel.setEnabled(true);
			this.trackPanels.getStrip(i).inUnitLabel.setEnabled(true);
			this.trackPanels.getStrip(i).outField.setEnabled(true);
			this.trackPanels.getStrip(i).outLabel.setEnabled(true);
			this.trackPanels.getStrip(i).outUnitLabel.setEnabled(true);
		}
		Vector dialogs = AppState.openDialogs;
		for (int i = 0; i < dialogs.size(); ++i) {
			if (dialogs.get(i).getClass() != EffectDialog.class || !this.chainModel.getChannel(this.canvas.selectedIndex).sideChainEnabled) continue;
			((EffectDialog) dialogs.get(i)).setControlsEnabled(true);
		}
	}
	
	private void playFromView(ProgressDialog progress) {
		Vector dialogs = AppState.openDialogs;
		for (int i = 0; i < dialogs.size(); ++i) {
			if (dialogs.get(i).getClass() != EffectDialog.class || !this.chainModel.getChannel(this.canvas.selectedIndex).sideChainEnabled) continue;
			((EffectDialog) dialogs.get(i)).setControlsEnabled(false);
		}
		try {
			while (this.canvas.hasActiveThreads()) {
				this.canvas.getFirstThread().join();
			}
		}
		catch (InterruptedException e) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6246192685825754159L, 995680250535982148L}).toString()), 0);
			this.stopPlayback(true);
			return;
		}
		if (progress != null) {
			if (progress.cancelled) {
				this.stopPlayback(false);
				return;
			}
			progress.dispose();
		}
		this.controlPanel.pageSection.update(false, true);
		this.canvas.revalidateTracks();
		this.trackPanels.refreshAll();
		this.controls.disableForMode(false, true);
		// Start at the right edge of the visible part of the timeline
		Rectangle visibleRect = this.canvas.timeline.getVisibleRect();
		// With x = 200, width = 800 and pixelScale = 100, playback starts at 10.0.
		double startTime = (visibleRect.x + visibleRect.width) / ProgressData.primaryRate.pixelScale;
		if (!this.chainModel.start(startTime, true, false, false, this.actionHandler, ProgressData.primaryRate.pixelScale)) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{250085153411565277L, -8073240123441199462L, -7610293751086220653L, 8903361222518377988L, -4136162649203391306L, 5393461447602821113L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{9198925287572774877L, 3877931064500946326L}).toString()), 0);
			this.stopPlayback(true);
			return;
		}
		// Here the mode is applied only after the engine has started, while startPlayback applies
		// it before starting.
		this.controlPanel.modeSection.apply();
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new PeriodicTask(this), 0L, 100L);
		}
	}
	
	private void playFromSelection(ProgressDialog progress) {
		Vector dialogs = AppState.openDialogs;
		for (int i = 0; i < dialogs.size(); ++i) {
			if (dialogs.get(i).getClass() != EffectDialog.class || !this.chainModel.getChannel(this.canvas.selectedIndex).sideChainEnabled) continue;
			((EffectDialog) dialogs.get(i)).setControlsEnabled(false);
		}
		try {
			while (this.canvas.hasActiveThreads()) {
				this.canvas.getFirstThread().join();
			}
		}
		catch (InterruptedException e) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6246192685825754159L, 995680250535982148L}).toString()), 0);
			this.stopPlayback(true);
			return;
		}
		if (progress != null) {
			if (progress.cancelled) {
				this.stopPlayback(false);
				return;
			}
			progress.dispose();
		}
		this.controlPanel.pageSection.update(true, false);
		this.canvas.revalidateTracks();
		this.trackPanels.refreshAll();
		this.controls.disableForMode(true, false);
		// The engine position is set to the selection start before start() runs. In this path the
		// first argument to start() is the end time.
		this.chainModel.setPosition(this.canvas.selectionStart);
		double endTime = this.canvas.selectionEnd;
		// Without a valid selection, play up to the right edge of the visible timeline
		if (endTime <= this.canvas.selectionStart) {
			Rectangle visibleRect = this.canvas.timeline.getVisibleRect();
			// With x = 0, width = 600 and pixelScale = 50, the end is 12.0.
			endTime = (visibleRect.x + visibleRect.width) / ProgressData.primaryRate.pixelScale;
		}
		if (!this.chainModel.start(endTime, true, true, false, this.actionHandler, ProgressData.primaryRate.pixelScale)) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{250085153411565277L, -8073240123441199462L, -7610293751086220653L, 8903361222518377988L, -4136162649203391306L, 5393461447602821113L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{9198925287572774877L, 3877931064500946326L}).toString()), 0);
			this.stopPlayback(true);
			return;
		}
		this.controlPanel.modeSection.apply();
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new PeriodicTask(this), 0L, 100L);
		}
	}
	
	/**
	 * Engine and session positions are both reset to 0.0 before the zoom and position displays are
	 * refreshed.
	 */
	private void rewindToStart() {
		this.chainModel.jumpToStart();
		this.chainModel.setPosition(0.0);
		this.setPosition(0.0);
		this.canvas.resetZoom();
		this.refreshPositions();
	}
	
	private void skipBackward() {
		// While playing, the jump lands half a second before the end, never below 0. An end of 0.3
		// gives 0.0.
		double d = this.canvas.getEndTime();
		if (this.chainModel.playing) {
			d = Math.max(0.0, d - 0.5);
		}
		this.chainModel.jumpToEnd();
		this.chainModel.setPosition(d);
		this.setPosition(d);
		this.canvas.scrollToEnd(this.chainModel.playing);
		this.refreshPositions();
	}
	
	private void renderTracks(ProgressDialog progress) {
		Vector dialogs = AppState.openDialogs;
		for (int i = 0; i < dialogs.size(); ++i) {
			if (dialogs.get(i).getClass() != EffectDialog.class || !this.chainModel.getChannel(this.canvas.selectedIndex).sideChainEnabled) continue;
			((EffectDialog) dialogs.get(i)).setControlsEnabled(false);
		}
		try {
			while (this.canvas.hasActiveThreads()) {
				this.canvas.getFirstThread().join();
			}
		}
		catch (InterruptedException e) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6246192685825754159L, 995680250535982148L}).toString()), 0);
			return;
		}
		if (progress != null) {
			if (progress.cancelled) {
				return;
			}
			progress.dispose();
		}
		// The countdown is shown only when maxUndoSteps is positive. Declining it returns before
		// any control or engine state changes.
		if (SessionState.maxUndoSteps > 0) {
			CountdownDialog countdown = new CountdownDialog(SessionState.maxUndoSteps, AppState.mainFrame);
			countdown.setLocationRelativeTo(countdown.getOwner());
			countdown.setModal(true);
			countdown.setVisible(true);
			if (!countdown.accepted) {
				return;
			}
		}
		this.controlPanel.pageSection.prepareRender();
		this.controlPanel.modeSection.apply();
		this.controlPanel.sizeSection.lockForRender();
		this.controls.disableAllForDefaultMode();
		this.canvas.revalidateTracks();
		this.trackPanels.refreshAll();
		String parent;
		// New clips go next to the current file, or into the working directory when no file is
		// open.
		if (FileHistory.currentEntry.getFile() != null) {
			parent = FileHistory.currentEntry.getFile().getParent();
		} else {
			parent = SessionState.workingDirectory;
		}
		for (int i = 0; i < AppState.maxRecentItems; ++i) {
			TrackPanel track = this.trackAt(i);
			// Inactive tracks get no clip. A channel with a gain envelope gets a MIDI clip and
			// skips the audio-clip setup below.
			if (!track.channel.active) continue;
			if (this.chainModel.getChannel(i).gainEnvelope != null) {
				AudioFormat format = this.chainModel.format;
				MidiAudioDocument midiClip = this.canvas.addMidiClip(format, i, this.trackPanels.getStrip(i).nameField.getText(), parent);
				midiClip.addMouseListener(this);
				this.chainModel.addEffect(midiClip.getOutputFile(), midiClip.getAudioStream(), i);
				continue;
			}
			AudioDeviceInfo info = this.chainModel.getChannel(i).info;
			AudioFormat source = this.chainModel.format;
			AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
			// Frame size in bytes: sample width times the source channel count
			int frameSize = source.getChannels();
			// 8-bit samples become unsigned PCM and 32-bit samples become float. For 16-bit stereo
			// the frame size is 4 bytes. Any other bit depth keeps a frame size equal to the
			// channel count.
			if (source.getSampleSizeInBits() == 8) {
				encoding = AudioFormat.Encoding.PCM_UNSIGNED;
			} else if (source.getSampleSizeInBits() == 16) {
				frameSize = 2 * source.getChannels();
			} else if (source.getSampleSizeInBits() == 24) {
				frameSize = 3 * source.getChannels();
			} else if (source.getSampleSizeInBits() == 32) {
				encoding = AudioFormat.Encoding.PCM_FLOAT;
				frameSize = 4 * source.getChannels();
			}
			AudioFormat format;
			// A positive info.mode gives a mono clip, otherwise a stereo one. Both are
			// little-endian, with the frame rate equal to the sample rate.
			if (info.mode > 0) {
				format = new AudioFormat(encoding, source.getSampleRate(), source.getSampleSizeInBits(), 1, frameSize, source.getSampleRate(), false);
			} else {
				format = new AudioFormat(encoding, source.getSampleRate(), source.getSampleSizeInBits(), 2, frameSize, source.getSampleRate(), false);
			}
			WaveformPanel audioClip = this.canvas.addAudioClip(format, info.mode, i, this.trackPanels.getStrip(i).nameField.getText(), parent);
			audioClip.addMouseListener(this);
			AudioClipStream stream = audioClip.getAudioStream();
			this.chainModel.setChannelOutput(stream, i);
		}
		// ready is set before start(); stopPlayback later passes it to loadFiles.
		this.chainModel.ready = true;
		if (!this.chainModel.start(0.0, false, false, false, this.actionHandler, ProgressData.primaryRate.pixelScale)) {
			this.stopPlayback(true);
			return;
		}
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new PeriodicTask(this), 0L, 100L);
		}
	}
	
	/**
	 * Waits for canvas threads like the play paths do, then opens a modal save dialog. setVisible
	 * blocks until that dialog closes.
	 */
	public final void showSaveDialog(ProgressDialog progress) {
		try {
			while (this.canvas.hasActiveThreads()) {
				this.canvas.getFirstThread().join();
			}
		}
		catch (InterruptedException e) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6246192685825754159L, 995680250535982148L}).toString()), 0);
			this.stopPlayback(true);
			return;
		}
		if (progress != null) {
			if (progress.cancelled) {
				this.stopPlayback(false);
				return;
			}
			progress.dispose();
		}
		String directory = SessionState.defaultDirectory;
		// The directory of the current file overrides the default directory.
		if (FileHistory.currentEntry.getFile() != null) {
			directory = FileHistory.currentEntry.getFile().getParent();
		}
		SoundEngine engine = this.chainModel;
		double endTime = this.canvas.getEndTime();
		// The engine records the canvas end time as its saved position before the dialog opens.
		engine.savedPosition = endTime;
		SaveTask task = new SaveTask(this);
		task.path = directory;
		SaveDialogHelper dialog = new SaveDialogHelper(task, AppState.mainFrame);
		// The dialog is built from the task, so the task's owner can only be set after
		// construction.
		task.owner = dialog;
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setModal(true);
		dialog.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3575072164881774957L, 4898058666758647608L}).toString()) + new LongStringDecoder(new long[]{-233512007861820743L, -9097653815282410137L}).toString());
		dialog.setMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6258156569689174872L, -222363376729564335L}).toString()) + new LongStringDecoder(new long[]{9213945350955102698L, -1227618730915454985L}).toString());
		dialog.setVisible(true);
	}
	
	/**
	 * Runs the refresher at once when already on the event dispatch thread, otherwise queues it
	 * there. Either way the file is handled on that thread.
	 */
	public static void openFile(File file) {
		Runnable refresher = new FileRefresher(file);
		if (SwingUtilities.isEventDispatchThread()) {
			refresher.run();
			return;
		}
		SwingUtilities.invokeLater(refresher);
	}
}
