/*
 * Thread factory for the scheduler pool. Every worker gets the same name built by
 * LongStringDecoder, and the scheduler argument goes unused.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Creates the worker threads of the task scheduler.
 */
final class WorkerThreadFactory implements ThreadFactory {
	WorkerThreadFactory(final TaskScheduler scheduler) {
	}
	
	
	
	@Override
	public final Thread newThread(final Runnable taskHandler) {
		return new Thread(taskHandler, new LongStringDecoder(new long[]{7883984146947978326L, 1593891597641621660L}).toString());
	}
}
