package yuku.perekammp3.evernote_job;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.firebase.installations.ktx.messages.InstallationsKtxMessages;

import java.util.List;
import java.util.Set;

import yuku.afw.App;
import yuku.perekammp3.Literals;
import yuku.perekammp3.sv.UploadService;
import yuku.perekammp3.util.AppLog;

public class UploadJob extends Job {
	static final String TAG = "UploadJob";

	/**
	 * Schedule or update the job for uploading.
	 * @param immediate whether we should reschedule the job even if one is already pending
	 */
	public static void scheduleJob(final boolean immediate) {
		// Immediate scheduling always replaces pending requests, which restarts their execution
		// window.
		if (immediate) {
			_scheduleJobInner();
		} else {
			// See if we have a pending job already.
			final Set<JobRequest> pendingRequests = JobManager.instance().getAllJobRequestsForTag(UploadJob.TAG);

			// Otherwise an existing pending request is kept untouched, so repeated calls do not
			// push its window later.
			if (pendingRequests.isEmpty()) {
				// No pending job yet. So this is a new job.
				_scheduleJobInner();
			}
		}
	}

	public static void cancelJob() {
		JobManager.instance().cancelAllForTag(TAG);
	}

	/**
	 * Cancels every request with this tag first, so each call leaves exactly two pending requests.
	 */
	private static void _scheduleJobInner() {
		// delete any previously scheduled job
		JobManager.instance().cancelAllForTag(UploadJob.TAG);

		// now schedule (1) for metered networks, and (2) for non-metered networks
		for (final JobRequest.NetworkType networkType : Literals.List(JobRequest.NetworkType.METERED, JobRequest.NetworkType.UNMETERED)) {
			// One request per network type, both 5 s to 1 day after scheduling, with exponential
			// backoff starting at 1 minute. The first one whose network constraint is met runs.
			final JobRequest request = new JobRequest.Builder(UploadJob.TAG)
				.setExecutionWindow(5 * DateUtils.SECOND_IN_MILLIS, DateUtils.DAY_IN_MILLIS)
				.setBackoffCriteria(DateUtils.MINUTE_IN_MILLIS, JobRequest.BackoffPolicy.EXPONENTIAL)
				.setRequiredNetworkType(networkType)
				.build();

			request.schedule();
		}
	}

	/**
	 * SUCCESS means nothing is left to upload. RESCHEDULE hands the job back to the backoff
	 * policy.
	 */
	@Override
	protected @NonNull Result onRunJob(@NonNull final Params params) {
		final int id = params.getId();

		AppLog.d(TAG, "@@onRunJob [" + id + "]");

		// 1. See if there are any pending uploads that requires us to try uploading
		if (!UploadService.hasAnyPendingUploadsThatRequiresUsToTryUploading()) {
			AppLog.d(TAG, "[" + id + "] No pending uploads that requires us to try uploading, exiting");
			return Result.SUCCESS; /* success because we have nothing to do anyway */
		}

		// 2. See if we have pending uploads that can be done with the current network condition
		if (!UploadService.canUploadAnythingInCurrentNetworkCondition()) {
			AppLog.d(TAG, "[" + id + "] Nothing can be uploaded with the current network condition. Later try again. (1)");
			return Result.RESCHEDULE;
		}

		/**
		 * Number of 20-second periods to try uploading. After this number of periods passed, we quit and then reschedule the job again. So if you set this to 90, it means 30 minutes.
		 */
		final int monitorPeriodCount = 30;

		PowerManager.WakeLock wl = null;
		try {
			final PowerManager pm = (PowerManager) App.context.getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
			// Not reference-counted, so the single release in finally frees it however many times
			// it was acquired.
			wl.setReferenceCounted(false);
			wl.acquire();

			// We have pending uploads that requires us to try uploading, and the current network condition can upload. Let's try uploading now.
			UploadService.triggerStart();

			for (int monitorId = 0; monitorId < monitorPeriodCount; monitorId++) {
				AppLog.d(TAG, "[" + id + "] Monitor iteration " + (monitorId + 1) + InstallationsKtxMessages.outOfSeparator + monitorPeriodCount);
				// Sleeps before each check, so the first check comes 20 s after triggerStart.
				SystemClock.sleep(20 * DateUtils.SECOND_IN_MILLIS);

				// 1. If we're canceled, then reschedule
				if (isCanceled()) {
					AppLog.d(TAG, "[" + id + "] Job is canceled");
					return Result.RESCHEDULE;
				}

				// 2. See if there are any pending uploads that requires us to try uploading
				if (!UploadService.hasAnyPendingUploadsThatRequiresUsToTryUploading()) {
					AppLog.d(TAG, "[" + id + "] We have no more pending uploads that requires us to try uploading");
					return Result.SUCCESS; /* success because there are no more pending uploads */
				}

				// 3. See if we have pending uploads that can be done with the current network condition
				if (!UploadService.canUploadAnythingInCurrentNetworkCondition()) {
					AppLog.d(TAG, "[" + id + "] Nothing can be uploaded with the current network condition. Later try again. (2)");
					return Result.RESCHEDULE;
				}
			}

			// Uploads are still pending after every period has passed, so the job is run again
			// later.
			return Result.RESCHEDULE;
		} finally {
			// wl stays null if getting the service or creating the lock threw.
			if (wl != null) wl.release();
		}
	}

}
