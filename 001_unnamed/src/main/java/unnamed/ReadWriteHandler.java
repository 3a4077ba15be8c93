/*
 * Persists tempo settings. After a successful load, it applies them to all 20 track rows, the
 * shared waveform timeline and the footer, then refreshes the owner. A failed load returns false
 * before anything is applied.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

final class ReadWriteHandler
        implements Persistable
{
    public TempoSettings tempo;
    private AudioSource owner;

    public ReadWriteHandler(AudioSource owner)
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
        if (!this.tempo.loadFrom(in)) {
            return false;
        }
        for (int i = 0; i < 20; i++)
        {
            this.owner.rightPanel.trackPane.getRow(i).applyTimeline(this.tempo);
        }
        WaveformPanel.getTimeline().copyFrom(this.tempo);
        this.owner.rightPanel.trackPane.footer.setTempo(this.tempo);
        this.owner.refresh();
        return true;
    }

    @Override
    public final boolean release()
    {
        return true;
    }
}
