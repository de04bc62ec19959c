/*
 * Relays long clicks on one row's view to a static RecordingListAdapter handler, with the adapter
 * and view holder fixed at construction.
 */
package yuku.perekammp3.ac;

import android.view.View;

/**
 * Long-click listener tied to one adapter and one view holder. It returns the delegate's result,
 * which tells Android whether the long click was consumed.
 */
public final class PlaybackRowIconLongClickListener implements View.OnLongClickListener {
    public final /* synthetic */ PlaybackActivity.RecordingListAdapter f$0;
    public final /* synthetic */ PlaybackActivity.ViewHolder f$1;

    public PlaybackRowIconLongClickListener(PlaybackActivity.RecordingListAdapter recordingListAdapter, PlaybackActivity.ViewHolder viewHolder) {
        this.f$0 = recordingListAdapter;
        this.f$1 = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Both captured references go first, then the clicked view. The boolean comes back
        // unchanged, and false leaves the press unconsumed.
        return PlaybackActivity.RecordingListAdapter.iconLongClicked(this.f$0, this.f$1, view);
    }
}
