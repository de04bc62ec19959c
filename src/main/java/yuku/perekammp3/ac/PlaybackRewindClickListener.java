/*
 * Routes a View click to the static PlaybackActivity.rewindClicked, giving it the activity
 * captured at construction ahead of the clicked view.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Click listener holding the activity; the clicked view goes to PlaybackActivity and no result is
 * returned.
 */
public final class PlaybackRewindClickListener implements View.OnClickListener {
    /**
     * This field is assigned once, in the constructor.
     */
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackRewindClickListener(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlaybackActivity.rewindClicked(this.f$0, view);
    }
}
