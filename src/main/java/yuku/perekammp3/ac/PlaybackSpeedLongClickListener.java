/*
 * Answers a long press on the playback speed control by delegating to a static PlaybackActivity
 * handler, passing the captured activity.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Long-click listener; no logic here, the consumed flag returned to the view comes entirely from
 * PlaybackActivity.
 */
public final class PlaybackSpeedLongClickListener implements View.OnLongClickListener {
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackSpeedLongClickListener(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Returning true marks the long press as consumed for the view; false lets normal touch
        // handling continue.
        return PlaybackActivity.speedLongClicked(this.f$0, view);
    }
}
