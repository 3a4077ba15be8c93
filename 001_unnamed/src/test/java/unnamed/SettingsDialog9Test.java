package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The resampler's settings dialog shows stored factors without changing them. */
class SettingsDialog9Test
{
    @Test
    void openingKeepsAFactorBetweenSemitones()
    {
        Resampler settings = new Resampler();
        // 1.1 lies between the semitone steps 2^(1/12) ≈ 1.0595 and 2^(2/12) ≈ 1.1225, so rounding
        // to a semitone would change it.
        settings.setPitchFactor(1.1f);
        settings.setTargetPitchFactor(1.1f);
        new SettingsDialog9(settings, null).dispose();
        assertEquals(1.1f, settings.getPitchFactor());
        assertEquals(1.1f, settings.getTargetPitchFactor());
    }
}
