/*
 * Checks the quick-start notification end to end under Robolectric. After the preference is turned
 * on, a job posts the notification. Tapping it starts a recording, the notification hides while
 * recording and comes back after the stop, and turning the preference off removes it at once.
 */
package yuku.mp3recorder.notification_starter.notif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yuku.afw.storage.Preferences;
import yuku.perekammp3.RecHost;
import yuku.perekammp3.U;
import yuku.perekammp3.sv.RecordService;

/** The quick-start notification. */
@RunWith(RobolectricTestRunner.class)
public class NotifLogicTest {
	/**
	 * IDs of the jobs the test runs by hand with RecHost.runJob; a true result from runJob shows
	 * that such a job was pending.
	 */
	static final int SHOW_JOB = 78127, START_RECORD_JOB = 78129;
	Context app = RuntimeEnvironment.getApplication();
	NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Started when the test instance is built, before any test method runs.
	 */
	RecordService service = RecHost.start();

	Notification starter() {
		// Looked up by tag and id 1; the lookup gives null when nothing is posted.
		return shadowOf(nm).getNotification("notification_starter", 1);
	}

	@Test
	public void quickStartNotificationStartsARecordingAndHidesWhileRecording() throws Exception {
		Preferences.setBoolean("pref_notificationStarter", true);
		NotifLogic.displayWhenAppropriate(app);
		assertTrue(RecHost.runJob(SHOW_JOB));
		Notification n = starter();
		assertEquals("Start recording", shadowOf(n).getContentTitle().toString());
		assertEquals("notification_starter", n.getChannelId());

		n.contentIntent.send(); // the tap: RECORD to RecordingOperationReceiver, which starts StartRecordService
		RecHost.idle();
		assertTrue(RecHost.runJob(START_RECORD_JOB));
		// 3 means recording.
		assertEquals(3, service.getRecording());
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		// Running the show job again while recording removes the notification.
		assertTrue(RecHost.runJob(SHOW_JOB)); // RECORDING_STARTED asked again: now hidden
		assertNull(starter());

		RecHost.record(500);
		service.stopRecord();
		RecHost.stopped();
		assertTrue(RecHost.runJob(SHOW_JOB)); // RECORDING_STOPPED: shown again
		assertNotNull(starter());
		// More than 0.3 s of audio shows that the recording captured sound, not just a header.
		assertTrue(RecHost.flacSeconds(U.getRecordingDir().listFiles()[0]) > 0.3);
	}

	@Test
	public void turnedOffTheNotificationGoesAtOnce() throws Exception {
		Preferences.setBoolean("pref_notificationStarter", true);
		NotifLogic.displayWhenAppropriate(app);
		RecHost.runJob(SHOW_JOB);
		assertNotNull(starter());
		Preferences.setBoolean("pref_notificationStarter", false);
		NotifLogic.displayWhenAppropriate(app);
		// The notification is gone without running a job, and afterwards no show job remains
		// pending.
		assertNull(starter());
		assertFalse(RecHost.runJob(SHOW_JOB));
	}
}
