/*
 * Lets File.list or File.listFiles filter entries through the static
 * PlaybackActivity.isRecordingFilename. That method receives the directory being listed and the
 * bare entry name.
 */
package yuku.perekammp3.ac;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Stateless filename filter; acceptance of each directory and name is decided by PlaybackActivity.
 */
public final class PlaybackRecordingFilenameFilter implements FilenameFilter {
    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String str) {
        return PlaybackActivity.isRecordingFilename(file, str);
    }
}
