/*
 * Saves one MIDI event of a timeline track to a stream. On load it rebuilds the message and moves
 * the event from one track of the owner's sequence to another. saveTo writes the tick, a type
 * code, the message length and the raw message bytes. loadFrom reads the same fields in the same
 * order, so the two methods must change together. After a successful move the owner is asked to
 * render again.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Arrays;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;

public final class MidiEventRecord
    implements Persistable
{

    /**
     * i is the track that the loaded event is added to, and j is the track it is removed from.
     */
    public MidiEventRecord(TimelinePanel timelinepanel, MidiEvent midievent, int i, int j)
    {
        owner = timelinepanel;
        event = midievent;
        newTrack = i;
        oldTrack = j;
    }

    @Override
    public final boolean saveTo(WriteInterface writeinterface)
    {
        try
        {
            writeinterface.writeLong(event.getTick());
            // Type codes are 0 for meta, 1 for sysex and 2 for an exact ShortMessage. Code 3
            // covers everything else, including ShortMessage subclasses, which the getClass
            // comparison excludes.
            if(event.getMessage() instanceof MetaMessage)
                writeinterface.writeByte(0);
            else
            if(event.getMessage() instanceof SysexMessage)
                writeinterface.writeByte(1);
            else
            if(event.getMessage().getClass() == ShortMessage.class)
                writeinterface.writeByte(2);
            else
                writeinterface.writeByte(3);
            writeinterface.writeInt(event.getMessage().getLength());
            // getMessage returns the status byte plus data, so the length written above matches
            // this array.
            writeinterface.write(event.getMessage().getMessage());
            return true;
        }
        catch(IOException ioexception)
        {
            ErrorLog.logMessage((new LongStringDecoder(new long[] {
                1121211656450423151L, -4207494778571391951L, 6940689888845691012L, 7121770654554156667L, 8620170865861631524L, -7949283937978324809L, 5991337963495818265L, -764348658595160L
            })).toString() + ioexception);
        }
        return false;
    }

    @Override
    public final boolean loadFrom(ReadInterface readinterface)
    {
        try
        {
            long l = readinterface.readLong();
            int i = readinterface.readByte();
            int j = readinterface.readInt();
            // The stored length sizes the buffer, and read fills it with the bytes written by
            // saveTo.
            byte abyte0[] = new byte[j];
            readinterface.read(abyte0);
            MidiMessage midimessage;
            // For meta the type follows the status byte and the data follows the encoded length;
            // sysex is passed whole. An empty record would throw ArrayIndexOutOfBoundsException,
            // which is not caught here.
            if(i == 0)
            {
                midimessage = new MetaMessage();
                int m = 2;
                // For example, with bytes FF 51 03 07 A1 20, m starts at 2 and byte 03 has its
                // high bit clear, so m ends at 3 and the data is bytes 3 to 5, length 3. A
                // two-byte length such as 81 00 makes the loop run twice, leaving m at 4.
                while((abyte0[m++] & 0x80) != 0) {}
                ((MetaMessage)midimessage).setMessage(abyte0[1] & 0xff, Arrays.copyOfRange(abyte0, m, abyte0.length), abyte0.length - m);
            } else
            if(i == 1)
            {
                midimessage = new SysexMessage();
                ((SysexMessage)midimessage).setMessage(abyte0, abyte0.length);
            } else
            {
                // Codes 2 and 3 both come back as a ShortMessage, and the setter is chosen by how
                // many bytes were stored: three, two, or one.
                midimessage = new ShortMessage();
                if(abyte0.length >= 3)
                    ((ShortMessage)midimessage).setMessage(abyte0[0], abyte0[1], abyte0[2]);
                else
                if(abyte0.length >= 2)
                    ((ShortMessage)midimessage).setMessage(abyte0[0], abyte0[1], 0);
                else
                    ((ShortMessage)midimessage).setMessage(abyte0[0]);
            }
            // remove the stored event, or an equal short message at the same tick
            boolean flag = false;
            // The first attempt relies on the track's own removal. If that fails, the loop removes
            // the first short message at the same tick with equal status and data bytes, and flag
            // stops the loop after one removal.
            if(owner.content.getSequence().getTracks()[oldTrack].remove(event))
                flag = true;
            else
                for(int k = 0; k < owner.content.getSequence().getTracks()[oldTrack].size() && !flag; k++)
                {
                    MidiEvent midievent = owner.content.getSequence().getTracks()[oldTrack].get(k);
                    if(midievent.getTick() == event.getTick() && (midievent.getMessage() instanceof ShortMessage) && (event.getMessage() instanceof ShortMessage) && midievent.getMessage().getStatus() == event.getMessage().getStatus() && ((ShortMessage)midievent.getMessage()).getData1() == ((ShortMessage)event.getMessage()).getData1() && ((ShortMessage)midievent.getMessage()).getData2() == ((ShortMessage)event.getMessage()).getData2())
                    {
                        owner.content.getSequence().getTracks()[oldTrack].remove(midievent);
                        flag = true;
                    }
                }

            // If nothing was removed, the rebuilt event is not added, yet the method still reports
            // success.
            if(flag)
            {
                // The rebuilt event replaces the stored reference, so a later save or load works
                // on the moved event.
                event = new MidiEvent(midimessage, l);
                owner.content.getSequence().getTracks()[newTrack].add(event);
                owner.startRender();
            }
            return true;
        }
        catch(IOException | InvalidMidiDataException exception)
        {
            ErrorLog.logMessage((new LongStringDecoder(new long[] {
                2711459034732569290L, 1394112001054131310L, 1610209304203188835L, 2310680166302892068L, 6417405657334004508L, -9085864393293593379L, 5377372875514071027L, -1566670330976743495L
            })).toString() + exception);
        }
        return false;
    }

    @Override
    public final boolean release()
    {
        // Nothing is held that needs freeing, so release always succeeds.
        return true;
    }

    private MidiEvent event;
    private TimelinePanel owner;
    private int newTrack;
    private int oldTrack;
}
