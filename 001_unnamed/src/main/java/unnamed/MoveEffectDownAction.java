/*
 * Action record that swaps the effect at the inherited index length with the one after it in the
 * panel's current chain. This runs only after a successful base loadFrom. The chain lock is held
 * for the swap, and the effect list is then refreshed at the new position length+1.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Vector;

final class MoveEffectDownAction extends IntPair {

    private EffectParamsPanel2 panel;

    public MoveEffectDownAction(EffectParamsPanel2 panel, int slot) {
        super(0, slot);
        this.panel = panel;
    }

    @Override
    public final boolean loadFrom(ReadInterface in) {
        if(!super.loadFrom(in))
            return false;

        // get effects list
        Vector effects = this.panel.effectChain.effects;

        // move effect
        this.panel.effectChain.lock.lock();
        try {
            // Example: effects [A, B, C] with length 0 become [B, A, C]. If length is the last
            // index, get(length+1) throws before any set runs, so the chain is left unchanged and
            // only a log entry results.
            Track2 effect = (Track2)effects.get(this.length);
            effects.set(this.length, (Track2)effects.get(this.length+1));
            effects.set(this.length+1, effect);
        }
        catch(Exception e) {
            ErrorLog.logMessage(
                new LongStringDecoder(
                new long[] {
                        -942588144418946888L, 6507647993313245219L, 6302977465016473489L,
                        7632467169452641971L, 1895085563557552716L, -6186936478160362625L,
                        3551655871403017407L, -3538258115456620619L
                    }).toString() +
                e);
        }
        finally {
            this.panel.effectChain.lock.unlock();
        }

        // update list display
        this.panel.updateEffectList(effects, this.length+1);

        // Returns true even when the swap failed and was only logged.
        return true;
    }
}
