/*
 * Queues each given task to run later on the main thread through one shared handler.
 */
package yuku.perekammp3.util;

import android.os.Handler;
import android.os.Looper;

public abstract class Foreground {
    static final Handler handler = new Handler(Looper.getMainLooper());

    public static void run(Runnable runnable) {
        handler.post(runnable);
    }
}
