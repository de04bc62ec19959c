/*
 * Runs each given task on one shared cached thread pool, off the calling thread.
 */
package yuku.perekammp3.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class Background {
    static final Executor executor = Executors.newCachedThreadPool();

    public static void run(Runnable runnable) {
        executor.execute(runnable);
    }
}
