/*
 * Reads audio from the engine's input lines while recording. Once playback stops, it drains and
 * closes those lines and releases each channel's audio stream. The first read from a line fills
 * that line's own inputBuffers entry and sets its inputEnabled flag. Later reads go into the
 * shared offsetSegment buffer and are passed to isSendsReady. frameOffset is shared engine state
 * holding the byte count of the latest read. The first ASIO input line is stopped and closed only
 * when the output line is not ASIO.
 */
package unnamed;

import com.evdelor.sound.asio.AsioException;

public final class RenderThread implements Runnable
{

    public RenderThread(SoundEngine sequencer1)
    {
        player = sequencer1;
    }

    /**
     * Leaves the loop normally when playing is cleared. An interrupt, a failed read or a refusal
     * from isSendsReady shuts playback down and returns, skipping all the cleanup below.
     */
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
                            -657635069760900084L, -4816890152875172563L, 5185984676162841401L, -6391181024807361906L, 8897952475913896509L, 8650343834036445034L
                        })).toString() + interruptedexception);
                    player.shutdownPlayback();
                    return;
                }
                continue;
            }
            // Reads only when not seeking at either end, when recording is set, and when at least
            // one input line exists. Otherwise it sleeps 100 ms.
            if (!player.seekingStart && !player.seekingEnd && player.recording && player.inputLines != null && player.inputLines.length > 0)
            {
                try
                {
                    for (int i = 0; i < player.inputLines.length; i++)
                    {
                        // A line whose flag is set, or that has no buffer of its own, reads into
                        // offsetSegment. Otherwise the line fills its own buffer once and sets its
                        // flag.
                        if (player.inputEnabled[i] || player.inputBuffers[i] == null)
                        {
                            player.frameOffset = player.inputLines[i].read(player.offsetSegment.buffer, 0, (player.offsetSegment).size);
                            // Data that cannot be passed on stops playback and marks the
                            // reading finished.
                            if (player.frameOffset > 0 && !player.isSendsReady(i))
                            {
                                player.shutdownPlayback();
                                player.finished = true;
                                return;
                            }
                            continue;
                        }
                        // This first read into the line's own buffer is not passed to
                        // isSendsReady.
                        player.frameOffset = player.inputLines[i].read(player.inputBuffers[i], 0, (player.inputBuffers[i]).length);
                        player.inputEnabled[i] = true;
                    }

                }
                catch (Exception exception)
                {
                    // Any exception from reading or from isSendsReady is logged and ends the
                    // thread after shutting playback down.
                    ErrorLog.logMessage((new LongStringDecoder(new long[] {
                            3598439998363529298L, -7928602892705923335L, -5619923928199463212L, 3718201743258311179L, -1869110970502462422L, 3479394141907189248L
                        })).toString() + exception);
                    player.shutdownPlayback();
                    return;
                }
                // After a pass over all lines, the loop starts again without sleeping.
                continue;
            }
            try
            {
                Thread.sleep(100L);
            }
            catch (InterruptedException interruptedexception1)
            {
                ErrorLog.logMessage((new LongStringDecoder(new long[] {
                        -657635069760900084L, -4816890152875172563L, 5185984676162841401L, -6391181024807361906L, 8897952475913896509L, 8650343834036445034L
                    })).toString() + interruptedexception1);
                player.shutdownPlayback();
                return;
            }
        } while (true);
        // Reached only after the loop exits normally.
        if (player.inputLines != null)
        {
            try
            {
                // Only the first ASIO input line is stopped here, and only when the output line is
                // not ASIO.
                for (int j = 0; j < player.inputLines.length; j++)
                {
                    if (!(player.outputLine instanceof AsioAudioLine) && (player.inputLines[j] instanceof AsioAudioLine))
                    {
                        player.inputLines[j].stop();
                        break;
                    }
                }

            }
            catch (AsioException asioexception)
            {
                ErrorLog.logMessage((new LongStringDecoder(new long[] {
                        3598439998363529298L, -7928602892705923335L, -5619923928199463212L, 3718201743258311179L, -1869110970502462422L, 3479394141907189248L
                    })).toString() + asioexception);
            }
            for (int k = 0; k < player.inputLines.length; k++)
            {
                if (!(player.inputLines[k] instanceof AsioAudioLine))
                {
                    player.inputLines[k].stop();
                }
                // drain what is still buffered in the line
                int l;
                // Reads whole segments while at least one segment's worth is available,
                // subtracting the byte count of each read. For example, with 2500 available and a
                // size of 1024, it reads 1024 twice, leaving 452 for the read below. A zero-byte
                // read stops the loop.
                for (l = player.inputLines[k].available(); l >= (player.offsetSegment).size; l -= player.frameOffset)
                {
                    player.frameOffset = player.inputLines[k].read(player.offsetSegment.buffer, 0, (player.offsetSegment).size);
                    if (player.frameOffset == 0)
                    {
                        break;
                    }
                    // Drained data passes through isSendsReady like live data. A refusal returns
                    // at once, so finished stays unset and later lines are neither drained nor
                    // closed.
                    if (!player.isSendsReady(k))
                    {
                        player.shutdownPlayback();
                        return;
                    }
                }

                // Also reached after a zero-byte read, with l still at or above the segment size;
                // the read length is then capped at that size.
                if (l > 0)
                {
                    player.frameOffset = player.inputLines[k].read(player.offsetSegment.buffer, 0, Math.min(l, (player.offsetSegment).size));
                    if (!player.isSendsReady(k))
                    {
                        player.shutdownPlayback();
                        return;
                    }
                }
                // ASIO input lines are not drained or closed in this loop.
                if (!(player.inputLines[k] instanceof AsioAudioLine))
                {
                    player.inputLines[k].drain();
                    player.inputLines[k].close();
                }
            }

            // Reading is marked finished only when input lines existed.
            player.finished = true;
        }
        if (player.inputLines != null)
        {
            try
            {
                for (int i1 = 0; i1 < player.inputLines.length; i1++)
                {
                    if (!(player.outputLine instanceof AsioAudioLine) && (player.inputLines[i1] instanceof AsioAudioLine))
                    {
                        player.inputLines[i1].close();
                        break;
                    }
                }

            }
            catch (AsioException asioexception1)
            {
                ErrorLog.logMessage((new LongStringDecoder(new long[] {
                        3598439998363529298L, -7928602892705923335L, -5619923928199463212L, 3718201743258311179L, -1869110970502462422L, 3479394141907189248L
                    })).toString() + asioexception1);
            }
        }
        // For each channel that has an audio stream, empties its peak lists, drops its decimated
        // buffer and detaches the stream from the channel.
        for (int j1 = 0; j1 < player.channels.length; j1++)
        {
            EffectChannel effectChannel = player.channels[j1];
            if (effectChannel.audioStream != null)
            {
                AudioClipStream auduoclipstream = effectChannel.audioStream;
                (auduoclipstream).peakBlocks.setSize(0);
                (auduoclipstream).coarsePeaks.setSize(0);
                (auduoclipstream).decimatedBuffer = null;
                effectChannel.audioStream = null;
            }
        }
    }

    private SoundEngine player;
}
