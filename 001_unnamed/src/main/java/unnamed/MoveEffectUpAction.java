/*
 * Action record that swaps the effect at the inherited index length with the one before it in the
 * panel's current chain. This runs only after a successful base loadFrom, with the swap done under
 * the chain lock. The effect list is then refreshed at position length-1, and the panel's modify
 * listener is notified if one is set.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Vector;

final class MoveEffectUpAction extends IntPair {

    private EffectParamsPanel2 panel;

    public MoveEffectUpAction(EffectParamsPanel2 panel, int slot) {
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
            // Example: effects [A, B, C] with length 2 become [A, C, B]. With length 0, get(-1)
            // throws before any set runs, so the chain stays intact and the error is only logged.
            Track2 effect = (Track2)effects.get(this.length);
            effects.set(this.length, (Track2)effects.get(this.length-1));
            effects.set(this.length-1, effect);
        }
        catch(Exception e) {
            ErrorLog.logMessage(
                new LongStringDecoder(
                new long[] {
                        -2910353407387937477L, 9187543616169731314L, -1737741666823583278L, -3757148713055086901L,
                        -4894662517361114144L, -6920487674343178627L, 7425935281119260007L, 5038930696580964494L,
                        3584504443752491348L
                    }).toString() +
                e);
        }
        finally {
            this.panel.effectChain.lock.unlock();
        }

        // update list display
        this.panel.updateEffectList(effects, this.length-1);
        // The listener is notified after the display refresh, and it is notified even when the
        // swap failed and was logged.
        if(this.panel.modifyListener != null)
            this.panel.modifyListener.apply(false, null);

        return true;
    }
}
