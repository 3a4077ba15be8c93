/*
 * Persistable that saves nothing and, on load, applies a stored name and end position to its track
 * in the view's content.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import javax.sound.midi.Track;

public final class TrackState implements Persistable {

    public Track track;

    public String name;

    public double position;

    private ChartTab owner;

    public TrackState(ChartTab owner) {
        this.owner = owner;
    }

    @Override
    public final boolean saveTo(WriteInterface iface) {
        return true;
    }

    @Override
    public final boolean loadFrom(ReadInterface iface) {
        // With no content loaded the values are skipped, yet the load still reports success.
        if (this.owner.view.sequenceView.content != null) {
           this.owner.view.sequenceView.content.setTrackName(name, track);
           this.owner.view.sequenceView.content.setTrackEnd(position, track);
        }

        return true;
    }

    @Override
    public final boolean release() {
        return true;
    }
}
