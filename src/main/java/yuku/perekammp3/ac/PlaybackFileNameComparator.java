package yuku.perekammp3.ac;

import java.io.File;
import java.util.Comparator;

public final /* synthetic */ class PlaybackFileNameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return PlaybackActivity.$r8$lambda$A6vJvdzug7koifh098BP9ziK6r0((File) obj, (File) obj2);
    }
}
