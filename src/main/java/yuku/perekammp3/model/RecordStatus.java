/*
 * Immutable: the filename is set once in the constructor and cannot change.
 */
package yuku.perekammp3.model;

/**
 * What a recording service reports about the current recording: its file name.
 */
public class RecordStatus {
	public final String filename;

	public RecordStatus(final String filename) {
		this.filename = filename;
	}
}
