/*
 * Routes a View click to the static PlaybackActivity.playClicked, passing the activity stored at
 * construction before the clicked view.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Click listener holding the activity; the clicked view is forwarded and nothing is returned to
 * the view.
 */
public final class PlaybackPlayClickListener implements View.OnClickListener {
    /**
     * The field is final, so a listener stays tied to the activity it was built with.
     */
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackPlayClickListener(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlaybackActivity.playClicked(this.f$0, view);
    }
}
