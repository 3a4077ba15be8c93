package unnamed;

import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

// -----------------------------------------------------------------------//
// MainFrame members related to file/session management.
// -----------------------------------------------------------------------//
public final class MainFrame extends JFrame implements ChainObserver,
		FileTracker, SongStorage, SelectionListener, ActionListener,
		ComponentListener, WindowListener {

	// Main component panels.
	private JSplitPane splitPane;
	private JSplitPane bottomSplitPane;
	Session controller;
	EditorPanel editor;
	AudioSource playlistPanel;
	ChartTab exportSettings;

	// Currently loaded file.
	File currentFile;

	// Set when a leftover file could not be deleted.
	private static boolean busy;

	// -----------------------------------------------------------------------//
	// Handles a file being released: reactivates the panel that shows it, or
	// asks whether to save a modified listed file, then drops it from the
	// file list and deletes its leftover files.
	// -----------------------------------------------------------------------//
	@Override
	public final void load(File f) {
		// If the file is the editor's current document, reactivate the
		// editor panel.
		if (editor.view.document != null
				&& editor.view.document.getStream().getPath()
						.equals(f.getPath())) {
			// Reactivating the editor ends the call here, so the file stays in the file list and
			// none of its files are deleted.
			editor.activate(true, true, false, 0);
			return;
		}

		// If the file is the playlist panel's current file, reactivate the
		// panel.
		if (playlistPanel.file != null
				&& playlistPanel.file.getPath().equals(f.getPath())) {
			// The temporary copy is read before the panel is reactivated, so it can still be
			// deleted afterwards.
			File tempFile = null;

			// If the file is listed, get its temporary copy ready to try to
			// delete it.
			if (FileList.contains(f))
				tempFile = FileList.get(
						FileList.indexOf(f)).tempFile;

			// Reactivate the panel, and delete the temporary file if
			// necessary.
			playlistPanel.activate(false, 0);

			// Only the temporary copy is deleted here; the file itself stays in the file list.
			if (tempFile != null && tempFile.exists())
				tempFile.delete();

			return;
		}

		// If the file is the export panel's output file, reactivate that
		// panel.
		if (exportSettings.panel.settings.output != null
				&& exportSettings.panel.settings.output.getFile() != null
				&& exportSettings.panel.settings.output.getFile().getPath()
						.equals(f.getPath())) {
			// As with the playlist panel, the temporary copy is looked up before reactivating and
			// deleted afterwards.
			File tempFile = null;

			// If the file is listed, get its temporary copy ready to try to
			// delete it.
			if (FileList.contains(f))
				tempFile = FileList.get(
						FileList.indexOf(f)).tempFile;

			// Reactivate the panel, and delete the temporary file if
			// necessary.
			exportSettings.activate(true, false, 0);

			if (tempFile != null && tempFile.exists())
				tempFile.delete();

			return;
		}

		// Look for this file in the file list.
		int docIndex = -1;
		// Working, temporary and target files are taken from the list entry before it is removed,
		// because the cleanup after removal still needs them.
		File f_orig = null, f_wav = null, f_preload = null;

		// A file that is not listed keeps docIndex at -1, which skips both the save prompt and the
		// cleanup.
		if (FileList.contains(f)) {
			docIndex = FileList.indexOf(f);
			f_orig = FileList.get(docIndex).workingFile;
			f_wav = FileList
					.get(docIndex).tempFile;
			f_preload = FileList
					.get(docIndex).targetFile;
		}

		// If the document has been modified, prompt to clarify what to do.
		if (docIndex >= 0 && f_orig != null
				&& !FileList.get(docIndex).isSaved()) {
			int result;

			// With a target file the dialog offers three options, so the returned index is used as
			// it is: 0 saves in place and 1 saves under a new name.
			if (f_preload != null) {
				Object[] o_dlg = {
						XmlLookupTable.lookup(new LongStringDecoder(
								new long[] { -4989469811015783088L,
										-7128003204408999318L }).toString()),
						XmlLookupTable.lookup(new LongStringDecoder(
								new long[] { 1246646673693606688L,
										3778808269200096097L }).toString()),
						XmlLookupTable.lookup(new LongStringDecoder(
								new long[] { -418758752139280263L,
										1356599392383557378L }).toString()) };
				// The title reuses the same lookup as the first option label.
				String s_title = XmlLookupTable.lookup(new LongStringDecoder(
						new long[] { -4989469811015783088L,
								-7128003204408999318L }).toString());

				result = DialogUtil.showOptionDialog(s_title + ' '
						+ f_preload.getName() + '?',
						XmlLookupTable.lookup(new LongStringDecoder(
								new long[] { 4142461285920384595L,
										-626918604386926930L }).toString()),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, o_dlg, o_dlg[0]);
			} else {
				Object[] o_dlg = {
						XmlLookupTable.lookup(new LongStringDecoder(
								new long[] { 1246646673693606688L,
										3778808269200096097L }).toString()),
						XmlLookupTable.lookup(new LongStringDecoder(
								new long[] { -418758752139280263L,
										1356599392383557378L }).toString()) };
				String s_title = XmlLookupTable.lookup(new LongStringDecoder(
						new long[] { -4989469811015783088L,
								-7128003204408999318L }).toString());

				// Without a target file only two options are shown, so the index is shifted by
				// one. The first option gives 0 + 1 = 1, which is save-as, and the second gives 2,
				// which matches no save branch, so nothing is saved.
				result = DialogUtil.showOptionDialog(s_title + ' ' + f_orig.getName()
						+ '?', XmlLookupTable.lookup(new LongStringDecoder(
								new long[] { 4142461285920384595L,
										-626918604386926930L }).toString()),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, o_dlg, o_dlg[0])
						+ 1;
			}

			AudioFileFilter filterWAV = new AudioFileFilter();
			TempFileFilter2 filterTemp = new TempFileFilter2();

			// Each of the three filter groups tests f_orig on its own, so a file accepted by more
			// than one group runs more than one save branch.
			if (filterWAV.accept(f_orig) || filterTemp.accept(f_orig)) {
				// Save to the existing original file.
				if (result == 0) {
					boolean b_renamed = false;

					// Without a target file the save is treated as renamed.
					if (FileList.get(docIndex).targetFile == null)
						b_renamed = true;

					// A failed save returns before FileList.remove, so the file stays listed and
					// nothing is deleted.
					if (!FileList.get(docIndex).save(
							b_renamed))
						return;
				}
				// Save using a different filename.
				else if (result == 1) {
					boolean loopDone = false;

					// The chooser reopens until a file is accepted. Cancelling the chooser or
					// declining to overwrite does not leave the loop.
					do {
						JFileChooser chooser = new JFileChooser(
								SessionState.editorDirectory);
						chooser.addChoosableFileFilter(filterWAV);
						chooser.setFileFilter(filterWAV);

						// The target file, when there is one, is preselected in the chooser.
						if (f_preload != null)
							chooser.setSelectedFile(f_preload);

						if (chooser.showSaveDialog(null) == 0) {
							String filename = chooser.getSelectedFile()
									.getPath();

							String suffix = null;
							int index = filename.lastIndexOf('.');

							// index > 0 means a name starting with a dot has no suffix, and the
							// upper bound means a trailing dot has none either. For example,
							// "song." gets no suffix and the default extension is appended to it.
							if (index > 0 && index < filename.length() - 1)
								suffix = filename.substring(index + 1)
										.toLowerCase();

							if (suffix == null) {
								filename = filename
										+ new LongStringDecoder(
												new long[] {
														1612944513004567490L,
														-6048434291423637586L })
												.toString();
							} else if (!suffix
									.equals(new LongStringDecoder(
											new long[] { 1049384225749411852L,
													-2321538779176062368L })
											.toString()))
								filename = filename
										+ new LongStringDecoder(
												new long[] {
														1612944513004567490L,
														-6048434291423637586L })
												.toString();

							boolean okay = true;
							File chosenFile = new File(filename);

							if (chosenFile.exists()) {
								Object[] options = {
										XmlLookupTable
												.lookup(new LongStringDecoder(
														new long[] { 2863274867984966944L, 62654184379227910L })
														.toString()),
										XmlLookupTable
												.lookup(new LongStringDecoder(
														new long[] {
																6677431180756385253L,
																6827861072544530055L })
														.toString()) };

								// The second option is the default, and picking it (result 1) sets
								// okay to false, so the chooser opens again.
								int rslt2 = DialogUtil
										.showOptionDialog(XmlLookupTable
												.lookup(new LongStringDecoder(
														new long[] {
																7694301065347299392L,
																2661676051387384547L,
																4522722186364805969L,
																-5052142115427944495L,
																3220675311404584945L,
																890584795346468450L,
																-8328253361092690992L,
																-8159460737615523161L })
														.toString()),
												XmlLookupTable
														.lookup(new LongStringDecoder(
																new long[] {
																		6178307263108447728L,
																		-4875378146876519885L })
																.toString()),
												JOptionPane.YES_NO_OPTION,
												JOptionPane.WARNING_MESSAGE,
												null, options, options[1]);

								if (rslt2 == 1)
									okay = false;
							}

							if (okay) {
								// The loop is marked done before the save is tried, so any failure
								// below returns from the method instead of showing the chooser
								// again.
								loopDone = true;

								boolean b_deleteOld = false;

								// The old working file is deleted only after a successful save,
								// and only if there is no target file or the target path differs
								// from the working path.
								if (f_preload == null)
									b_deleteOld = true;
								else if (!f_preload.getPath().equals(
										f_orig.getPath()))
									b_deleteOld = true;

								try {
									// The stream is closed by try-with-resources on every path out
									// of the block, including the early returns.
									try (// Import the working file into the
									// chosen path, then save the entry there.
									AudioClipStream as2 = new AudioClipStream(
											f_orig.getPath(),
											new LongStringDecoder(new long[] {
													7592696346831352990L,
													-614797069706610510L })
													.toString(), false)) {
										// A nonzero stream status returns before anything is saved
										// or deleted, and the file stays listed.
										if (as2.getStatus() != 0)
											return;

										if (!editor.view
												.importTrack(as2, filename))
											return;

										if (!FileList.get(docIndex)
												.saveAs(chosenFile))
											return;
									}
								} catch (IOException ex) {
									// An IOException is logged and returns as well, leaving the
									// file listed.
									ErrorLog.logMessage(new LongStringDecoder(new long[] {
											4677606751064227677L,
											-7346867853270095797L,
											-9052242422273431897L,
											326780756165917558L,
											6000077798645282129L,
											-4348936294286644577L })
											.toString() + ex);
									return;
								}

								if (b_deleteOld && f_orig.exists()) {
									// A failed delete only sets the static busy flag, which is
									// reported after cleanup.
									if (!f_orig.delete())
										busy = true;
								}

								// The session state and the last directory are updated only after
								// the save has succeeded.
								SessionState.editorFileSaved(chosenFile);
								SessionState.editorDirectory = chosenFile.getParent();
								editor.parent.refresh(editor);
							}
						}
					} while (!loopDone);
				}
			}

			PlaylistFileFilter filterPlaylist = new PlaylistFileFilter();
			PlaylistAltFileFilter filterPlaylistAlt = new PlaylistAltFileFilter();

			if (filterPlaylist.accept(f_orig) || filterPlaylistAlt.accept(f_orig)) {
				// Save to the existing original file.
				if (result == 0) {
					boolean b_renamed = false;

					// For playlists the save also counts as renamed when the working path differs
					// from the target path, not only when the target is missing.
					if (FileList.get(docIndex).targetFile == null
							|| !(FileList
									.get(docIndex).workingFile.getPath()
									.equals(FileList
											.get(docIndex).targetFile
											.getPath())))
						b_renamed = true;

					if (!FileList.get(docIndex).save(
							b_renamed))
						return;
				}
				// Save using a different filename.
				else if (result == 1) {
					boolean loopDone = false;

					do {
						JFileChooser chooser = new JFileChooser(
								SessionState.playlistDirectory);
						chooser.addChoosableFileFilter(filterPlaylist);
						chooser.setFileFilter(filterPlaylist);

						if (f_preload != null)
							chooser.setSelectedFile(f_preload);

						// This selection replaces the one above, but only when currentFile is set
						// and a target file exists.
						if (currentFile != null
								&& FileList
										.get(docIndex).targetFile != null)
							chooser.setSelectedFile(FileList
									.get(docIndex).targetFile);

						if (chooser.showSaveDialog(null) == 0) {
							String filename = chooser.getSelectedFile()
									.getPath();

							String suffix = null;
							int index = filename.lastIndexOf('.');

							if (index > 0 && index < filename.length() - 1)
								suffix = filename.substring(index + 1)
										.toLowerCase();

							if (suffix == null)
								filename = filename
										+ new LongStringDecoder(
												new long[] {
														6275758261383341490L,
														-7138948407228979996L })
												.toString();
							else if (!suffix
									.equals(new LongStringDecoder(
											new long[] {
													-811728772189835423L,
													6285085984559539276L })
											.toString()))
								filename = filename
										+ new LongStringDecoder(
												new long[] {
														6275758261383341490L,
														-7138948407228979996L })
												.toString();

							boolean okay = true;
							File chosenFile = new File(filename);

							if (chosenFile.exists()) {
								Object[] options = {
										XmlLookupTable
												.lookup(new LongStringDecoder(
														new long[] { 2863274867984966944L, 62654184379227910L })
														.toString()),
										XmlLookupTable
												.lookup(new LongStringDecoder(
														new long[] {
																6677431180756385253L,
																6827861072544530055L })
														.toString()) };

								int rslt2 = DialogUtil
										.showOptionDialog(XmlLookupTable
												.lookup(new LongStringDecoder(
														new long[] {
																7694301065347299392L,
																2661676051387384547L,
																4522722186364805969L,
																-5052142115427944495L,
																3220675311404584945L,
																890584795346468450L,
																-8328253361092690992L,
																-8159460737615523161L })
														.toString()),
												XmlLookupTable
														.lookup(new LongStringDecoder(
																new long[] {
																		6178307263108447728L,
																		-4875378146876519885L })
																.toString()),
												JOptionPane.YES_NO_OPTION,
												JOptionPane.WARNING_MESSAGE,
												null, options, options[1]);

								if (rslt2 == 1)
									okay = false;
							}

							if (okay) {
								loopDone = true;

								boolean b_deleteOld = false;
								// The working file is captured before saveAs, because saveAs may
								// change the entry's fields.
								File f_old = FileList
										.get(docIndex).workingFile;

								// Delete the working file after saving if it
								// differs from the target file.
								if (FileList.get(docIndex).targetFile == null
										|| !(FileList
												.get(docIndex).targetFile
												.getPath()
												.equals(FileList
														.get(docIndex).workingFile
														.getPath())))
									b_deleteOld = true;

								// Save the entry under its new name.
								if (!FileList.get(docIndex).saveAs(
										chosenFile))
									return;

								if (b_deleteOld) {
									// Here a failed delete is logged with the file's name instead
									// of setting busy.
									if (!f_old.delete())
										ErrorLog.logMessage(new LongStringDecoder(
												new long[] {
														-2965807561464168041L,
														-4630124298416585687L,
														7960322614719645059L,
														3933136427159021713L,
														-8659762817584288574L,
														418896841188363794L,
														1442656813768993164L,
														5056255008309629132L })
												.toString()
												+ f_old.getName());
								}

								SessionState.playlistFileSaved(chosenFile);
								SessionState.playlistDirectory = chosenFile.getParent();
								playlistPanel.parent.refresh(playlistPanel);
							}
						}
					} while (!loopDone);
				}
			}

			// The export branch follows the same pattern as the playlist branch, but uses the
			// export directory and its own extension.
			ExportFileFilter filterXML = new ExportFileFilter();
			ExportAltFileFilter filterXMLAlt = new ExportAltFileFilter();

			if (filterXML.accept(f_orig) || filterXMLAlt.accept(f_orig)) {
				// Save to the existing original file.
				if (result == 0) {
					boolean b_renamed = false;

					if (FileList.get(docIndex).targetFile == null
							|| !(FileList
									.get(docIndex).workingFile.getPath()
									.equals(FileList
											.get(docIndex).targetFile
											.getPath())))
						b_renamed = true;

					if (!FileList.get(docIndex).save(
							b_renamed))
						return;
				}
				// Save using a different filename.
				else if (result == 1) {
					boolean loopDone = false;

					do {
						JFileChooser chooser = new JFileChooser(
								SessionState.exportDirectory);
						chooser.addChoosableFileFilter(filterXML);
						chooser.setFileFilter(filterXML);

						// Only the entry's target file is preselected here. f_preload is not used
						// in this branch.
						if (FileList
								.get(docIndex).targetFile != null)
							chooser.setSelectedFile(FileList
									.get(docIndex).targetFile);

						if (chooser.showSaveDialog(null) == 0) {
							String filename = chooser.getSelectedFile()
									.getPath();

							String suffix = null;
							int index = filename.lastIndexOf('.');

							if (index > 0 && index < filename.length() - 1)
								suffix = filename.substring(index + 1)
										.toLowerCase();

							if (suffix == null)
								filename = filename
										+ new LongStringDecoder(
												new long[] {
														-1589836775176042642L,
														-8787694520368167988L })
												.toString();
							else if (!suffix
									.equals(new LongStringDecoder(
											new long[] {
													-6313995669383539514L,
													3337131031099584239L })
											.toString()))
								filename = filename
										+ new LongStringDecoder(
												new long[] {
														-1589836775176042642L,
														-8787694520368167988L })
												.toString();

							boolean okay = true;
							File chosenFile = new File(filename);

							if (chosenFile.exists()) {
								Object[] options = {
										XmlLookupTable
												.lookup(new LongStringDecoder(
														new long[] { 2863274867984966944L, 62654184379227910L })
														.toString()),
										XmlLookupTable
												.lookup(new LongStringDecoder(
														new long[] {
																6677431180756385253L,
																6827861072544530055L })
														.toString()) };

								int rslt2 = DialogUtil
										.showOptionDialog(XmlLookupTable
												.lookup(new LongStringDecoder(
														new long[] {
																7694301065347299392L,
																2661676051387384547L,
																4522722186364805969L,
																-5052142115427944495L,
																3220675311404584945L,
																890584795346468450L,
																-8328253361092690992L,
																-8159460737615523161L })
														.toString()),
												XmlLookupTable
														.lookup(new LongStringDecoder(
																new long[] {
																		6178307263108447728L,
																		-4875378146876519885L })
																.toString()),
												JOptionPane.YES_NO_OPTION,
												JOptionPane.WARNING_MESSAGE,
												null, options, options[1]);

								if (rslt2 == 1)
									okay = false;
							}

							if (okay) {
								loopDone = true;

								boolean b_deleteOld = false;
								File f_old = FileList
										.get(docIndex).workingFile;

								// Delete the working file after saving if it
								// differs from the target file.
								if (FileList.get(docIndex).targetFile == null
										|| !(FileList
												.get(docIndex).targetFile
												.getPath()
												.equals(FileList
														.get(docIndex).workingFile
														.getPath())))
									b_deleteOld = true;

								// Save the entry under its new name.
								if (!FileList.get(docIndex).saveAs(
										chosenFile))
									return;

								if (b_deleteOld) {
									if (!f_old.delete())
										ErrorLog.logMessage(new LongStringDecoder(
												new long[] {
														-2965807561464168041L,
														-4630124298416585687L,
														7960322614719645059L,
														3933136427159021713L,
														-8659762817584288574L,
														418896841188363794L,
														1442656813768993164L,
														5056255008309629132L })
												.toString()
												+ f_old.getName());
								}

								SessionState.exportFileSaved(chosenFile);
								SessionState.exportDirectory = chosenFile.getParent();
								exportSettings.parent
										.refresh(exportSettings);
							}
						}
					} while (!loopDone);
				}
			}
		}

		// The file is removed from the list only after any save succeeded. Every failed save
		// returned earlier and skipped this line.
		FileList.remove(f);

		if (docIndex >= 0) {
			// If the working file differs from the target file, delete the
			// working file.
			if (f_orig != null && f_preload != null
					&& !(f_orig.getPath().equals(f_preload.getPath()))
					&& f_orig.exists()) {
				// busy is static, so a failed delete here is still set on later calls to load and
				// is reported again with those calls.
				if (!f_orig.delete())
					busy = true;
			}

			// Without a target file, the working file is deleted as well.
			if (f_orig != null && f_preload == null && f_orig.exists()) {
				if (!f_orig.delete())
					busy = true;
			}

			PlaylistFileFilter filterPlaylist = new PlaylistFileFilter();
			PlaylistAltFileFilter filterPlaylistAlt = new PlaylistAltFileFilter();

			// For playlist files, delete the temporary copy.
			if (f_orig != null && f_wav != null) {
				// Both playlist filters are checked first. The second check only runs again if the
				// file still exists after the first attempt.
				if ((filterPlaylist.accept(f_orig) || filterPlaylistAlt.accept(f_orig))
						&& f_wav.exists()) {
					if (!f_wav.delete())
						busy = true;
				}

				if (filterPlaylist.accept(f_orig) && f_wav.exists()) {
					if (!f_wav.delete())
						busy = true;
				}
			}

			// Report files that could not be deleted.
			if (busy) {
				// The error is shown only for listed files, because it sits inside the docIndex
				// check.
				DialogUtil
						.showMessage(XmlLookupTable
								.lookup(new LongStringDecoder(
										new long[] { -3657366927663907012L,
												5461454612341311460L,
												-2385656190301036682L,
												-6431246664913579394L,
												924987327390240254L,
												1854390594639937817L }).toString()),
								XmlLookupTable.lookup(new LongStringDecoder(
										new long[] { -3670117742435092212L,
												1794887765615314182L }).toString()),
								JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	// -----------------------------------------------------------------------//
	// Checks whether an entry of one of the loaded tracks refers to the
	// specified path.
	// -----------------------------------------------------------------------//
	@Override
	public final boolean hasEntry(String s) {
		TrackGroup group = controller.trackGroup;

		// This assumes group.tracks holds at least AppState.trackCount elements, and that every
		// entry has a non-null file.
		for (int i = 0; i < AppState.trackCount; i++) {
			Track track = group.tracks[i];

			// The method returns as soon as it finds the first matching path, so it does not count
			// duplicates.
			for (int j = 0; j < track.entries.size(); j++) {
				if (((TrackEntry) track.entries.get(j)).getFile().getPath()
						.equals(s))
					return true;
			}
		}

		return false;
	}

	// -----------------------------------------------------------------------//
	// Passes a moved file on to every loaded track.
	// -----------------------------------------------------------------------//
	@Override
	public final void moveFile(File oldF, File newF) {
		TrackGroup group = controller.trackGroup;

		for (int i = 0; i < AppState.trackCount; i++)
			group.tracks[i].moveFile(oldF, newF);
	}

	// -----------------------------------------------------------------------//
	// Points the track entries whose source is the old file to the new file,
	// and refreshes the track's views when that succeeds.
	// -----------------------------------------------------------------------//
	@Override
	public final void copyFile(File oldF, File newF) {
		TrackGroup group = controller.trackGroup;

		for (int i = 0; i < AppState.trackCount; i++) {
			Track track = group.tracks[i];

			for (int j = 0; j < track.entries.size(); j++) {
				// Entries are matched by their source path, not by their file path as in hasEntry.
				if (((TrackEntry) track.entries.get(j)).getSource().getPath()
						.equals(oldF.getPath())) {
					// The old source is kept so that it can be unregistered after the entry has
					// been relocated.
					EntrySource oldSource = ((TrackEntry) track.entries.get(j))
							.getSource();
					int result = ((TrackEntry) track.entries.get(j)).relocate(
							oldF, newF);

					// A result of -1 stops the scan of this track only. The remaining tracks are
					// still processed.
					if (result == -1)
						break;

					if (result == 0) {
						// The new source is registered before the old one is unregistered, so the
						// table always holds one of the two sources.
						track.sourceTable.register(((TrackEntry) track.entries
								.get(j)).getSource());
						track.sourceTable.unregister(oldSource);
						track.primaryView.list.setItems(track.getItems());
						track.secondaryView.list.setItems(track.getItems());

						// The third and fourth views may have no list, so they are checked for
						// null. The first two are assumed to have one.
						if (track.tertiaryView.list != null)
							track.tertiaryView.list.setItems(track.getItems());

						if (track.quaternaryView.list != null)
							track.quaternaryView.list.setItems(track.getItems());
					}
				}
			}
		}
	}

	// -----------------------------------------------------------------------//
	// Sets the user interface theme.
	// -----------------------------------------------------------------------//
	private void chooseTheme() {
		Vector<String> themeList = new Vector<String>(0);

		// Exactly 15 names are read, so ThemeManager.themeNames must hold at least 15 entries.
		for (int i = 0; i < 15; i++)
			themeList.add(ThemeManager.themeNames[i]);

		int[] indices = { ThemeManager.currentTheme };
		ListDialog2 dlg = new ListDialog2(
				themeList, indices, false, AppState.owner);
		dlg.setModal(true);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);

		if (dlg.accepted) {
			// Only the stored index changes here. The message that follows is shown instead of
			// applying the theme at once.
			SessionState.themeIndex = dlg.selection[0];

			DialogUtil.showMessage(
					XmlLookupTable.lookup(new LongStringDecoder(new long[] {
							-832911878629608245L, 3595486696476575714L,
							1046842312416850064L, 3254283990253605645L,
							-6291479175328354329L, 5630374191358166941L,
							-7021174800421915767L, -1550907934958898463L })
							.toString()), null, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	// -----------------------------------------------------------------------//
	// Sets the user interface language.
	// -----------------------------------------------------------------------//
	private void chooseLanguage() {
		// If no languages are available, show an error.
		if (XmlLookupTable.languageNames.size() <= 0) {
			DialogUtil.showMessage(
					XmlLookupTable.lookup(new LongStringDecoder(new long[] {
							5210322574636050141L, 4330185150485742205L,
							2204231284984345666L, 5017287495032944984L })
							.toString()),
					XmlLookupTable.lookup(new LongStringDecoder(new long[] {
							-3296106830538192981L, -6225400432044766528L })
							.toString()), JOptionPane.ERROR_MESSAGE);

			return;
		}

		// If the current code is not found, the language dialog starts at the first language.
		int[] indices = { 0 };

		for (int i = 0; i < XmlLookupTable.languageCodes.size(); i++) {
			if (((String) XmlLookupTable.languageCodes.get(i)).equals(SessionState.language)) {
				indices[0] = i;
				break;
			}
		}

		// This keeps the preselected index inside the list of codes.
		if (indices[0] >= XmlLookupTable.languageCodes.size())
			indices[0] = 0;

		// Let the user pick from the list of languages, starting at the
		// currently-set one.
		ListDialog2 dlg = new ListDialog2(
				XmlLookupTable.languageNames, indices, false, AppState.owner);
		dlg.setModal(true);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);

		if (dlg.accepted) {
			// The selection indexes languageCodes, so languageNames and languageCodes must be in
			// the same order.
			indices[0] = dlg.selection[0];
			SessionState.language = ((String) XmlLookupTable.languageCodes
					.get(indices[0]));

			DialogUtil
					.showMessage(XmlLookupTable
							.lookup(new LongStringDecoder(
									new long[] { -4701874937753465192L,
											1888345920109688270L,
											3704006573324748044L,
											7751750303197629643L,
											-4984062268086128081L,
											-7727971270434252712L,
											-5335527000596536274L,
											-7992327136375127341L }).toString()),
							null, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	// -----------------------------------------------------------------------//
	// Shows the info dialog.
	// -----------------------------------------------------------------------//
	private void showInfoDialog() {
		InfoDialog dlg = new InfoDialog(AppState.owner);
		dlg.setModal(true);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	// -----------------------------------------------------------------------//
	// Handles resizing.
	// -----------------------------------------------------------------------//
	@Override
	public final void componentResized(ComponentEvent ce) {
		// The bottom divider is kept 160 px above the frame's bottom edge. For example, a height
		// of 760 puts it at 600.
		bottomSplitPane.setDividerLocation(getBounds().height - 160);
	}

	/**
	 * The other component events need no handling.
	 */
	@Override
	public final void componentMoved(ComponentEvent ce) {

	}

	@Override
	public final void componentShown(ComponentEvent ce) {

	}

	@Override
	public final void componentHidden(ComponentEvent ce) {

	}
}
