/*
 * Routes a View click to the static PlaybackActivity.forwardClicked, passing the activity captured
 * at construction ahead of the clicked view.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Click listener with the activity as its only state; each click forwards the clicked view to
 * PlaybackActivity.
 */
public final class PlaybackForwardClickListener implements View.OnClickListener {
    /**
     * This field is set once in the constructor and never changed.
     */
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackForwardClickListener(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlaybackActivity.forwardClicked(this.f$0, view);
    }
}
