/*
 * A raw Comparator that forwards each pair of entries, in the order received, to
 * RecordingListAdapter.compareNameDesc. It holds no state, so any instance behaves the same.
 */
package yuku.perekammp3.ac;

import java.util.Comparator;

import yuku.perekammp3.model.PlaybackEntry;

/**
 * Stateless comparator that delegates to a static RecordingListAdapter method. Non-PlaybackEntry
 * arguments fail the cast.
 */
public final class PlaybackSortNameDescComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return PlaybackActivity.RecordingListAdapter.compareNameDesc((PlaybackEntry) obj, (PlaybackEntry) obj2);
    }
}
