/*
 * Persistable that saves nothing and, on load, replays stored edits. The five parallel arrays are
 * read in step, and each index gives a name, start, end, channel and tick to the view's applyEdit.
 * Loading stops with false at the first failed edit; otherwise the pitch pane receives the updated
 * track names.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

public final class NoteListState implements Persistable {

    public String[] names;

    public int[] starts;

    public int[] ends;

    public int[] channels;

    public int[] ticks;

    private ChartTab owner;

    public NoteListState(ChartTab owner) {
        this.owner = owner;
    }

    @Override
    public final boolean saveTo(WriteInterface iface) {
        return true;
    }

    @Override
    public final boolean loadFrom(ReadInterface iface) {
        // Edits made before a failure stay applied; an empty names array only refreshes the names.
        for(int itor = 0; itor < this.names.length; ++itor) {
           if (!this.owner.view.applyEdit(this.names[itor], this.starts[itor], this.ends[itor], this.channels[itor], this.ticks[itor])) {
              return false;
           }
        }
        this.owner.view.pitchPane.setTrackNames(this.owner.view.sequenceView.content.trackNames);
        return true;
    }

    @Override
    public final boolean release() {
        return true;
    }
}
