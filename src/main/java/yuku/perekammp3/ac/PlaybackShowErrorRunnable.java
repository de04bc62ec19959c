/*
 * Defers a call to the static PlaybackActivity.showErrorFromBackground until run, using the
 * activity and message fixed at construction. The call happens on whichever thread executes the
 * Runnable.
 */
package yuku.perekammp3.ac;

/**
 * Runnable capturing a CharSequence at construction; the text it passes is that captured value.
 */
public final class PlaybackShowErrorRunnable implements Runnable {
    public final /* synthetic */ PlaybackActivity f$0;
    public final /* synthetic */ CharSequence f$1;

    public PlaybackShowErrorRunnable(PlaybackActivity playbackActivity, CharSequence charSequence) {
        this.f$0 = playbackActivity;
        this.f$1 = charSequence;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PlaybackActivity.showErrorFromBackground(this.f$0, this.f$1);
    }
}
