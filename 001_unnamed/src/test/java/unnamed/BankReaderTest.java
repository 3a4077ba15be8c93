package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reads the two kinds of sound bank, each written by the JDK's own synthesizer (Gervill): one
 * instrument, bank 0 program 5, one region over keys 40 to 80 holding a 100-sample sine.
 */
class BankReaderTest
{
    @TempDir
    Path folder;

    private String copy(String name) throws Exception
    {
        Path file = folder.resolve(name);
        // Works on a copy, so tests that patch bytes leave the resource untouched.
        try (InputStream in = BankReaderTest.class.getResourceAsStream(name))
        {
            Files.copy(in, file);
        }
        return file.toString();
    }

    @Test
    void dlsBankGivesItsInstrumentRegionAndArticulation() throws Exception
    {
        DlsReader bank = new DlsReader(copy("tone.dls"), "r", false);
        assertTrue(bank.load());
        Instrument2 instrument = bank.getInstrument(0);
        assertEquals("Tone", instrument.name);
        assertEquals(5, instrument.header.program);
        Record region = instrument.getRegion(0);
        assertEquals(40, region.bounds.left);
        assertEquals(80, region.bounds.right);
        // Region: volume attack time 1200 * 65536 (2 s); instrument: release time -1200 * 65536.
        assertEquals(518, region.articulation.get(0).destination);
        assertEquals(1200L * 65536, region.articulation.get(0).scale);
        assertEquals(521, instrument.articulation.get(0).destination);
        assertEquals(-1200L * 65536, instrument.articulation.get(0).scale);
        SampleVoice voice = new SampleVoice();
        // Key 60 lies within 40..80, so a voice starts.
        assertTrue(bank.play(voice, 5, 60, 100, 0, false, 1f));
        assertEquals(60, voice.key);
        // The voice shares the region's own list, not a copy.
        assertSame(region.articulation, voice.regionMods);
        // Key 90 is above 80, so no voice starts.
        assertTrue(!bank.play(new SampleVoice(), 5, 90, 100, 0, false, 1f));
        bank.close();
    }

    @Test
    void soundFontGivesItsPresetAndAVoiceForAKeyInRange() throws Exception
    {
        IndexedFile bank = new IndexedFile(copy("tone.sf2"), "r", false);
        assertTrue(bank.load());
        assertEquals("Tone", bank.getHeader(0).name);
        // The preset header's sampleRate field holds the program, 5.
        assertEquals(5, bank.getHeader(0).sampleRate);
        MixerChain chain = new MixerChain();
        // Key 60 falls in the zone, so one voice joins the chain.
        assertTrue(bank.play(chain, 0, 60, 100, 0, false, 1f));
        assertEquals(1, chain.size());
        assertEquals("sine", ((SynthVoice)chain.get(0)).leftSample.name);
        MixerChain outside = new MixerChain();
        bank.play(outside, 0, 90, 100, 0, false, 1f);
        // Key 90 is outside the zone, so the chain stays empty.
        assertEquals(0, outside.size());
        bank.close();
    }

    @Test
    void soundFontNegativeTuningsStayNegative() throws Exception
    {
        // The instrument zone tunes its sample by -5 cents (fine tune, generator 52); the sample's
        // own pitch correction, the byte after its original key in the sample header, is set to
        // -49 cents here.
        Path file = Path.of(copy("tone.sf2"));
        byte[] bank = Files.readAllBytes(file);
        // Data starts 8 bytes after the tag, past the chunk ID and size.
        int header = new String(bank, "ISO-8859-1").indexOf("shdr") + 8;
        // A 20-byte name and five 4-byte fields put the original key at 40 and the correction at
        // 41.
        bank[header + 41] = -49;
        Files.write(file, bank);
        IndexedFile reader = new IndexedFile(file.toString(), "r", false);
        assertTrue(reader.load());
        MixerChain chain = new MixerChain();
        assertTrue(reader.play(chain, 0, 60, 100, 0, false, 1f));
        SynthVoice voice = (SynthVoice)chain.get(0);
        assertEquals(-5, voice.getLeftParam(52));
        // Read unsigned, -49 would come back as 207.
        assertEquals(-49, voice.leftSample.mode);
        reader.close();
    }

    @Test
    void dlsBankWithAnExtensibleWaveFormatLoads() throws Exception
    {
        // The wave's format tag becomes WAVE_FORMAT_EXTENSIBLE (0xFFFE).
        Path file = Path.of(copy("tone.dls"));
        byte[] bank = Files.readAllBytes(file);
        // The tag is the first field of the fmt data; little-endian, so the low byte comes first.
        int fmt = new String(bank, "ISO-8859-1").indexOf("fmt ") + 8;
        bank[fmt] = (byte) 0xFE;
        bank[fmt + 1] = (byte) 0xFF;
        Files.write(file, bank);
        DlsReader reader = new DlsReader(file.toString(), "r", false);
        assertTrue(reader.load());
        // A playable voice shows the extensible format was accepted.
        assertTrue(reader.play(new SampleVoice(), 5, 60, 100, 0, false, 1f));
        reader.close();
    }
}
