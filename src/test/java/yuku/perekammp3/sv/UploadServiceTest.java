/*
 * Tests UploadService and InternalDb together through the Uploads helpers. They link clouds, write
 * WAV files, queue them, run the service and read back file identifiers and upload entries. A
 * pending upload arms retry paths that are checked together: the ConnectivityChangeReceiver
 * component, UploadJob requests, and a delay alarm whose doubling delay counter lives in
 * Preferences. When nothing is left pending, the receiver and the jobs are disarmed. A file is
 * identified by its relative name, absolute path, size and partial SHA-1, and rename and delete
 * through RenamePopupActivity keep that row in step with the disk.
 */
package yuku.perekammp3.sv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yuku.perekammp3.sv.Uploads.app;
import static yuku.perekammp3.sv.Uploads.entry;
import static yuku.perekammp3.sv.Uploads.info;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import yuku.afw.storage.Preferences;
import yuku.androidcrypto.Digester;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.RecHost;
import yuku.perekammp3.U;
import yuku.perekammp3.ac.PlaybackActivity;
import yuku.perekammp3.ac.RenamePopupActivity;
import yuku.perekammp3.br.ConnectivityChangeReceiver;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.model.FileIdentifier;
import yuku.perekammp3.model.UploadEntry;
import yuku.perekammp3.storage.InternalDb;
import yuku.perekammp3.storage.Prefkey;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
	/** The rename popup that follows a stop: its final name is queued for each linked cloud whose auto-upload is on. */
	@Test
	public void renamedRecordingIsQueuedForEachCloudWithAutoUpload() throws Exception {
		Uploads.linkDropbox();
		Uploads.linkGdrive();
		// Gdrive's auto-upload is turned off, so only Dropbox gets an entry for the renamed file.
		Preferences.setBoolean(app().getString(R.string.pref_gdrive_auto_upload_new_recordings_key), false);
		final File recorded = Uploads.wav("rec 1.wav", 4000);

		// The rename popup is what queues the file here; triggerUpload is never called.
		rename(recorded, "interview");

		final File renamed = new File(U.getRecordingDir(), "interview.wav");
		final FileIdentifier fi = Uploads.fi(renamed);
		assertEquals("interview.wav", fi.filename_rel);
		assertEquals(UploadEntry.Status.queued, entry(renamed, Cloud.Dropbox).status);
		assertNull(entry(renamed, Cloud.Gdrive));
		Uploads.startedUploadService();
	}

	/** Wi-Fi only (the default) on a metered network: the entry stays queued and the delay alarm brings the service back. */
	@Test
	public void wifiOnlyHoldsTheUploadUntilTheDelayAlarm() throws Exception {
		Uploads.linkDropbox();
		final File f = Uploads.wav("held.wav", 2000);
		UploadService.triggerUpload(f);
		// before and after bracket the run, so the alarm time is checked as a window 60000 ms (the
		// first one-minute delay) after either.
		final long before = System.currentTimeMillis();
		// No Wi-Fi was set up, so Dropbox's Wi-Fi-only default keeps the entry queued.
		Uploads.runService();
		final long after = System.currentTimeMillis();

		assertEquals(UploadEntry.Status.queued, entry(f, Cloud.Dropbox).status);
		// Counter 1 means one delay has been used; the next alarm would wait 2 minutes, as
		// delayAlarmBacksOffAndClears traces.
		assertEquals(1, Preferences.getInt(Prefkey.upload_retry_delay_counter, 0));
		final ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= after + 60000);

		// Sending the alarm's PendingIntent by hand and idling must start UploadService again.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Uploads.startedUploadService();
	}

	/**
	 * With Wi-Fi but no reachable server, the real Dropbox and Drive clients fail; each entry keeps its error,
	 * the progress notification opens the recordings list, and the connectivity receiver and UploadJob stay armed.
	 * The job then runs, starts the service again and hands itself back to its exponential backoff.
	 */
	@Test
	public void networkErrorsEndInTheRetryPath() throws Exception {
		Uploads.linkDropbox();
		Uploads.linkGdrive();
		Uploads.wifi();
		final File f = Uploads.wav("net.wav", 3000);
		UploadService.triggerUpload(f);
		final List<String> broadcasts = new ArrayList<>();
		// Listens on App.getLbm for thread and entry changes, to check their order.
		final IntentFilter filter = new IntentFilter(InternalDb.ACTION_UPLOAD_ENTRY_CHANGED);
		filter.addAction(UploadService.ACTION_UPLOAD_THREAD_CHANGED);
		yuku.perekammp3.App.getLbm().registerReceiver(new BroadcastReceiver() {
			@Override public void onReceive(final Context context, final Intent intent) {
				broadcasts.add(intent.getAction());
			}
		}, filter);
		final UploadService service = Uploads.runService();

		final UploadEntry dropbox = entry(f, Cloud.Dropbox);
		assertEquals(UploadEntry.Status.started, dropbox.status);
		assertNotEquals(0, info(dropbox).errorKind);
		assertNotNull(info(dropbox).exceptionMessage);
		final UploadEntry gdrive = entry(f, Cloud.Gdrive);
		assertEquals(UploadEntry.Status.started, gdrive.status);
		// Gdrive must fail as an IO error with message GoogleAuthIOException. Dropbox only needs a
		// nonzero kind and a message.
		assertEquals(UploadEntry.StartedInfo.ERROR_KIND_IO_EXC, info(gdrive).errorKind);
		assertEquals("GoogleAuthIOException", info(gdrive).exceptionMessage);

		final Notification n = shadowOf(service).getLastForegroundNotification();
		assertEquals("uploading", n.getChannelId());
		assertEquals(app().getString(R.string.gdrive_notif_uploading), n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("net.wav", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(PlaybackActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The service stops itself after both failures, yet the retry parts checked below stay
		// armed.
		assertTrue(shadowOf(service).isStoppedBySelf());
		// The thread-changed broadcast brackets the run, first and last, with entry changes
		// between.
		assertEquals(UploadService.ACTION_UPLOAD_THREAD_CHANGED, broadcasts.get(0));
		assertEquals(UploadService.ACTION_UPLOAD_THREAD_CHANGED, broadcasts.get(broadcasts.size() - 1));
		assertTrue(broadcasts.contains(InternalDb.ACTION_UPLOAD_ENTRY_CHANGED));

		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app().getPackageManager().getComponentEnabledSetting(new ComponentName(app(), ConnectivityChangeReceiver.class)));
		final Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag("UploadJob");
		final EnumSet<JobRequest.NetworkType> types = EnumSet.noneOf(JobRequest.NetworkType.class);
		for (final JobRequest r : requests) {
			types.add(r.requiredNetworkType());
			assertEquals(JobRequest.BackoffPolicy.EXPONENTIAL, r.getBackoffPolicy());
			assertEquals(60000, r.getBackoffMs());
		}
		// Two requests, one per network type, each with exponential backoff from 60000 ms.
		assertEquals(EnumSet.of(JobRequest.NetworkType.METERED, JobRequest.NetworkType.UNMETERED), types);

		final JobRequest request = requests.iterator().next();
		// Executing one request through JobProxy.Common runs the job at once. It starts the
		// service and returns RESCHEDULE, so the job library applies the backoff.
		assertEquals(Job.Result.RESCHEDULE, new JobProxy.Common(app(), new JobCat("test"), request.getJobId()).executeJobRequest(request, null));
		Uploads.startedUploadService();
		int failures = 0;
		for (final JobRequest r : JobManager.instance().getAllJobRequestsForTag("UploadJob")) failures += r.getFailureCount();
		// Summed over all UploadJob requests, the failure count is 1: only the executed request
		// counted.
		assertEquals(1, failures);
	}

	/** A queued recording removed behind the app's back leaves the queue; with nothing pending the retry parts are disarmed. */
	@Test
	public void aVanishedFileLeavesTheQueue() throws Exception {
		final File f = Uploads.queuedOnWifi("gone.wav");
		final long id = Uploads.fi(f)._id;
		// The file is deleted on disk only, so the database learns of it when the service looks
		// for the file.
		assertTrue(f.delete());
		Uploads.runService();

		assertNull(InternalDb.get().getFileIdentifierById(id));
		assertNull(InternalDb.get().getUploadEntryByFileId(id, Cloud.Dropbox));
		// With the only entry gone, the receiver is disabled and no UploadJob request is left.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app().getPackageManager().getComponentEnabledSetting(new ComponentName(app(), ConnectivityChangeReceiver.class)));
		assertTrue(JobManager.instance().getAllJobRequestsForTag("UploadJob").isEmpty());
	}

	/** Renaming keeps the file's identifier and entries under the new name; deleting removes them. */
	@Test
	public void renameAndDeleteUpdateTheEntries() throws Exception {
		Uploads.linkDropbox();
		final File f = Uploads.wav("first.wav", 2000);
		UploadService.triggerUpload(f);
		final FileIdentifier before = Uploads.fi(f);

		rename(f, "second");
		final FileIdentifier after = InternalDb.get().getFileIdentifierById(before._id);
		assertEquals("second.wav", after.filename_rel);
		assertEquals(new File(U.getRecordingDir(), "second.wav").getAbsolutePath(), after.filename_abs);
		// The identifier keeps its _id through the rename, and the entry is still queued under it.
		assertEquals(UploadEntry.Status.queued, InternalDb.get().getUploadEntryByFileId(before._id, Cloud.Dropbox).status);

		Robolectric.buildActivity(RenamePopupActivity.class, RenamePopupActivity.createIntent(after.filename_abs, null)).setup();
		// NEUTRAL and then POSITIVE on the latest dialogs delete the file, as the checks below
		// show.
		RecHost.latestDialog().getActionButton(DialogAction.NEUTRAL).performClick();
		RecHost.latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(after.filename_abs).exists());
		assertNull(InternalDb.get().getFileIdentifierById(before._id));
		assertNull(InternalDb.get().getUploadEntryByFileId(before._id, Cloud.Dropbox));
		assertTrue(InternalDb.get().listFileIdentifiersByFilename("second.wav", after.filename_abs).isEmpty());
		// With its only entry removed, nothing is pending.
		assertFalse(UploadService.hasAnyPendingUploadsThatRequiresUsToTryUploading());
	}

	/** A file is known by its path, its size and the SHA-1 of its first and last 32 KiB and its length. */
	@Test
	public void fileIdentityRestsOnPathSizeAndPartialSha1() throws Exception {
		final File f = Uploads.wav("identity.wav", 20000); // 40044 bytes: the two 32 KiB reads overlap
		final byte[] bytes = Files.readAllBytes(f.toPath());
		final MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		// The digest covers bytes 0 to 32767, then the last 32768 bytes starting at 40044 - 32768
		// = 7276, then the decimal length "40044". The two ranges overlap by 65536 - 40044 = 25492
		// bytes.
		sha1.update(bytes, 0, 32768);
		sha1.update(bytes, bytes.length - 32768, 32768);
		sha1.update("40044".getBytes());
		assertEquals(Digester.toHex(sha1.digest()), UploadService.getPartialSha1(f, f.length()));
		final File small = Uploads.wav("small.wav", 100);
		// 100 samples make 44 + 2 × 100 = 244 bytes, as 20000 samples made 40044. That is under 32
		// KiB, so the partial SHA-1 is the plain SHA-1 of the whole file, with no length added.
		assertEquals(Digester.toHex(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(small.toPath()))), UploadService.getPartialSha1(small, small.length()));

		final FileIdentifier fi = UploadService.makeFileIdentifierFromFile(f, U.getRecordingDir());
		// addForUpload stores the identifier and gives it the _id that Uploads.fi finds again.
		InternalDb.get().addForUpload(fi, "dropbox");
		assertEquals(fi._id, Uploads.fi(f)._id);
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
			raf.seek(40043);
			// Changing the last byte keeps the size and path but changes the hash of the last 32
			// KiB, so the identifier no longer matches.
			raf.write(bytes[40043] + 1); // same size, other tail
		}
		assertNull(Uploads.fi(f));
		assertFalse(UploadService.checkFile(f, fi));

		// moved away from its recorded absolute path, it is still found by its path relative to the recordings folder
		Files.write(f.toPath(), bytes);
		fi.filename_abs = new File("/elsewhere/identity.wav").getAbsolutePath();
		// filename_abs no longer points at the file, and locateFile still finds it by its relative
		// name under the recordings folder.
		assertEquals(f, Robolectric.setupService(UploadService.class).locateFile(fi));
		final File copy = new File(U.getRecordingDir(), "copy.wav");
		Files.write(copy.toPath(), bytes);
		// With the same bytes under another name there is no identifier, because the relative name
		// is part of the identity.
		assertNull(Uploads.fi(copy));

		Uploads.linkDropbox(); // an empty file is never queued
		assertTrue(new File(U.getRecordingDir(), "zero.wav").createNewFile());
		UploadService.triggerUpload(new File(U.getRecordingDir(), "zero.wav"));
		// No identifier was stored for the empty file.
		assertTrue(InternalDb.get().listFileIdentifiersByFilename("zero.wav", "").isEmpty());
	}

	/** An identifier the table refuses (here one with no relative name) queues no upload entry. */
	@Test
	public void aRefusedIdentifierQueuesNothing() {
		final FileIdentifier fi = new FileIdentifier();
		fi.filename_abs = "/elsewhere/x.wav";
		assertThrows(SQLException.class, () -> InternalDb.get().addForUpload(fi, "dropbox"));
		// The SQLException leaves no entry behind, so the count stays 0.
		assertEquals(0, InternalDb.get().countStartedOrQueuedUploadEntriesForProvider("dropbox", true));
	}

	/** Each delay alarm waits twice as long as the one before, from 1 minute up to 256; clearing it starts over. */
	@Test
	public void delayAlarmBacksOffAndClears() {
		final AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		Preferences.setInt(Prefkey.upload_retry_delay_counter, 0);
		// Delays in minutes double from 1 to 256 and then stay there; the tenth call still gives
		// 256.
		for (final long minutes : new long[] {1, 2, 4, 8, 16, 32, 64, 128, 256, 256}) {
			final long before = System.currentTimeMillis();
			UploadService.setDelayAlarm(app());
			final List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
			// Each call replaces the previous alarm, so only one is ever scheduled.
			assertEquals(1, alarms.size());
			// The trigger is measured from before, with 100 ms tolerance. For example, the fourth
			// call must trigger 8 × 60000 = 480000 ms later.
			assertEquals(minutes * 60000, alarms.get(0).triggerAtTime - before, 100);
		}
		UploadService.clearDelayAlarm(app());
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
		// Clearing resets the counter to 0. The -1 default makes an absent counter fail the check.
		assertEquals(0, Preferences.getInt(Prefkey.upload_retry_delay_counter, -1));
	}

	/**
	 * Opens the rename popup on the file, types the new base name and confirms; "interview"
	 * becomes "interview.wav". The main looper is idled before returning, so the caller reads the
	 * state after the rename.
	 */
	static void rename(final File file, final String newBase) {
		Robolectric.buildActivity(RenamePopupActivity.class, RenamePopupActivity.createIntent(file.getAbsolutePath(), null)).setup();
		final MaterialDialog dialog = RecHost.latestDialog();
		((EditText) dialog.getCustomView().findViewById(R.id.tNewName)).setText(newBase);
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
