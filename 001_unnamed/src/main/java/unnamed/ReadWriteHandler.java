package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

/**
 * Persists only the tempo. Loading it also pushes the tempo to all 20 channel strips, the timeline
 * and the footer.
 */
final class ReadWriteHandler
        implements Persistable
{
    public TempoSettings tempo;
    private FileActions owner;

    public ReadWriteHandler(FileActions owner)
    {
        this.owner = owner;
        this.tempo = new TempoSettings();
    }

    @Override
    public final boolean saveTo(WriteInterface out)
    {
        if (!this.tempo.saveTo(out)) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean loadFrom(ReadInterface in)
    {
        // On a failed read, nothing is updated.
        if (!this.tempo.loadFrom(in)) {
            return false;
        }
        for (int i = 0; i < 20; i++)
        {
            this.owner.getChannelStrip(i).setTempo(this.tempo);
            this.owner.getChannelStrip(i).revalidate();
            this.owner.getChannelStrip(i).repaint();
        }
        WaveformPanel.getTimeline().copyFrom(this.tempo);
        this.owner.valueTarget.trackPane.footer.setTempo(this.tempo);
        this.owner.refreshPages();
        this.owner.refreshChannels();
        this.owner.refreshTimeline();
        return true;
    }

    @Override
    public final boolean isValid()
    {
        return true;
    }
}
