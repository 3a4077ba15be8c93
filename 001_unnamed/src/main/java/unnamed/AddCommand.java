package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

/**
 * Adds a clip to a track when read back
 */
final class AddCommand implements Persistable
{
    private WaveformPanel owner;

    private AudioPanel item;

    public AddCommand(WaveformPanel owner, AudioPanel item)
    {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean saveTo(WriteInterface out)
    {
        // Saving releases the item and clears it, so a second save would fail on null and a later
        // release does nothing.
        item.saveTo(out);
        item.release();
        item = null;

        return true;
    }

    @Override
    public final boolean loadFrom(ReadInterface in)
    {
        item = new AudioPanel();
        item.loadFrom(in);

        item.addMouseListener(owner);
        item.addMouseListener(owner.extraListener);
        item.addMouseMotionListener(owner);
        // The source goes into the model only when the row has a file that is not a bank container
        // (compressed or locked), as WaveformPanel.saveTo judges it; the clip is added to the GUI
        // either way.
        if (owner.source != null &&(owner.source.getFile() != null) && !owner.source.isCompressed() && !owner.source.isLocked())
            owner.model.addSource(item.source);
        // The new item is selected before the loop, and the loop only touches clips already in the
        // list, so it stays selected.
        item.setSelected(true);
        //get rid of previous selections
        for (int i=0; i<owner.clips.size(); i++) {

            AudioPanel previousItem = (AudioPanel) owner.clips.get(i);
            previousItem.setSelected(false);
        }
        // Added to the list after deselection so it is not cleared.
        owner.clips.add(item);
        owner.add(item);

        //Tell owner
        owner.project.update();

        //Fix GUI
        owner.revalidate();
        owner.repaint();

        return true;
    }

    @Override
    public final boolean release()
    {
        // Null after saveTo, which has already released the item.
        if (item != null)
            item.release();

        return true;
    }

}
