/*
 * Records a clip removal by its position in the owner's clip list. saveTo writes only that index.
 * loadFrom reads it back and removes the clip at that position from the model, the clip list and
 * the panel. It then clears every selection, selects a neighbour, notifies the project and
 * refreshes the display.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Removes a clip from a track when read back
 */
final class RemoveCommand implements Persistable
{

    private WaveformPanel owner;

    /**
     * Position in owner.clips at the time of removal; this is the only value stored.
     */
    private int index;

    public RemoveCommand(WaveformPanel owner, int index)
    {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final boolean saveTo(WriteInterface out)
    {
        try {
            // One int is written here, matching the single readInt in loadFrom.
            out.writeInt(index);
        } catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{2693166120724043364L, -5265866120394023102L, -297941344612261344L, -231072448371678362L, -5912132617276529577L, 4645613600537819887L, 5957637918822727113L}).toString() + e);
            return false;
        }

        return true;
    }

    @Override
    public final boolean loadFrom(ReadInterface in)
    {
        try {
            index = in.readInt();
        } catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{1922115828916504018L, -3003570171622779882L, -3030021435268816798L, -1412779221801188979L, -8004200719307750726L, -1314795526854115463L, -5728950959989694616L}).toString() + e);
            return false;
        }

        // The index must still name a clip in owner.clips, because the list is expected to be in
        // the same state as when the removal was recorded.
        AudioPanel clip = (AudioPanel) owner.clips.get(index);

        //Remove from model
        owner.model.removeSource(clip.source);

        //Remove from GUI
        owner.clips.remove(clip);
        owner.remove(clip);

        //get rid of previous selections
        for (int i=0; i<owner.clips.size(); i++) {

            AudioPanel previousClip = (AudioPanel) owner.clips.get(i);
            previousClip.setSelected(false);
        }

        //and select the previous one, or the first
        int newSelected = Math.max(index-1, 0);
        if (newSelected < owner.clips.size())
            ((AudioPanel) owner.clips.get(newSelected)).setSelected(true);

        //Tell owner
        owner.project.update();

        //Fix GUI
        owner.revalidate();
        owner.repaint();

        //Done
        return true;
    }

    @Override
    public final boolean release()
    {
        return true;
    }
}
