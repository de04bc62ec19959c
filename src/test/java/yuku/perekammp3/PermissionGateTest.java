/*
 * Opens the main screen with RECORD_AUDIO not granted. Each of the three gated buttons must then
 * start PermissionActivity for a result, and the test keeps that request's code. The permission
 * screen is driven through its dialog and grant callback until it finishes with RESULT_OK. Each
 * kept request code is then fed back to the main screen, and each of the three actions must go on.
 */
package yuku.perekammp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import yuku.mp3recorder.full.R;
import yuku.perekammp3.ac.PermissionActivity;
import yuku.perekammp3.ac.PlaybackActivity;
import yuku.perekammp3.ac.SettingsV11Activity;

/**
 * Without RECORD_AUDIO the record, recordings and settings buttons open PermissionActivity;
 * once the user grants it there, the screen returns OK and the action goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {
	@Test public void buttonsWaitForThePermission() {
		RecKit kit = new RecKit(false);
		Activity main = kit.open();
		ShadowActivity shadow = shadowOf(main);

		int[] buttons = {R.id.bRecord, R.id.bPlayback, R.id.bSettings};
		Intent gateIntent = null;
		// Each button asks with its own request code; the replies below must use the matching one
		// for the right action to resume.
		int[] requests = new int[3];
		for (int i = 0; i < 3; i++) {
			main.findViewById(buttons[i]).performClick();
			ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
			assertEquals(PermissionActivity.class.getName(), started.intent.getComponent().getClassName());
			gateIntent = started.intent;
			requests[i] = started.requestCode;
		}
		// State 1 means no recording started while the permission was missing.
		assertEquals(1, kit.service.getRecording());

		// the user taps the button, the system dialog asks, the user allows
		Activity gate = Robolectric.buildActivity(PermissionActivity.class, gateIntent).setup().get();
		gate.findViewById(R.id.bOpenDialog).performClick();
		String[] asked = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
		shadowOf(kit.app).grantPermissions(asked);
		gate.onRequestPermissionsResult(1, asked, new int[asked.length]); // all PERMISSION_GRANTED
		assertTrue(gate.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());

		// each gated action goes on with the OK result
		shadow.callOnActivityResult(requests[0], Activity.RESULT_OK, null);
		// The record request resumes into a running recording (state 3).
		assertEquals(3, kit.service.getRecording());
		shadow.callOnActivityResult(requests[1], Activity.RESULT_OK, null);
		assertEquals(PlaybackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		shadow.callOnActivityResult(requests[2], Activity.RESULT_OK, null);
		// Settings is started for a result, while playback is started plainly.
		assertEquals(SettingsV11Activity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());

		// Stops the recording this test started.
		kit.service.stopRecord();
	}
}
