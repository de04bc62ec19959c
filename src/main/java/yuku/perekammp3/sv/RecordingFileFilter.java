/*
 * Accepts a name only when FileType.guess recognises it as a recording type; the directory and the
 * owner are not consulted.
 */
package yuku.perekammp3.sv;

import java.io.File;
import java.io.FilenameFilter;

import yuku.perekammp3.model.RecordSettings.FileType;

class RecordingFileFilter implements FilenameFilter {
	final RecordingsScanner owner;

	RecordingFileFilter(RecordingsScanner owner) {
		this.owner = owner;
	}

	@Override public boolean accept(File dir, String filename) {
		FileType fileType = FileType.guess(filename);
		return fileType != null;
	}
}
