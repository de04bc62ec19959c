/*
 * Serialises background work: every posted runnable runs on one daemon thread, in the order
 * posted, after the earlier ones finish.
 */
package yuku.perekammp3.filelog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs posted runnables one after another, in posting order, on one background thread.
 */
public class DispatchQueue {
	private final ExecutorService executor;

	public DispatchQueue(final String threadName) {
		// The factory names the thread; the single-thread executor replaces the thread if a task
		// throws.
		executor = Executors.newSingleThreadExecutor(r -> {
			final Thread thread = new Thread(r, threadName);
			// The queue must not keep the process alive.
			thread.setDaemon(true);
			return thread;
		});
	}

	public void postRunnable(final Runnable runnable) {
		executor.execute(runnable);
	}
}
