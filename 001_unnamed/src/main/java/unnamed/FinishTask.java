/*
 * Runs on the Swing event thread, scheduled by BaseTask.runEffect after a job has written
 * outputPath. It swaps the new file into the file list entry and the editor, exports it with the
 * backed-up channel settings, closes the progress dialog and lays out the canvas again. It then
 * sets TaskScheduler.running and starts a RepaintWaiter thread, which polls every 100 ms until
 * that flag is cleared and then repaints.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

// This class provides a Runnable to finish up another task in the Swing EDT.
final class FinishTask implements Runnable {
  /**
   * File list index of the clip's source, or negative when the source is not in the list.
   */
  private int trackIndex;
  private Vector effects;
  /**
   * Backed-up gain and pan of channel 0; curveA and curveB are the matching gain and pan
   * envelopes.
   */
  private float levelA;
  private float levelB;
  private Envelope2 curveA;
  private Envelope2 curveB;

  private BaseTask task;

  // C'tor:
  FinishTask(final BaseTask parent, final int listIndex, final Vector trackFx, final float backupTrackVolume, final float backupTrackPan, final Envelope2 backupVolumeEnv,
      final Envelope2 backupPanEnv) {
    task = parent;
    trackIndex = listIndex;
    effects = trackFx;
    levelA = backupTrackVolume;
    levelB = backupTrackPan;
    curveA = backupVolumeEnv;
    curveB = backupPanEnv;

  }

  // This function is called from the Swing EDT.
  @Override
  public final void run() {
    File file;

    // Close dialog and update display.
    file = new File(task.outputPath);

    // The old file is added to the excluded list before being replaced, unless it is the entry's
    // own save target.
    if (trackIndex >= 0) {
      // Add the converted file to the list.
      if ((ClipUtil.getEntry(trackIndex).targetFile == null) || !ClipUtil.getEntry(trackIndex).file.getPath().equals(ClipUtil.getEntry(trackIndex).targetFile.getPath())) {
        ClipUtil.addExcludedFile(ClipUtil.getEntry(trackIndex).file);
      }

      ClipUtil.getEntry(trackIndex).file = file;
      ClipUtil.getEntry(trackIndex).tempFile = file;
      // The entry now points at the new output and is marked dirty.
      ClipUtil.getEntry(trackIndex).dirty = true;

      task.owner.fileBrowser.updateTitle(task.owner.project.getTitle(), file);
    }

    if (task.owner.selectedClip != null) {
      ClipUtil.currentEntry.moveFile(new File(task.owner.selectedClip.getAudioTrack().getLabel()), file);
    }
    ClipUtil.currentEntry.export(file, file, effects, levelA, levelB, curveA, curveB, true, false, false, true, true);

    task.owner.updater.stop();

    task.dialog.dispose();

    task.owner.canvas.getLayout().layoutContainer(task.owner.canvas);

    if (task.owner.selectedClip != null) {
      task.owner.selectedClip.reset();

      // The flag is set only when a clip is selected; otherwise it is left as it was, and the
      // waiter below may repaint at once.
      TaskScheduler.running = true;
    }

    // Start the repaint procedure:
    final Thread thread;

    thread = new Thread(new RepaintWaiter(task.owner));
    thread.setName(new LongStringDecoder(new long[] { -2180643781903491197L, 3568074000014629972L, 3147587774153451599L }).toString());
    thread.start();
  }
}
