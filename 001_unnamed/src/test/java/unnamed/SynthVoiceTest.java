package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Notes of a sound bank (tone.sf2, its sample or its instrument zone changed here) rendered by
 * their SynthVoice elements, set up as AudioPanel does and mixed by MixerChain.processSamples.
 */
class SynthVoiceTest
{
    @TempDir
    Path folder;

    private byte[] tone() throws Exception
    {
        try (InputStream in = SynthVoiceTest.class.getResourceAsStream("tone.sf2"))
        {
            return in.readAllBytes();
        }
    }

    private static int find(byte[] bank, String id) throws Exception
    {
        // ISO-8859-1 maps each byte to one char, so the index is a byte offset; +8 skips the id
        // and size to reach the chunk's data. A missing id gives 7.
        return new String(bank, "ISO-8859-1").indexOf(id) + 8;
    }

    private int[] render(byte[] bank, int length) throws Exception
    {
        Path file = folder.resolve("bank.sf2");
        Files.write(file, bank);
        IndexedFile reader = new IndexedFile(file.toString(), "r", false);
        assertTrue(reader.load());
        MixerChain chain = new MixerChain();
        // Starts key 60; the voice this adds is read back as element 0 of the chain.
        assertTrue(reader.play(chain, 0, 60, 100, 0, false, 1f));
        ((SynthVoice) chain.get(0)).audioFormat = AudioSource3.DEFAULT_FORMAT;
        chain.refresh();
        int[] samples = new int[length];
        assertEquals(1, chain.processSamples(samples, 0.0, 0.1, 1f, 1f, false));
        return samples;
    }

    @Test
    void twentyFourBitPairedSampleGivesBothChannelsTheSameSound() throws Exception
    {
        // The sample data becomes 3000 frames with their low bytes (an sm24 chunk), and the
        // sample a paired one, so both streams play it.
        byte[] tone = tone();
        int frames = 3000;
        // 20 bytes for LIST, size, sdta, smpl and size, plus 2 per 16-bit frame, 8 for the sm24
        // header and 1 low byte per frame: 28 + 3 × 3000 = 9028.
        ByteBuffer data = ByteBuffer.allocate(28 + 3 * frames).order(ByteOrder.LITTLE_ENDIAN);
        // A LIST size counts everything after its 8-byte header.
        data.put("LIST".getBytes()).putInt(data.capacity() - 8).put("sdtasmpl".getBytes()).putInt(2 * frames);
        for (int i = 0; i < frames; i++)
        {
            data.putShort((short) (8000 * Math.sin(i / 5.0)));
        }
        // frames must stay even: an odd sm24 size would need a RIFF pad byte that this buffer does
        // not add.
        data.put("sm24".getBytes()).putInt(frames);
        for (int i = 0; i < frames; i++)
        {
            data.put((byte) (i * 37));
        }
        // find lands 8 bytes past "sdta", which itself sits 8 bytes into its LIST, so -16 is the
        // LIST's start; the same holds for pdta.
        int sdta = find(tone, "sdta") - 16;
        int pdta = find(tone, "pdta") - 16;
        ByteBuffer bank = ByteBuffer.allocate(tone.length + data.capacity() - (pdta - sdta)).order(ByteOrder.LITTLE_ENDIAN);
        // The whole old sdta LIST, up to pdta, is replaced by the new one.
        bank.put(tone, 0, sdta).put(data.array()).put(tone, pdta, tone.length - pdta);
        // This is the RIFF size after the splice: the file length less its 8-byte header.
        bank.putInt(4, bank.capacity() - 8);
        int shdr = find(bank.array(), "shdr");
        // In the first sample header, offsets 24 and 32 hold the end and the loop end, both set to
        // the new frame count; offset 44 holds the sample type.
        bank.putInt(shdr + 24, frames).putInt(shdr + 32, frames).putShort(shdr + 44, (short) 4);
        // 4410 frames at key 60 on a root of 69 read about 2600 frames, past frame 1536.
        int[] samples = render(bank.array(), 8820);
        for (int i = 0; i < samples.length; i += 2)
        {
            assertEquals(samples[i + 1], samples[i], 1 << 16);
        }
        // Checks frame 4000 on the left; silence there would let the equality loop pass trivially.
        assertTrue(samples[8000] != 0);
    }

    @Test
    void panFullyLeftLeavesTheRightChannelSilent() throws Exception
    {
        // The instrument zone's fine tune (generator 52) becomes a pan (generator 17) of -500.
        byte[] tone = tone();
        // Each igen record is 4 bytes, operator then amount, so +4 and +6 are the second
        // generator's pair.
        ByteBuffer.wrap(tone).order(ByteOrder.LITTLE_ENDIAN).putShort(find(tone, "igen") + 4, (short) 17)
                .putShort(find(tone, "igen") + 6, (short) -500);
        int[] samples = render(tone, 4410);
        boolean left = false;
        for (int i = 0; i < samples.length; i += 2)
        {
            left |= samples[i] != 0;
            // A full left pan must give exact zeros on the right; the left flag proves the note
            // sounded at all.
            assertEquals(0, samples[i + 1]);
        }
        assertTrue(left);
    }
}
