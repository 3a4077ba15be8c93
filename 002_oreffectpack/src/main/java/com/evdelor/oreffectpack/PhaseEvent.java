/*
 * Carries a boolean enabled flag from obj, the event source; the oscilloscope argument isn't kept.
 */
package com.evdelor.oreffectpack;

import java.util.EventObject;

public final class PhaseEvent extends EventObject {
    boolean enabled;
    public PhaseEvent(PhaseOscilloscope phaseoscilloscope, Object obj, boolean flag)  {
        super(obj);
        enabled = flag;
    }
}
