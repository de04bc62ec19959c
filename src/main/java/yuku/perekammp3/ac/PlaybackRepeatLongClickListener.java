/*
 * Adapts View.OnLongClickListener to the static PlaybackActivity.repeatLongClicked, putting the
 * activity stored at construction before the view.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Long-click listener; consuming the event or letting it through is decided by the boolean
 * PlaybackActivity returns.
 */
public final class PlaybackRepeatLongClickListener implements View.OnLongClickListener {
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackRepeatLongClickListener(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // True stops the event here, while false lets the view treat the press as not handled.
        return PlaybackActivity.repeatLongClicked(this.f$0, view);
    }
}
