/*
 * Drives one recording per test through RecKit and checks each automatic stop: the audio byte
 * count in the WAV header, the stop reason extra on the rename popup, and the dialog text. start()
 * selects WAV and taps record, stoppedWavBytes() waits for the stop, and renamePopup() takes the
 * next started activity.
 */
package yuku.perekammp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.ac.RenamePopupActivity;
import yuku.perekammp3.storage.Prefkey;

/**
 * Free space below the minimum, the stop timer, the trial limit and an audio read error stop a running WAV
 * recording on their own; the file stays complete, the main screen shows the message and the
 * rename popup (prompt name is on by default) names the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoStopTest {
	RecKit kit;

	@Before public void setUp() {
		kit = new RecKit(true);
	}

	void start() {
		Preferences.setString(RecKit.key(R.string.pref_filetype_key), "2"); // wav
		kit.open().findViewById(R.id.bRecord).performClick();
		// The RECORDING_STARTED broadcast must arrive, or the test fails before any stop condition
		// is set up.
		assertTrue(kit.broadcast("yuku.mp3recorder.action.RECORDING_STARTED"));
	}

	/** Waits for the stop; returns the data size the WAV header gives, checked against the file. */
	long stoppedWavBytes() throws Exception {
		kit.waitStopped();
		RecHost.idle(300); // the screen catches up
		// 1 is the state after a stop; 2 or 3 would mean the recording is still paused or running.
		assertEquals(1, kit.service.getRecording());
		return RecKit.wavDataBytes(RecKit.read(kit.lastFile()));
	}

	/**
	 * The popup must target RenamePopupActivity with the file just written, whichever way the
	 * recording stopped.
	 */
	Intent renamePopup() {
		Intent i = shadowOf(kit.app).getNextStartedActivity();
		assertEquals(RenamePopupActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(kit.lastFile().getAbsolutePath(), i.getStringExtra("filename"));
		return i;
	}

	@Test public void freeSpaceBelowMinimum() throws Exception {
		kit.sine.paceMs = 2;
		start();
		// 5 MB free is below the 10 MB minimum, so the service has to stop while recording.
		kit.freeMb(5); // the minimum is 10 MB
		stoppedWavBytes();
		assertEquals(kit.app.getString(R.string.recording_stopped_reason_free_space), renamePopup().getStringExtra("stoppedReason"));
		assertEquals(kit.app.getString(R.string.free_space_is_now_below_number_mb_recording_has_been_stopped, 10), RecHost.latestDialogText());
	}

	@Test public void stopTimer() throws Exception {
		Preferences.setInt(Prefkey.default_stop_timer_seconds, 1);
		start();
		// stops after the block that reaches 1 s: 11 blocks of 4400 samples
		assertEquals(11 * 4400 * 2, stoppedWavBytes());
		Intent popup = renamePopup();
		// A timer stop is an expected stop, so no reason extra is set.
		assertFalse(popup.hasExtra("stoppedReason"));

		// the popup the service opened renames the file
		File f = kit.lastFile();
		// The popup intent the service sent is started directly, so the rename runs as it would
		// for the user.
		Activity a = Robolectric.buildActivity(RenamePopupActivity.class, popup).setup().get();
		RecKit.renameDialog("timed").getActionButton(DialogAction.POSITIVE).performClick();
		assertTrue(new File(f.getParentFile(), "timed.wav").exists());
		assertFalse(f.exists());
		assertTrue(a.isFinishing());
	}

	@Test public void audioReadError() throws Exception {
		// 8800 samples is two blocks of 4400.
		kit.sine.limit = 8800;
		start();
		// The error is switched on only after all 8800 samples have been handed out, so exactly
		// two blocks are written.
		RecKit.waitFor("the audio to be read", () -> kit.sine.given.get() == 8800);
		kit.sine.error = true;
		// 2 × 4400 × 2 = 17,600 bytes: the blocks read before the error stay in the file.
		assertEquals(2 * 4400 * 2, stoppedWavBytes());
		assertEquals(kit.app.getString(R.string.recording_stopped_reason_audio_read_error), renamePopup().getStringExtra("stoppedReason"));
		assertTrue(RecHost.latestDialogText().startsWith("AudioRecord read error: 0x3"));
	}

	@Test public void trialLimitAt600Seconds() throws Exception {
		// At 8000 samples per second, ten minutes is 4,800,000 samples, which keeps the file
		// small.
		Preferences.setInt(RecKit.key(R.string.pref_overrideSampleRate_key), 8000); // a smaller file
		start();
		long bytes = stoppedWavBytes();
		assertEquals("10:00", ((TextView) kit.screen.get().findViewById(R.id.lDuration)).getText().toString());
		// Upper bound: (600 × 8000 + 800) × 2 = 9,601,600 bytes, which is ten minutes plus 800
		// samples of slack at two bytes each.
		assertTrue(bytes > 0 && bytes <= (600 * 8000 + 800) * 2);
		assertEquals(kit.app.getString(R.string.recording_stopped_reason_trial_limit), renamePopup().getStringExtra("stoppedReason"));
		assertEquals(kit.app.getString(R.string.recording_limit_is_reached_get_the_full_version_for_unlimited_recording), RecHost.latestDialogText());
	}
}
