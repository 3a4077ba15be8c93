/*
 * A ThreadFactory that wraps each runnable in a new thread named with a fixed string from
 * LongStringDecoder, leaving other thread settings at their defaults. The byte argument only
 * selects the package-visible constructor, and the SoundEngine argument is ignored.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class WorkerFactory
    implements ThreadFactory
{

    public final Thread newThread(Runnable runnable)
    {
        Thread thread = new Thread(runnable, (new LongStringDecoder(new long[] {
                1208881809914263362L, -5596807116860368433L
            })).toString());
        return thread;
    }

    private WorkerFactory(SoundEngine synthesizerActivity)
    {
    }

    WorkerFactory(SoundEngine synthesizerActivity, byte byte0)
    {
        this(synthesizerActivity);
    }
}
