/*
 * Runs jobs 8 and 9 from the recordings list: sorting, playing, deleting, renaming, sharing,
 * appending, uploading, and opening with other apps. Each test starts from Rig.reset, writes
 * recordings with chosen file times through Rig, opens PlaybackActivity, and drives the action
 * mode with Rig.act, which selects the given rows and then runs the menu item. Rows are listed
 * newest first, so row 0 is the recording with the largest time offset from Rig.T. Results are
 * checked on disk, in InternalDb upload rows, in the intents that were started, and in local
 * broadcasts.
 */
package yuku.perekammp3.ac;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import androidx.media3.exoplayer.ExoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.App;
import yuku.perekammp3.RecHost;
import yuku.perekammp3.RekamActivity;
import yuku.perekammp3.U;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.model.UploadEntry;
import yuku.perekammp3.storage.InternalDb;
import yuku.perekammp3.storage.Prefkey;
import yuku.perekammp3.sv.UploadService;

/** Jobs 8 and 9, each run from the main screen's Recordings button on recordings made here. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {
	@Before
	public void setUp() throws Exception {
		// Every test starts from a state cleared by Rig.reset.
		Rig.reset();
	}

	@Test
	public void listsTheRecordingsInTheSixSortOrders() throws Exception {
		Rig.wav("beta.wav", 2000, Rig.T);
		Rig.wav("alpha.wav", 500, Rig.T + 60_000);
		Rig.mp3("gamma.mp3", 40, Rig.T + 120_000);
		// The text file is in the folder but must not appear in the list, which holds only the
		// three recordings.
		Rig.write("notes.txt", new byte[10], Rig.T);

		PlaybackActivity ac = Rig.open();
		// Durations are calculated after the list opens, so the rows are read only after every
		// entry has its duration.
		assertTrue(Rig.await(() -> ac.adapter.recordings.stream().allMatch(e -> e.durationHasBeenCalculated)));
		// newest first; the name without its extension, size and duration
		assertEquals("gamma | 16 KB | 00:01\nalpha | 7 KB | 00:00\nbeta | 31 KB | 00:02\n", Rig.rows(ac));

		int[] items = {R.id.menuSortOptionCreatedAsc, R.id.menuSortOptionNameAsc, R.id.menuSortOptionNameDesc, R.id.menuSortOptionSizeAsc, R.id.menuSortOptionSizeDesc, R.id.menuSortOptionCreatedDesc};
		List<String> orders = new ArrayList<>();
		for (int item : items) {
			shadowOf(ac).clickMenuItem(item);
			// Each menu click re-sorts the list and stores its key in list_sortby; the key is
			// appended to the names for the check.
			orders.add(Rig.names(ac) + Preferences.getString(Prefkey.list_sortby));
		}
		// The sizes 7 KB for alpha, 16 KB for gamma and 31 KB for beta fix the two size orders.
		assertEquals(Arrays.asList("beta alpha gamma created_asc", "alpha beta gamma name_asc", "gamma beta alpha name_desc",
			"alpha gamma beta size_asc", "beta gamma alpha size_desc", "gamma alpha beta created_desc"), orders);

		shadowOf(ac).clickMenuItem(R.id.menuSortOptionNameAsc);
		// A newly opened list uses the stored name_asc order.
		assertEquals("alpha beta gamma ", Rig.names(Rig.open()));
	}

	@Test
	public void playsPausesAndKeepsThePosition() throws Exception {
		// 180_000 is the recording length in milliseconds; the list shows it as "03:00".
		Rig.wav("long.wav", 180_000, Rig.T);
		PlaybackActivity ac = Rig.open();
		Rig.playPauseAt60s(ac);
		Notification n = shadowOf(Rig.playbackService).getLastForegroundNotification();
		assertEquals("long.wav", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(View.VISIBLE, ac.panelPlaybackControls.getVisibility());

		assertEquals(60_000, ac.playerStub.getCurrentPosition());
		RecHost.idle(1000);
		// The position is still 60_000 after one second, which shows the player is paused rather
		// than playing.
		assertEquals(60_000, ac.playerStub.getCurrentPosition());
		assertFalse(ac.isPlayerPlaying());
		assertEquals("01:00", ac.lPosition.getText().toString());
		assertEquals("03:00", ac.lDuration.getText().toString());

		ac.bPlay.performClick();
		// the player's state reaches this thread later; the position moving on shows that it plays
		assertTrue(Rig.await(() -> ac.playerStub.getCurrentPosition() > 60_000));

		// The player field is read by reflection so its release can be checked after the service
		// is destroyed.
		ExoPlayer player = ReflectionHelpers.getField(Rig.playbackService, "player");
		Rig.playbackService.onDestroy();
		assertTrue(player.isReleased());
	}

	@Test
	public void deletesOneAndManyTellingTheUploadAndRecordServices() throws Exception {
		File a = Rig.wav("a.wav", 500, Rig.T);
		File b = Rig.wav("b.wav", 600, Rig.T + 1000);
		File c = Rig.wav("c.wav", 700, Rig.T + 2000);
		// Only c has an upload row; deleting c must remove that row.
		long queued = Rig.queue(c, "gdrive", UploadEntry.Status.queued, null)._id;
		List<String> told = new ArrayList<>();
		App.getLbm().registerReceiver(new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				told.add(new File(intent.getStringExtra("oldFilename")).getName());
			}
		}, new IntentFilter("RecordService#notifyDeleteLastRecording"));
		PlaybackActivity ac = Rig.open();

		Rig.act(ac, R.id.menuDelete, 0);
		assertEquals("Delete c?", RecHost.latestDialogText());
		Rig.ok();
		assertFalse(c.exists());
		assertNull(InternalDb.get().getUploadEntry(queued));
		assertNull(ac.actionMode);

		// After c is gone the rows are b and a, so selecting rows 0 and 1 deletes both, and the
		// broadcasts arrive in the order c, b, a.
		Rig.act(ac, R.id.menuDelete, 0, 1);
		assertEquals("Delete 2 recordings?", RecHost.latestDialogText());
		Rig.ok();
		assertFalse(a.exists() || b.exists());
		assertEquals(0, ac.adapter.getCount());
		assertEquals(Arrays.asList("c.wav", "b.wav", "a.wav"), told);
	}

	@Test
	public void renamesOne() throws Exception {
		File a = Rig.wav("a.wav", 500, Rig.T);
		PlaybackActivity ac = Rig.open();
		Rig.act(ac, R.id.menuRename, 0);
		android.widget.EditText name = RecHost.latestDialog().getCustomView().findViewById(R.id.tNewName);
		// The rename dialog shows the name without its extension, and the ".wav" extension is kept
		// when renaming.
		assertEquals("a", name.getText().toString());
		name.setText("interview");
		Rig.ok();
		assertFalse(a.exists());
		assertTrue(new File(U.getRecordingDir(), "interview.wav").exists());
		assertEquals("interview", Rig.rows(ac).split(" ")[0]);
		assertNull(ac.actionMode);
	}

	@Test
	public void sharesOneWithTheDefaultSubjectAndRecipientAndMany() throws Exception {
		Rig.wav("a.wav", 500, Rig.T);
		Rig.mp3("b.mp3", 10, Rig.T + 1000);
		PlaybackActivity ac = Rig.open();
		ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
		shadowOf(ac.getPackageManager()).addActivityIfNotPresent(mail);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("audio/*");
		shadowOf(ac.getPackageManager()).addIntentFilterForActivity(mail, filter);

		// Row 1 is a.wav, because b.mp3 is newer and sits at row 0.
		Rig.act(ac, R.id.menuShare, 1);
		Intent chooser = shadowOf(ac).getNextStartedActivityForResult().intent;
		ShareActivityWithDefaults share = Robolectric.buildActivity(ShareActivityWithDefaults.class, chooser).setup().get();
		assertEquals("Send recording to", share.getTitle().toString());
		shadowOf(share).clickMenuItem(R.id.menuEmailDefaultSubject);
		RecHost.latestDialog().getInputEditText().setText("Meeting");
		Rig.ok();
		shadowOf(share).clickMenuItem(R.id.menuEmailDefaultTo);
		RecHost.latestDialog().getInputEditText().setText("boss@example.com");
		Rig.ok();
		shadowOf((ListView) share.findViewById(R.id.lsIntent)).performItemClick(0);
		// The chooser's result is returned to the list activity, which then starts the chosen
		// target with the extras it added.
		shadowOf(ac).receiveResult(chooser, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());

		Intent sent = shadowOf(ac).getNextStartedActivity();
		assertEquals(mail, sent.getComponent());
		// The stream is a content URI from the app's file provider under "recordings/", not a file
		// path.
		assertEquals("content://com.hiqrecorder.full.fileprovider/recordings/a.wav", sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertEquals("Meeting", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertArrayEquals(new String[]{"boss@example.com"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));

		shadowOf(ac).clickMenuItem(R.id.menuSelectAll);
		// Share is run from the action mode's menu after selecting all rows; with more than one
		// file it becomes ACTION_SEND_MULTIPLE.
		ac.actionMode.getMenu().performIdentifierAction(R.id.menuShare, 0);
		Intent many = shadowOf(ac).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, many.getAction());
		assertEquals(2, many.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
	}

	@Test
	public void appendsToAnMp3() throws Exception {
		File f = Rig.mp3("talk.mp3", 40, Rig.T);
		byte[] before = Files.readAllBytes(f.toPath());
		Rig.sine();
		PlaybackActivity ac = Rig.open();

		Rig.act(ac, R.id.menuAppend, 0);
		assertTrue(Rig.await(ac::isFinishing));
		assertEquals(RekamActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
		// The append starts the record service in state 3, which is different from the 1 seen
		// after a plain stop.
		assertEquals(3, Rig.recordService.getRecording());
		Thread.sleep(1000);
		Rig.recordService.stopRecord();

		byte[] after = Files.readAllBytes(f.toPath());
		// The original bytes must stay unchanged at the start of the file.
		assertArrayEquals(before, Arrays.copyOf(after, before.length));
		// the new audio goes on the end in frames of the file's own format (MPEG-1 Layer III, 128 kbps, 44100 Hz, mono)
		int frames = 0;
		// Walks the file frame by frame from offset 0 and fails on any byte that is not a frame
		// header. A frame at 128 kbps and 44100 Hz is 144 × 128000 / 44100 = 417 bytes (rounded
		// down), plus one byte when the padding bit of the third header byte is set. Masking that
		// byte with 0xfd removes the padding bit, so every frame must have the same bitrate and
		// sample-rate bits.
		for (int p = 0; p < after.length; frames++) {
			assertEquals(0xfffb, ((after[p] & 0xff) << 8) | (after[p + 1] & 0xff));
			assertEquals(0x90, after[p + 2] & 0xfd);
			// The top two bits of the fourth byte are the channel mode, and 0xc0 is mono.
			assertEquals(0xc0, after[p + 3] & 0xc0);
			p += 417 + ((after[p + 2] >> 1) & 1);
		}
		// The 40 frames written at first plus more than 20 more from about one second of
		// recording.
		assertTrue("" + frames, frames > 40 + 20);
	}

	@Test
	public void queuesAndCancelsUploads() throws Exception {
		File a = Rig.wav("a.wav", 500, Rig.T);
		File b = Rig.wav("b.wav", 600, Rig.T + 1000);
		// These stored values make both Dropbox and Google Drive count as linked.
		Preferences.setString(Prefkey.dropbox_access_token_secret, "token");
		Preferences.setString(Prefkey.gdrive_recordings_folder_id_secret, "folder");
		Preferences.setString(Prefkey.gdrive_account_email, "me@example.com");
		Preferences.setString(Prefkey.gdrive_account_type, "com.google");
		PlaybackActivity ac = Rig.open();

		// Rows 0 and 1 are b and a, so Dropbox gets both files while Drive gets only a (row 1).
		Rig.act(ac, R.id.menuUploadToDropbox, 0, 1);
		Rig.act(ac, R.id.menuUploadToGdrive, 1);
		assertEquals(UploadEntry.Status.queued, Rig.uploadEntry(a, Cloud.Dropbox).status);
		assertEquals(UploadEntry.Status.queued, Rig.uploadEntry(b, Cloud.Dropbox).status);
		assertEquals(UploadEntry.Status.queued, Rig.uploadEntry(a, Cloud.Gdrive).status);
		assertNull(Rig.uploadEntry(b, Cloud.Gdrive));
		assertEquals(UploadService.class.getName(), shadowOf(Rig.app()).getNextStartedService().getComponent().getClassName());

		// Cancelling the upload for a removes a's rows for every provider, and b's Dropbox row
		// stays.
		Rig.act(ac, R.id.menuCancelUpload, 1);
		assertNull(Rig.uploadEntry(a, Cloud.Dropbox));
		assertNull(Rig.uploadEntry(a, Cloud.Gdrive));
		assertEquals(UploadEntry.Status.queued, Rig.uploadEntry(b, Cloud.Dropbox).status);
	}

	@Test
	public void opensWifiTransferAndOpenWith() throws Exception {
		Rig.wav("a.wav", 500, Rig.T);
		PlaybackActivity ac = Rig.open();
		shadowOf(ac).clickMenuItem(R.id.menuHttpd);
		assertEquals(WifiServerActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());

		Rig.act(ac, R.id.menuOpenWith, 0);
		// Open-with starts a chooser that wraps an ACTION_VIEW intent for the file's content URI.
		Intent view = shadowOf(ac).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("content://com.hiqrecorder.full.fileprovider/recordings/a.wav", view.getData().toString());
	}
}
