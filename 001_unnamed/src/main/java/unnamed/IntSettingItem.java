/*
 * Persistable holding a single int that is written and read through the oreffect stream
 * interfaces. After a successful read the value serves as a channel index: that channel's solo
 * flag is toggled, the track pane row selection and a view menu check state are synced to the new
 * flag, and the channel is updated before the owner refreshes. Read or write errors are logged and
 * return false.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

final class IntSettingItem implements Persistable {

    private int value;

    private AudioSource owner;

    public IntSettingItem(AudioSource mixer, int value) {
        this.owner = mixer;
        this.value = value;
    }

    @Override
    public final boolean saveTo(WriteInterface iface) {
        try {
            iface.writeInt(this.value);
        } catch (IOException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -3701743242802908531L, 3133517444851910465L, -8191779115674076406L, -8453311424799635995L, -1993827891061345219L, 5883475998219671670L, 1925344774247717598L }).toString() + ex);
            return false;
        }
        return true;
    }

    @Override
    public final boolean loadFrom(ReadInterface iface) {
        try {
            this.value = iface.readInt();
        } catch (IOException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 779118019332011129L, 1153317225432139604L, -6656219967817486844L, 7448213309771882849L, 5170150577246278672L, -4762714334215103265L, 5116699036806068335L }).toString() + ex);
            return false;
        }

        // Each call after the toggle reads the soloed flag again, so the selection and menu state
        // follow the new value.
        this.owner.rightPanel.channelList.getItem(this.value).toggleSolo();
        this.owner.rightPanel.trackPane.selectOnlyRow(this.value, this.owner.rightPanel.channelList.getItem(this.value).soloed);
        this.owner.menuBar.viewItemE.setState(this.owner.rightPanel.channelList.getItem(this.value).soloed);
        this.owner.updateChannel(this.value);
        this.owner.refresh();
        return true;
    }

    @Override
    public final boolean release() {
        return true;
    }
}
