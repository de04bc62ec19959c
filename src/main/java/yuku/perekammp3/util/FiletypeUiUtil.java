/*
 * Trims a file-type choice list in place, dropping m4a below API 18 and any type switched off in
 * AppConfig.
 */
package yuku.perekammp3.util;

import android.os.Build;

import java.util.List;

import yuku.perekammp3.config.AppConfig;
import yuku.perekammp3.model.RecordSettings;

public class FiletypeUiUtil {
	/**
	 * Both lists must be parallel and mutable; each removal uses one index on both lists, so
	 * labels stay matched to values.
	 */
	public static void filterSupportedFiletypes(List<? extends CharSequence> entries, List<? extends CharSequence> entryValues) {
		// Disable m4a option in older Android.
		if (Build.VERSION.SDK_INT < 18) {
			int index = entryValues.indexOf(RecordSettings.FileType.m4a.prefValue);
			if (index >= 0) {
				entryValues.remove(index);
				entries.remove(index);
			}
		}

		// And disable filetype that is turned off in AppConfig
		if (!AppConfig.get().filetype_enabled_mp3) {
			int index = entryValues.indexOf(RecordSettings.FileType.mp3.prefValue);
			if (index >= 0) {
				entryValues.remove(index);
				entries.remove(index);
			}
		}
		if (!AppConfig.get().filetype_enabled_flac) {
			int index = entryValues.indexOf(RecordSettings.FileType.flac.prefValue);
			if (index >= 0) {
				entryValues.remove(index);
				entries.remove(index);
			}
		}
		// Below API 18, m4a may already be gone, so indexOf returns -1 and the guard skips the
		// removal.
		if (!AppConfig.get().filetype_enabled_m4a) {
			int index = entryValues.indexOf(RecordSettings.FileType.m4a.prefValue);
			if (index >= 0) {
				entryValues.remove(index);
				entries.remove(index);
			}
		}
	}
}
