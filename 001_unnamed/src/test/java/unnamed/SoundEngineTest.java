/*
 * Tests mix-down and playback of a SoundEngine. Tone clips are written as wave files with WaveFile
 * and loaded as AudioClipStream inputs on the engine's channels. exportAudio then writes the mix
 * into a fresh folder, which must hold exactly one file, and AudioSystem reads it back.
 * engineWithClip, monoTone and mixLeft build these inputs, while mixDown and mixLeft decode the
 * output. Further tests cover looped playback, releasing fast forward and rewind before any
 * playback, and whether channel moves keep side-chain indices on their channels, using a proxy
 * effect.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.EffectInterface;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Mix-down of a session: the channels' clips are rendered to a wave file, cut at 30 s in the demo
 * state.
 */
class SoundEngineTest
{
    @TempDir
    Path folder;

    /** Takes what the licence check hands to the session. */
    private static final class Holder implements ClipData
    {
        private String title;
        private int index;

        public void setTitle(String title) { this.title = title; }

        public String getTitle() { return title; }

        public void setSelectedIndex(int index) { this.index = index; }

        public int getSelectedIndex() { return index; }
    }

    /** Fills samples with a 441 Hz tone, 44.1 kHz 16-bit stereo, and puts it as a clip on a new engine. */
    private SoundEngine engineWithClip(byte[] samples) throws Exception
    {
        AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
        for (int i = 0; i < samples.length; i += 2)
        {
            // i / 4 uses integer division, so all four bytes of a stereo frame share one value; at
            // 441 Hz and 44100 Hz one cycle is exactly 100 frames.
            short value = (short) (8000 * Math.sin(i / 4 * 2 * Math.PI * 441 / 44100.0));
            // The samples array is filled in place, so the caller's array holds exactly what the
            // clip contains and can be compared with the mix.
            samples[i] = (byte) value;
            samples[i + 1] = (byte) (value >> 8);
        }
        Path clip = Files.createTempFile(folder, "clip", ".wav");
        // The writer is closed by try-with-resources before the clip is opened for reading.
        try (WaveFile out = new WaveFile(clip.toString(), "rw", true, format))
        {
            out.writeData(samples, samples.length);
            out.writeHeader();
        }
        SoundEngine engine = new SoundEngine(2, new Holder(), false);
        engine.setupBuffers(8, 16384, 8, 0.1, 4096);
        AudioClipStream source = new AudioClipStream(clip.toString(), "r", false);
        // The stream is used only after readFormat returns 0.
        assertEquals(0, source.readFormat());
        engine.setChannelInput(source, 0);
        return engine;
    }

    private byte[] mixDown(SoundEngine engine, String name, boolean limitDemo) throws Exception
    {
        Path out = Files.createDirectory(folder.resolve(name));
        // Only limitDemo, the eighth argument, varies between tests; the other flags stay fixed.
        assertTrue(engine.exportAudio(out.resolve("mix.wav").toString(), true, false, false, 0.0, false, null, limitDemo, null, null));
        File[] written = out.toFile().listFiles();
        // Exactly one written file is expected, and it is read without assuming its name.
        assertEquals(1, written.length);
        try (AudioInputStream mix = AudioSystem.getAudioInputStream(written[0]))
        {
            return mix.readAllBytes();
        }
    }

    @Test
    void mixDownOfOneClipWritesItsSamples() throws Exception
    {
        // 44100 frames × 4 bytes is one second of silence-free tone.
        byte[] clip = new byte[44100 * 4];
        byte[] mix = mixDown(engineWithClip(clip), "mix", false);
        // Whole chunks are written, so the mix ends with silence after the clip.
        assertTrue(mix.length >= clip.length);
        assertArrayEquals(clip, Arrays.copyOf(mix, clip.length));
    }

    @Test
    void demoMixDownStopsAtThirtySeconds() throws Exception
    {
        byte[] clip = new byte[35 * 44100 * 4];
        // Bytes divided by 44100 × 4 give seconds; the 0.5 s tolerance covers the silence added by
        // whole chunks.
        double limited = mixDown(engineWithClip(clip), "limited", true).length / (44100.0 * 4);
        double whole = mixDown(engineWithClip(clip), "whole", false).length / (44100.0 * 4);
        assertEquals(30.0, limited, 0.5);
        assertEquals(35.0, whole, 0.5);
    }

    /** A mono 16-bit tone of hz, two seconds long, as a clip starting at start on a new stream. */
    private AudioClipStream monoTone(double hz, double start) throws Exception
    {
        // 2 s × 44100 frames × 2 bytes for mono 16-bit.
        byte[] samples = new byte[2 * 44100 * 2];
        for (int i = 0; i < samples.length; i += 2)
        {
            short value = tone(hz, i / 2);
            samples[i] = (byte) value;
            samples[i + 1] = (byte) (value >> 8);
        }
        Path clip = Files.createTempFile(folder, "mono", ".wav");
        try (WaveFile out = new WaveFile(clip.toString(), "rw", true, new AudioFormat(44100f, 16, 1, true, false)))
        {
            out.writeData(samples, samples.length);
            out.writeHeader();
        }
        AudioClipStream source = new AudioClipStream(clip.toString(), "r", false);
        assertEquals(0, source.readFormat());
        source.setStartTime(start);
        return source;
    }

    private static short tone(double hz, int frame)
    {
        return (short) (8000 * Math.sin(frame * 2 * Math.PI * hz / 44100.0));
    }

    /** The left samples of a mix of the given clips, one channel each. */
    private short[] mixLeft(AudioClipStream... clips) throws Exception
    {
        SoundEngine engine = new SoundEngine(clips.length, new Holder(), false);
        engine.setupBuffers(8, 16384, 8, 0.1, 4096);
        for (int i = 0; i < clips.length; i++)
            engine.setChannelInput(clips[i], i);
        byte[] mix = mixDown(engine, "mono", false);
        short[] left = new short[mix.length / 4];
        for (int i = 0; i < left.length; i++)
            left[i] = (short) ((mix[4 * i + 1] << 8) | (mix[4 * i] & 0xff));
        return left;
    }

    @Test
    void mixDownPlacesLaterClipsAtTheirStart() throws Exception
    {
        double[] starts = { 0.0, 0.5, 1.0 };
        short[] mix = mixLeft(monoTone(300, starts[0]), monoTone(400, starts[1]), monoTone(500, starts[2]));
        for (int i = 0; i < 3 * 44100; i++)
        {
            int expected = 0;
            for (int k = 0; k < starts.length; k++)
            {
                // A start of 0.5 s is frame 22050, so output frame 22050 is the second clip's
                // frame 0; each clip adds its tone for 88200 frames from there.
                int frame = i - (int) Math.round(starts[k] * 44100);
                if (frame >= 0 && frame < 2 * 44100)
                    expected += tone(300 + 100 * k, frame);
            }
            // The tolerance of 3 allows for rounding in the mix.
            assertEquals(expected, mix[i], 3, "frame " + i);
        }
    }

    @Test
    void rightPartOfACutClipStaysSilentBeforeItsStart() throws Exception
    {
        AudioClipStream clip = monoTone(441, 0.0);
        // Block > Cut of 0 - 1.5 s leaves the clip's slice starting at 1.5 s.
        clip.setSliceStart(1.5, false);
        short[] mix = mixLeft(clip);
        for (int i = 0; i < 2 * 44100; i++)
            assertEquals(i < 66150 ? 0 : tone(441, i), mix[i], 3, "frame " + i);
    }

    @Test
    void fadeEndsFadesInAClipStartingInsideABlock() throws Exception
    {
        // A start of 0.1 s is frame 4410; 44 frames is about 1 ms, and 240 is 3 % of the tone's
        // 8000 peak.
        AudioClipStream clip = monoTone(441, 0.1);
        clip.fadeEdges = true;
        short[] mix = mixLeft(clip);
        // The first millisecond of a 10 ms fade-in stays below 3 % of full level.
        for (int i = 4410; i < 4410 + 44; i++)
            assertTrue(Math.abs(mix[i]) <= 240, "frame " + i + ": " + mix[i]);
        // 441 frames in is 10 ms, where the fade has ended, so the sample equals the unfaded tone.
        assertEquals(tone(441, 441), mix[4410 + 441], 3);
    }

    @Test
    void playLoopRepeatsWithTheSelectionLength() throws Exception
    {
        Path played = folder.resolve("played.wav");
        // The test reads the played output back from this path after stopping.
        System.setProperty("stubs.audio.out", played.toString());
        try
        {
            SoundEngine engine = new SoundEngine(1, new Holder(), false);
            engine.setupBuffers(4, 24576, 4, 0.1, 24576);
            engine.setChannelInput(monoTone(441, 0.0), 0);
            engine.setPosition(0.0);
            // Session > Play Loop of a 0.25 s selection
            assertTrue(engine.start(0.25, true, true, false, null, 0.0));
            // 1.2 s is enough wall time for more than four 0.25 s passes, which the length check
            // below needs.
            Thread.sleep(1200);
            engine.stop();
        }
        finally
        {
            System.clearProperty("stubs.audio.out");
        }
        byte[] out;
        try (AudioInputStream in = AudioSystem.getAudioInputStream(played.toFile()))
        {
            out = in.readAllBytes();
        }
        // Each pass starts with the tone's zero crossing one selection length (11025 frames)
        // after the one before.
        assertTrue(out.length / 4 > 4 * 11025);
        // Checks frames 11025, 22050 and 33075. Without a restart, frame 11025 would be a quarter
        // cycle in (11025 mod 100 = 25), about 8000 rather than 0; a zero followed by tone(441, 1)
        // shows the clip began again.
        for (int i = 11025; i < 4 * 11025; i += 11025)
        {
            assertEquals(0, (short) ((out[4 * i + 1] << 8) | (out[4 * i] & 0xff)), "frame " + i);
            assertEquals(tone(441, 1), (short) ((out[4 * i + 5] << 8) | (out[4 * i + 4] & 0xff)), "frame " + (i + 1));
        }
    }

    @Test
    void fastForwardAndRewindReleasedBeforeAnyPlayback() throws Exception
    {
        // Fast forward or rewind released while stopped, with no output line opened yet.
        SoundEngine engine = new SoundEngine(1, new Holder(), true);
        engine.setFastForward(false);
        engine.setRewind(false);
    }

    /** An effect that side-chains the given channel. */
    private static Track2 sideChainOn(int channel)
    {
        // The proxy answers every boolean method with true and every other method with null.
        EffectInterface sideChained = (EffectInterface) Proxy.newProxyInstance(SoundEngineTest.class.getClassLoader(),
                new Class<?>[] { EffectInterface.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? true : null);
        Track2 effect = new Track2(sideChained, new PluginEntry(null, null, null, "x", null, null, null));
        // The index names the side-chained channel, which the engine must keep in step with
        // channel moves.
        effect.setIndex(channel);
        return effect;
    }

    @Test
    void reorderChannelsPutsTheChannelOfEachOrderEntryAtItsPosition() throws Exception
    {
        // Tools > reorder of 4 tracks with groups [2, 0] and [0, 3] gives the order 2, 0, 3, 1.
        SoundEngine engine = new SoundEngine(4, new Holder(), false);
        Track2 fromSecond = sideChainOn(1);
        engine.addEffect(fromSecond, 0);
        // The cloned array keeps the channel objects in their old order.
        EffectChannel[] before = engine.channels.clone();
        int[] order = { 2, 0, 3, 1 };
        engine.reorderChannels(order);
        // order[i] is the old position of the channel that must end up at i; with 2, 0, 3, 1 the
        // old channel 1 goes to position 3.
        for (int i = 0; i < order.length; i++)
            assertTrue(before[order[i]] == engine.channels[i], "position " + i);
        // The side-chain index must follow its channel, here from 1 to 3.
        assertSame(before[1], engine.channels[fromSecond.getIndex()]);
    }

    @Test
    void movingAChannelKeepsTheSideChainsOnTheirChannels() throws Exception
    {
        // An effect on track 3 side-chains track 2 and one on track 1 side-chains track 3.
        SoundEngine engine = new SoundEngine(3, new Holder(), false);
        Track2 fromSecond = sideChainOn(1);
        Track2 fromThird = sideChainOn(2);
        engine.addEffect(fromSecond, 2);
        engine.addEffect(fromThird, 0);
        EffectChannel second = engine.channels[1];
        EffectChannel third = engine.channels[2];
        // Whatever positions the moves give, each side-chain index must still find the same
        // channel object.
        engine.moveChannelUp(2);
        assertSame(second, engine.channels[fromSecond.getIndex()]);
        assertSame(third, engine.channels[fromThird.getIndex()]);
        engine.moveChannelDown(1);
        assertSame(second, engine.channels[fromSecond.getIndex()]);
        assertSame(third, engine.channels[fromThird.getIndex()]);
    }
}
