/*
 * Adapts AdapterView.OnItemClickListener to the static PlaybackActivity.itemClicked, putting the
 * activity captured at construction before the other arguments.
 */
package yuku.perekammp3.ac;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item-click listener holding the activity; each click's adapter view, row view, position and row
 * id go unchanged to PlaybackActivity.
 */
public final class PlaybackItemClickListener implements AdapterView.OnItemClickListener {
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackItemClickListener(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // i is the adapter position and j the row id the adapter reports. These can differ, so the
        // handler has to use the one it means.
        PlaybackActivity.itemClicked(this.f$0, adapterView, view, i, j);
    }
}
