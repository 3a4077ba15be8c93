/*
 * Shared base for the editor's background audio jobs. prepare picks the output path before a job
 * writes. runEffect is called after a successful write: it pushes an undo snapshot of the selected
 * clip's effect chain and hands backups of channel 0's effects, gain, pan and envelopes to
 * FinishTask, which applies the new file on the Swing event thread. Both methods read
 * owner.selectedClip, so a clip must be selected.
 */
package unnamed;

import com.evdelor.oreffect.EffectInterface;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.SwingUtilities;

// This class contains the base task model for the Track Editor.
public class BaseTask {
  /**
   * Starts null and must be set before run, since the subclasses and FinishTask dispose it.
   */
  public ProgressDialog2 dialog;
  public String outputPath;

  final TrackEditorPanel owner;

  // C'tor:
  public BaseTask(final TrackEditorPanel parent) {
    owner = parent;
    dialog = null;
    outputPath = null;
  }

  public final void prepare() {
    int listIndex;
    SongDocument entry;

    // Generate an output filename:
    outputPath = ErrorLog.uniqueFileName(owner.selectedClip.getAudioTrack().getLabel(), true);

    // Check whether the source file is in the file list:
    listIndex = ClipUtil.indexOfEntry(new File(owner.selectedClip.getAudioTrack().getLabel()));

    // A source that is in the file list but has no save target gets a name generated with the flag
    // false instead of true.
    if (listIndex >= 0) {
      entry = ClipUtil.getEntry(listIndex);

      if (entry.targetFile == null) {
        outputPath = ErrorLog.uniqueFileName(owner.selectedClip.getAudioTrack().getLabel(), false);
      }
    }
  }

  public final void runEffect(final String title) {
    final Vector backupTrackFx;
    final float backupTrackVolume;
    final float backupTrackPan;
    final Envelope2 backupVolumeEnv;
    final Envelope2 backupPanEnv;
    EffectSnapshot undo;
    int listIndex;
    int undoLevel;
    Object undoArray[];

    try {

      // Backup current effects:
      backupTrackFx = new Vector(0);
      backupTrackFx.setSize(owner.player.getChannel(0).effects.size());

      for (int i = 0; i < backupTrackFx.size(); i++) {
        final Track2 proxyEffect;
        final EffectInterface effect;
        final PluginEntry info;

        // Each effect is rebuilt as a fresh instance from its plugin entry and given the live
        // effect's parameters, forming a separate set that FinishTask later passes to export.
        info = ((Track2) owner.player.getChannel(0).effects.get(i)).getOwner();
        effect = (EffectInterface) info.primaryConstructor.newInstance(null);

        proxyEffect = new Track2(effect, info);

        // Copy parameters over:
        proxyEffect.copyFrom((Track2) owner.player.getChannel(0).effects.get(i));

        backupTrackFx.set(i, proxyEffect);
      }

      backupTrackVolume = owner.player.getChannel(0).gain;
      backupTrackPan = owner.player.getChannel(0).pan;
      backupVolumeEnv = new Envelope2(0.5);
      backupVolumeEnv.copyFrom(owner.player.getChannel(0).gainEnvelope);
      backupPanEnv = new Envelope2(0.0);
      backupPanEnv.copyFrom(owner.player.getChannel(0).panEnvelope);

      undo = new EffectSnapshot(owner);

      undo.filePath = owner.selectedClip.getAudioTrack().getLabel();

      listIndex = ClipUtil.indexOfEntry(new File(owner.selectedClip.getAudioTrack().getLabel()));

      if (listIndex >= 0) {
        SongDocument entry;

        entry = ClipUtil.getEntry(listIndex);

        // The snapshot keeps the entry's dirty flag and uses its count as the undo level; a source
        // outside the list gives level 0 and leaves enabled false.
        undo.enabled = entry.dirty;
        undoLevel = ClipUtil.getEntry(listIndex).count;
      } else {
        undoLevel = 0;
      }

      undo.chain = owner.player.getChannel(0);

      // The exact class is compared, so only a ListLoader itself, not a subclass, stores its view
      // and index for later reselection.
      if (getClass() == ListLoader.class) {
        undo.callback = ((ListLoader) this).view;
        undo.status = ((ListLoader) this).index;
      }

      undoArray = new Object[1];
      undoArray[0] = undo;

      // Add to undo stack:
      ErrorLog.pushHistory(undoArray, title, (byte) 1, undoLevel, null);
    } catch (final InstantiationException | IllegalAccessException | InvocationTargetException ex) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { -5824047203958895801L, -6433223958532762435L, -6301974179436853468L, 6923259577695430759L, -2486632646204168938L,
          -2329875448146910828L, 5861906780922608050L, 3182192917670681855L, 6884299903214097583L }).toString() + ex);

      DialogUtil.showMessage(XmlLookupTable.lookupValue(
          new LongStringDecoder(new long[] { -1999296825552038241L, -8475572604428226101L, -1513100947273038597L, -1176736258482442019L }).toString()),
          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -9180390796766948193L, -2465056497201791047L }).toString()), 0);

      // No FinishTask is scheduled on this path, so the file list and display keep the old file.
      return;
    }

    // Finish up in the Swing EDT:
    final Runnable task;

    task = new FinishTask(this, listIndex, backupTrackFx, backupTrackVolume, backupTrackPan, backupVolumeEnv, backupPanEnv);

    // Dispatch task to Swing EDT:
    if (SwingUtilities.isEventDispatchThread() == true) {
      // FinishTask touches Swing components, so it runs directly when already on the event thread
      // and is queued otherwise.
      task.run();
    } else {
      SwingUtilities.invokeLater(task);
    }
  }
}
