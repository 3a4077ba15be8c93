/*
 * Listener contract: implementers receive each PhaseEvent through onEffectEvent.
 */
package com.evdelor.oreffectpack;

import java.util.EventListener;

public interface EffectEventListener extends EventListener {
    
    abstract public void onEffectEvent(PhaseEvent e);
    
}
