/*
 * Packages a call to the static PlaybackActivity.playerError as a Runnable. It can then be handed
 * to anything that accepts a Runnable and run later, with its three arguments fixed now.
 */
package yuku.perekammp3.ac;

import yuku.perekammp3.model.PlaybackEntry;

/**
 * Runnable capturing the activity, an entry and a string when built; run() passes those same
 * references whenever it executes.
 */
public final class PlaybackPlayerErrorRunnable implements Runnable {
    public final /* synthetic */ PlaybackActivity f$0;
    public final /* synthetic */ PlaybackEntry f$1;
    public final /* synthetic */ String f$2;

    public PlaybackPlayerErrorRunnable(PlaybackActivity playbackActivity, PlaybackEntry playbackEntry, String str) {
        this.f$0 = playbackActivity;
        this.f$1 = playbackEntry;
        this.f$2 = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // This runs on whatever thread executes the Runnable; the class does no thread switching
        // of its own.
        PlaybackActivity.playerError(this.f$0, this.f$1, this.f$2);
    }
}
