/*
 * Adapts a raw Comparator to the static RecordingListAdapter.compareCreated. It passes the
 * captured adapter along, so the ordering may depend on adapter state.
 */
package yuku.perekammp3.ac;

import java.util.Comparator;

import yuku.perekammp3.model.PlaybackEntry;

/**
 * Comparator bound to one adapter instance. It casts both arguments to PlaybackEntry and passes
 * them, with the adapter first, to a static adapter method.
 */
public final class PlaybackSortCreatedComparator implements Comparator {
    public final /* synthetic */ PlaybackActivity.RecordingListAdapter f$0;

    public PlaybackSortCreatedComparator(PlaybackActivity.RecordingListAdapter adapter) {
        this.f$0 = adapter;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Mixed element types throw ClassCastException here, before the adapter method runs.
        return PlaybackActivity.RecordingListAdapter.compareCreated(this.f$0, (PlaybackEntry) obj, (PlaybackEntry) obj2);
    }
}
