/*
 * Sends queued MIDI events from the engine's channel states to the MIDI output, each at its
 * scheduled time, measured against the clock of the audio output line. sendCurrentEvents prepares
 * a pass: it resets the time base, takes a receiver and replays a snapshot of events. run then
 * treats channelStates as a ring. It sends each state's events in order, flags an emptied state
 * active for PlaybackLoop, and moves phaseIndex on. When the loop ends, it silences all 16
 * channels and closes the output.
 */
package unnamed;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

public final class MidiSender implements Runnable
{

    public MidiSender(SoundEngine sequencer1)
    {
        player = sequencer1;
        receiver = null;
        lastTime = 0.0D;
        resetPending = false;
    }

    /**
     * Getting the receiver can fail. The error is then logged and shown, but the method goes on,
     * and receiver keeps whatever value it had before.
     */
    public final void sendCurrentEvents()
    {
        lastTime = 0.0D;
        resetPending = false;
        try
        {
            receiver = player.midiOutput.getReceiver();
        }
        catch (MidiUnavailableException midiunavailableexception)
        {
            ErrorLog.logMessage((new LongStringDecoder(new long[] {
                    -3600626607751154128L, -2552459654449185789L, 7535788718366759567L, -4615974026469917183L, -1681887929068115939L, -2179965627009474499L, 1525539358683891284L
                })).toString() + midiunavailableexception);
            DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                    -1076449879568312010L, -1487640200759502652L, -156079285400209183L, 8151227783420898359L, -6952169502007274579L, 2125261287387424125L
                })).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                    -1934466786657179929L, 3134546500029195757L
                })).toString()), 0);
        }
        double d = (player.masterState).volume;
        // The snapshot comes from channel 0 and is looked up with the current master volume value.
        // A null snapshot skips the replay.
        EventSnapshot snapshot = player.channels[0].getPointAt(d);
        if (snapshot != null)
        {
            // resend the snapshot's events at zero level, then restore the previous level
            (player.masterState).volume = 0.0D;
            // The renderer's level follows the master state both while muted and after the level
            // is restored.
            EffectChannel.renderer.volume = (player.masterState).volume;
            // 16 MIDI channels with 5 event slots each. Empty slots are skipped. Sending goes
            // through the engine monitor's receiver.
            for (int i = 0; i < 16; i++)
            {
                for (int j = 0; j < 5; j++)
                {
                    if (snapshot.getEvent(i, j) != null)
                    {
                        (player.monitor.receiver).send((snapshot.getEvent(i, j).getMessage()), 0L);
                    }
                }
            }
            (player.masterState).volume = d;
            EffectChannel.renderer.volume = (player.masterState).volume;
        }
    }

    /**
     * Exits normally only through the stop condition below, and pauses are polled every 100 ms. An
     * interrupt shuts playback down and returns at once, which skips the all-notes-off step and
     * the closing of the output.
     */
    public final void run()
    {
        double prevTime = 0.0D;
        do
        {
            // The loop keeps running while the state at stateIndex still holds events, even after
            // playing has been cleared.
            if (!player.playing && player.channelStates[player.stateIndex].size() <= 0)
            {
                break;
            }
            if (player.paused)
            {
                try
                {
                    Thread.sleep(100L);
                }
                catch (InterruptedException interruptedexception)
                {
                    ErrorLog.logMessage((new LongStringDecoder(new long[] {
                            -2363809570990133074L, -4084178126060751071L, -6268181190567379816L, 7389795025674425049L, 5028266488033057924L, 4879328504206624239L
                        })).toString() + interruptedexception);
                    player.shutdownPlayback();
                    return;
                }
                continue;
            }
            // While seekingStart is set, an iteration does nothing and the loop checks again at
            // once.
            if (!player.seekingStart)
            {
                if (player.channelStates[player.phaseIndex].size() > 0)
                {
                    TimedMidiEvent2 event = (TimedMidiEvent2)player.channelStates[player.phaseIndex].elementAt(0);
                    double d = event.time;
                    // An event time earlier than the previous one, or a pending reset, moves the
                    // clock base to the engine's positionOffset.
                    if (prevTime > d || resetPending)
                    {
                        lastTime = player.positionOffset;
                        resetPending = false;
                    }
                    // Elapsed seconds are the line's microsecond position minus lastTime, divided
                    // by 1000000; for example, 2500000 minus 500000 gives 2.0, and player.position
                    // is added to that. The wait ends early if playing is cleared, and the event
                    // is still sent.
                    double d1;
                    // wait until the output line reaches the event time
                    for (; d > (d1 = ((player.outputLine.getMicrosecondPosition() - lastTime) / 1000000L)) + player.position; )
                    {
                        try
                        {
                            Thread.sleep(10L);
                        }
                        catch (InterruptedException interruptedexception1)
                        {
                            player.shutdownPlayback();
                            return;
                        }
                        if (!player.playing)
                        {
                            break;
                        }
                    }

                    // Reads the queue head again after the wait, so the event sent is whichever
                    // one sits at index 0 at that moment.
                    event = (TimedMidiEvent2)(player.channelStates[player.phaseIndex].elementAt(0));
                    MidiMessage midimessage = event.midiEvent.getMessage();
                    // Status bytes up to 239 (0xEF) are channel-voice messages. System messages,
                    // 0xF0 and above, are removed from the queue without being sent.
                    if (midimessage.getStatus() <= 239)
                    {
                        receiver.send(midimessage, -1L);
                    }
                    player.channelStates[player.phaseIndex].remove(0);
                    prevTime = d;
                    continue;
                }
                ((player.channelStates[player.phaseIndex])).active = true;
                player.phaseIndex++;
                if (player.phaseIndex >= player.channelStates.length)
                {
                    player.phaseIndex = 0;
                }
                try
                {
                    Thread.sleep(10L);
                }
                catch (InterruptedException interruptedexception2)
                {
                    player.shutdownPlayback();
                    return;
                }
            }
        } while (true);
        int k;
        try
        {
            // all notes off on every channel
            ShortMessage shortmessage = new ShortMessage();
            for (k = 0; k < 16; k++)
            {
                // Status 176 plus k is a control change on channel k, and controller 123 is All
                // Notes Off. These go through the monitor's receiver, not the receiver field.
                shortmessage.setMessage(k + 176, 123, 0);
                (player.monitor.receiver).send(shortmessage, 0L);
            }

        }
        catch (InvalidMidiDataException invalidmididataexception)
        {
            ErrorLog.logMessage((new LongStringDecoder(new long[] {
                    -2363809570990133074L, -4084178126060751071L, -6268181190567379816L, 7389795025674425049L, 5028266488033057924L, 4879328504206624239L
                })).toString() + invalidmididataexception);
        }
        // Closes the engine's MIDI output only if it is still open.
        if (player.midiOutput != null && player.midiOutput.isOpen())
        {
            player.midiOutput.close();
        }
    }

    private SoundEngine player;
    /**
     * Assigned by sendCurrentEvents; run sends the timed events through it.
     */
    Receiver receiver;
    /**
     * Time base subtracted from the output line's microsecond position. sendCurrentEvents resets
     * it to 0, and run moves it to positionOffset.
     */
    private double lastTime;
    /**
     * Package-visible. When set, run moves the time base before the next event and then clears the
     * flag.
     */
    boolean resetPending;
}
