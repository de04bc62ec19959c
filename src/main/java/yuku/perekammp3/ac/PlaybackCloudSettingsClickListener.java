/*
 * Turns a View click into a call on a static PlaybackActivity handler. It adds the activity and
 * one Cloud.Base captured at construction, so one listener class can serve several targets with
 * one instance per target.
 */
package yuku.perekammp3.ac;

import android.view.View;

import yuku.perekammp3.config.Cloud;

/**
 * Click listener bound to a Cloud.Base; each instance forwards its own target together with the
 * clicked view to PlaybackActivity.
 */
public final class PlaybackCloudSettingsClickListener implements View.OnClickListener {
    public final /* synthetic */ PlaybackActivity f$0;
    public final /* synthetic */ Cloud.Base f$1;

    public PlaybackCloudSettingsClickListener(PlaybackActivity playbackActivity, Cloud.Base base) {
        this.f$0 = playbackActivity;
        this.f$1 = base;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlaybackActivity.cloudSettingsClicked(this.f$0, this.f$1, view);
    }
}
