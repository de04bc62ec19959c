/*
 * A raw Comparator over File: compare casts both arguments and leaves the ordering to
 * PlaybackActivity.compareFileNames.
 */
package yuku.perekammp3.ac;

import java.io.File;
import java.util.Comparator;

public final class PlaybackFileNameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return PlaybackActivity.compareFileNames((File) obj, (File) obj2);
    }
}
