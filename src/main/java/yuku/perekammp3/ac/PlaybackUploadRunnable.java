/*
 * Defers a call to PlaybackActivity.queueForUpload: the activity, its action mode, the list and
 * the chosen Cloud.Base are captured now and handed over only when run() is called.
 */
package yuku.perekammp3.ac;

import androidx.appcompat.view.ActionMode;

import java.util.List;

import yuku.perekammp3.config.Cloud;

/**
 * Runnable carrying an action mode, a list and a Cloud.Base captured together; all four values go
 * to PlaybackActivity in capture order when it runs.
 */
public final class PlaybackUploadRunnable implements Runnable {
    public final /* synthetic */ PlaybackActivity f$0;
    public final /* synthetic */ ActionMode f$1;
    public final /* synthetic */ List f$2;
    public final /* synthetic */ Cloud.Base f$3;

    public PlaybackUploadRunnable(PlaybackActivity playbackActivity, ActionMode actionMode, List list, Cloud.Base base) {
        this.f$0 = playbackActivity;
        this.f$1 = actionMode;
        this.f$2 = list;
        // The list reference is stored as given, not copied, so changes made to it before run()
        // are seen by queueForUpload.
        this.f$3 = base;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PlaybackActivity.queueForUpload(this.f$0, this.f$1, this.f$2, this.f$3);
    }
}
