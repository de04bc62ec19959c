/*
 * A raw Comparator that forwards to the static RecordingListAdapter.compareNameAsc. Having no
 * fields, one instance can be shared across sorts.
 */
package yuku.perekammp3.ac;

import java.util.Comparator;

import yuku.perekammp3.model.PlaybackEntry;

/**
 * Stateless comparator. Both arguments must be PlaybackEntry or the cast throws.
 */
public final class PlaybackSortNameAscComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return PlaybackActivity.RecordingListAdapter.compareNameAsc((PlaybackEntry) obj, (PlaybackEntry) obj2);
    }
}
