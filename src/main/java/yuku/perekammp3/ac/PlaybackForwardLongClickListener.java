/*
 * Adapts View.OnLongClickListener to the static PlaybackActivity.forwardLongClicked, supplying the
 * activity held since construction.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Long-click listener; the boolean from PlaybackActivity is returned as is, and true tells the
 * view the event was consumed.
 */
public final class PlaybackForwardLongClickListener implements View.OnLongClickListener {
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackForwardLongClickListener(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed, so other handling of the same touch
        // can still react.
        return PlaybackActivity.forwardLongClicked(this.f$0, view);
    }
}
