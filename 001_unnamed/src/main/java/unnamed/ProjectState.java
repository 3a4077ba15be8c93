/*
 * Persistable state for one track: its index, file, clip positions, gain, pan, mute and solo.
 * Saving and release write nothing. loadFrom ignores its reader and pushes these fields into the
 * owner's track row, channel strip and player channel. The fields must be set first, and values
 * must not be null.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;

public final class ProjectState
        implements Persistable
{
    public int index;
    public File file;
    public double[] values;
    public float gain;
    public float pan;
    public boolean muted;
    public boolean soloed;
    private AudioSource owner;

    public ProjectState(AudioSource owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean saveTo(WriteInterface out)
    {
        return true;
    }

    @Override
    public final boolean loadFrom(ReadInterface in)
    {
        FileNode fileNode;
        // With no file, the row gets no file loaded, but clips are still added at each position in
        // values.
        if (this.file != null)
        {
            fileNode = new FileNode(this.owner.leftPanel.getFileModel(), this.file);
            this.owner.rightPanel.trackPane.getRow(this.index).loadFile(fileNode);
        }
        for (int i = 0; i < this.values.length; i++) {
            this.owner.rightPanel.trackPane.getRow(this.index).addClipAt(this.values[i]);
        }
        // Gain and pan are each applied to the channel strip (flag true), kept as lastGain and
        // lastPan, then applied to the player channel (flag false).
        this.owner.rightPanel.channelList.getItem(this.index).setLevel(this.gain, true);
        this.owner.rightPanel.channelList.getItem(this.index).lastGain = this.gain;
        this.owner.player.getChannel(this.index).setLevel(this.gain, false);
        this.owner.rightPanel.channelList.getItem(this.index).onValueChanged(this.pan, true);
        this.owner.rightPanel.channelList.getItem(this.index).lastPan = this.pan;
        this.owner.player.getChannel(this.index).onValueChanged(this.pan, false);
        // Mute and solo toggle only when stored as on and currently off, so loading never turns
        // them off. If both toggle, the view menu item ends up showing the solo state.
        if ((this.muted) && (!this.owner.rightPanel.channelList.getItem(this.index).muted))
        {
            this.owner.rightPanel.channelList.getItem(this.index).toggleMute();
            this.owner.rightPanel.trackPane.setRowSelected(this.index, this.owner.rightPanel.channelList.getItem(this.index).muted);
            this.owner.menuBar.viewItemD.setState(this.owner.rightPanel.channelList.getItem(this.index).muted);
        }
        if ((this.soloed) && (!this.owner.rightPanel.channelList.getItem(this.index).soloed))
        {
            this.owner.rightPanel.channelList.getItem(this.index).toggleSolo();
            this.owner.rightPanel.trackPane.setRowSelected(this.index, this.owner.rightPanel.channelList.getItem(this.index).soloed);
            this.owner.menuBar.viewItemD.setState(this.owner.rightPanel.channelList.getItem(this.index).soloed);
        }
        return true;
    }

    @Override
    public final boolean release()
    {
        return true;
    }
}
