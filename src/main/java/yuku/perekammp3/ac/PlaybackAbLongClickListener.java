/*
 * Forwards long clicks on the A-B button to PlaybackActivity.abLongClicked, which shows a hint
 * toast and returns true. Returning true consumes the long press, so no click follows it.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Long-click listener holding the activity; the returned boolean, true meaning consumed, is
 * whatever PlaybackActivity gives back.
 */
public final class PlaybackAbLongClickListener implements View.OnLongClickListener {
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackAbLongClickListener(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        return PlaybackActivity.abLongClicked(this.f$0, view);
    }
}
