/*
 * Forwards a click on the playback warning to a static PlaybackActivity handler, passing the
 * activity and a view chosen at construction besides the clicked view.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Click listener capturing the activity and a view fixed at construction; the captured view is
 * passed before the clicked one.
 */
public final class PlaybackWarningClickListener implements View.OnClickListener {
    public final /* synthetic */ PlaybackActivity f$0;
    public final /* synthetic */ View f$1;

    public PlaybackWarningClickListener(PlaybackActivity playbackActivity, View view) {
        this.f$0 = playbackActivity;
        this.f$1 = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The two views can differ: f$1 is fixed when the listener is built, while view is
        // whatever the click came from.
        PlaybackActivity.warningClicked(this.f$0, this.f$1, view);
    }
}
