package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

/**
 * Persistable whose load deletes the stored tracks; nothing is written on save.
 */
public final class TrackIndexState implements Persistable {

    public int[] indices;

    private ChartTab owner;

    public TrackIndexState(ChartTab owner) {
        this.owner = owner;
    }

    @Override
    public final boolean saveTo(WriteInterface iface) {
        return true;
    }

    @Override
    public final boolean loadFrom(ReadInterface iface) {
        // The indices must be set before load, since deleteTracks receives them as they stand.
        this.owner.itemTab.timeline.content.deleteTracks(this.indices);
        // Re-rendering and the toolbar refresh come after the deletion so they reflect the new
        // track list.
        this.owner.itemTab.timeline.startRender();
        this.owner.itemTab.toolbar.refresh();
        this.owner.editor.setTrackNames(this.owner.itemTab.timeline.content.trackNames);
        return true;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
