/*
 * Stores an ordered list of TrackState2 entries and saves or loads them as one block: a count
 * followed by each entry in its own format. Saving stops at the first entry that fails. Loading
 * first clears the list and then rebuilds it from the stream, adding only entries that load
 * successfully. copyFrom builds a new TrackState2 for each source entry, so this list never holds
 * the source's entry objects.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

public final class TrackStateList extends Vector<TrackState2> implements Persistable
{
    @Override
    public final boolean saveTo(final WriteInterface writeInterface) {
        try {
            // The count comes first so loadFrom knows how many entries to read.
            writeInterface.writeInt(this.size());
            for (int i = 0; i < this.size(); ++i) {
                if (!this.get(i).saveTo(writeInterface)) {
                    return false;
                }
            }
            return true;
        }
        catch (IOException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-5681350417887027499L, 7254156516817117480L, -5815473770490321786L, 7324009645462372009L, -8299773397058873154L}).toString() + ex);
            return false;
        }
    }
    
    @Override
    public final boolean loadFrom(final ReadInterface readInterface) {
        this.removeAllElements();
        try {
            // The count is read once as the loop bound; a count of 0 leaves the list empty and
            // returns true.
            for (int int1 = readInterface.readInt(), i = 0; i < int1; ++i) {
                final TrackState2 e = new TrackState2();
                // An entry whose own read failed is not added, and the list load stops there.
                if (!e.loadFrom(readInterface)) {
                    return false;
                }
                this.add(e);
            }
            return true;
        }
        catch (IOException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{7311017935731808781L, 152996580513535342L, -1498748804368925041L, -3269003675462921717L, -6312867031815540697L}).toString() + ex);
            return false;
        }
    }
    
    @Override
    public final boolean release()
    {
        return true;
    }
    
    /**
     * Copying onto itself does nothing, and a source of another class is logged and ignored.
     */
    public final void copyFrom(final TrackStateList list) {
        if (this == list) {
            return;
        }
        if (list.getClass() != this.getClass()) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-5191920401448354604L, -2240035238480703246L, 825007064006390070L, -3335266404920043141L, 2511923650611763205L, -8584140482805688610L}).toString());
            return;
        }
        // Existing entries are dropped before copying, so afterwards the size equals the source's
        // size.
        this.removeAllElements();
        for (int i = 0; i < list.size(); ++i) {
            final TrackState2 e = new TrackState2();
            e.copyFrom(list.get(i));
            this.add(e);
        }
    }
    
    public TrackStateList() {
        super(0);
    }
}
