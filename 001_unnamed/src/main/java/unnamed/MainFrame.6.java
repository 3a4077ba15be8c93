package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

public final class MainFrame extends JFrame implements MenuHost, ActionHandler, ContextProvider, ViewListener, ActionListener, ComponentListener, WindowListener {
	private JSplitPane splitPane;
	private JSplitPane bottomSplitPane;
	MainController controller;
	Player editor;
	FileActions playlistPanel;
	DocumentPanel exportSettings;
	File currentFile;
	private static boolean busy;
	private RecentFiles settings;
	private Limits defaults;

	public final void openFile(File file) {
		ClipEditorPanel clip = controller.clipEditor;
		MainController c = controller;
		float sampleRate = controller.engine.format.getSampleRate();
		int bitDepth = controller.engine.format.getSampleSizeInBits();
		MouseListener[] listeners = {clip, c};
		MouseMotionListener[] motionListeners = {clip};
		TrackPanel clipPart = clip.tracks[clip.selectedIndex];
		double color = clip.cursorLine.value;
		JFileChooser chooser = new JFileChooser(new File(RecentFiles.openDirectory));
		chooser.setAcceptAllFileFilterUsed(false);
		AudioFileFilter4 audioFilter = new AudioFileFilter4();
		ExtensionFileFilter3 midiFilter = new ExtensionFileFilter3();
		AudioFileFilter2 textFilter = new AudioFileFilter2();
		chooser.addChoosableFileFilter(audioFilter);
		chooser.addChoosableFileFilter(midiFilter);
		chooser.addChoosableFileFilter(textFilter);
		chooser.setFileFilter(audioFilter);
		// The filter used last is restored. A defaultIndex outside 0 to 2 leaves the audio filter
		// selected.
		if (TrackPanel.defaultIndex == 0) {
			chooser.setFileFilter(audioFilter);
		} else if (TrackPanel.defaultIndex == 1) {
			chooser.setFileFilter(midiFilter);
		} else if (TrackPanel.defaultIndex == 2) {
			chooser.setFileFilter(textFilter);
		}
		int result = 0;
		if (file == null) {
			result = chooser.showOpenDialog(Globals.mainFrame);
		} else {
			// Filters are checked in this order, so a file that both the MIDI and text filters
			// accept ends up under the text filter. A file neither accepts stays under the audio
			// filter.
			if (midiFilter.accept(file)) {
				chooser.setFileFilter(midiFilter);
			}
			if (textFilter.accept(file)) {
				chooser.setFileFilter(textFilter);
			}
		}
		WaveformPanel2 part = null;
		// The value 0 equals JFileChooser.APPROVE_OPTION. A cancelled or failed dialog returns a
		// nonzero value, and nothing is opened.
		if (result == 0) {
			// The chosen filter is remembered for the next open: 1 for MIDI, 2 for text, and 0 for
			// audio or any other filter.
			if (chooser.getFileFilter() != audioFilter) {
				if (chooser.getFileFilter() == midiFilter) {
					TrackPanel.defaultIndex = 1;
				} else if (chooser.getFileFilter() == textFilter) {
					TrackPanel.defaultIndex = 2;
				} else {
					TrackPanel.defaultIndex = 0;
				}
			} else {
				TrackPanel.defaultIndex = 0;
			}
			// A file passed in skips the dialog, so result stays 0 and the file is opened under
			// whichever filter its name matched.
			file = file == null ? chooser.getSelectedFile() : file;
			File audio = file;
			if (file != null) {
				// A file that is already listed is reopened from its listed source
				for (int i = 0; i < FileList.entries.size(); i++) {
					// When the chosen path matches an entry's targetFile, the entry's own file is
					// opened instead and its tempFile is read as the audio source.
					if (FileList.getEntry(i).targetFile != null && file.getPath().equals(FileList.getEntry(i).targetFile.getPath())) {
						if(!FileList.getEntry(i).targetFile.getPath().equals(FileList.getEntry(i).file.getPath())) {
							DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6172722310548375736L, 6916713421417715862L, -4609868267410733461L, 5028967652918101344L, -7713484806557599601L, -1665633128306806650L, 3128238543409562349L, -5430765901919470136L, -1057780349352918670L, -4722570682842867797L, 6965760390653361996L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6206259535458849817L, 7494171674008850793L}).toString()), JOptionPane.WARNING_MESSAGE);
						}
						// Only the first matching entry is used, since the loop breaks after it.
						file = new File(FileList.getEntry(i).file.getPath());
						audio = FileList.getEntry(i).tempFile;
						break;
					}
				}
				EffectSettings settings;
				// The document type follows the chooser's filter class, not the file's content.
				// For MIDI and text, the decoded result is written to the document's outputFile,
				// so audio is pointed there.
				if (chooser.getFileFilter().getClass() == AudioFileFilter4.class) {
					settings = new WaveformPanel2(Limits.measure, new FlagHolder());
				} else if (chooser.getFileFilter().getClass() == ExtensionFileFilter3.class) {
					settings = new MidiAudioDocument(sampleRate, bitDepth, Limits.measure, new FlagHolder());
					((MidiAudioDocument)settings).inputFile = file;
					audio = ((MidiAudioDocument)settings).outputFile;
				} else if (chooser.getFileFilter().getClass() == AudioFileFilter2.class) {
					settings = new RecordingTrack(TrackPanel.effectFactory, sampleRate, bitDepth, Limits.measure, new FlagHolder());
					((RecordingTrack)settings).file = file;
					audio = ((RecordingTrack)settings).outputFile;
				} else {
					settings = null;
				}
				// Any other filter class leaves settings null, and the method then only resets the
				// controller.
				if (settings != null) {
					// The open, save and export directories all move to the opened file's folder.
					// This happens before writeFile, so they change even if the load fails.
					RecentFiles.openDirectory = file.getParent();
					RecentFiles.saveDirectory = file.getParent();
					RecentFiles.exportDirectory = file.getParent();
					if (settings.writeFile(audio, new Object[]{sampleRate, bitDepth})) {
						clipPart.effectChain.addSource(settings.getAudioSettings());
						for (int z = 0; z < listeners.length; z++) {
							((Component) settings).addMouseListener(listeners[z]);
						}
						for (int z = 0; z < motionListeners.length; z++) {
							((Component) settings).addMouseMotionListener(motionListeners[z]);
						}
						// Both extents are shifted back by the cursor time in pixels. For example,
						// a cursor at 2.0 with a pixelScale of 100 subtracts 200 pixels from baseX
						// and from baseY.
						settings.setExtent((int)(clipPart.baseX - color * Limits.measure.pixelScale), (int)(clipPart.baseY - color * Limits.measure.pixelScale));
						FileList.addEntry(file, settings);
						settings.setStartTime(color);
						clipPart.clips.add(settings);
						clipPart.add((Component) settings);
						// Once the clip is added, every lane and track effect path is stretched to
						// the new latest end, so automation covers the whole clip. The third and
						// fourth lanes may have no points.
						clipPart.firstLane.points.setEnd(clipPart.getLatestEnd());
						clipPart.secondLane.points.setEnd(clipPart.getLatestEnd());
						if (clipPart.thirdLane.points != null) {
							clipPart.thirdLane.points.setEnd(clipPart.getLatestEnd());
						}
						if (clipPart.fourthLane.points != null) {
							clipPart.fourthLane.points.setEnd(clipPart.getLatestEnd());
						}
						for (int z = 0; z < clipPart.effectChain.effects.size(); z++) {
							((EffectUnit) clipPart.effectChain.effects.get(z)).getPrimaryPath().setEnd(clipPart.getLatestEnd());
							((EffectUnit) clipPart.effectChain.effects.get(z)).getSecondaryPath().setEnd(clipPart.getLatestEnd());
						}
						// If the output differs from the file the user chose, as with converted
						// MIDI or text, the output is exported first. Its list entry is then tied
						// back to the chosen file and marked dirty, so the cleanup below keeps it.
						if (!file.getPath().equals(settings.getOutputFile().getPath())) {
							FileList.currentEntry.export(settings.getOutputFile(), new File(settings.getAudioSettings().getPath()), null, 0.0F, 0.0F, null, null, false, false, false, false, false);
							int index = FileList.indexOfEntry(settings.getOutputFile());
							// The path inequality repeats the enclosing check. The extra condition
							// is index >= 0, which skips the relinking when the output file is not
							// in the list.
							if (index >= 0 && !file.getPath().equals(settings.getOutputFile().getPath())) {
								FileList.getEntry(index).targetFile = file;
								FileList.getEntry(index).dirty = true;
								FileList.addEntry(file, settings);
								FileList.currentEntry.export(file, new File(settings.getAudioSettings().getPath()), null, 0.0F, 0.0F, null, null, true, false, false, false, true);
							}
						} else {
							FileList.currentEntry.export(settings.getOutputFile(), new File(settings.getAudioSettings().getPath()), null, 0.0F, 0.0F, null, null, true, false, false, false, true);
						}
						// After a MIDI or text import, intermediate files are deleted and removed
						// from the list. Only entries with no targetFile that are not dirty are
						// removed, so a linked or edited entry is never deleted. A failed delete
						// still removes the entry and shows an error.
						if (chooser.getFileFilter().getClass() == ExtensionFileFilter3.class) {
							TempFileFilter filter = new TempFileFilter();
							// The loop reads entries.size() on every pass while removing entries.
							// After a removal, the next entry moves to index z and is skipped on
							// this pass.
							for (int z = 0; z < FileList.entries.size(); z++) {
								if (FileList.getEntry(z).targetFile == null && !FileList.getEntry(z).dirty) {
									if (midiFilter.accept(FileList.getEntry(z).file) || filter.accept(FileList.getEntry(z).file)) {
										File file2 = FileList.getEntry(z).file;
										FileList.removeEntry(file2);
										if (!file2.delete()) {
											DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3657366927663907012L, 5461454612341311460L, -2385656190301036682L, -6431246664913579394L, 924987327390240254L, 1854390594639937817L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3670117742435092212L, 1794887765615314182L}).toString()), JOptionPane.ERROR_MESSAGE);
										}
									}
								}
							}
						} else if (chooser.getFileFilter().getClass() == AudioFileFilter2.class) {
							ExtraFileFilter filter = new ExtraFileFilter();
							for (int z = 0; z < FileList.entries.size(); z++) {
								if (FileList.getEntry(z).targetFile == null && !FileList.getEntry(z).dirty) {
									if (textFilter.accept(FileList.getEntry(z).file) || filter.accept(FileList.getEntry(z).file)) {
										File file2 = FileList.getEntry(z).file;
										FileList.removeEntry(file2);
										if (!file2.delete()) {
											DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3657366927663907012L, 5461454612341311460L, -2385656190301036682L, -6431246664913579394L, 924987327390240254L, 1854390594639937817L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3670117742435092212L, 1794887765615314182L}).toString()), JOptionPane.ERROR_MESSAGE);
										}
									}
								}
							}
						}
						// The undo entry points to the new clip as the last one in clipPart.clips,
						// so it must be recorded after the add and before any reordering.
						ErrorLog.pushHistory(new Object[]{new TrackIndexEntry(clipPart, clipPart.clips.size() - 1)}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6771208471684246322L, -6032466019261920055L, 8441650528770338905L}).toString()), ((byte) 0), 0, new int[]{Globals.listeners.indexOf(clipPart)});
						clipPart.getLayout().layoutContainer(clipPart);
						// Every clip is set to false, then only the new clip is set to true.
						for (int z = 0; z < clipPart.clips.size(); z++) {
							((EffectSettings) clipPart.clips.get(z)).setMono(false);
						}
						settings.setMono(true);
						settings.reset();
						TaskScheduler.running = true;
						part = (WaveformPanel2) settings;
					} else {
						// A failed writeFile leaves the track unchanged and reports the audio
						// file's name. If there is no audio file, a blank is shown instead.
						DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1372380998227081699L, 613514203392545200L, 547796495791464767L, 3857992168486555013L}).toString()) + " " + ((audio != null) ? audio.getName() : " "), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5203338110036011118L, -5402381835478874008L}).toString()), JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		// The selection and processing work runs only after a successful import.
		// controller.reset() runs on every path, including cancel.
		if (part != null) {
			int[] selection = {clip.selectedIndex};
			Globals.listeners.select(false, selection);
			clip.timeline.revalidate();
			clip.timeline.repaint();
			clip.startProcessing(selection);
		}
		controller.reset();
		if (part != null) {
			if (part.getClass() == RecordingTrack.class) {
				this.playlistPanel.openFileAt(part.getOutputFile());
			} else if (part.getClass() == MidiAudioDocument.class) {
				this.exportSettings.load(part.getOutputFile());
			}
			// The master bus and every track's effect paths are extended to the editor's new end
			// time, so the automation reaches the end of the longer project.
			for (int z = 0; z < controller.engine.masterBus.effects.size(); z++) {
				((EffectUnit) controller.engine.masterBus.effects.get(z)).getPrimaryPath().setEnd(controller.clipEditor.getEndTime());
				((EffectUnit) controller.engine.masterBus.effects.get(z)).getSecondaryPath().setEnd(controller.clipEditor.getEndTime());
			}
			for (int z = 0; z < controller.trackStates.size(); z++) {
				for (int d = 0; d < ((TrackState) controller.trackStates.get(z)).settings.effects.size(); d++) {
					((EffectUnit) ((TrackState) controller.trackStates.get(z)).settings.effects.get(d)).getPrimaryPath().setEnd(controller.clipEditor.getEndTime());
					((EffectUnit) ((TrackState) controller.trackStates.get(z)).settings.effects.get(d)).getSecondaryPath().setEnd(controller.clipEditor.getEndTime());
				}
			}
			// A new repaint thread is started on each successful open.
			Thread currentThread = new Thread(new RepaintLoop(controller.clipEditor));
			currentThread.setName(new LongStringDecoder(new long[] {-2180643781903491197L, 3568074000014629972L, 3147587774153451599L}).toString());
			currentThread.start();
		}
	}

	private void showInfoDialog() {
		SettingsDialog5 dialog = new SettingsDialog5(Globals.mainFrame);
		dialog.setLocationRelativeTo(this);
		dialog.setModal(false);
		dialog.setVisible(true);
	}

	private void editLibraryPath() {
		FileChooserDialog dialog = new FileChooserDialog(Globals.mainFrame, RecentFiles.libraryPath);
		dialog.setLocationRelativeTo(this);
		dialog.setModal(true);
		dialog.setVisible(true);
		if (dialog.accepted) {
			ErrorLog.pushHistory(new Object[]{new RecentFiles()}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8893886867222176920L, 6607903584834958687L, -1690327339274057662L, 3932756161982646790L}).toString()), ((byte) -1), 0, null);
			RecentFiles.addRecentFile(dialog.path);
		}
	}

	private void showOptions() {
		PathDialog pathDialog = new PathDialog(Globals.mainFrame);
		pathDialog.setLocationRelativeTo(this);
		pathDialog.setModal(true);
		pathDialog.setVisible(true);
	}

	/**
	 * On confirm, the pending list is replaced with the dialog's files in the dialog's order,
	 * opened again, and the playlist reloads.
	 */
	private void editFileList() {
		FileListDialog dialog = new FileListDialog(RecentFiles.pendingFiles, Globals.mainFrame);
		dialog.setLocationRelativeTo(this);
		dialog.setModal(true);
		dialog.setVisible(true);
		if (dialog.confirmed) {
			// The list is cleared in place rather than reassigned, so any holder of this same
			// Vector sees the new contents.
			RecentFiles.pendingFiles.removeAllElements();
			for (int i = 0; i < dialog.files.size(); i++) {
				Vector vector = RecentFiles.pendingFiles;
				vector.add((File) dialog.files.get(i));
			}
			RecentFiles.openPendingFiles();
			this.playlistPanel.list.reload();
		}
	}

	private void editOutputPath() {
		FileChooserDialog dialog = new FileChooserDialog(Globals.mainFrame, RecentFiles.notes);
		dialog.setLocationRelativeTo(this);
		dialog.setModal(true);
		dialog.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7669576195948340184L, -4354078231268253687L, -1839110081191888288L}).toString()));
		dialog.setVisible(true);
		if (dialog.accepted) {
			ErrorLog.pushHistory(new Object[]{new RecentFiles()}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8893886867222176920L, 6607903584834958687L, -1690327339274057662L, 3932756161982646790L}).toString()), ((byte) -1), 0, null);
			RecentFiles.notes = dialog.path;
		}
	}

	private void editSettings() {
		SettingsDialog dialog = new SettingsDialog(Globals.mainFrame);
		dialog.setModal(true);
		dialog.setLocationRelativeTo(this);
		dialog.setSize(RecentFiles.windowX);
		dialog.setFrequency(RecentFiles.fontSize);
		dialog.setRate(RecentFiles.gridSize);
		dialog.setCount(RecentFiles.windowY);
		dialog.setThreshold(RecentFiles.zoomLevel);
		dialog.setVisible(true);
		// The undo snapshot is pushed before any field changes, so it captures the old settings
		// and all four players.
		if (dialog.accepted) {
			ErrorLog.pushHistory(new Object[]{new RecentFiles(), controller.engine, editor.player, playlistPanel.player, exportSettings.player}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7402762488964304546L, 6440744761374755370L, -2150895691922915497L, -276004467077056853L}).toString()), ((byte) -1), 0, null);
			RecentFiles.windowX = dialog.size;
			RecentFiles.fontSize = dialog.frequency;
			RecentFiles.gridSize = dialog.rate;
			RecentFiles.windowY = dialog.count;
			RecentFiles.zoomLevel = dialog.threshold;
			// Every player receives the same five values, and windowX, fontSize, windowY,
			// zoomLevel and gridSize are passed in that order. The order differs from the dialog
			// setter order.
			controller.engine.applySettings(RecentFiles.windowX, RecentFiles.fontSize, RecentFiles.windowY, RecentFiles.zoomLevel, RecentFiles.gridSize);
			editor.player.applySettings(RecentFiles.windowX, RecentFiles.fontSize, RecentFiles.windowY, RecentFiles.zoomLevel, RecentFiles.gridSize);
			playlistPanel.player.applySettings(RecentFiles.windowX, RecentFiles.fontSize, RecentFiles.windowY, RecentFiles.zoomLevel, RecentFiles.gridSize);
			exportSettings.player.applySettings(RecentFiles.windowX, RecentFiles.fontSize, RecentFiles.windowY, RecentFiles.zoomLevel, RecentFiles.gridSize);
		}
	}

	/**
	 * frames and exclusives are built by index to match outputDevices, and the dialog edits them
	 * in place. On accept, each pair is stored against the device with the same index.
	 */
	private void editLayout() {
		int[] frames = new int[controller.engine.outputDevices.length];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = SoundEngine.getSettingValue(controller.engine.outputDevices[i].name, controller.engine.outputDevices[i].vendor, controller.engine.outputDevices[i].version, controller.engine.outputDevices[i].description);
		}
		boolean[] exclusives = new boolean[controller.engine.outputDevices.length];
		for (int i = 0; i < exclusives.length; i++) {
			exclusives[i] = SoundEngine.getSettingFlag(controller.engine.outputDevices[i].name, controller.engine.outputDevices[i].vendor, controller.engine.outputDevices[i].version, controller.engine.outputDevices[i].description);
		}
		ChannelSettingsDialog dialog = new ChannelSettingsDialog(controller.engine.inputDevices, controller.engine.outputDevices, frames, exclusives, Globals.mainFrame);
		dialog.setLocationRelativeTo(this);
		dialog.setModal(true);
		dialog.setVisible(true);
		if (dialog.accepted) {
			// The undo snapshot is taken before the device settings are written back.
			ErrorLog.pushHistory(new Object[]{new RecentFiles()}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-215865165882044255L, 8166601709800572741L, -1052044821796351581L, 3308729023073483740L}).toString()), ((byte) -1), 0, null);
			for (int i = 0; i < frames.length; i++) {
				SoundEngine.putSetting(controller.engine.outputDevices[i].name, controller.engine.outputDevices[i].vendor, controller.engine.outputDevices[i].version, controller.engine.outputDevices[i].description, frames[i], exclusives[i]);
			}
		}
	}

	private void showHelp() {
		OptionsDialog dialog = new OptionsDialog(Globals.mainFrame);
		dialog.setLocationRelativeTo(this);
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	private void showAbout() {
		SettingsDialog2 dialog = new SettingsDialog2(Globals.mainFrame);
	    dialog.setLocationRelativeTo(this);
	    dialog.setModal(true);
	    dialog.setVisible(true);
	}
}
