/*
 * Moves the engine's stateIndex around channelStates as a ring. It advances each time the current
 * state has been flagged active, which MidiSender does after emptying it. Each advance depends on
 * updateAutomation(true): if that returns false and looping is off, playback is shut down. Pauses
 * are polled every 100 ms and other waits every 10 ms. An interrupt is logged and also shuts
 * playback down.
 */
package unnamed;

public final class PlaybackLoop implements Runnable
{

    public PlaybackLoop(SoundEngine sequencer1)
    {
        player = sequencer1;
    }

    public final void run()
    {
        do
        {
            if (!player.playing)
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
                            2264492916053406458L, -2821042419657263199L, 7328364146823904188L, -8615276312534742361L, -5479601003888678607L, 2423409100820995485L
                        })).toString() + interruptedexception);
                    player.shutdownPlayback();
                    break;
                }
                continue;
            }
            ChannelState2 channelstate = (player.channelStates[player.stateIndex]);
            if (channelstate.active)
            {
                // updateAutomation is evaluated first, so it runs on every advance even when
                // loopEnabled is set.
                if (player.updateAutomation(true) || player.loopEnabled)
                {
                    // Wraps to 0; for example, with three states, stateIndex goes from 2 back to
                    // 0.
                    player.stateIndex++;
                    if (player.stateIndex >= player.channelStates.length)
                    {
                        player.stateIndex = 0;
                    }
                    continue;
                }
                player.shutdownPlayback();
                break;
            }
            try
            {
                Thread.sleep(10L);
            }
            catch (InterruptedException interruptedexception1)
            {
                ErrorLog.logMessage((new LongStringDecoder(new long[] {
                        2264492916053406458L, -2821042419657263199L, 7328364146823904188L, -8615276312534742361L, -5479601003888678607L, 2423409100820995485L
                    })).toString() + interruptedexception1);
                player.shutdownPlayback();
                break;
            }
        } while (true);
    }

    private SoundEngine player;
}
