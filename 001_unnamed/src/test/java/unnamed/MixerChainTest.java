package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A loop hit on a bank instrument (tone.sf2: one preset, a sine over keys 40 to 80) is a MixerChain
 * of SynthVoice elements, set up as AudioPanel does and mixed by processSamples.
 */
class MixerChainTest
{
    @TempDir
    Path folder;

    private MixerChain hit() throws Exception
    {
        return hit(60);
    }

    private MixerChain hit(int note) throws Exception
    {
        Path file = folder.resolve("tone.sf2");
        try (InputStream in = MixerChainTest.class.getResourceAsStream("tone.sf2"))
        {
            Files.copy(in, file);
        }
        IndexedFile bank = new IndexedFile(file.toString(), "r", false);
        assertTrue(bank.load());
        MixerChain chain = new MixerChain();
        assertTrue(bank.play(chain, 0, note, 100, 0, false, 1f));
        // Each voice gets its format before chain.refresh() runs.
        for (int i = 0; i < chain.size(); i++)
        {
            ((SynthVoice) chain.get(i)).audioFormat = AudioSource3.DEFAULT_FORMAT;
        }
        chain.refresh();
        return chain;
    }

    private static boolean silent(int[] samples)
    {
        for (int sample : samples)
        {
            if (sample != 0)
            {
                return false;
            }
        }
        return true;
    }

    @Test
    void hitRendersItsVoicesInsideItsWindowOnly() throws Exception
    {
        MixerChain chain = hit();
        int[] samples = new int[4410];
        assertEquals(1, chain.processSamples(samples, 0.0, 0.05, 1f, 1f, false));
        assertTrue(!silent(samples));
        // Past the end of the hit (start 0, length 0.5 s) nothing is rendered.
        assertEquals(0, chain.processSamples(samples, 0.6, 0.05, 1f, 1f, false));
        // The array rendered into just before is all zeros again, so processSamples clears the
        // buffer even when it returns 0.
        assertTrue(silent(samples));
    }

    @Test
    void mutedOrLockedHitIsSilentUnlessItsRowIsSoloed() throws Exception
    {
        MixerChain chain = hit();
        int[] samples = new int[4410];
        chain.setMute(true);
        assertEquals(0, chain.processSamples(samples, 0.0, 0.05, 1f, 1f, false));
        chain.setMute(false);
        chain.setNormalize(true);
        // setNormalize(true) silences the hit like mute does.
        assertEquals(0, chain.processSamples(samples, 0.0, 0.05, 1f, 1f, false));
        chain.setMonoMix(true);
        // With normalize still on, setMonoMix(true) brings the sound back.
        assertEquals(1, chain.processSamples(samples, 0.0, 0.05, 1f, 1f, false));
        assertTrue(!silent(samples));
    }

    @Test
    void hitOutsideTheBanksKeysRendersSilenceFromInsideTheWindow() throws Exception
    {
        // Key 20 is below the preset's keys, so the hit has no voice.
        MixerChain chain = hit(20);
        assertEquals(0, chain.size());
        // A start of 0.02 s lies inside the 0 to 0.05 s window, so the call returns 1 even though
        // there is no voice to render.
        chain.setStartTime(0.02);
        int[] samples = new int[4410];
        assertEquals(1, chain.processSamples(samples, 0.0, 0.05, 1f, 1f, false));
        assertTrue(silent(samples));
    }
}
