/*
 * Test helpers for the recordings list: they write WAV and MP3 files with chosen modification
 * times into the recording folder, clear the upload tables, queue uploads, and open the list by
 * clicking through the main screen. Once the list is open, the helpers act on it: play and seek,
 * read the rows back as text, and drive the action mode and confirmation dialogs. open() stores
 * the bound record and playback services in static fields, so a test must call open() before
 * relying on them. Tests are expected to call reset() before writing files, because the upload
 * database and FileProvider roots outlive each test's application.
 */
package yuku.perekammp3.ac;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.media3.common.Player;

import com.afollestad.materialdialogs.DialogAction;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import yuku.mp3recorder.full.R;
import yuku.perekammp3.RecHost;
import yuku.perekammp3.RekamActivity;
import yuku.perekammp3.U;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.model.FileIdentifier;
import yuku.perekammp3.model.UploadEntry;
import yuku.perekammp3.storage.InternalDb;
import yuku.perekammp3.sv.PlaybackService;
import yuku.perekammp3.sv.RecordService;
import yuku.perekammp3.sv.UploadService;

/** The recordings-list tests' setup: recordings written here, the list opened as the app opens it. */
class Rig {
	static final long T = 1700000000000L;

	static PlaybackService playbackService;
	static RecordService recordService;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Moves the clock on 10 ms at a time and runs what the player's threads post, until the condition holds. */
	static boolean await(BooleanSupplier cond) throws InterruptedException {
		// Polls for up to 300 × 5 = 1500 checks: each outer step advances the host by 10 ms, and
		// each inner step sleeps 10 ms of real time so the player's threads can post to the main
		// looper. That gives at most about 15 s of real waiting against 3 s of host time. The
		// looper is drained before every check. The method returns false instead of throwing, so
		// callers choose the failure message.
		for (int i = 0; i < 300; i++) {
			RecHost.idle(10);
			for (int k = 0; k < 5; k++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
				if (cond.getAsBoolean()) return true;
			}
		}
		return false;
	}

	/** The microphone hears a 440 Hz sine at 44100 Hz, in real time. */
	static void sine() {
		RecHost.Sine.realTime();
		// Registers fixed, nonzero block counts for the recording folder, so free-space queries
		// made while recording get an answer instead of an unregistered path.
		ShadowStatFs.registerStats(U.getRecordingDir(), 1_000_000, 500_000, 500_000);
	}

	/** A 16-bit 8000 Hz mono WAV of a 440 Hz sine in the recordings folder, modified at mtime. */
	static File wav(String name, int ms, long mtime) throws IOException {
		// At 8000 Hz there are 8 samples per millisecond, so ms = 1500 asks for 12000 samples.
		return write(name, RecHost.wav(8 * ms, 440), mtime);
	}

	/** An MP3 of silent MPEG-1 Layer III frames, 128 kbps 44100 Hz mono: 417 bytes and 1152 samples each. */
	static File mp3(String name, int frames, long mtime) throws IOException {
		// Only the first four bytes of each 417-byte slot are set. The rest stay zero, so every
		// frame has the same header followed by an all-zero body.
		byte[] data = new byte[417 * frames];
		for (int i = 0; i < frames; i++) {
			data[417 * i] = (byte) 0xff;
			data[417 * i + 1] = (byte) 0xfb;
			data[417 * i + 2] = (byte) 0x90;
			data[417 * i + 3] = (byte) 0xc4;
		}
		return write(name, data, mtime);
	}

	/**
	 * Overwrites any file of the same name in the recording folder.
	 */
	static File write(String name, byte[] data, long mtime) throws IOException {
		File f = new File(U.getRecordingDir(), name);
		try (FileOutputStream os = new FileOutputStream(f)) {
			os.write(data);
		}
		// The timestamp is set only after the stream is closed, because writing the data would
		// otherwise leave the current time as the modification time.
		f.setLastModified(mtime);
		return f;
	}

	/**
	 * JVM-wide statics outlive each test's application (its folders change per test): InternalDb's
	 * database starts empty, and FileProvider forgets the folders of the previous test.
	 */
	static void reset() throws Exception {
		// The database helper lives in a private field of the framework's InternalDb superclass.
		// It is read by reflection from the app's singleton so that rows can be deleted directly,
		// without any app-level API.
		Field f = yuku.afw.storage.InternalDb.class.getDeclaredField("helper");
		f.setAccessible(true);
		SQLiteDatabase db = ((SQLiteOpenHelper) f.get(InternalDb.get())).getWritableDatabase();
		// Deleting with a null WHERE clause removes every row of both tables.
		db.delete("UploadEntry", null, null);
		db.delete("FileIdentifier", null, null);
		RecHost.forgetFileProviderRoots();
	}

	/** Queues the file for upload as the app does, in the given state. */
	static UploadEntry queue(File f, String provider, UploadEntry.Status status, String info) {
		// Reuses the file's existing identifier when it has one, so queuing the same file twice
		// refers to a single FileIdentifier row. Otherwise a new identifier is built from the
		// file's path relative to the recording folder.
		FileIdentifier fi = UploadService.findFileIdentifierFromFile(f, U.getRecordingDir());
		UploadEntry ue = InternalDb.get().addForUpload(fi != null ? fi : UploadService.makeFileIdentifierFromFile(f, U.getRecordingDir()), provider);
		// addForUpload's entry keeps whatever status it starts with until these fields are
		// overwritten and written back with updateUploadEntry.
		ue.status = status;
		ue.info = info;
		InternalDb.get().updateUploadEntry(ue);
		return ue;
	}

	/**
	 * Returns null when the file has never been given an identifier, as well as when the database
	 * has no entry for it under that cloud.
	 */
	static UploadEntry uploadEntry(File f, Cloud.Base cloud) {
		FileIdentifier fi = UploadService.findFileIdentifierFromFile(f, U.getRecordingDir());
		return fi == null ? null : InternalDb.get().getUploadEntryByFileId(fi._id, cloud);
	}

	/** Opens the recordings list from the main screen's Recordings button, the record and playback services joined. */
	static PlaybackActivity open() {
		Application app = app();
		RecHost.grantRecordingPermissions();
		// The services are bound before the main screen is built, so the activities find them
		// already running.
		recordService = RecHost.bindRecordService();
		playbackService = RecHost.bind(Robolectric.setupService(PlaybackService.class), PlaybackService.intent());

		RekamActivity main = Robolectric.buildActivity(RekamActivity.class).setup().get();
		RecHost.idle(100);
		main.findViewById(R.id.bPlayback).performClick();
		// Robolectric only records the intent that the Recordings button starts; the playback list
		// is then built from exactly that intent, as the system would build it.
		Intent next = shadowOf(main).getNextStartedActivity();
		PlaybackActivity ac = Robolectric.buildActivity(PlaybackActivity.class, next).setup().get();
		RecHost.idle(100);
		while (shadowOf(ac).getNextStartedActivityForResult() != null) ;
		while (shadowOf(app).getNextStartedService() != null) ;
		return ac;
	}

	/** Taps the first row, pauses as soon as it plays, and moves the seek bar to 60 s (this host's audio output takes whole buffers at once). */
	static void playPauseAt60s(PlaybackActivity ac) throws InterruptedException {
		// A one-element array lets the listener change the flag while the lambda passed to await
		// reads it.
		boolean[] paused = {false};
		shadowOf(list(ac)).performItemClick(0);
		// The listener is registered after the tap but still catches the later change to playing.
		// It clicks Play once to pause, and the flag keeps it from pausing again on later changes.
		ac.playerStub.addListener(new Player.Listener() {
			@Override public void onIsPlayingChanged(boolean isPlaying) {
				if (isPlaying && !paused[0]) {
					paused[0] = true;
					ac.bPlay.performClick();
				}
			}
		});
		if (!await(() -> paused[0])) throw new AssertionError("never played");
		seek(ac, 60_000);
	}

	static void seek(PlaybackActivity ac, int ms) {
		// Setting the progress programmatically does not count as a user drag. The activity's own
		// seek-bar listener is therefore called as a drag release would call it, and 300 ms of
		// host time is then allowed for the seek to settle.
		ac.seekbar.setProgress(ms);
		ac.seekbar_change.onStopTrackingTouch(ac.seekbar);
		RecHost.idle(300);
	}

	static ListView list(PlaybackActivity ac) {
		ListView ls = ac.findViewById(R.id.lsRecordings);
		// Robolectric creates no row views until the list is measured and laid out. The fixed
		// 480×4000 area is tall enough for every row of a short list; rows below that height would
		// not get views.
		ls.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		ls.layout(0, 0, 480, 4000);
		return ls;
	}

	/** Each row as "name | size | duration", in list order. */
	static String rows(PlaybackActivity ac) {
		ListView ls = list(ac);
		StringBuilder sb = new StringBuilder();
		// Reads only the rows that have views after list() laid them out. The name shown in each
		// row comes from the lDate view.
		for (int i = 0; i < ls.getChildCount(); i++) {
			View row = ls.getChildAt(i);
			sb.append(text(row, R.id.lDate)).append(" | ").append(text(row, R.id.lSize)).append(" | ").append(text(row, R.id.lDuration)).append('\n');
		}
		return sb.toString();
	}

	/** The rows' names, each followed by a space. */
	static String names(PlaybackActivity ac) {
		// Everything from " |" to the end of each line is replaced by a single space, so "a.wav |
		// 1 KB | 0:01\n" becomes "a.wav ".
		return rows(ac).replaceAll(" \\|[^\n]*\n", " ");
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Long-presses the rows, then chooses the action-mode item. */
	static void act(PlaybackActivity ac, int itemId, int... rows) {
		// Any action mode left over from an earlier act() is finished first, so the long-press
		// below starts a fresh selection instead of toggling the old one.
		if (ac.actionMode != null) ac.actionMode.finish();
		ListView ls = list(ac);
		// The first row is long-pressed to start the action mode; each further row is added with a
		// plain click. The listeners are called directly with a null view.
		ls.getOnItemLongClickListener().onItemLongClick(ls, null, rows[0], 0);
		for (int i = 1; i < rows.length; i++) ls.getOnItemClickListener().onItemClick(ls, null, rows[i], 0);
		ac.actionMode.getMenu().performIdentifierAction(itemId, 0);
		RecHost.idle(10);
	}

	static void ok() {
		// Clicks the positive button of the most recent dialog and lets 10 ms of host time pass so
		// the action runs.
		RecHost.latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
		RecHost.idle(10);
	}
}
