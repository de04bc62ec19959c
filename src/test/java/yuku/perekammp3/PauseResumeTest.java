/*
 * Drives one recording through three pause and resume round trips: the main screen's button, the
 * notification's first action, and the receiver's own intents. After every change, assertState
 * checks the service state, the broadcast log, the foreground notification's action titles and
 * whether the sine source is still being read. The broadcast log is cleared after each check, so
 * every later check sees only what the latest change sent. tapNotificationAction needs the screen
 * that kit.open created, since the receiver's started intent is handed to it.
 */
package yuku.perekammp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yuku.mp3recorder.full.R;

/**
 * Pause and resume a recording from the main screen's button, from the recording
 * notification's actions (through the receiver and RekamActivity's queue) and from the receiver's
 * PAUSE and RESUME intents; each change shows in the service, the notification, the audio read and
 * the RECORDING_PAUSED / RECORDING_RESUMED broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {
	RecKit kit;

	void assertPaused(boolean paused) {
		// A pause must send RECORDING_PAUSED and a resume RECORDING_RESUMED.
		assertState(paused, paused ? "RECORDING_PAUSED" : "RECORDING_RESUMED");
	}

	void assertState(boolean paused, String action) {
		RecHost.idle(10);
		// The service reports 2 while paused and 3 while recording.
		assertEquals(paused ? 2 : 3, kit.service.getRecording());
		assertTrue(action, kit.broadcast("yuku.mp3recorder.action." + action));
		// Without this clear, a RECORDING_PAUSED from an earlier round would also pass a later
		// round's check.
		shadowOf(kit.app).clearBroadcastIntents();
		Notification n = kit.notification();
		assertEquals(kit.app.getString(paused ? R.string.notif_action_resume : R.string.notif_action_pause), n.actions[0].title.toString());
		assertEquals(kit.app.getString(R.string.notif_action_stop), n.actions[1].title.toString());

		RecHost.sleep(50); // a read under way ends
		// The counter is read twice, 100 ms apart; with paceMs 5 each read waits 5 ms, so a
		// running recording adds about twenty reads in between, while a paused one must add none.
		long before = kit.sine.given.get();
		RecHost.sleep(100);
		long after = kit.sine.given.get();
		assertTrue(before + " -> " + after, paused ? after == before : after > before);
	}

	/** Taps the first action of the recording notification; the activity gets the intent the receiver starts. */
	void tapNotificationAction() throws Exception {
		kit.notification().actions[0].actionIntent.send();
		RecHost.idle(10);
		Intent started = shadowOf(kit.app).getNextStartedActivity();
		assertEquals(RekamActivity.class.getName(), started.getComponent().getClassName());
		// The intent goes to the screen already open rather than starting a second activity.
		kit.screen.newIntent(started);
	}

	@Test public void pauseAndResume() throws Exception {
		kit = new RecKit(true);
		// This sine has no real-time pace, so without paceMs a read would return at once and the
		// counter would race ahead.
		kit.sine.paceMs = 5;
		kit.open().findViewById(R.id.bRecord).performClick();
		assertState(false, "RECORDING_STARTED");

		kit.screen.get().findViewById(R.id.bPause).performClick();
		assertPaused(true);
		kit.screen.get().findViewById(R.id.bPause).performClick();
		assertPaused(false);

		tapNotificationAction();
		assertPaused(true);
		tapNotificationAction();
		assertPaused(false);

		// This is the same intent the widgets send, delivered as a broadcast with the main looper
		// idled.
		kit.receiver("yuku.mp3recorder.action.PAUSE");
		assertPaused(true);
		kit.receiver("yuku.mp3recorder.action.RESUME");
		assertPaused(false);

		// Stops the recording so its threads do not outlive the test.
		kit.service.stopRecord();
	}
}
