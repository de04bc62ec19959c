/*
 * Lets the recordings list sort by size, smallest first, wherever a plain Comparator object is
 * required.
 */
package yuku.perekammp3.ac;

import java.util.Comparator;

import yuku.perekammp3.model.PlaybackEntry;

/**
 * Stateless comparator. It casts both arguments to PlaybackEntry and returns the adapter's static
 * comparison unchanged.
 */
public final class PlaybackSortSizeAscComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // An argument that is not a PlaybackEntry throws ClassCastException.
        return PlaybackActivity.RecordingListAdapter.compareSizeAsc((PlaybackEntry) obj, (PlaybackEntry) obj2);
    }
}
