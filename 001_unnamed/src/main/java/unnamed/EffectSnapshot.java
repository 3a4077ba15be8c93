/*
 * Undo record for an effect operation in the track editor. It holds the clip file's path, the file
 * list entry's dirty flag, the effect chain, and an optional selection callback with its index.
 * saveTo and loadFrom write and read filePath, enabled, the chain's own state and status in that
 * order, so the two must change together. Besides reading, loadFrom puts the editor back on the
 * recorded file: it updates the file list entry, moves the clip onto that file and exports it with
 * the current channel 0 settings.
 */
package unnamed;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

// This class is used to store effect parameters in Track Editor history.
public final class EffectSnapshot implements Persistable {

  /**
   * Path of the clip's file when the snapshot was taken; loadFrom makes it the current file again.
   */
  public String filePath;
  /**
   * The file list entry's dirty flag at that time, which loadFrom writes back onto the entry.
   */
  public boolean enabled;
  /**
   * Must be set before saveTo or loadFrom, since both call into it directly.
   */
  public EffectChannel chain;
  /**
   * Optional; when present, loadFrom calls it with status to reselect a cell.
   */
  public CellListener callback;
  public int status;

  private TrackEditorPanel owner;

  // C'tor:
  public EffectSnapshot(final TrackEditorPanel parent) {
    owner = parent;
    filePath = "";
    enabled = false;
    chain = null;
    callback = null;
    status = 0;
  }

  @Override
  public final boolean saveTo(final WriteInterface writer) {

    // Save the state of the effect chain:
    try {
      writer.writeString(filePath);
      writer.writeBoolean(enabled);

      // If the chain cannot save, writing stops after the path and flag, a message is shown and
      // false is returned.
      if (chain.saveTo(writer) == false) {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] { 9158290261279255965L, 2711398631411499880L, 4989058658902044852L, 1808337797786873323L, -600917762930289071L, -2910101399064711350L,
                -2828031890533662735L }).toString()),
            XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -9180390796766948193L, -2465056497201791047L }).toString()), 0);

        return false;
      }

      writer.writeInt(status);
    } catch (final IOException ex) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { -1142454355221681334L, -1814150641221752538L, -2403434181796252194L, 4260253265530428770L, 8500467929639236681L,
          -3859614568304629742L, 3131765258466869831L, -186482375619381846L }).toString() + ex);

      DialogUtil.showMessage(XmlLookupTable.lookupValue(
          new LongStringDecoder(new long[] { 9158290261279255965L, 2711398631411499880L, 4989058658902044852L, 1808337797786873323L, -600917762930289071L, -2910101399064711350L,
              -2828031890533662735L }).toString()),
          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -9180390796766948193L, -2465056497201791047L }).toString()), 0);

      return false;
    }

    return true;
  }

  @Override
  public final boolean loadFrom(final ReadInterface reader) {

    // Load the state of the effect chain:
    try {
      filePath = reader.readString();
      enabled = reader.readBoolean();

      // On a failed chain load, reading stops before status and before any change to the file list
      // or editor.
      if (chain.loadFrom(reader) == false) {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] { -2845224618429783322L, 6024304712298035640L, -901601583352792753L, -6213541195484809726L, 8569076612021917807L, 8911844767863609149L,
                3907612371108820370L }).toString()),
            XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -9180390796766948193L, -2465056497201791047L }).toString()), 0);

        return false;
      }

      status = reader.readInt();

      // Restore saved parameters:
      final Vector backupTrackFx;
      final float backupTrackVolume;
      final float backupTrackPan;
      final Envelope2 backupVolumeEnv;
      final Envelope2 backupPanEnv;
      File selectedFile;
      int listIndex;

      // Backup current effects:
      backupTrackFx = new Vector(0);
      // The channel 0 state is copied after the chain has been read. Each effect goes into a fresh
      // instance from its plugin entry, and the copies are handed to export below.
      backupTrackFx.setSize(owner.player.getChannel(0).effects.size());

      for (int i = 0; i < backupTrackFx.size(); i++) {
        final Track2 proxyEffect;
        final EffectInterface effect;
        final PluginEntry info;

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

      selectedFile = new File(filePath);

      // The entry is looked up by the clip's current file, before that file is replaced by
      // selectedFile.
      listIndex = ClipUtil.indexOfEntry(new File(owner.selectedClip.getAudioTrack().getLabel()));

      if (listIndex >= 0) {
        // Update the file list entry.
        ClipUtil.getEntry(listIndex).file = selectedFile;
        ClipUtil.getEntry(listIndex).tempFile = selectedFile;
        // Back at a file that is no working copy of the program's, that file is the save target
        // again, so no later save takes it for a working copy and deletes it.
        if (ClipUtil.getEntry(listIndex).targetFile != null && !filePath.toLowerCase().endsWith(new LongStringDecoder(new long[] { -1110881904977464248L, -4544081170898432089L }).toString())) {
          ClipUtil.getEntry(listIndex).targetFile = selectedFile;
        }
        // The entry gets back the dirty flag it had when the snapshot was taken.
        ClipUtil.getEntry(listIndex).dirty = enabled;

        owner.fileBrowser.updateTitle(owner.project.getTitle(), selectedFile);
      }

      // The clip is moved from its current file to the recorded one and exported with the copied
      // settings, the same steps FinishTask takes after an operation.
      ClipUtil.currentEntry.moveFile(new File(owner.selectedClip.getAudioTrack().getLabel()), selectedFile);
      ClipUtil.currentEntry.export(selectedFile, selectedFile, backupTrackFx, backupTrackVolume, backupTrackPan, backupVolumeEnv, backupPanEnv, true, false, false, true, true);
      owner.updater.stop();

      if (callback != null) {
        // Only a snapshot that received a callback, which BaseTask sets for a ListLoader,
        // reselects the stored status index.
        callback.onCellSelected(0, status);
      }
    } catch (final IOException ex) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { -4841049597333731975L, 7763994238853807504L, 2046271603259098170L, -2643764816359224672L, 4716002915018074999L,
          5901380446397311894L, 5785943549738945391L, 3672556163210033680L }).toString() + ex);

      DialogUtil.showMessage(XmlLookupTable.lookupValue(
          new LongStringDecoder(new long[] { -2845224618429783322L, 6024304712298035640L, -901601583352792753L, -6213541195484809726L, 8569076612021917807L, 8911844767863609149L,
              3907612371108820370L }).toString()),
          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -9180390796766948193L, -2465056497201791047L }).toString()), 0);

      return false;
    } catch (final ClassNotFoundException | InstantiationException | IllegalAccessException | InvocationTargetException ex) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { -4841049597333731975L, 7763994238853807504L, 2046271603259098170L, -2643764816359224672L, 4716002915018074999L,
          5901380446397311894L, 5785943549738945391L, 3672556163210033680L }).toString() + ex);

      DialogUtil.showMessage(XmlLookupTable.lookupValue(
          new LongStringDecoder(new long[] { -2845224618429783322L, 6024304712298035640L, -901601583352792753L, -6213541195484809726L, 8569076612021917807L, 8911844767863609149L,
              3907612371108820370L }).toString()),
          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -9180390796766948193L, -2465056497201791047L }).toString()), 0);

      return false;
    }

    return true;
  }

  @Override
  public final boolean release() {

    return true;
  }
}
