package yuku.perekammp3.model;

import androidx.media3.common.C;

import java.io.File;
import java.util.Date;
import java.util.regex.Matcher;

import yuku.perekammp3.util.FilenameDisplay;

/**
 * One recording in the playback list. Size, date and file identifier are read lazily and then
 * cached.
 */
public class PlaybackEntry {
	private File file;
	public final RecordSettings.FileType guessedFileType;
	/**
	 * @see #durationHasBeenCalculated
	 */
	public long durationInMs = C.TIME_UNSET;
	/**
	 * getSize reads the file only while this is -1. A 0 from a missing file is cached like any
	 * other length.
	 */
	private long size = -1;
	private Date date;
	private FileIdentifier cachedFi;
	/**
	 * Kept apart from cachedFi so that a cached null can be told from nothing cached yet.
	 */
	private boolean cachedFiIsValid;

	/**
	 * Whether the {@link #durationInMs} property is significant and acts as a cache.
	 */
	public boolean durationHasBeenCalculated;

	/** For playback state and ab repeat */
	public int state = 1;
	public int ab_state = 1;
	public long ab_offset_start_ms = 0;
	public long ab_offset_end_ms = 0;

	public final long adapterId;

	public PlaybackEntry(File file, long id) {
		this.file = file;
		this.adapterId = id;
		guessedFileType = RecordSettings.FileType.guess(file.getName());
	}

	/**
	 * Starts from the last-modified time. Only the guess option parses the file name, and a name
	 * that doesn't match keeps the modification time.
	 */
	private Date retrieveDate(FilenameDisplay.DisplayFilenamesAsOption parseAs) {
		Date date = new Date(file.lastModified());

		if (parseAs == FilenameDisplay.DisplayFilenamesAsOption.guess) { //# perform match for guess only when it's necessary
			Matcher matcher = FilenameDisplay.originalTimestampMatcher.get();
			// Reset with this name so no input from an earlier match carries over.
			matcher.reset(file.getName());
			if (matcher.matches()) {
				date = FilenameDisplay.guessDateFromFilename(matcher, date);
			}
		}

		return date;
	}

	void clearFileIdentifierCache() {
		cachedFi = null;
		cachedFiIsValid = false;
	}

	/**
	 * Returns the cached {@link FileIdentifier}.
     * Check {@link #hasCachedFi()} before you call this.
     */
    public FileIdentifier getCachedFi() {
    	return this.cachedFi;
    }

    /**
     * Retrieve the date. The result of the first call is cached and
     * returned by subsequent calls.
     */
	public Date getDate(FilenameDisplay.DisplayFilenamesAsOption parseAs) {
		// parseAs matters only on the first call. Later calls return the cached date whatever
		// option they pass.
		if (this.date == null) {
			this.date = retrieveDate(parseAs);
		}

		return this.date;
	}

	public File getFile() {
		return this.file;
	}

	/**
	 * If not calculated, this operation is cached.
	 */
	public long getSize() {
		if (this.size == -1) {
			this.size = this.file.length();
		}
		return this.size;
	}

	public boolean hasCachedFi() {
		return this.cachedFiIsValid;
	}

	public void setCachedFi(FileIdentifier fi) {
		this.cachedFi = fi;
		this.cachedFiIsValid = true;
	}

    /**
     * Set the file for this entry. This also clears some caches inside such as {@link #clearFileIdentifierCache()}.
     *
     * @param file non null
     */
    public void setFile(File file) {
        this.file = file;
        this.clearFileIdentifierCache();
    }

	public boolean selected;

	public PlaybackEntry nextToPlay;
}
