/*
 * Holds one upload record: an id, a file id, a provider name, a Status, and an info string that
 * may carry JSON. While the status is started, info is decoded with the app's Gson into
 * StartedInfo to learn whether the upload is waiting for completion.
 */
package yuku.perekammp3.model;

import yuku.perekammp3.App;
import yuku.perekammp3.util.AppLog;

public class UploadEntry {
	static final String TAG = UploadEntry.class.getSimpleName();

	public enum Status {
		queued(1),
		started(2),
		finished(3),
		;

		public final int code;

		Status(final int code) {
			this.code = code;
		}

		public static Status fromCode(final int code) {
			for (Status status : values()) {
				if (status.code == code) {
					return status;
				}
			}
			// Codes outside 1–3 return null, so callers must handle an unknown stored value.
			return null;
		}
	}

	public static class StartedInfo {
		public static final int ERROR_KIND_NOT_FINISHED = 1;
		public static final int ERROR_KIND_IO_EXC = 2;
		public static final int ERROR_KIND_DROPBOX_EXC = 3;

		public long uploadedBytes;
		public long totalBytes;
		public String exceptionMessage;
		public int errorKind;
		public boolean waitingForCompletion;

		public StartedInfo(final long uploadedBytes, final long totalBytes) {
			this.uploadedBytes = uploadedBytes;
			this.totalBytes = totalBytes;
			this.errorKind = 0;
			this.exceptionMessage = null;
		}

		public StartedInfo() {
		}

		public StartedInfo(final boolean waitingForCompletion) {
			this.waitingForCompletion = waitingForCompletion;
		}
	}

	public static class FinishedInfo {
		public String gdriveFileId;
	}

	public long _id;
	public long file_id;
	public String provider;
	public Status status;
	public String info;

	public boolean isWaitingForCompletion() {
		if (this.status != Status.started) return false;
		if (this.info == null) return false;

		// A parse failure is logged together with the raw info and treated as not waiting. JSON
		// that decodes to null is also treated as not waiting.
		try {
			StartedInfo pi = App.getGson().fromJson(this.info, StartedInfo.class);
			return pi != null && pi.waitingForCompletion;
		} catch (Exception e) {
			AppLog.e(TAG, "Error trying to decode StartedInfo from info=" + this.info, e);
		}
		return false;
	}

	@Override
	public String toString() {
		return "UploadEntry{" +
			"_id=" + _id +
			", file_id=" + file_id +
			", provider='" + provider + '\'' +
			", status=" + status +
			", info='" + info + '\'' +
			'}';
	}
}
