/*
 * Adapts View.OnLongClickListener to the static PlaybackActivity.rewindLongClicked, supplying the
 * activity captured when the listener was created.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Long-click listener whose result comes straight from PlaybackActivity, so true there marks the
 * long click as consumed.
 */
public final class PlaybackRewindLongClickListener implements View.OnLongClickListener {
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackRewindLongClickListener(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // False leaves the long press unhandled, so the view may still run its other press
        // handling.
        return PlaybackActivity.rewindLongClicked(this.f$0, view);
    }
}
