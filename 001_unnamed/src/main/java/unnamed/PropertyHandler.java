/*
 * Persists and restores state by delegating to the object held in the public target field, and
 * repaints that object only after a load succeeds. target must be assigned before saveTo or
 * loadFrom is called, otherwise a NullPointerException is thrown. The constructor ignores its
 * panel argument.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

public final class PropertyHandler implements Persistable {
    public TriangleIndicator target;

    public PropertyHandler(TrackPanel2 panel) {
    }

    @Override
    public final boolean saveTo(WriteInterface writeInterface) {
        return this.target.saveTo(writeInterface);
    }

    @Override
    public final boolean loadFrom(ReadInterface readInterface) {
        if (!this.target.loadFrom(readInterface)) {
            return false;
        } else {
            this.target.repaint();
            return true;
        }
    }

    @Override
    public final boolean release() {
        return true;
    }
}
