/*
 * Action record that runs after a successful base loadFrom. It first closes the panel's open
 * dialogs through the static disposeDialogs, then removes the effect at the inherited index length
 * from the current chain under the chain lock, then refreshes the effect list.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

final class RemoveEffectAction extends IntPair {

    private EffectParamsPanel2 panel;

    public RemoveEffectAction(EffectParamsPanel2 panel, int slot) {
        super(0, slot);
        this.panel = panel;
    }

    @Override
    public final boolean loadFrom(ReadInterface in) {
        if(!super.loadFrom(in))
            return false;

        // stop dialogs
        EffectParamsPanel2.disposeDialogs();

        this.panel.effectChain.lock.lock();
        try {
            // Example: [A, B, C] with length 1 becomes [A, C], and the refresh passes index 1,
            // which now holds C. An index out of range throws, is logged, and leaves the chain
            // unchanged.
            this.panel.effectChain.effects.remove(this.length);
        }
        catch(Exception e) {
            ErrorLog.logMessage(
                new LongStringDecoder(
                new long[] {
                        7156467430936650991L, 6765922925332235890L, 6647995628853073282L,
                        -6906352463212597951L, 2029891345710271424L, 5629741164941688093L,
                        -3730196263327736205L, -3078484123099443551L
                    }).toString() +
                e);
        }
        finally {
            this.panel.effectChain.lock.unlock();
        }

        // update list display
        this.panel.updateEffectList(
            this.panel.effectChain.effects, this.length);

        // Returns true even when the removal failed.
        return true;
    }
}
