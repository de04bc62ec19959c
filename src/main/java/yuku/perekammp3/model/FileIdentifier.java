/*
 * Plain mutable record whose fields mirror the table's columns; toString exists for logs.
 */
package yuku.perekammp3.model;

/**
 * A row of the FileIdentifier table: a recording located by its path relative to the recording
 * folder, its absolute path, its size, and the SHA-1 of its first and last 32 KiB.
 */
public class FileIdentifier {
	public long _id;
	public String filename_rel;
	public String filename_abs;
	public long size;
	public String sha1_partial;

	@Override
	public String toString() {
		// Text fields are quoted, so a null one prints as 'null'. Example: size 1024 with no
		// partial hash gives ", size=1024, sha1_partial='null'".
		return "FileIdentifier{" +
			"_id=" + _id +
			", filename_rel='" + filename_rel + '\'' +
			", filename_abs='" + filename_abs + '\'' +
			", size=" + size +
			", sha1_partial='" + sha1_partial + '\'' +
			'}';
	}
}
