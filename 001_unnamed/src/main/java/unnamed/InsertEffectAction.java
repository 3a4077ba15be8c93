/*
 * Action record that inserts its effect into the panel's current effect chain at its slot and then
 * refreshes the panel's effect list. This happens only once the base loadFrom succeeds. The
 * chain's lock is held only around the insertion itself.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

final class InsertEffectAction extends EffectEntry {

    private EffectParamsPanel2 panel;

    public InsertEffectAction(EffectParamsPanel2 panel, int slot, Track2 effect) {
        super(0, slot, effect);
        this.panel = panel;
    }

    /**
     * Returns false with no change when the base read fails; otherwise returns true, even when the
     * insertion throws. For effects [A, B], slot 1 and effect X, the chain becomes [A, X, B].
     */
    @Override
    public final boolean loadFrom(ReadInterface in) {
        if(!super.loadFrom(in))
            return false;

        this.panel.effectChain.lock.lock();
        try {
            this.panel.effectChain.effects.insertElementAt(
                this.effect, this.slot);
        }
        catch(Exception e) {
            // A slot outside 0..size makes insertElementAt throw. The error is logged, and the
            // list display is still refreshed afterwards.
            ErrorLog.logMessage(
                new LongStringDecoder(
                new long[] {
                        -1903403012583044613L, 1787571825310048396L, 7856534827458672855L,
                        2668036893088043352L, 650742753390534284L, 4064589491120894968L,
                        1883589639677321753L, -1127539930499489185L
                    }).toString() +
                e);
        }
        finally {
            this.panel.effectChain.lock.unlock();
        }

        // update list display
        this.panel.updateEffectList(
            this.panel.effectChain.effects, this.slot);

        return true;
    }
}
