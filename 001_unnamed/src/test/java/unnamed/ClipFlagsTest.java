package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A wave clip of the session view plays unless it is muted itself or its track is muted; a solo
 * on its track lets a track-muted clip play again, and a solo on another track silences it. The
 * flags are set through the clip interface, as the clip menu and the track strip do.
 */
class ClipFlagsTest
{
    @TempDir
    static Path folder;

    static EffectSettings clip;

    @BeforeAll
    static void loadClip() throws Exception
    {
        new ProgressData();
        File wav = folder.resolve("tone.wav").toFile();
        AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
        // 4410 frames of 4 bytes each (16 bits, 2 channels): 0.1 s at 44100 Hz.
        byte[] data = new byte[4410 * 4];
        for (int i = 0; i < data.length; i++)
        {
            // Every seventh byte non-zero, so the clip is not silent.
            data[i] = (byte) (i % 7 == 0 ? 40 : 0);
        }
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, 4410),
                AudioFileFormat.Type.WAVE, wav);
        clip = new WaveformPanel2(ProgressData.primaryRate, new FlagHolder());
        assertTrue(clip.writeFile(wav, new Object[] { 44100f, 16 }));
        clip.setStartTime(0.0);
    }

    private static int play()
    {
        // 882 samples cover 0.0 to 0.01 s: 441 frames at 44100 Hz, times two channels.
        return ((AudioClipStream) clip.getAudioSettings()).processSamples(new int[882], 0.0, 0.01, 1.0f, 0.0f, false);
    }

    @Test
    void muteOfTheClipAndOfItsTrackSilenceItAndSoloOverridesTheTrackMute()
    {
        // 1 while the clip sounds, 0 once a flag below holds it silent.
        assertEquals(1, play());

        clip.setReversed(true);
        assertTrue(clip.isReversed());
        assertEquals(0, play());
        clip.setReversed(false);

        clip.setNormalized(true);
        assertEquals(0, play());
        clip.setLooped(true);
        // setLooped(true) makes the normalized clip sound again.
        assertEquals(1, play());
        clip.setLooped(false);
        clip.setNormalized(false);
        assertEquals(1, play());
    }

    @Test
    void soloOfAnotherTrackSilencesTheClipUntilTheSoloEnds()
    {
        // trackCount is static; kept here and put back in the finally block so later tests see the
        // old value.
        int tracks = Globals.trackCount;
        Globals.trackCount = 2;
        Theme.flatBorders = false;
        ErrorLog.pending = new Vector();
        SessionState.recentFileNames = new Vector();
        try
        {
            ClipEditorPanel canvas = new Session(new SessionToolModeTest.Frame()).canvas;
            canvas.getTrack(1).addClip(clip);
            // Track > Solo and the strip's s button solo the first track through the canvas.
            canvas.setTrackSolo(0, true);
            // The clip is on track 1, so a solo on track 0 silences it.
            assertEquals(0, play());
            canvas.setTrackSolo(0, false);
            assertEquals(1, play());
        }
        finally
        {
            Globals.trackCount = tracks;
        }
    }

    @Test
    void flagsOfASavedClipComeBackWhenItIsLoaded() throws Exception
    {
        AudioPanel saved = new AudioPanel();
        saved.source = new AudioClipStream(folder.resolve("tone.wav").toString(), "r", false);
        saved.autoPlay = saved.shuffle = saved.loopEnabled = true;
        File file = folder.resolve("clip.kal").toFile();
        try (StringObjectOutputStream out = new StringObjectOutputStream(new FileOutputStream(file)))
        {
            assertTrue(saved.saveTo(out));
        }
        AudioPanel loaded = new AudioPanel();
        try (StringObjectInputStream in = new StringObjectInputStream(new FileInputStream(file)))
        {
            assertTrue(loaded.loadFrom(in));
        }
        AudioClipStream source = (AudioClipStream) loaded.source;
        // All three flags set on the saved panel come back on the loaded source.
        assertTrue(source.interruptible && source.alwaysPlay && source.holdWhenIdle);
    }
}
