package unnamed;

/**
 * Last choices of the modulation dialog (ItemTab.writeModulationCurve), kept for the next time it
 * opens. A negative value means nothing is stored yet, and the dialog keeps its own default.
 */
final class ModulationSettings {

    /**
     * -1 matches no index the dialog accepts, so its own defaults stay.
     */
    static int track = -1;
    static int channel = -1;
    /**
     * 0 polyphonic key pressure, 1 channel pressure, 2 modulation wheel (control change 1).
     */
    static int type = -1;
    static int note = -1;
    /**
     * Range in seconds. setStart and setEnd are applied unconditionally, so these start at the
     * dialog's own defaults.
     */
    static double start = 0.0;
    static double end = 1.0;
    /**
     * Cycles per second.
     */
    static float rate = -1.0F;
    /**
     * Fraction of the full 0..127 range.
     */
    static float depth = -1.0F;

    /**
     * Holds static fields only and is never instantiated.
     */
    private ModulationSettings() {
    }
}
