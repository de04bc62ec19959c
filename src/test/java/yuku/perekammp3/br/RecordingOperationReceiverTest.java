/*
 * Robolectric tests that control RecordService through broadcasts sent to this app's own package.
 * Each test gets a started service from its field initializer. send delivers one action, runs the
 * looper, the job and some recording time through RecHost, and then returns
 * service.getRecording(). As the assertions show, the state is 3 after RECORD or RESUME, 2 after
 * PAUSE and 1 after STOP. The tests also check the broadcasts heard for each change and the
 * forwarding of actions to RekamActivity.
 */
package yuku.perekammp3.br;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import yuku.perekammp3.RecHost;
import yuku.perekammp3.RekamActivity;
import yuku.perekammp3.U;
import yuku.perekammp3.ac.PermissionActivity;
import yuku.perekammp3.sv.RecordService;

/** Control by intent, and the recording-state broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class RecordingOperationReceiverTest {
	/**
	 * The same prefix is used for the incoming control actions and the outgoing RECORDING_*
	 * broadcasts.
	 */
	static final String A = "yuku.mp3recorder.action.";
	Application app = RuntimeEnvironment.getApplication();
	RecordService service = RecHost.start();

	/** Another app's broadcast to this package; returns the state after it. */
	int send(String action, boolean openActivity) throws Exception {
		// setPackage limits delivery to this app's receiver. openActivity chooses between acting
		// at once and forwarding to the main screen.
		app.sendBroadcast(new Intent(A + action).setPackage(app.getPackageName()).putExtra("openActivity", openActivity));
		RecHost.idle();
		RecHost.runJob(78129);
		RecHost.record(200);
		return service.getRecording();
	}

	@Test
	public void everyActionActsAndEveryStateIsBroadcast() throws Exception {
		List<String> heard = RecHost.hear(A + "RECORDING_STARTED", A + "RECORDING_STOPPED", A + "RECORDING_PAUSED", A + "RECORDING_RESUMED");
		// Each TOGGLE_ action flips the current state: pause with resume, and start with stop.
		assertEquals(3, send("RECORD", false));
		assertEquals(2, send("PAUSE", false));
		assertEquals(3, send("RESUME", false));
		assertEquals(2, send("TOGGLE_PAUSE", false));
		assertEquals(3, send("TOGGLE_PAUSE", false));
		assertEquals(1, send("STOP", false));
		assertEquals(3, send("TOGGLE_RECORD", false));
		assertEquals(1, send("TOGGLE_RECORD", false));
		RecHost.stopped();
		// Every state change produces exactly one broadcast, in the same order as the actions
		// sent.
		assertEquals(Arrays.asList("STARTED", "PAUSED", "RESUMED", "PAUSED", "RESUMED", "STOPPED", "STARTED", "STOPPED"),
			Arrays.asList(heard.stream().map(s -> s.substring((A + "RECORDING_").length())).toArray()));
		// Two recordings were started and stopped, so the folder holds two files.
		assertEquals(2, U.getRecordingDir().list().length);
	}

	@Test
	public void withOpenActivityTheMainScreenTakesStopPauseAndResume() throws Exception {
		send("RECORD", false);
		// With openActivity set, PAUSE is only forwarded, and the state stays 3 until
		// RekamActivity is opened with the forwarded intent.
		assertEquals(3, send("PAUSE", true)); // not here: in RekamActivity
		Intent forwarded = shadowOf(app).getNextStartedActivity();
		assertEquals(RekamActivity.class.getName(), forwarded.getComponent().getClassName());
		assertEquals(A + "PAUSE", forwarded.getStringExtra("originalAction"));
		RecHost.open(forwarded);
		assertEquals(2, service.getRecording());
		// While recording, the toggle is resolved before forwarding, so the forwarded
		// originalAction is STOP.
		send("TOGGLE_RECORD", true); // a toggle is resolved first: STOP
		assertEquals(A + "STOP", shadowOf(app).getNextStartedActivity().getStringExtra("originalAction"));
		// RECORD ignores openActivity and is not forwarded. The state stays 2 because the
		// forwarded stop was never opened and the pause holds.
		assertEquals(2, send("RECORD", true)); // RECORD is not forwarded
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		service.stopRecord();
		RecHost.stopped();
	}

	@Test
	public void recordWithoutPermissionOpensThePermissionScreenThatStartsItLater() throws Exception {
		shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
		assertEquals(1, send("RECORD", false));
		Intent permission = shadowOf(app).getNextStartedActivity();
		assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
		assertTrue(permission.getBooleanExtra("startStartRecordServiceWhenFinishOk", false));
		// Without the permission the state stays 1, the permission screen is asked to start
		// recording when it finishes, and RecHost.runJob returns false.
		assertFalse(RecHost.runJob(78129));
	}
}
