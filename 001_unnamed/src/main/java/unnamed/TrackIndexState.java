/*
 * Persistable that saves nothing and, on load, deletes the tracks at the stored indices from the
 * view's content, then restarts rendering, refreshes the layout and gives the pitch pane the
 * remaining track names.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

public final class TrackIndexState implements Persistable {

    /**
     * Passed as-is to deleteTracks, so it must be set before loadFrom.
     */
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
        this.owner.view.sequenceView.content.deleteTracks(this.indices);
        // Re-rendering and the layout refresh come after the deletion so they reflect the new
        // track list.
        this.owner.view.sequenceView.startRender();
        this.owner.view.refreshLayout();
        this.owner.view.pitchPane.setTrackNames(this.owner.view.sequenceView.content.trackNames);
        return true;
    }

    @Override
    public final boolean release() {
        return true;
    }
}
