/*
 * Tests the pause, resume and stop actions on the foreground recording notification, reading the
 * last notification RecordService posted. By default an action is forwarded as an activity start
 * to RekamActivity, and the test delivers that start by hand with newIntent. With the
 * rahasia_openActivityFromRecordingNotification preference false, the actions take effect with no
 * activity start. action() checks the channel, the two actions and the expected title before an
 * action is sent.
 */
package yuku.perekammp3.sv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.RecHost;
import yuku.perekammp3.RekamActivity;
import yuku.perekammp3.U;

/** The recording notification's pause, resume and stop. */
@RunWith(RobolectricTestRunner.class)
public class RecordNotificationTest {
	Application app = RuntimeEnvironment.getApplication();
	RecordService service = RecHost.start();

	Notification.Action action(int i, String title) {
		Notification n = shadowOf(service).getLastForegroundNotification();
		assertEquals("recording", n.getChannelId());
		assertEquals(2, n.actions.length);
		assertEquals(title, n.actions[i].title.toString());
		return n.actions[i];
	}

	@Test
	public void notificationActionsPauseResumeAndStopThroughTheMainScreen() throws Exception {
		ActivityController<RekamActivity> main = Robolectric.buildActivity(RekamActivity.class).setup();
		main.get().findViewById(R.id.bRecord).performClick();
		RecHost.record(300);

		for (String[] step : new String[][] {{"Pause", "2"}, {"Resume", "3"}, {"Stop", "1"}}) {
			// Pause and Resume share slot 0, whose title toggles, while Stop is slot 1.
			action(step[0].equals("Stop") ? 1 : 0, step[0]).actionIntent.send();
			RecHost.idle();
			// The started activity is not delivered by itself, so newIntent hands it to the
			// running main screen.
			Intent forwarded = shadowOf(app).getNextStartedActivity(); // to RekamActivity, on top
			assertEquals(RekamActivity.class.getName(), forwarded.getComponent().getClassName());
			main.newIntent(forwarded);
			RecHost.idle();
			assertEquals(Integer.parseInt(step[1]), service.getRecording());
			RecHost.record(200);
		}
		RecHost.stopped();
		assertTrue(shadowOf(service).isForegroundStopped());
		// Recording ran for 300 ms, was paused for 200 ms, then ran for another 200 ms before the
		// stop. That totals 500 ms, above the 0.4 s checked.
		assertTrue(RecHost.flacSeconds(U.getRecordingDir().listFiles()[0]) > 0.4);
	}

	@Test
	public void withoutOpeningTheAppTheActionsActInTheReceiver() throws Exception {
		Preferences.setBoolean("rahasia_openActivityFromRecordingNotification", false);
		ActivityController<RekamActivity> main = Robolectric.buildActivity(RekamActivity.class).setup();
		main.get().findViewById(R.id.bRecord).performClick();
		RecHost.record(300);
		action(0, "Pause").actionIntent.send();
		RecHost.idle();
		assertEquals(2, service.getRecording());
		action(0, "Resume").actionIntent.send();
		RecHost.idle();
		assertEquals(3, service.getRecording());
		action(1, "Stop").actionIntent.send();
		RecHost.stopped();
		assertEquals(1, service.getRecording());
		// None of the three actions started an activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
