// Stand-in for Google Play services tasks (play-services-tasks): Play services cannot run here.
package com.google.android.gms.tasks;

import android.os.Looper;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Tasks {
	private Tasks() {}

	public static <TResult> Task<TResult> forResult(TResult result) {
		Task<TResult> t = new Task<>();
		t.finish(result, null);
		return t;
	}

	public static <TResult> Task<TResult> forException(Exception e) {
		Task<TResult> t = new Task<>();
		// A null e is accepted here and completes the task successfully with a null result; Play
		// services rejects a null exception.
		t.finish(null, e);
		return t;
	}

	/** Blocks until the task completes; its exception comes out as the cause of an ExecutionException. */
	public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Must not be called on the main application thread");
		}
		return task.await();
	}

	/** Runs callable on executor; the task completes with its result or with what it threw. */
	public static <TResult> Task<TResult> call(Executor executor, Callable<TResult> callable) {
		Task<TResult> task = new Task<>();
		executor.execute(() -> {
			try {
				task.finish(callable.call(), null);
			} catch (Exception e) {
				task.finish(null, e);
			} catch (Throwable t) {
				task.finish(null, new RuntimeException(t));
			}
		});
		return task;
	}
}
