package unnamed;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

/**
 * The main window of the application, with different panels you can switch between.
 */

public final class MainFrame extends JFrame implements ChainObserver, IndexHandler, SongStorage, SelectionListener, ActionListener, ComponentListener, WindowListener
{
	private JSplitPane splitPane;

	/**
	 * Points to the open panels.
	 */

	Session controller;
	EditorPanel editor;
	AudioSource playlistPanel;
	ChartTab exportSettings;

	File currentFile;
	private static boolean busy;

	/**
	 * Closes the current project: stops and closes every clip on each track, deletes bounce files
	 * and temp copies, then resets the session to the sample format picked in the dialog. Returns
	 * early without changes if prepareForChange gives a nonzero response or the format dialog is
	 * cancelled.
	 */
	private void closeProject(boolean prompt, boolean close)
	{
		int response;
		if ((response = prepareForChange(true, close, false, 0)) != 0)
			{return;}
		// The dialog is built even when prompt is false, because its selectedFormat is applied to
		// the engine at the end; without a prompt the format comes from the dialog's initial
		// state.
		SampleFormatDialog dialog = new SampleFormatDialog(controller.engine.format, true, AppState.mainFrame);
		if (prompt)
		{
			dialog.setModal(true);
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
			if (!dialog.confirmed)
				{return;}
		}
		AppState.disposeDialogs();
		Vector files = new Vector(0);
		// Tracks are indexed by AppState.maxRecentItems, so this bound must match the number of
		// tracks held by clipEditor and by the engine's channels.
		for (int i = 0; i < AppState.maxRecentItems; i++)
		{
			int clipCount = controller.clipEditor.getTrack(i).clips.size();
			// Clips are walked from the last index down, so removing clip j does not shift the
			// indices of clips not yet visited.
			for (int j = clipCount - 1; j >= 0; j--)
			{
				// The file is collected before the clip is removed; the temp-file cleanup below
				// works only from this list.
				files.add(controller.clipEditor.getTrack(i).getClip(j).getFile());
				controller.clipEditor.getTrack(i).getClip(j).stopPlayback();
				try
				{
					// A failing close is logged and reported but does not stop the loop; the clip
					// is still removed and its channel mask still set.
					controller.engine.getChannel(i).getClip(j).close();
				}
				catch (IOException exception)
				{
					ErrorLog.logMessage(new LongStringDecoder(new long[]{ -5438396158407913223L, 8236429426995081184L, 8306690152166735978L, 2265678091013984717L, 4242078895887296707L }).toString() + exception);
					DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 3006824767923717812L, -5613367175550671175L, 5641619304480911247L, 9000448560831119920L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -8167820740390788000L, 8720705580625950870L }).toString()), JOptionPane.ERROR_MESSAGE);
				}
				controller.clipEditor.getTrack(i).removeClip(controller.clipEditor.getTrack(i).getClip(j));
				controller.engine.setChannelMask(i, j);
			}
			try
			{
				if (controller.engine.getChannel(i).bounceStream != null)
				{
					// The path is captured before the stream is closed so the bounce file can be
					// deleted afterwards.
					File bounceFile = new File(controller.engine.getChannel(i).bounceStream.getPath());
					controller.engine.getChannel(i).bounceStream.close();
					if (bounceFile.exists())
					{
						bounceFile.delete();
					}
				}
			}
			catch (IOException exception)
			{
				ErrorLog.logMessage(new LongStringDecoder(new long[]{ -5438396158407913223L, 8236429426995081184L, 8306690152166735978L, 2265678091013984717L, 4242078895887296707L }).toString() + exception);
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 3006824767923717812L, -5613367175550671175L, 5641619304480911247L, 9000448560831119920L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -8167820740390788000L, 8720705580625950870L }).toString()), JOptionPane.ERROR_MESSAGE);
			}
		}
		ProjectFileFilter fileFilter = new ProjectFileFilter();
		ExtensionFileFilter3 tempFileFilter = new ExtensionFileFilter3();
		AudioFileFilter3 audioFileFilter = new AudioFileFilter3();
		boolean hasErrors = false;
		// Each collected file is looked up in FileList; files without an entry are skipped. An
		// entry is removed even when its temp file could not be deleted, and any such failure is
		// reported once after the loop through hasErrors.
		for (int i = files.size() - 1; i >= 0; i--)
		{
			File file = (File) files.get(i);
			if (FileList.containsEntry(file))
			{
				File originalFile = FileList.getEntry(FileList.indexOfEntry(file)).file;
				File tempFile = FileList.getEntry(FileList.indexOfEntry(file)).tempFile;
				if (originalFile != null && tempFile != null)
				{
					if (audioFileFilter.accept(originalFile) || fileFilter.accept(originalFile))
					{
						if (audioFileFilter.accept(originalFile))
						{
							// When the audio file is the one loaded in the editor's playlist, the
							// editor is asked to let go of it first; a refusal counts as an error
							// but cleanup goes on.
							if (editor.player.playlist.getFile().getPath().equals(originalFile.getPath()))
							{
								if (!editor.prepareForChange(false, false, false, 0))
								{
									hasErrors = true;
								}
							}
						}
						if (fileFilter.accept(originalFile))
						{
							if (tempFile.exists())
							{
								if (!tempFile.delete())
								{
									hasErrors = true;
								}
							}
						}
						if (tempFileFilter.accept(originalFile))
						{
							if (tempFile.exists())
							{
								if (!tempFile.delete())
								{
									hasErrors = true;
								}
							}
						}
					}
				}
				if (FileList.containsEntry(file))
				{
					FileList.removeEntry(file);
				}
			}
		}
		if (hasErrors)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -3657366927663907012L, 5461454612341311460L, -2385656190301036682L, -6431246664913579394L, 924987327390240254L, 1854390594639937817L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -3670117742435092212L, 1794887765615314182L }).toString()), JOptionPane.ERROR_MESSAGE);
		}
		// The session is cleared only after all clips are released, and the new format is set
		// after the clear so that it is not reset by it.
		currentFile = null;
		controller.clearSession();
		controller.engine.setFormat(dialog.selectedFormat);
		ErrorLog.removeFromHistory(0);
		setCurrentFile(true, null);
		Rectangle rectangle = controller.clipEditor.scrollPane.getVisibleRect();
		// Keeps the vertical scroll position while moving the view to the left edge, with a width
		// of 1.
		rectangle.setBounds(0, (int) rectangle.getY(), 1, (int) rectangle.getHeight());
		controller.ring.view.scrollRectToVisible(rectangle);
	}

	/**
	 * Invoked when the window is activated.
	 */

	@Override
	public final void windowActivated(WindowEvent evt)
	{
	}

	/**
	 * Invoked when the window is closed.
	 */

	@Override
	public final void windowClosed(WindowEvent evt)
	{
	}

	/**
	 * Invoked when the user attempts to close the window from the window's system menu.
	 */

	@Override
	public final void windowClosing(WindowEvent evt)
	{
		// Only this frame's own closing event starts the shutdown.
		if (evt.getSource() == this)
		{
			shutDownApp(false, 0);
		}
	}

	/**
	 * Invoked when a window is de-activated.
	 */

	@Override
	public final void windowDeactivated(WindowEvent evt)
	{
	}

	/**
	 * Invoked when a window is de-iconified.
	 */

	@Override
	public final void windowDeiconified(WindowEvent evt)
	{
	}

	/**
	 * Invoked when a window is iconified.
	 */

	@Override
	public final void windowIconified(WindowEvent evt)
	{
	}

	/**
	 * Invoked the first time a window is made visible.
	 */

	@Override
	public final void windowOpened(WindowEvent evt)
	{
	}

	private void showAboutDialog()
	{
		AboutDialog dialog = new AboutDialog(AppState.mainFrame);
		dialog.setLocationRelativeTo(this);
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	/**
	 * Registers a file with its settings in the file list and loads it into the panel that handles its kind.
	 *
	 * @param inputFile       The file to be loaded
	 * @param originalFile    Stored as the entry's temp file when the entry has none
	 * @param trackMask       Stored with the file's entry
	 * @param startTime       Stored with the file's entry
	 * @param endTime         Stored with the file's entry
	 * @param leftEnvelope    Stored with the file's entry
	 * @param rightEnvelope   Stored with the file's entry
	 * @param prompt          Passed on to the file list; when set, the file is always loaded into its panel
	 * @param switchToDisplay Switch to the file's panel and refresh it
	 * @param append          Passed on to the file list; when set, the recent files are left alone for non-audio files
	 * @param overwrite       Passed on when the editor loads the file
	 * @param addToRecent     Add the file to the recent files
	 */

	@Override
	public final void export(File inputFile, File originalFile, Vector trackMask, float startTime, float endTime, Envelope2 leftEnvelope, Envelope2 rightEnvelope, boolean prompt, boolean switchToDisplay, boolean append, boolean overwrite, boolean addToRecent)
	{
		boolean isAudioRender = false;
		boolean isMidiRender = false;
		AudioFileFilter3 audioFileFilter = new AudioFileFilter3();
		ExtensionFileFilter3 tempFileFilter = new ExtensionFileFilter3();
		ProjectFileFilter midiFileFilter = new ProjectFileFilter();
		TempFileFilter2 projectFileFilter = new TempFileFilter2();
		TempFileFilter audioExpressionFilter = new TempFileFilter();
		AudioFileFilter2 midiExpressionFilter = new AudioFileFilter2();
		// Files accepted by the audio filter or TempFileFilter2 take the editor path. Otherwise
		// the file must match one of the filter pairs for the audio-render or the MIDI-render
		// panel; a file matching none is logged and ignored.
		if (!audioFileFilter.accept(inputFile) && !projectFileFilter.accept(inputFile))
		{
			if (tempFileFilter.accept(inputFile) || audioExpressionFilter.accept(inputFile))
			{
				isAudioRender = true;
			}
			else if (midiFileFilter.accept(inputFile) || midiExpressionFilter.accept(inputFile))
			{
				isMidiRender = true;
			}
			else
			{
				ErrorLog.logMessage(new LongStringDecoder(new long[]{ -8227370274488263356L, 7533946196490490328L, -6554667602630228848L, 5207020599601117224L, -1985494057479250950L, -7771476996049656728L, 4739731738086560953L, 6696253686584881483L }).toString());
				return;
			}
		}
		int contentIndex = -1;
		if (FileList.containsEntry(inputFile))
		{
			contentIndex = FileList.indexOfEntry(inputFile);
		}
		File sourceFile = inputFile;
		// A file already in FileList keeps its entry: its stored file replaces the input as the
		// source, and only the times and envelopes are updated. The trackMask default set here is
		// never stored in the entry.
		if (contentIndex >= 0)
		{
			sourceFile = new File(FileList.getEntry(contentIndex).file.getPath());
			// An existing temp file is never overwritten here.
			if (FileList.getEntry(contentIndex).tempFile == null)
			{
				FileList.getEntry(contentIndex).tempFile = originalFile;
			}
			if (trackMask == null)
			{
				trackMask = new Vector(0);
			}
			// Default envelopes: 0.5 for the left side and 0.0 for the right. Both branches apply
			// the same defaults.
			if (leftEnvelope == null)
			{
				leftEnvelope = new Envelope2(0.5);
			}
			if (rightEnvelope == null)
			{
				rightEnvelope = new Envelope2(0.0);
			}
			FileList.getEntry(contentIndex).startTime = startTime;
			FileList.getEntry(contentIndex).endTime = endTime;
			FileList.getEntry(contentIndex).leftSettings = leftEnvelope;
			FileList.getEntry(contentIndex).rightSettings = rightEnvelope;
		}
		if (contentIndex < 0)
		{
			if (trackMask == null)
			{
				trackMask = new Vector(0);
			}
			if (leftEnvelope == null)
			{
				leftEnvelope = new Envelope2(0.5);
			}
			if (rightEnvelope == null)
			{
				rightEnvelope = new Envelope2(0.0);
			}
			try
			{
				if (isAudioRender || isMidiRender)
				{
					if (isAudioRender)
					{
						Measure rate;
						// flags == 3 picks tertiaryRate; every other value uses mainRate.
						if (AppState.flags == 3)
						{
							rate = ProgressData.tertiaryRate;
						}
						else
						{
							rate = ProgressData.mainRate;
						}
						new LongStringDecoder(new long[]{ 7146203809050669319L, -5618049278462984132L });
						AudioContainer2 midiFile = new AudioContainer2(sourceFile, rate);
						Vector markers = midiFile.getMarkers();
						Vector temp = new Vector(0);
						// Each marker becomes a TriangleIndicator. The second setLabel call
						// replaces the text with the track value, so the track is the label that
						// is kept.
						for (int i = 0; i < markers.size(); i++)
						{
							TriangleIndicator item = new TriangleIndicator();
							item.setLabel(((TextEvent) markers.get(i)).text);
							item.amount = ((TextEvent) markers.get(i)).time;
							item.setLabel(((TextEvent) markers.get(i)).track);
							temp.add(item);
						}
						FileList.exportWithSettings(sourceFile, originalFile, trackMask, startTime, endTime, leftEnvelope, rightEnvelope, prompt, midiFile.getEndTime(), append, null, null, temp);
						// This close is skipped if exportWithSettings throws; the exception is
						// then handled by the catch below.
						midiFile.close();
					}
					else if (isMidiRender)
					{
						FileList.exportWithSettings(sourceFile, originalFile, trackMask, startTime, endTime, leftEnvelope, rightEnvelope, prompt, 0.0, append, null, null, null);
					}
				}
				else
				{
					try (AudioClipStream wavFile = new AudioClipStream(sourceFile.getPath(), "r", false))
					{
						// A nonzero channel count is rejected here, so only streams reporting zero
						// channels go on to be read as editor files.
						if (wavFile.getChannelCount() != 0)
						{
							ErrorLog.logMessage(new LongStringDecoder(new long[]{ 7460639735202262138L, 2809038479878134771L, 4451912371486767997L, 1489358414336204907L, -5707677827404264966L, 1363337426452293407L, 2043242729151652248L, -4373110334024656486L }).toString());
							File file = new File(wavFile.getPath());
							DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -9037754401565857241L, 6640793857501546286L, 5059736614784234574L, -1873749952495579613L }).toString()) + " " + file.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -2931451291109246164L, -4196755137643523645L }).toString()), JOptionPane.ERROR_MESSAGE);
							return;
						}
						String history = wavFile.readString(new LongStringDecoder(new long[]{ -4074540647194552272L, 718325543023052633L }).toString(), true);
						KeyValueStore values = new KeyValueStore();
						for (int i = 0; i < KeyValueStore.entries.length; i++)
						{
							values.setValue(KeyValueStore.entries[i][0], wavFile.readString(KeyValueStore.entries[i][0], true));
						}
						Vector labels = wavFile.readLabels();
						Vector events = wavFile.readTextEvents();
						Vector timeline = new Vector(0);
						for (int i = 0; i < labels.size(); i++)
						{
							long timeStamp = ((LabeledLong) labels.get(i)).value;
							String label = ((LabeledLong) labels.get(i)).label;
							int eventIndex;
							// Each label is matched to the first event whose firstValue equals its
							// timestamp; labels without a matching event are dropped.
							for (eventIndex = 0; eventIndex < events.size(); eventIndex++)
							{
								if (timeStamp == ((LongTriple) events.get(eventIndex)).firstValue)
								{
									break;
								}
							}
							if (eventIndex < events.size())
							{
								TriangleIndicator item = new TriangleIndicator();
								item.setLabel(label);
								// This value is bytes per frame, not per second, despite the name.
								// The position in seconds is (secondValue + thirdValue) /
								// (bytesPerFrame × sampleRate). For example, stereo 16-bit audio
								// gives 4 bytes per frame; at 44100 Hz, an offset of 176400 bytes
								// is 1.0 s.
								int bytesPerSecond = wavFile.getAudioFormat().getChannels() * wavFile.getAudioFormat().getSampleSizeInBits() / 8;
								item.amount = (double) (((LongTriple) events.get(eventIndex)).secondValue + ((LongTriple) events.get(eventIndex)).thirdValue) / (bytesPerSecond * wavFile.getAudioFormat().getSampleRate());
								item.timestamp = timeStamp;
								timeline.add(item);
							}
						}
						FileList.exportWithSettings(sourceFile, originalFile, trackMask, startTime, endTime, leftEnvelope, rightEnvelope, prompt, wavFile.getEndTime(), append, history, values, timeline);
					}
				}
			}
			catch (IOException | InvalidMidiDataException exception)
			{
				// A read failure on a new file reports the error and returns before any panel is
				// switched or any recent list is updated.
				ErrorLog.logMessage(new LongStringDecoder(new long[]{ -8912604138199941044L, 6268151512679657326L, 3611557525116524717L, 9056748600938634436L, -5020913242280897339L, 7214498370930013983L }).toString() + exception);
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -9037754401565857241L, 6640793857501546286L, 5059736614784234574L, -1873749952495579613L }).toString()) + " " + sourceFile.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -2931451291109246164L, -4196755137643523645L }).toString()), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// The file is loaded into its panel when prompt is set, when the editor has no playlist
		// yet (editor files), or when the export settings panel has no content or no buffer (audio
		// renders).
		boolean shouldSwitch = prompt;
		if (editor != null && editor.player.playlist == null && !isAudioRender && !isMidiRender)
		{
			shouldSwitch = true;
		}
		if (exportSettings != null)
		{
			if (exportSettings.item.timeline.content == null && isAudioRender)
			{
				shouldSwitch = true;
			}
			if (exportSettings.item.timeline.content != null && exportSettings.item.timeline.content.buffer() == null && isAudioRender)
			{
				shouldSwitch = true;
			}
		}
		if (!isAudioRender && !isMidiRender)
		{
			if (shouldSwitch)
			{
				// Assumes editor is not null whenever shouldSwitch is set for an editor file.
				editor.player.load(sourceFile, editor, editor.controls.project, overwrite);
				if (switchToDisplay)
				{
					switchToSecondTab();
				}
			}
			// The index is looked up again because exportWithSettings may have added an entry for
			// a new file.
			if (FileList.containsEntry(sourceFile))
			{
				contentIndex = FileList.indexOfEntry(sourceFile);
			}
			if (addToRecent)
			{
				// The entry's targetFile is preferred over the source when it is added to the
				// recent list.
				if (contentIndex >= 0)
				{
					if (FileList.getEntry(contentIndex).targetFile != null)
					{
						RecentFiles.addRecentDir(FileList.getEntry(contentIndex).targetFile);
					}
					else
					{
						RecentFiles.addRecentDir(sourceFile);
					}
				}
				else
				{
					RecentFiles.addRecentDir(sourceFile);
				}
				editor.header.reset(editor);
			}
		}
		if (isAudioRender)
		{
			if (shouldSwitch)
			{
				// Assumes exportSettings and its timeline content exist once shouldSwitch is set.
				// The stop, play, stop sequence runs after reset, and the selection and level on
				// track 0 are set from startTime and endTime last.
				exportSettings.item.setFile(sourceFile.getPath());
				exportSettings.settings.setFile(exportSettings.item.timeline.content.clips);
				exportSettings.reset();
				exportSettings.stop();
				exportSettings.play();
				exportSettings.stop();
				exportSettings.lane.getTrack(0).setSelected(startTime, false);
				exportSettings.lane.getTrack(0).setLevel(endTime, false);
			}
			if (switchToDisplay)
			{
				switchToFourthTab();
			}
			if (exportSettings != null)
			{
				// With append set, the recent projects list and the header selection are left
				// unchanged.
				if (!append)
				{
					if (FileList.containsEntry(sourceFile))
					{
						contentIndex = FileList.indexOfEntry(sourceFile);
					}
					if (addToRecent)
					{
						if (contentIndex >= 0)
						{
							if (FileList.getEntry(contentIndex).targetFile != null)
							{
								RecentFiles.addRecentProject(FileList.getEntry(contentIndex).targetFile);
							}
							else
							{
								RecentFiles.addRecentProject(sourceFile);
							}
						}
						else
						{
							RecentFiles.addRecentProject(sourceFile);
						}
						exportSettings.header.setSelectedAt(exportSettings);
					}
				}
				// Forces a repaint when the panel is shown or when flags == 3; the MIDI branch
				// below does the same for flags == 2.
				if (switchToDisplay || (AppState.flags == 3))
				{
					exportSettings.item.item.revalidate();
					exportSettings.item.item.repaint();
				}
			}
		}
		if (isMidiRender)
		{
			if (shouldSwitch)
			{
				// Called before the null check on playlistPanel below, so a set shouldSwitch
				// assumes the panel exists.
				playlistPanel.zoom(sourceFile);
			}
			if (switchToDisplay)
			{
				switchToThirdTab();
			}
			if (playlistPanel != null)
			{
				if (!append)
				{
					if (FileList.containsEntry(sourceFile))
					{
						contentIndex = FileList.indexOfEntry(sourceFile);
					}
					if (addToRecent)
					{
						if (contentIndex >= 0)
						{
							if (FileList.getEntry(contentIndex).targetFile != null)
							{
								RecentFiles.addRecentTemplate(FileList.getEntry(contentIndex).targetFile);
							}
							else
							{
								RecentFiles.addRecentTemplate(sourceFile);
							}
						}
						else
						{
							RecentFiles.addRecentTemplate(sourceFile);
						}
						playlistPanel.header.setSelectedAt(playlistPanel);
					}
				}
				if (switchToDisplay || (AppState.flags == 2))
				{
					playlistPanel.item.revalidate();
					playlistPanel.item.repaint();
				}
			}
		}
	}
}
