/*
 * Adapts View.OnLongClickListener to the static PlaybackActivity.playLongClicked, putting the
 * activity captured when the listener was built before the view.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Long-click listener holding the activity; the consumed flag returned to the view is exactly
 * PlaybackActivity's boolean.
 */
public final class PlaybackPlayLongClickListener implements View.OnLongClickListener {
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackPlayLongClickListener(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // A false result leaves the long press unconsumed for other handling of the same touch.
        return PlaybackActivity.playLongClicked(this.f$0, view);
    }
}
