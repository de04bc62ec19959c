/*
 * Defers PlaybackActivity.selectInput for a captured view until the Runnable is run, on whichever
 * thread runs it.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Runnable holding only a view; it keeps no activity reference of its own.
 */
public final class PlaybackSelectInputRunnable implements Runnable {
    public final /* synthetic */ View f$0;

    public PlaybackSelectInputRunnable(View view) {
        this.f$0 = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PlaybackActivity.selectInput(this.f$0);
    }
}
