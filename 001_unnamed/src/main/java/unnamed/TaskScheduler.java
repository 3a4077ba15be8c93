/*
 * Polling loop that moves tasks from incoming into a queue and runs them in batches of up to eight
 * on a fixed thread pool. While running is false it sleeps in 100 ms steps. Each pass drains
 * incoming under queueLock, skipping tasks already queued. It then takes up to eight tasks from
 * the head, marks each for auto-save and waits in invokeAll until the whole batch finishes. All
 * state is static, so a new instance replaces the pool, queues and lock.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs queued effect tasks on a fixed pool of worker threads.
 */
public final class TaskScheduler implements Runnable {
	private static boolean stopRequested;
	public static  boolean running;
	
	private static ExecutorService executor;
	private static Set    activeTasks;
	private static Vector queue;
	public  static Vector incoming;
	
	public static ReentrantLock queueLock;
	
	
	
	public TaskScheduler() {
		running       = false;
		stopRequested = false;
		
		
		// Eight threads match the batch cap of eight in run, so every task in a batch gets its own
		// thread.
		executor = Executors.newFixedThreadPool(8, new WorkerThreadFactory(this));
		
		activeTasks  = new HashSet();
		queue        = new Vector(0);
		incoming     = new Vector(0);
		queueLock    = new ReentrantLock();
	}
	
	
	
	@Override
	public final void run() {
		while (true) {
			if (running == false) {
				try {
					Thread.sleep(100L);
				} catch (final InterruptedException e) {
					ErrorLog.logMessage(new LongStringDecoder(new long[]{1513751087730608954L, -1965033557020805028L, 879663832723249024L, 62495656740543303L, 1392687413448602705L, 8622012371363679536L}).toString() + e);
				}
			} else {
				// Walking incoming from the end lets remove(queueIndex) drop each entry without
				// shifting entries not yet visited. Incoming [A, B] therefore queues B and then A.
				queueLock.lock();
				
				
				// move newly submitted tasks into the queue, skipping duplicates
				for (int queueIndex = incoming.size() - 1; queueIndex >= 0; queueIndex--) {
					final EffectSettings task = (EffectSettings)incoming.get(queueIndex);
					
					
					boolean taskFound = false;
					
					for (int itemIndex = 0; itemIndex < queue.size(); itemIndex++) {
						// Compares by identity, so only the same task object counts as a
						// duplicate.
						if (task == queue.get(itemIndex)) {
							taskFound = true;
							
							break;
						}
					}
					
					if (taskFound == false) {
						queue.add(task);
					}
					
					incoming.remove(queueIndex);
				}
				
				
				queueLock.unlock();
				
				activeTasks.clear();
				
				
				// With 11 queued tasks, 8 run this pass and 3 run in the next.
				final int activeTasksNum = Math.min(8, queue.size());
				
				for (int queueIndex = 0; queueIndex < activeTasksNum; queueIndex++) {
					final TaskCallable callable = new TaskCallable(this);
					
					callable.task            = (EffectSettings)queue.get(0);
					callable.task.setAutoSave(true);
					
					queue.remove(0);
					
					activeTasks.add(callable);
				}
				
				
				try {
					if (activeTasksNum > 0) {
						// Blocks until every callable has finished. The results follow the
						// HashSet's iteration order, not queue order.
						final List<Future<Boolean>> threadResults = executor.invokeAll(activeTasks);
						
						boolean gotValues = true;
						
						
						for (final Future<Boolean> threadResult : threadResults) {
							gotValues &= threadResult.get();
							
							
							if (gotValues == false) {
								break;
							}
						}
						
						
						if (gotValues == false) {
							// Returning ends the scheduler loop for good.
							return;
						}
					}
				} catch (final RejectedExecutionException e1) {
				} catch (final InterruptedException e2) {
					ErrorLog.logMessage(new LongStringDecoder(new long[]{1513751087730608954L, -1965033557020805028L, 879663832723249024L, 62495656740543303L, 1392687413448602705L, 8622012371363679536L}).toString() + e2);
					
					return;
				} catch (final ExecutionException e3) {
					// A task that threw is logged and the pass goes on; the rest of the batch has
					// already run.
					ErrorLog.logMessage(new LongStringDecoder(new long[]{1513751087730608954L, -1965033557020805028L, 879663832723249024L, 62495656740543303L, 1392687413448602705L, 8622012371363679536L}).toString() + e3);
				}
				
				
				// True only when the queue is empty; the loop then sleeps until running is set
				// again.
				if (Math.min(8, queue.size()) <= 0) {
					running = false;
				}
			}
		}
	}
}
