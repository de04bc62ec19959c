/*
 * Forwards a row pick in the playback speed popup to a static PlaybackActivity handler, with the
 * activity and popup captured at construction.
 */
package yuku.perekammp3.ac;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * Item-click listener tied to one popup window; the popup goes to PlaybackActivity with the click,
 * position and row id, so each popup needs its own instance.
 */
public final class PlaybackSpeedItemClickListener implements AdapterView.OnItemClickListener {
    public final /* synthetic */ PlaybackActivity f$0;
    public final /* synthetic */ ListPopupWindow f$1;

    public PlaybackSpeedItemClickListener(PlaybackActivity playbackActivity, ListPopupWindow listPopupWindow) {
        this.f$0 = playbackActivity;
        this.f$1 = listPopupWindow;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // All four AdapterView arguments pass through unchanged, so the handler gets the same
        // position and row id the list reported.
        PlaybackActivity.speedItemClicked(this.f$0, this.f$1, adapterView, view, i, j);
    }
}
