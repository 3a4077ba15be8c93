package unnamed;

import java.util.concurrent.Callable;

/**
 * Runs a single effect task on a worker thread and reports success.
 */
final class TaskCallable implements Callable {
	EffectSettings task;
	
	
	
	TaskCallable(final TaskScheduler scheduler) {
	}
	
	
	
	/**
	 * Exceptions thrown by the task reach the scheduler as an ExecutionException. Task must be
	 * assigned before this is called.
	 */
	@Override
	public final Object call() {
		task.run();
		
		return Boolean.TRUE;
	}
}
