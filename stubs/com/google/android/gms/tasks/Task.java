// Stand-in for Google Play services tasks (play-services-tasks): Play services cannot run here.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * A result that completes once, with a value or an exception. Listeners run on the main thread,
 * posted there once the task is complete (also when it already is), as with the real Task.
 */
public class Task<TResult> {
	private boolean complete;
	private TResult result;
	private Exception exception;
	private final List<Runnable> waiting = new ArrayList<>();

	Task() {}

	void finish(TResult result, Exception exception) {
		List<Runnable> run;
		synchronized (this) {
			if (complete) return;
			complete = true;
			this.result = result;
			this.exception = exception;
			notifyAll();
			run = new ArrayList<>(waiting);
			waiting.clear();
		}
		for (Runnable r : run) r.run();
	}

	synchronized TResult await() throws ExecutionException, InterruptedException {
		while (!complete) wait();
		if (exception != null) throw new ExecutionException(exception);
		return result;
	}

	/**
	 * The activity argument is ignored here, so the listener is never removed when the activity
	 * stops, unlike Play services, which drops activity-scoped listeners in onStop.
	 */
	public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
		whenComplete(() -> {
			if (exception == null) listener.onSuccess(result);
		});
		return this;
	}

	public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
		whenComplete(() -> {
			if (exception != null) listener.onFailure(exception);
		});
		return this;
	}

	private void whenComplete(Runnable r) {
		Runnable post = () -> new Handler(Looper.getMainLooper()).post(r);
		synchronized (this) {
			if (!complete) {
				waiting.add(post);
				return;
			}
		}
		post.run();
	}
}
