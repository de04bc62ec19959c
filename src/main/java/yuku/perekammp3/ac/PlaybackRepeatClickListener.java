/*
 * Routes a View click to the static PlaybackActivity.repeatClicked, with the activity captured at
 * construction as its first argument.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Click listener holding the activity; all handling happens in PlaybackActivity, which receives
 * the clicked view.
 */
public final class PlaybackRepeatClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so each listener serves one activity instance.
     */
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackRepeatClickListener(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlaybackActivity.repeatClicked(this.f$0, view);
    }
}
