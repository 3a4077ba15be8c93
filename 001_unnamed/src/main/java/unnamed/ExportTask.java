/*
 * Exports the owner's audio through its player, using the name, options and flags set on the
 * public fields. It then passes the player's current file label and the export result to a
 * FileSaveTask.
 */
package unnamed;

import java.io.File;

import javax.swing.SwingUtilities;

final class ExportTask
        implements Runnable
{
    public String name;
    public ProgressDialog2 options;
    boolean flag;
    double value;
    boolean enabled;
    private AudioSource owner;

    public ExportTask(AudioSource owner)
    {
        this.owner = owner;
        this.name = null;
        this.options = null;
        this.flag = false;
        this.value = 0.0D;
        this.enabled = false;
    }

    @Override
    public final void run()
    {
        boolean overwrite = this.owner.player.exportAudio(this.name, false, false, this.flag, this.value, this.enabled, this.options, true, SessionState.lastMessage, null);
        File newFile = new File(this.owner.player.fileInfo.getLabel());
        AudioSource fileActions = this.owner;
        Runnable task = new FileSaveTask(fileActions, newFile, overwrite);
        // The follow-up shows dialogs, so it runs directly when already on the event dispatch
        // thread and is queued there otherwise.
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
