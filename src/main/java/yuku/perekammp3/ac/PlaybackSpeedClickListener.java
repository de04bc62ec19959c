/*
 * Forwards a click on the playback speed control to a static PlaybackActivity handler, along with
 * the activity captured when the listener was built.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Click listener holding the activity; the clicked view is forwarded and the click cannot be
 * marked consumed here.
 */
public final class PlaybackSpeedClickListener implements View.OnClickListener {
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackSpeedClickListener(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlaybackActivity.speedClicked(this.f$0, view);
    }
}
