/*
 * Records one short FLAC file from the main screen, then exercises its last-recording controls.
 * The first test goes through ShareActivity as a real chooser and checks the explicit intent and
 * the FileProvider URI, reading the file back through it. It then opens playback and deletes the
 * file after confirming. The second test cancels a delete and then hides both buttons by
 * preference.
 */
package yuku.perekammp3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.ac.PlaybackActivity;
import yuku.perekammp3.ac.ShareActivity;
import yuku.perekammp3.sv.PlaybackService;
import yuku.perekammp3.sv.RecordService;

/** Delete, share and play the last recording from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LastRecordingTest {
	@Before
	public void setUp() {
		// Runs before each test, so no FileProvider roots carry over from an earlier one.
		RecHost.forgetFileProviderRoots();
	}

	/**
	 * Field initialisers run when JUnit builds the instance, before setUp, so the service is
	 * started first.
	 */
	RecordService service = RecHost.start();
	RekamActivity a;
	File file;

	void recordOne() throws Exception {
		// setup() takes the activity through create, start and resume, so its views are ready to
		// click.
		a = Robolectric.buildActivity(RekamActivity.class).setup().get();
		RecHost.idle();
		a.findViewById(R.id.bRecord).performClick();
		RecHost.record(600);
		a.findViewById(R.id.bStop).performClick();
		RecHost.stopped();
		file = U.getRecordingDir().listFiles()[0];
		// The main screen shows the name of the file just written.
		assertEquals(file.getName(), ((TextView) a.findViewById(R.id.lFilename)).getText().toString());
	}

	@Test
	public void shareThenPlayThenDeleteTheLastRecording() throws Exception {
		recordOne();
		ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Send");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(mail, new IntentFilter(Intent.ACTION_SEND, "audio/*"));

		// share: the in-app chooser lists the app, and the chosen one gets the file's content URI
		a.findViewById(R.id.bShare).performClick();
		ShadowActivity.IntentForResult share = shadowOf(a).getNextStartedActivityForResult();
		// Request code 6 is the one the main screen used to start the chooser.
		assertEquals(6, share.requestCode);
		ShareActivity chooser = RecHost.open(share.intent);
		assertEquals("Send recording to", chooser.getTitle().toString());
		ListView apps = chooser.findViewById(R.id.lsIntent);
		assertEquals(1, apps.getAdapter().getCount());
		shadowOf(apps).performItemClick(0);
		// Robolectric does not pass results between activities by itself, so the chooser's code
		// and data are handed to the main screen, which then starts the chosen app.
		shadowOf(a).receiveResult(share.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(mail, sent.getComponent());
		assertEquals("audio/flac", sent.getType());
		Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		// The URI uses the FileProvider authority and the recordings path, not a file path.
		assertEquals("content://com.hiqrecorder.full.fileprovider/recordings/" + file.getName(), uri.toString());
		// (left open: closing a ParcelFileDescriptor on Java 17 needs java.io opened to Robolectric)
		InputStream in = a.getContentResolver().openInputStream(uri);
		// Reading through the content resolver returns exactly the file's bytes.
		assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());

		// play: the recordings list opens playing it
		a.findViewById(R.id.lFilename).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		// The player is bound before the list opens, and the playing checks below use this same
		// instance.
		PlaybackService player = RecHost.bind(Robolectric.setupService(PlaybackService.class), PlaybackService.intent());
		PlaybackActivity list = RecHost.open(play);
		RecHost.record(300);
		assertTrue(player.isPlaying());
		assertTrue(player.getCurrentPosition() > 0);
		// The list holds one entry, the recording just made.
		assertEquals(1, ((ListView) list.findViewById(R.id.lsRecordings)).getAdapter().getCount());

		// delete, after asking
		a.findViewById(R.id.bDelete).performClick();
		MaterialDialog ask = RecHost.dialog();
		assertTrue(ask.getContentView().getText().toString().startsWith("Delete "));
		ask.getActionButton(DialogAction.POSITIVE).performClick();
		RecHost.idle();
		assertFalse(file.exists());
		assertEquals("Recording has been deleted.", ShadowToast.getTextOfLatestToast());
		// After deleting, the name is cleared and the delete button is hidden.
		assertEquals("", ((TextView) a.findViewById(R.id.lFilename)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.bDelete).getVisibility());
	}

	@Test
	public void deleteAndShareButtonsAreOptInAndDeleteCanBeCancelled() throws Exception {
		recordOne();
		assertTrue(RecHost.flacSeconds(file) > 0.4);
		assertEquals(View.VISIBLE, a.findViewById(R.id.bDelete).getVisibility());
		a.findViewById(R.id.bDelete).performClick();
		// The negative button cancels, so the file and its name stay.
		RecHost.dialog().getActionButton(DialogAction.NEGATIVE).performClick();
		RecHost.idle();
		assertTrue(file.exists());
		assertEquals(file.getName(), ((TextView) a.findViewById(R.id.lFilename)).getText().toString());

		// The delete button was visible before this; turning both preferences off hides both
		// buttons once idle lets the change through.
		Preferences.setBoolean("pref_instantDeleteButton", false);
		Preferences.setBoolean("pref_instantShareButton", false);
		RecHost.idle();
		assertEquals(View.GONE, a.findViewById(R.id.bDelete).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.bShare).getVisibility());
	}
}
