/*
 * Picks a MIDI channel from the shared synthesizer and keeps at most the first 128 of its
 * available instruments. The constructor takes channel 0 and copies the instruments. It then
 * either reports that there are none or switches that channel to the first instrument's program.
 * selectChannel later swaps between channels 0 and 9, and getInstrument hands out the copied
 * entries by index.
 */
package unnamed;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;

public final class InstrumentSelector
{

    public InstrumentSelector()
    {
        MidiChannel amidichannel[] = Globals.synthesizer.getChannels();
        channel = null;
        // channel stays null when the synthesizer reports no channels or a null first entry.
        if(amidichannel.length > 0 && amidichannel[0] != null)
            channel = amidichannel[0];
        Instrument ainstrument[] = Globals.synthesizer.getAvailableInstruments();
        // The cap matches the 128 programs of one General MIDI bank; for example, 235 available
        // instruments keep only the first 128.
        instruments = new Instrument[Math.min(128, ainstrument.length)];
        for(int i = 0; i < Math.min(128, ainstrument.length); i++)
            instruments[i] = ainstrument[i];

        // With no instruments the constructor logs, shows a message and returns with the channel
        // left as chosen above.
        if(instruments.length == 0)
        {
            ErrorLog.logMessage((new LongStringDecoder(new long[] {
                -5089401050377273477L, 1307956779230258893L, 3205313096644064105L, -8186296031700419450L, 8870758548248750759L, 1855224238078417989L, 8445994130963085148L
            })).toString());
            DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                -1866561193599784389L, -6644696923914800349L, 8543687200585206805L, -7811608790023476163L, -4003111428034931983L, 6737441571626734294L
            })).toString()) + (new LongStringDecoder(new long[] {
                -4618153574147648487L, 6762808579278960059L
            })).toString() + XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                502555523399500320L, 1461651515283067127L, 6932248868458179299L, 4902549908672694255L, 2188580994586783721L, 391683594681644054L
            })).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                3440168357620953620L, -1444469389856221989L
            })).toString()), 0);
            return;
        } else
        {
            // Loads the first copied instrument's program number onto the chosen channel.
            channel.programChange(instruments[0].getPatch().getProgram());
            return;
        }
    }

    public final int getInstrumentCount()
    {
        if(instruments != null)
            return instruments.length;
        else
            return 0;
    }

    public static int getDefaultValue()
    {
        return defaultValue;
    }

    public final Instrument getInstrument(int i)
    {
        if(instruments == null)
            return null;
        // An out-of-range index is logged and answered with null rather than an exception, and a
        // null array also yields null.
        if(i < 0 || i >= instruments.length)
        {
            ErrorLog.logMessage((new LongStringDecoder(new long[] {
                7136136939632023093L, -6842524522125576079L, 259545257661012500L, 4251582666417734567L, -3306585587470393210L, -5797947894171116635L, 8927037810371993302L
            })).toString());
            return null;
        } else
        {
            return instruments[i];
        }
    }

    public final void selectChannel(boolean flag)
    {
        MidiChannel amidichannel[] = Globals.synthesizer.getChannels();
        // true selects index 9, the General MIDI percussion channel, and false selects index 0; if
        // the wanted channel is missing or null, the current channel is kept.
        if(flag)
        {
            if(amidichannel.length > 9 && amidichannel[9] != null)
                channel = amidichannel[9];
        } else
        if(amidichannel.length > 0 && amidichannel[0] != null)
            channel = amidichannel[0];
    }

    public MidiChannel channel;
    private Instrument instruments[];
    /**
     * This is the value getDefaultValue returns; nothing shown here changes it.
     */
    private static int defaultValue = 70;
}
