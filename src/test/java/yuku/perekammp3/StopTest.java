/*
 * Covers the three ways a recording can stop and what happens to the finished file in each. setUp
 * chooses WAV so completeness can be checked from sizes alone, and stores a Dropbox token so an
 * upload row can be queued. Each test records 0.5 s from the main screen, stops it through the
 * button, the receiver, or the notification action, and waits for the stop. It then checks the WAV
 * sizes, any rename or delete done through a dialog, and whether uploadQueued finds a Dropbox row
 * for the final path.
 */
package yuku.perekammp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.ac.RenamePopupActivity;
import yuku.perekammp3.model.FileIdentifier;
import yuku.perekammp3.storage.InternalDb;
import yuku.perekammp3.storage.Prefkey;
import yuku.perekammp3.model.UploadEntry;
import yuku.perekammp3.sv.UploadService;

/**
 * Stopping closes a complete file; with "prompt name" on, the main screen's RenameDialog or
 * (from the service and receiver paths) RenamePopupActivity renames or deletes it and the final
 * file is handed to the upload trigger; with it off, the upload trigger gets the file at once.
 * Dropbox counts as linked here (a stored token), so the trigger queues an upload row.
 */
@RunWith(RobolectricTestRunner.class)
public class StopTest {
	RecKit kit;

	@Before public void setUp() {
		kit = new RecKit(true);
		// The value "2" stands for WAV here, which the 44-byte header size in assertCompleteWav
		// depends on.
		Preferences.setString(RecKit.key(R.string.pref_filetype_key), "2"); // wav
		// Any stored token counts as linked, so the upload trigger adds a queue row instead of
		// skipping Dropbox.
		Preferences.setString(Prefkey.dropbox_access_token_secret, "token");
	}

	/** Records 0.5 s from the main screen; returns the file. */
	File recordHalfSecond() throws Exception {
		kit.open();
		// 22000 mono shorts at 44100 Hz last 0.5 s.
		kit.recordShorts(22000);
		return kit.lastFile();
	}

	/**
	 * A complete file has 22000 × 2 = 44000 data bytes plus the 44-byte header, 44044 bytes in
	 * total. A file that was not closed properly would fail either the header count or the length.
	 */
	void assertCompleteWav(File f) throws Exception {
		byte[] b = RecKit.read(f);
		assertEquals(44000, RecKit.wavDataBytes(b));
		assertEquals(44044, b.length);
	}

	/**
	 * Goes through the Dropbox entries that are started or queued, maps each one to its stored
	 * file identifier, and compares absolute paths. An entry with no identifier is skipped, so the
	 * method returns false when no entry maps to the file.
	 */
	boolean uploadQueued(File f) {
		for (UploadEntry e : InternalDb.get().listStartedOrQueuedUploadEntriesForProvider("dropbox")) {
			FileIdentifier fi = InternalDb.get().getFileIdentifierById(e.file_id);
			if (fi != null && f.getAbsolutePath().equals(fi.filename_abs)) return true;
		}
		return false;
	}

	@Test public void stopButtonThenRename() throws Exception {
		File f = recordHalfSecond();
		kit.screen.get().findViewById(R.id.bStop).performClick();
		kit.waitStopped();
		assertCompleteWav(f);
		// With prompt name on, no upload is queued until the rename dialog has been answered.
		assertFalse(uploadQueued(f));

		// Idling lets the screen show the stopped file and open RenameDialog before the test looks
		// for it.
		RecHost.idle(300); // the screen shows the stopped file
		// The positive button renames the file to "interview"; the ".wav" extension is kept, as
		// the next lines expect.
		RecKit.renameDialog("interview").getActionButton(DialogAction.POSITIVE).performClick();
		RecHost.idle(300);
		File renamed = new File(f.getParentFile(), "interview.wav");
		assertFalse(f.exists());
		assertCompleteWav(renamed);
		// Only the renamed path is queued, so the upload uses the file's final name.
		assertTrue(uploadQueued(renamed));
		assertEquals("interview.wav", ((TextView) kit.screen.get().findViewById(R.id.lFilename)).getText().toString());
	}

	@Test public void receiverStopThenPopupDeletes() throws Exception {
		File f = recordHalfSecond();
		// Stopping through the receiver has no main screen to show a dialog on, so the app starts
		// RenamePopupActivity, which the next lines pick up.
		kit.receiver("yuku.mp3recorder.action.STOP");
		kit.waitStopped();
		assertCompleteWav(f);

		Intent popup = shadowOf(kit.app).getNextStartedActivity();
		assertEquals(RenamePopupActivity.class.getName(), popup.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(RenamePopupActivity.class, popup).setup().get();
		// NEUTRAL is the delete choice in the rename dialog; it opens a confirmation whose
		// POSITIVE button deletes the file.
		RecKit.renameDialog(null).getActionButton(DialogAction.NEUTRAL).performClick();
		(RecHost.latestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		RecHost.idle(10);
		assertFalse(f.exists());
		assertTrue(a.isFinishing());
		assertFalse(uploadQueued(f));
		// After the delete the service no longer reports a recording file name.
		assertNull(kit.service.getRecordDisplay(null).recordingFilename);
	}

	@Test public void withoutPromptTheNotificationStopUploads() throws Exception {
		Preferences.setBoolean(RecKit.key(R.string.pref_promptName_key), false);
		File f = recordHalfSecond();
		// Action index 1 of the recording notification is the stop action this test relies on.
		// Sending it starts an activity, which the test then passes to the screen as a new intent.
		kit.notification().actions[1].actionIntent.send();
		RecHost.idle(10);
		kit.screen.newIntent(shadowOf(kit.app).getNextStartedActivity());
		kit.waitStopped();
		assertCompleteWav(f);
		assertTrue(uploadQueued(f));
		assertEquals(UploadService.class.getName(), lastStartedService());
		// With prompt name off, no dialog appears at all.
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * Empties the queue of started services and returns the class of the last one, or null if none
	 * was started.
	 */
	String lastStartedService() {
		String last = null;
		for (Intent i; (i = shadowOf(kit.app).getNextStartedService()) != null; ) last = i.getComponent().getClassName();
		return last;
	}
}
