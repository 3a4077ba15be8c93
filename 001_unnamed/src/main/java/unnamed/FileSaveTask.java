/*
 * Finishes an export. When overwrite is true, audio that is not 44.1 kHz 16-bit is first converted
 * into a file with a fixed extension, after a warning the user can suppress. The current entry
 * then exports to that file twice, and the matching list entry is marked dirty between the two
 * calls. When overwrite is false, the file is deleted if it exists.
 */
package unnamed;

import java.io.File;

import javax.swing.JCheckBox;

final class FileSaveTask
        implements Runnable
{
    private File file;
    private boolean overwrite;
    private AudioSource owner;

    FileSaveTask(AudioSource owner, File file, boolean overwrite)
    {
        this.owner = owner;
        this.file = file;
        this.overwrite = overwrite;
    }

    @Override
    public final void run()
    {
        File newFile = this.file;
        if (this.overwrite)
        {
            // Formats other than 44.1 kHz / 16-bit are converted to a new file first
            if ((this.owner.audioFormat.getSampleRate() != 44100.0F) || (this.owner.audioFormat.getSampleSizeInBits() != 16)) {
                // fileWarningShown stores the checkbox state, so ticking it stops this warning on
                // later calls.
                if (!WaveformPanel2.fileWarningShown)
                {
                    JCheckBox dontShowBox = new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4044677760826010873L, -4735831591219758928L, -3243087220615561262L, 8919771839344493764L, -9208676466159256950L }).toString()));
                    DialogUtil.showMessage(new Object[] { XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6168772669700008258L, 6856558907927830843L, 3164781664327713166L, -819219528380793628L, -4579026119034741047L, -5310731813089792913L, 2216758785387175955L, -6786189328057492658L }).toString()), dontShowBox }, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1554001932514164718L, 7841738181059584477L }).toString()), 2);
                    WaveformPanel2.fileWarningShown = dontShowBox.isSelected();
                }
                newFile = this.file;
                String filePath = newFile.getPath();
                String ext = null;
                int dotIndex = filePath.lastIndexOf('.');
                // The search runs on the full path, not just the name, so a dot in a folder name
                // counts; for example, "/a.b/song" yields the extension "b/song".
                if ((dotIndex > 0) && (dotIndex < filePath.length() - 1)) {
                    ext = filePath.substring(dotIndex + 1).toLowerCase();
                }
                // A missing extension gets the fixed suffix appended, and any other extension is
                // replaced by it. A file that already has the expected extension keeps its name.
                if (ext == null)
                {
                    newFile = new File(filePath + new LongStringDecoder(new long[] { 7461429946836810319L, -9212505443757136312L }).toString());
                    filePath = newFile.getPath();
                }
                else
                {
                    String fileBase;
                    if (!ext.equals(new LongStringDecoder(new long[] { 6056128815838492909L, -6268905878681533235L }).toString()))
                    {
                        fileBase = filePath.substring(0, dotIndex);
                        newFile = new File(fileBase + new LongStringDecoder(new long[] { 7461429946836810319L, -9212505443757136312L }).toString());
                        filePath = newFile.getPath();
                    }
                }
                // Instead of reusing an existing file, the path comes from
                // ErrorLog.uniqueFileName.
                if (newFile.exists()) {
                    newFile = new File(ErrorLog.uniqueFileName(filePath, false));
                }
                // A failed conversion is logged and both file names are shown to the user, and
                // nothing is exported.
                if (!AudioEffect.convert(this.file, newFile, this.owner.audioFormat))
                {
                    ErrorLog.logMessage(new LongStringDecoder(new long[] { -7584235181207685534L, 7491608306827570936L, -9140738830251949269L, -3556050751738927931L, 1179058689586330026L, 782610113373229299L, 4330616906666592367L, 6481380639322885844L, -2378520068151118998L, -4040559475677485462L }).toString());
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 3568476295917571177L, 6328858448559902977L, 5947653363426644304L, -3735750229248771370L }).toString()) + " " + this.file.getName() + " " + newFile.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1335185746328569990L, 2796619777720575079L }).toString()), 2);
                    return;
                }
            }
            // The two export calls differ only in their eighth and ninth arguments (false, false
            // and then true, true), and the entry for newFile is set dirty between them.
            ClipUtil.currentEntry.export(newFile, null, null, 0.0F, 0.0F, null, null, false, false, true, false, true);
            int i = ClipUtil.indexOfEntry(newFile);
            if (i >= 0) {
                ClipUtil.getEntry(i).dirty = true;
            }
            ClipUtil.currentEntry.export(newFile, null, null, 0.0F, 0.0F, null, null, true, true, true, false, true);
            return;
        }
        // With overwrite false, the file is removed instead of exported.
        if (newFile.exists()) {
            newFile.delete();
        }
    }
}
