/*
 * Drives the main window through six scripted scenarios on one wav, one klp and one mid file in a
 * fixed test folder, logging progress and the first failed check through ErrorLog. Each step calls
 * a method on the frame or one of its panels, waits half a second through pause, and then checks
 * the static ClipUtil entries, the panel state or the files on disk. A failed check logs a message
 * and returns, which ends the whole run, so later scenarios only run if every earlier one passed.
 * The scenarios depend on their order: each one expects the files left closed, released and, after
 * Test 4, restored from the BACKUP folder by the ones before it. Because run sleeps between steps,
 * it blocks whatever thread calls it for many seconds.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * run does no setup of its own, so it relies on the three test files and their BACKUP copies
 * already being in the folder, and on nothing of them being open in the frame when it starts.
 */
public final class MainFrameTestThread implements Runnable {

	/**
	 * The frame every step acts on; it is set once by the constructor, and run dereferences it
	 * with no null check.
	 */
	private MainFrame mainFrame = null;

	public MainFrameTestThread(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}
	
    /**
     * Shared wait between steps so the frame can finish the previous action before the next check;
     * a false result makes every caller in run return at once, ending the script.
     */
    private static boolean pause() {        
		try {
			// Fixed 500 ms delay; with over a hundred calls in run, a full pass takes roughly a
			// minute of sleeping alone.
			Thread.sleep(500);
			return true;
		} catch (InterruptedException ie) {
			// Sleep clears the thread's interrupt flag when it throws, so the false return value
			// is the only signal run gets that it was interrupted.
			ErrorLog.logMessage("Exception in MainFrm::TestThread::pause: " + ie);
			return false;
		}
    }
    
	@Override
	public final void run() {
		ErrorLog.logMessage("Testing...");
		
		// Test 1:
		// Open the wav, klp and midi file each in its own tab,
		// check the Z order and close each file
		
		ErrorLog.logMessage("Test 1...");
		
		// Each block follows the same pattern: switch to the panel that owns the file type, pause,
		// act, pause, then check.
		mainFrame.switchToSecondTab(); // Switch to audio panel
		if (!pause()) {
			return;
		}
		
		// All test paths are absolute and share one folder; the temporary, NEW and BACKUP paths
		// used later are built by hand from the same folder.
		File fileWave = new File("c:/Other/TESTS/MAINTEST/Wave.wav");
		
		// Open file:
		mainFrame.editor.openFileAt(fileWave);
		if (!pause()) {
			return;
		}
		
		// Opening must both register the file with ClipUtil and put it at index 0; a missing entry
		// and a wrong first entry log different messages.
		if (ClipUtil.containsEntry(fileWave)) {
			if (!ClipUtil.getEntry(0).file.getPath().equals(fileWave.getPath())) {
				ErrorLog.logMessage("Fail: File not first in Z order");
				return;
			}
		} else {
			ErrorLog.logMessage("Fail: File not in Z order");
			return;
		}
		
		// Close:
		mainFrame.editor.activate(true, true, true, 0);
		if (!pause()) {
			return;
		}
		
		// Ensure file handles are released:
		if (ClipUtil.containsEntry(fileWave)) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		// File.canWrite is false both when the file is missing and when it is read-only, so this
		// also proves the file was not deleted by closing.
		if (!fileWave.canWrite()) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
		
		// The third tab holds the playlist panel; the same open, check, close and release sequence
		// repeats for the klp file.
		mainFrame.switchToThirdTab();
		if (!pause()) {
			return;
		}
		
		File fileLoop = new File("c:/Other/TESTS/MAINTEST/Loop.klp");
		
		// Open file:
		mainFrame.playlistPanel.openFileAt(fileLoop);
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileLoop)) {
			if (!ClipUtil.getEntry(0).file.getPath().equals(fileLoop.getPath())) {
				ErrorLog.logMessage("Fail: File not first in Z order");
				return;
			}
		} else {
			ErrorLog.logMessage("Fail: File not in Z order");
			return;
		}
		
		// Close:
		mainFrame.playlistPanel.removeFile(true, 0);
		if (!pause()) {
			return;
		}
		
		// Ensure file handles are released:
		if (ClipUtil.containsEntry(fileLoop)) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		if (!fileLoop.canWrite()) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
		
		// The fourth tab holds the export settings panel, which opens the MIDI file through load
		// rather than openFileAt.
		mainFrame.switchToFourthTab();
		if (!pause()) {
			return;
		}
		
		File fileMidi = new File("c:/Other/TESTS/MAINTEST/Midi.mid");
		
		// Open file:
		mainFrame.exportSettings.load(fileMidi);
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileMidi)) {
			if (!ClipUtil.getEntry(0).file.getPath().equals(fileMidi.getPath())) {
				ErrorLog.logMessage("Fail: File not first in Z order");
				return;
			}
		} else {
			ErrorLog.logMessage("Fail: File not in Z order");
			return;
		}
		
		// Close:
		mainFrame.exportSettings.removeFile(true, true, 0);
		if (!pause()) {
			return;
		}
		
		// Ensure file handles are released:
		if (ClipUtil.containsEntry(fileMidi)) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		if (!fileMidi.canWrite()) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
		
		// Test 2:
		// Open each file from the first tab, close it in its own tab,
		// then close the whole song
		
		ErrorLog.logMessage("Test 2...");
		
		mainFrame.switchToFirstTab();
		if (!pause()) {
			return;
		}
		
		// Reopen audio file:
		mainFrame.openFile(fileWave);
		if (!pause()) {
			return;
		}
		
		// Now reopen the tab:
		mainFrame.switchToSecondTab();
		if (!pause()) {
			return;
		}
		
		// Close:
		mainFrame.editor.activate(true, true, true, 0);
		if (!pause()) {
			return;
		}
		
		// Here the file was opened through the first tab, so closing it in its own tab must leave
		// it listed and still loaded in the view. Only closeProject below removes it.
		if (!ClipUtil.containsEntry(fileWave)) {
			ErrorLog.logMessage("Fail: File should still be in Z order");
			return;
		}
		// The file must still be the output file of the clip selected in the editor view, not only
		// an entry in ClipUtil.
		if (!mainFrame.editor.view.selectedClip.getOutputFile().getPath().equals(fileWave.getPath())) {
			ErrorLog.logMessage("Fail: File should still be there");
			return;
		}
		
		mainFrame.switchToFirstTab();
		if (!pause()) {
			return;
		}
		
		// Now close the whole file:
		mainFrame.closeProject(false, false);
		
		if (ClipUtil.containsEntry(fileWave)) {
			// Checks after closeProject log "Test problem" instead of "Fail", keeping them apart
			// from the panel checks in the log.
			ErrorLog.logMessage("Test problem: File should be gone");
			return;
		}
		
		mainFrame.switchToFirstTab();
		if (!pause()) {
			return;
		}
		
		// Reopen playlist file:
		mainFrame.openFile(fileLoop);
		if (!pause()) {
			return;
		}
		
		// Now reopen the tab:
		mainFrame.switchToThirdTab();
		if (!pause()) {
			return;
		}
		
		// Close:
		mainFrame.playlistPanel.removeFile(true, 0);
		if (!pause()) {
			return;
		}
		
		if (!ClipUtil.containsEntry(fileLoop)) {
			ErrorLog.logMessage("Fail: File should still be in Z order");
			return;
		}
		// For the playlist, the file still held by the panel is read from its currentFile field.
		if (!mainFrame.playlistPanel.currentFile.getPath().equals(fileLoop.getPath())) {
			ErrorLog.logMessage("Fail: File should still be there");
			return;
		}
		
		mainFrame.switchToFirstTab();
		if (!pause()) {
			return;
		}
		
		// Now close the whole file:
		mainFrame.closeProject(false, false);
		
		if (ClipUtil.containsEntry(fileLoop)) {
			ErrorLog.logMessage("Test problem: File should be gone");
			return;
		}
	
		mainFrame.switchToFirstTab();
		if (!pause()) {
			return;
		}
		
		// Reopen midi file:
		mainFrame.openFile(fileMidi);
		if (!pause()) {
			return;
		}
		
		// Now reopen the tab:
		mainFrame.switchToFourthTab();
		if (!pause()) {
			return;
		}
		
		// Close:
		mainFrame.exportSettings.removeFile(true, true, 0);
		if (!pause()) {
			return;
		}
		
		if (!ClipUtil.containsEntry(fileMidi)) {
			ErrorLog.logMessage("Fail: File should still be in Z order");
			return;
		}
		// For MIDI, the file still held is read from the sequence content shown in the export
		// view.
		if (!mainFrame.exportSettings.view.sequenceView.content.getFile().getPath().equals(fileMidi.getPath())) {
			ErrorLog.logMessage("Fail: File should still be there");
			return;
		}
		
		mainFrame.switchToFirstTab();
		if (!pause()) {
			return;
		}
		
		// Now close the whole file:
		mainFrame.closeProject(false, false);
		
		if (ClipUtil.containsEntry(fileMidi)) {
			ErrorLog.logMessage("Test problem: File should be gone");
			return;
		}
		
		// Test 3:
		// Close each file with mode 3, which keeps it open,
		// then with mode 2, which removes it and its temporary file
		
		ErrorLog.logMessage("Test 3...");
		
		mainFrame.switchToSecondTab();
		if (!pause()) {
			return;
		}
		
		// Reopen the audio file:
		mainFrame.editor.openFileAt(fileWave);
		if (!pause()) {
			return;
		}
		
		// A processing job runs on the file before the Z order check, so that closing below
		// meets an unsaved change, as it would for a user.
		mainFrame.editor.view.showRenameDialog(mainFrame.editor.menuBar, mainFrame.editor);
		
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileWave)) {
			// From Test 3 on, the index 0 entry is matched on its targetFile field, while Tests 1
			// and 2 match on its file field.
			if (!ClipUtil.getEntry(0).targetFile.getPath().equals(fileWave.getPath())) {
				ErrorLog.logMessage("Fail: File not first in Z order");
				return;
			}
		} else {
			ErrorLog.logMessage("Fail: File not in Z order");
			return;
		}
		
		// Close:
		mainFrame.editor.activate(true, true, true, 3);
		if (!pause()) {
			return;
		}
		
		if (!ClipUtil.containsEntry(fileWave)) {
			ErrorLog.logMessage("Fail: This file should not be gone");
			return;
		}
		
		// Now really delete:
		mainFrame.editor.activate(true, true, true, 2);
		if (!pause()) {
			return;
		}
		
		// Ensure file handles are released:
		if (ClipUtil.containsEntry(fileWave)) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		// The temporary file name is the base name plus "_1", the original extension and ".tmp";
		// it must not exist once the file is closed.
		File tmpFile = new File("c:/Other/TESTS/MAINTEST/Wave_1.wav.tmp");
		if (tmpFile.exists()) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		if (!fileWave.canWrite()) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
		
		mainFrame.switchToThirdTab();
		if (!pause()) {
			return;
		}
		
		// Reopen the playlist file:
		mainFrame.playlistPanel.openFileAt(fileLoop);
		if (!pause()) {
			return;
		}
		
		// Open player:
		mainFrame.playlistPanel.play();
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileLoop)) {
			if (!ClipUtil.getEntry(0).targetFile.getPath().equals(fileLoop.getPath())) {
				ErrorLog.logMessage("Fail: File not first in Z order");
				return;
			}
		} else {
			ErrorLog.logMessage("Fail: File not in Z order");
			return;
		}
		
		// Close:
		mainFrame.playlistPanel.removeFile(true, 3);
		if (!pause()) {
			return;
		}
		
		if (!ClipUtil.containsEntry(fileLoop)) {
			ErrorLog.logMessage("Fail: This file should not be gone");
			return;
		}
		
		// Now really delete:
		mainFrame.playlistPanel.removeFile(true, 2);
		if (!pause()) {
			return;
		}
		
		// Ensure file handles are released:
		if (ClipUtil.containsEntry(fileLoop)) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		tmpFile = new File("c:/Other/TESTS/MAINTEST/Loop_1.klp.tmp");
		if (tmpFile.exists()) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		if (!fileLoop.canWrite()) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
	
		mainFrame.switchToFourthTab();
		if (!pause()) {
			return;
		}
		
		// Reopen the MIDI file:
		mainFrame.exportSettings.load(fileMidi);
		if (!pause()) {
			return;
		}
		
		// Add the first note on/off event again so the song is modified:
		TimedMidiEvent2 edit;
		boolean needSequence = true;
		// Seconds per tick: the length in microseconds over one million, divided by the length in
		// ticks. A 2,000,000 µs sequence of 960 ticks gives about 0.00208, so an event at tick 480
		// lands at 1.0 s. With zero ticks the double division gives Infinity or NaN instead of
		// throwing.
		double mu = mainFrame.exportSettings.view.sequenceView.content.getSequence().getMicrosecondLength() / 1000000.0 / mainFrame.exportSettings.view.sequenceView.content.getSequence().getTickLength();
		// needSequence stops both loops after the first matching event; if no track holds a note
		// message, nothing is added and the sequence stays as loaded.
		for (int i = 0; i < mainFrame.exportSettings.view.sequenceView.content.getSequence().getTracks().length && needSequence; i ++) {
			Track track = mainFrame.exportSettings.view.sequenceView.content.getSequence().getTracks()[i];
			for (int j = 0; j < track.size() && needSequence; j ++) {
				MidiEvent event = track.get(j);
				// Masking with 0xF0 drops the channel nibble, so a status of 0x93 becomes 0x90 and
				// matches NOTE_ON; any other message type is skipped.
				if ((event.getMessage().getStatus() & 0xF0) == ShortMessage.NOTE_OFF || (event.getMessage().getStatus() & 0xF0) == ShortMessage.NOTE_ON) {
					// The track index i, not a channel read from the message, is passed as the
					// third argument, and edit.channel from the result goes on to addEvent.
					edit = new TimedMidiEvent2(event, event.getTick()*mu, i);
					mainFrame.exportSettings.view.sequenceView.content.addEvent(edit.midiEvent, edit.channel);
					needSequence = false;
				}
			}
		}
		
		// The edited sequence is saved and the panel refreshed only when its ClipUtil entry
		// reports unsaved; the entry is found by the file the sequence content reports.
		if (!ClipUtil.getEntry(ClipUtil.indexOfEntry(mainFrame.exportSettings.view.sequenceView.content.getFile())).isSaved()) {
			mainFrame.exportSettings.view.saveSequence(mainFrame.exportSettings, mainFrame.exportSettings.menuBar);
			mainFrame.exportSettings.refresh();
		}
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileMidi)) {
			if (!ClipUtil.getEntry(0).targetFile.getPath().equals(fileMidi.getPath())) {
				ErrorLog.logMessage("Fail: File not first in Z order");
				return;
			}
		} else {
			ErrorLog.logMessage("Fail: File not in Z order");
			return;
		}
		
		// Close:
		mainFrame.exportSettings.removeFile(true, true, 3);
		if (!pause()) {
			return;
		}
		
		if (!ClipUtil.containsEntry(fileMidi)) {
			ErrorLog.logMessage("Fail: This file should not be gone");
			return;
		}
		
		// Now really delete:
		mainFrame.exportSettings.removeFile(true, true, 2);
		if (!pause()) {
			return;
		}
		
		// Ensure file handles are released:
		if (ClipUtil.containsEntry(fileMidi)) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		tmpFile = new File("c:/Other/TESTS/MAINTEST/Midi_1.mid.tmp");
		if (tmpFile.exists()) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		if (!fileMidi.canWrite()) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
		
		// Test 4:
		// Close each file with mode 0, then restore it from its backup
		
		ErrorLog.logMessage("Test 4...");
		
		mainFrame.switchToSecondTab();
		if (!pause()) {
			return;
		}
		
		// Reopen the audio file:
		mainFrame.editor.openFileAt(fileWave);
		if (!pause()) {
			return;
		}
		
		mainFrame.editor.view.showRenameDialog(mainFrame.editor.menuBar, mainFrame.editor);
		
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileWave)) {
			if (!ClipUtil.getEntry(0).targetFile.getPath().equals(fileWave.getPath())) {
				ErrorLog.logMessage("Fail: File not first in Z order");
				return;
			}
		} else {
			ErrorLog.logMessage("Fail: File not in Z order");
			return;
		}
		
		// Close:
		mainFrame.editor.activate(true, true, true, 0);
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileWave)) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		tmpFile = new File("c:/Other/TESTS/MAINTEST/Wave_1.wav.tmp");
		if (tmpFile.exists()) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		if (!fileWave.canWrite()) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
		
		// Restore the wav file from its backup:
		try {
			// The source file is overwritten from its BACKUP copy so later tests start from the
			// unmodified content.
			FileInputStream inStream = new FileInputStream(new File("c:/Other/TESTS/MAINTEST/BACKUP/Wave.wav"));
			FileOutputStream outStream = new FileOutputStream(new File("c:/Other/TESTS/MAINTEST/Wave.wav"));
			byte[] buf = new byte[1024];
			int len;
			
			// read returns -1 at the end, which ends the loop; a 2500-byte file is copied as 1024,
			// 1024 and 452 bytes.
			while((len = inStream.read(buf)) > 0){
				outStream.write(buf, 0, len);
			}
			inStream.close();
			outStream.close();
		} catch(IOException ioe) {
			// A failed copy is only logged and the script goes on, unlike the failed checks, which
			// end the run.
			ErrorLog.logMessage("Test problem: Could not copy file Wave.wav");
		}
		
		mainFrame.switchToThirdTab();
		if (!pause()) {
			return;
		}
		
		// Reopen the playlist file:
		mainFrame.playlistPanel.openFileAt(fileLoop);
		if (!pause()) {
			return;
		}
		
		// Open player:
		mainFrame.playlistPanel.play();
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileLoop)) {
			if (!ClipUtil.getEntry(0).targetFile.getPath().equals(fileLoop.getPath())) {
				ErrorLog.logMessage("Fail: File not first in Z order");
				return;
			}
		} else {
			ErrorLog.logMessage("Fail: File not in Z order");
			return;
		}
		
		// Close:
		mainFrame.playlistPanel.removeFile(true, 0);
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileLoop)) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		tmpFile = new File("c:/Other/TESTS/MAINTEST/Loop_1.klp.tmp");
		if (tmpFile.exists()) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		if (!fileLoop.canWrite()) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
		
		// Restore the playlist file from its backup:
		try {
			FileInputStream inStream = new FileInputStream(new File("c:/Other/TESTS/MAINTEST/BACKUP/Loop.klp"));
			FileOutputStream outStream = new FileOutputStream(new File("c:/Other/TESTS/MAINTEST/Loop.klp"));
			byte[] buf = new byte[1024];
			int len;
			
			while((len = inStream.read(buf)) > 0){
				outStream.write(buf, 0, len);
			}
			inStream.close();
			outStream.close();
		} catch(IOException ioe) {
			ErrorLog.logMessage("Test problem: Could not copy file Loop.klp");
		}
		
		mainFrame.switchToFourthTab();
		if (!pause()) {
			return;
		}
		
		// Reopen the MIDI file:
		mainFrame.exportSettings.load(fileMidi);
		if (!pause()) {
			return;
		}
		
		// Add the first note on/off event again so the song is modified:
		needSequence = true;
		mu = mainFrame.exportSettings.view.sequenceView.content.getSequence().getMicrosecondLength() / 1000000.0 / mainFrame.exportSettings.view.sequenceView.content.getSequence().getTickLength();
		for (int i = 0; i < mainFrame.exportSettings.view.sequenceView.content.getSequence().getTracks().length && needSequence; i ++) {
			Track track = mainFrame.exportSettings.view.sequenceView.content.getSequence().getTracks()[i];
			for (int j = 0; j < track.size() && needSequence; j ++) {
				MidiEvent event = track.get(j);
				if ((event.getMessage().getStatus() & 0xF0) == ShortMessage.NOTE_OFF || (event.getMessage().getStatus() & 0xF0) == ShortMessage.NOTE_ON) {
					edit = new TimedMidiEvent2(event, event.getTick()*mu, i);
					mainFrame.exportSettings.view.sequenceView.content.addEvent(edit.midiEvent, edit.channel);
					needSequence = false;
				}
			}
		}
		
		if (!ClipUtil.getEntry(ClipUtil.indexOfEntry(mainFrame.exportSettings.view.sequenceView.content.getFile())).isSaved()) {
			mainFrame.exportSettings.view.saveSequence(mainFrame.exportSettings, mainFrame.exportSettings.menuBar);
			mainFrame.exportSettings.refresh();
		}
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileMidi)) {
			if (!ClipUtil.getEntry(0).targetFile.getPath().equals(fileMidi.getPath())) {
				ErrorLog.logMessage("Fail: File not first in Z order");
				return;
			}
		} else {
			ErrorLog.logMessage("Fail: File not in Z order");
			return;
		}
		
		// Close:
		mainFrame.exportSettings.removeFile(true, true, 0);
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileMidi)) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		tmpFile = new File("c:/Other/TESTS/MAINTEST/Midi_1.mid.tmp");
		if (tmpFile.exists()) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		if (!fileMidi.canWrite()) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
		
		// Restore the midi file from its backup:
		try {
			FileInputStream inStream = new FileInputStream(new File("c:/Other/TESTS/MAINTEST/BACKUP/Midi.mid"));
			FileOutputStream outStream = new FileOutputStream(new File("c:/Other/TESTS/MAINTEST/Midi.mid"));
			byte[] buf = new byte[1024];
			int len;
			
			while((len = inStream.read(buf)) > 0){
				outStream.write(buf, 0, len);
			}
			inStream.close();
			outStream.close();
		} catch(IOException ioe) {
			ErrorLog.logMessage("Test problem: Could not copy file Midi.mid");
		}
		
		// Test 5:
		// Close each file with mode 1, then delete the "NEW" copies
		
		ErrorLog.logMessage("Test 5...");
		
		mainFrame.switchToSecondTab();
		if (!pause()) {
			return;
		}
		
		// Reopen the audio file:
		mainFrame.editor.openFileAt(fileWave);
		if (!pause()) {
			return;
		}
		
		mainFrame.editor.view.showRenameDialog(mainFrame.editor.menuBar, mainFrame.editor);
		
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileWave)) {
			if (!ClipUtil.getEntry(0).targetFile.getPath().equals(fileWave.getPath())) {
				ErrorLog.logMessage("Fail: File not first in Z order");
				return;
			}
		} else {
			ErrorLog.logMessage("Fail: File not in Z order");
			return;
		}
		
		// Close:
		mainFrame.editor.activate(true, true, true, 1);
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileWave)) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		tmpFile = new File("c:/Other/TESTS/MAINTEST/Wave_1.wav.tmp");
		if (tmpFile.exists()) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		if (!fileWave.canWrite()) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
		
		// The NEW copy must not be registered with ClipUtil after the close; tmpFile is reused to
		// hold its path for the next two checks.
		if (ClipUtil.containsEntry(tmpFile = new File("c:/Other/TESTS/MAINTEST/Wave NEW.wav"))) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		// Because canWrite is false for a missing file, this check also fails if mode 1 did not
		// create the NEW copy.
		if (!(tmpFile.canWrite())) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
		// Deleting the NEW copy leaves the folder as Test 6 and later runs expect it; a false
		// result from delete ends the run.
		if (!(tmpFile.delete())) {
			ErrorLog.logMessage("Fail: This file should be deleted");
			return;
		}
		
		mainFrame.switchToThirdTab();
		if (!pause()) {
			return;
		}
		
		// Reopen the playlist file:
		mainFrame.playlistPanel.openFileAt(fileLoop);
		if (!pause()) {
			return;
		}
		
		// Open player:
		mainFrame.playlistPanel.play();
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileLoop)) {
			if (!ClipUtil.getEntry(0).targetFile.getPath().equals(fileLoop.getPath())) {
				ErrorLog.logMessage("Fail: File not first in Z order");
				return;
			}
		} else {
			ErrorLog.logMessage("Fail: File not in Z order");
			return;
		}
		
		// Close:
		mainFrame.playlistPanel.removeFile(true, 1);
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileLoop)) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		tmpFile = new File("c:/Other/TESTS/MAINTEST/Loop_1.klp.tmp");
		if (tmpFile.exists()) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		if (!fileLoop.canWrite()) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
		
		if (ClipUtil.containsEntry(tmpFile = new File("c:/Other/TESTS/MAINTEST/Loop NEW.klp"))) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		if (!(tmpFile.canWrite())) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
		if (!(tmpFile.delete())) {
			ErrorLog.logMessage("Fail: This file should be deleted");
			return;
		}
		
		mainFrame.switchToFourthTab();
		if (!pause()) {
			return;
		}
		
		// Reopen the MIDI file:
		mainFrame.exportSettings.load(fileMidi);
		if (!pause()) {
			return;
		}
		
		// Add the first note on/off event again so the song is modified:
		needSequence = true;
		mu = mainFrame.exportSettings.view.sequenceView.content.getSequence().getMicrosecondLength() / 1000000.0 / mainFrame.exportSettings.view.sequenceView.content.getSequence().getTickLength();
		for (int i = 0; i < mainFrame.exportSettings.view.sequenceView.content.getSequence().getTracks().length && needSequence; i ++) {
			Track track = mainFrame.exportSettings.view.sequenceView.content.getSequence().getTracks()[i];
			for (int j = 0; j < track.size() && needSequence; j ++) {
				MidiEvent event = track.get(j);
				if ((event.getMessage().getStatus() & 0xF0) == ShortMessage.NOTE_OFF || (event.getMessage().getStatus() & 0xF0) == ShortMessage.NOTE_ON) {
					edit = new TimedMidiEvent2(event, event.getTick()*mu, i);
					mainFrame.exportSettings.view.sequenceView.content.addEvent(edit.midiEvent, edit.channel);
					needSequence = false;
				}
			}
		}
		
		if (!ClipUtil.getEntry(ClipUtil.indexOfEntry(mainFrame.exportSettings.view.sequenceView.content.getFile())).isSaved()) {
			// Unlike Tests 3 and 4, this run pauses before saving the edited sequence.
			if (!pause()) {
				return;
			}
			mainFrame.exportSettings.view.saveSequence(mainFrame.exportSettings, mainFrame.exportSettings.menuBar);
			mainFrame.exportSettings.refresh();
		}
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileMidi)) {
			if (!ClipUtil.getEntry(0).targetFile.getPath().equals(fileMidi.getPath())) {
				ErrorLog.logMessage("Fail: File not first in Z order");
				return;
			}
		} else {
			ErrorLog.logMessage("Fail: File not in Z order");
			return;
		}
		
		// Close:
		mainFrame.exportSettings.removeFile(true, true, 1);
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileMidi)) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		tmpFile = new File("c:/Other/TESTS/MAINTEST/Midi_1.mid.tmp");
		if (tmpFile.exists()) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		if (!fileMidi.canWrite()) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
		
		if (ClipUtil.containsEntry(tmpFile = new File("c:/Other/TESTS/MAINTEST/Midi NEW.mid"))) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		if (!(tmpFile.canWrite())) {
			ErrorLog.logMessage("Fail: This file should be released");
			return;
		}
		if (!(tmpFile.delete())) {
			ErrorLog.logMessage("Fail: This file should be deleted");
			return;
		}
		
		// Test 6: shutdown with mode 4 keeps the file, mode 2 removes its temporary file
		ErrorLog.logMessage("Test 6...");
		
		mainFrame.switchToSecondTab();
		if (!pause()) {
			return;
		}
		
		// Reopen the audio file:
		mainFrame.editor.openFileAt(fileWave);
		if (!pause()) {
			return;
		}
		
		mainFrame.editor.view.showRenameDialog(mainFrame.editor.menuBar, mainFrame.editor);
		
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileWave)) {
			if (!ClipUtil.getEntry(0).targetFile.getPath().equals(fileWave.getPath())) {
				ErrorLog.logMessage("Fail: File not first in Z order");
				return;
			}
		} else {
			ErrorLog.logMessage("Fail: File not in Z order");
			return;
		}
		
		// shutDownApp with mode 4 must leave the audio file registered; mode 2 after it must
		// remove the temporary file.
		mainFrame.shutDownApp(true, 4);
		if (!pause()) {
			return;
		}
		
		if (!ClipUtil.containsEntry(fileWave)) {
			ErrorLog.logMessage("Fail: This file should not be gone");
			return;
		}
		
		mainFrame.shutDownApp(true, 2);
		if (!pause()) {
			return;
		}
		
		// Ensure file handles are released:
		tmpFile = new File("c:/Other/TESTS/MAINTEST/Wave_1.wav.tmp");
		if (tmpFile.exists()) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		
		// After the shutdown calls, the editor is closed with mode 2, and there is no check of its
		// entry afterwards.
		mainFrame.editor.activate(true, true, true, 2);
		if (!pause()) {
			return;
		}
		
		mainFrame.switchToThirdTab();
		if (!pause()) {
			return;
		}
		
		// The playlist panel is cleared before reopening so the klp file is opened on an empty
		// list.
		mainFrame.playlistPanel.clear();
		
		// Reopen the playlist file:
		mainFrame.playlistPanel.openFileAt(fileLoop);
		if (!pause()) {
			return;
		}
		
		// Open player:
		mainFrame.playlistPanel.play();
		if (!pause()) {
			return;
		}
		
		if (ClipUtil.containsEntry(fileLoop)) {
			if (!ClipUtil.getEntry(0).targetFile.getPath().equals(fileLoop.getPath())) {
				ErrorLog.logMessage("Fail: File not first in Z order");
				return;
			}
		} else {
			ErrorLog.logMessage("Fail: File not in Z order");
			return;
		}
		
		// The same mode 4 then mode 2 shutdown sequence repeats for the playlist while its player
		// is running.
		mainFrame.shutDownApp(true, 4);
		if (!pause()) {
			return;
		}
		
		if (!ClipUtil.containsEntry(fileLoop)) {
			ErrorLog.logMessage("Fail: This file should not be gone");
			return;
		}

		mainFrame.shutDownApp(true, 2);
		if (!pause()) {
			return;
		}
		
		// Ensure file handles are released:
		tmpFile = new File("c:/Other/TESTS/MAINTEST/Loop_1.klp.tmp");
		if (tmpFile.exists()) {
			ErrorLog.logMessage("Fail: This file should be gone");
			return;
		}
		
		// The final close uses mode 2 with no pause or check after it, so run ends as soon as the
		// call returns.
		mainFrame.playlistPanel.removeFile(true, 2);
	}
}
