/*
 * Adapts AdapterView.OnItemLongClickListener to the static PlaybackActivity.itemLongClicked, with
 * the captured activity as the first argument.
 */
package yuku.perekammp3.ac;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item long-click listener; the boolean returned by PlaybackActivity is what the list sees, true
 * meaning the long click was consumed.
 */
public final class PlaybackItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackItemLongClickListener(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        // Returning false leaves the long press unconsumed, so other handling for the same touch
        // can still run.
        return PlaybackActivity.itemLongClicked(this.f$0, adapterView, view, i, j);
    }
}
