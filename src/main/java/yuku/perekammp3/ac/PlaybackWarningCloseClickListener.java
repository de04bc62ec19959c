/*
 * Forwards a click on the warning's close control to a static PlaybackActivity handler, which is
 * given no activity and receives only the two views.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Click listener without any activity reference; only the captured view and the clicked view reach
 * PlaybackActivity.
 */
public final class PlaybackWarningCloseClickListener implements View.OnClickListener {
    public final /* synthetic */ View f$0;

    public PlaybackWarningCloseClickListener(View view) {
        this.f$0 = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlaybackActivity.warningCloseClicked(this.f$0, view);
    }
}
