/*
 * Lets the recordings list sort by size, largest first, wherever a plain Comparator object is
 * required.
 */
package yuku.perekammp3.ac;

import java.util.Comparator;

import yuku.perekammp3.model.PlaybackEntry;

/**
 * Stateless comparator. Its ordering is entirely that of the static RecordingListAdapter method it
 * calls.
 */
public final class PlaybackSortSizeDescComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // A non-PlaybackEntry argument throws ClassCastException before any comparison is made.
        return PlaybackActivity.RecordingListAdapter.compareSizeDesc((PlaybackEntry) obj, (PlaybackEntry) obj2);
    }
}
