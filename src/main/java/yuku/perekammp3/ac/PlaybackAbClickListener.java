/*
 * Forwards clicks on the A-B button to PlaybackActivity.abClicked with the stored activity;
 * abClicked cycles the A-B repeat state.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Click listener with no logic of its own; the activity and clicked view are passed straight to
 * PlaybackActivity.
 */
public final class PlaybackAbClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor and passed on every click.
     */
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackAbClickListener(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlaybackActivity.abClicked(this.f$0, view);
    }
}
