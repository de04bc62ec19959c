/*
 * Relays clicks on one list row's view to a static RecordingListAdapter handler, passing the
 * adapter and view holder captured at construction.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Click listener tied to one adapter and one view holder. Each click passes both, plus the clicked
 * view, to a static adapter method.
 */
public final class PlaybackRowIconClickListener implements View.OnClickListener {
    public final /* synthetic */ PlaybackActivity.RecordingListAdapter f$0;
    /**
     * Only the reference is stored, not a copy, so the handler sees the holder's contents as they
     * are at click time.
     */
    public final /* synthetic */ PlaybackActivity.ViewHolder f$1;

    public PlaybackRowIconClickListener(PlaybackActivity.RecordingListAdapter recordingListAdapter, PlaybackActivity.ViewHolder viewHolder) {
        this.f$0 = recordingListAdapter;
        this.f$1 = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        PlaybackActivity.RecordingListAdapter.iconClicked(this.f$0, this.f$1, view);
    }
}
