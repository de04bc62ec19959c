/*
 * Builds a fresh UploadJob for the upload tag and returns null for every other tag.
 */
package yuku.perekammp3.evernote_job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class HakiJobCreator implements JobCreator {
	@Override
	public Job create(final String tag) {
		switch (tag) {
			case UploadJob.TAG: return new UploadJob();
			default: return null;
		}
	}
}
