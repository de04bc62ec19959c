/*
 * Tests the rules behind the recordings list, its player controls, and its row actions. Tests use
 * Rig to write files and open the list, and pausedAt60s to start from a 180-second recording
 * paused at 60 s. The seeks listener records each seek the player makes from then on, and pos
 * idles 300 ms before reading the position so a pending seek can finish. find and visible inspect
 * the view tree and the action menu. The Analyzer and ShareActivityWithDefaults tests call those
 * classes directly, without going through the list.
 */
package yuku.perekammp3.ac;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.media3.common.C;
import androidx.media3.common.Player;

import com.google.android.material.snackbar.SnackbarContentLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.RecHost;
import yuku.perekammp3.S;
import yuku.perekammp3.U;
import yuku.perekammp3.analyze.AnalyzeResult;
import yuku.perekammp3.analyze.Analyzer;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.model.PlaybackEntry;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.model.UploadEntry;
import yuku.perekammp3.storage.InternalDb;
import yuku.perekammp3.storage.Prefkey;

/** The rules the recordings list, its player and its actions rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest {
	@Before
	public void setUp() throws Exception {
		Rig.reset();
	}

	/** Opens the list on one long recording, played and paused at 60 s. */
	static PlaybackActivity pausedAt60s() throws Exception {
		Rig.wav("long.wav", 180_000, Rig.T);
		PlaybackActivity ac = Rig.open();
		Rig.playPauseAt60s(ac);
		return ac;
	}

	/** The positions the player is sought to from now on. */
	static List<Long> seeks(PlaybackActivity ac) {
		List<Long> res = new ArrayList<>();
		ac.playerStub.addListener(new Player.Listener() {
			@Override public void onPositionDiscontinuity(Player.PositionInfo old, Player.PositionInfo now, int reason) {
				if (reason == Player.DISCONTINUITY_REASON_SEEK) res.add(now.positionMs);
			}
		});
		return res;
	}

	static long pos(PlaybackActivity ac) {
		RecHost.idle(300);
		return ac.playerStub.getCurrentPosition();
	}

	@Test
	public void rewindAndForwardByTheStoredDurationsWithinTheRecording() throws Exception {
		PlaybackActivity ac = pausedAt60s();
		ac.bRewind.performClick();
		// With the default rewind step of 5 s, 60 s becomes 55 s.
		assertEquals(55_000, pos(ac));
		ac.bForward.performLongClick();
		assertEquals("Forward by", RecHost.latestDialog().getTitleView().getText().toString());
		assertEquals("5", RecHost.latestDialog().getInputEditText().getText().toString());
		RecHost.latestDialog().getInputEditText().setText("100");
		Rig.ok();
		// The dialog takes seconds, and the value is stored in milliseconds: 100 becomes 100_000.
		assertEquals(100_000, Preferences.getInt(Prefkey.playback_forward_duration_ms, 0));
		ac.bForward.performClick();
		assertEquals(155_000, pos(ac));
		ac.bForward.performClick();
		// From 155 s, another 100 s would reach 255 s, but the position is held at the 180 s
		// length (within 1 ms).
		assertEquals(180_000, pos(ac), 1);
		Rig.seek(ac, 3000);
		ac.bRewind.performClick();
		// From 3 s, a 5 s rewind stops at 0 instead of going negative.
		assertEquals(0, pos(ac));
		ac.bRewind.performLongClick();
		RecHost.latestDialog().getInputEditText().setText("0");
		Rig.ok();
		// An entry of 0 is not stored, so the rewind step stays 5000 ms.
		assertEquals(5000, Preferences.getInt(Prefkey.playback_rewind_duration_ms, 5000));
	}

	@Test
	public void abRepeatSetsAThenBThenClears() throws Exception {
		PlaybackActivity ac = pausedAt60s();
		ac.bAB.performClick();
		assertEquals(PlaybackActivity.AB_A_SET, ac.playing.ab_state);
		assertEquals(60_000, ac.playing.ab_offset_start_ms);
		Rig.seek(ac, 60_500);
		ac.bAB.performClick();
		// B at 60.5 s is only 500 ms after A, which is too short, so the state stays at A_SET.
		assertEquals("The A-B section is too short.", ShadowToast.getTextOfLatestToast());
		assertEquals(PlaybackActivity.AB_A_SET, ac.playing.ab_state);
		Rig.seek(ac, 70_000);
		ac.bAB.performClick();
		assertEquals(PlaybackActivity.AB_REPEATING, ac.playing.ab_state);
		assertEquals(70_000, ac.playing.ab_offset_end_ms);
		// Setting B starts the repeat and seeks back to A.
		assertEquals(60_000, pos(ac));

		// played on, the position past B goes back to A
		List<Long> seeks = seeks(ac);
		ac.bPlay.performClick();
		assertTrue(Rig.await(() -> seeks.contains(60_000L)));
		ac.bAB.performClick();
		assertEquals(PlaybackActivity.AB_OFF, ac.playing.ab_state);
	}

	@Test
	public void speedPopupAndPlaybackDeviceMenuSetThePlayer() throws Exception {
		PlaybackActivity ac = pausedAt60s();
		assertEquals("Normal", ac.bSpeed.getText().toString());
		ac.bSpeed.performClick();
		// Item 4 in the speed popup is 1.5x, and the button label changes to match.
		shadowOf(find(shadowOf(Rig.app()).getLatestPopupWindow().getContentView(), ListView.class)).performItemClick(4);
		assertEquals(1.5f, ac.playerStub.getSpeed(), 0);
		assertEquals("1.5x", ac.bSpeed.getText().toString());

		Field f = Rig.playbackService.getClass().getDeclaredField("player");
		f.setAccessible(true);
		Player player = (Player) f.get(Rig.playbackService);
		shadowOf(ac).clickMenuItem(R.id.menuPlaybackDeviceEarpiece);
		assertEquals(AudioManager.STREAM_VOICE_CALL, ac.getVolumeControlStream());
		// The earpiece option moves volume control to the voice-call stream and sets
		// voice-communication usage on the player; the speaker option sets media usage again.
		assertEquals(C.USAGE_VOICE_COMMUNICATION, player.getAudioAttributes().usage);
		shadowOf(ac).clickMenuItem(R.id.menuPlaybackDeviceSpeaker);
		assertEquals(C.USAGE_MEDIA, player.getAudioAttributes().usage);
	}

	/**
	 * Depth-first search that returns the first view of the given class, including v itself, or
	 * null if there is none.
	 */
	static <T> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) return cls.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), cls);
			if (t != null) return t;
		}
		return null;
	}

	@Test
	public void repeatAndChainPlayGoOnAfterTheEnd() throws Exception {
		Rig.wav("a.wav", 1000, Rig.T);
		Rig.wav("b.wav", 1000, Rig.T + 1000);
		Rig.wav("c.wav", 1000, Rig.T + 2000);
		PlaybackActivity ac = Rig.open();
		List<PlaybackEntry> rows = ac.adapter.recordings;
		PlaybackEntry c = rows.get(0), a = rows.get(2);

		// the selection plays as a chain: c, then a
		Rig.act(ac, R.id.menuPlay, 0, 2);
		assertTrue(Rig.await(() -> ac.playing == a && ac.playerStub.getCurrentPosition() == 1000 && !ac.isPlayerPlaying()));
		assertNull(c.nextToPlay);

		// at the end the play button starts again from the beginning, and repeat starts it by itself
		ac.bRepeat.performClick();
		assertTrue(ac.repeat);
		List<Long> seeks = seeks(ac);
		ac.bPlay.performClick();
		assertTrue(Rig.await(() -> seeks.size() >= 3));
		// With repeat on, the second seek recorded is back to 0, and a stays the file being
		// played.
		assertEquals(0, (long) seeks.get(1));
		assertSame(a, ac.playing);
	}

	@Test
	public void aFileThePlayerCannotReadShowsTheError() throws Exception {
		Rig.write("broken.mp3", "not audio at all".getBytes(), Rig.T);
		PlaybackActivity ac = Rig.open();
		shadowOf(Rig.list(ac)).performItemClick(0);
		// A file the player cannot read clears the current entry, shows the error dialog, and
		// hides the controls.
		assertTrue(Rig.await(() -> ac.playing == null));
		assertTrue(RecHost.latestDialogText(), RecHost.latestDialogText().startsWith("Could not play this file ("));
		assertEquals(View.GONE, ac.panelPlaybackControls.getVisibility());
	}

	@Test
	public void playLastOpensTheListPlayingItOrSaysItIsNotThere() throws Exception {
		File a = Rig.wav("a.wav", 1000, Rig.T);
		Rig.open();
		PlaybackActivity ac = Robolectric.buildActivity(PlaybackActivity.class, PlaybackActivity.createIntentImmediatelyPlay(a.getAbsolutePath())).setup().get();
		RecHost.idle(100);
		assertEquals(a, ac.playing.getFile());

		// A path that is not among the listed recordings plays nothing and gives a dialog naming
		// only the file.
		PlaybackActivity other = Robolectric.buildActivity(PlaybackActivity.class, PlaybackActivity.createIntentImmediatelyPlay("/elsewhere/x.wav")).setup().get();
		RecHost.idle(100);
		assertNull(other.playing);
		assertEquals("x.wav is not on the list.", RecHost.latestDialogText());
	}

	@Test
	public void namesAndCreatedOrderFollowTheDisplayOption() throws Exception {
		Rig.wav("recording-20200101-120000.wav", 500, Rig.T + 60_000);
		Rig.wav("zeta.wav", 500, Rig.T);
		Preferences.setString(Prefkey.list_sortby, "created_desc");
		// "guess" (the default) takes the date from a recording's name, before its file date
		PlaybackActivity ac = Rig.open();
		// With "guess", the name "recording-20200101-120000" is shown as its date, and that date
		// is used as its creation time. That puts it after zeta in newest-first order, even though
		// its file time is 60 s later.
		assertEquals("zeta January 1, 2020 ", Rig.names(ac));
		assertEquals("at 12:00 PM", Rig.text(Rig.list(ac).getChildAt(1), R.id.lTime));

		Preferences.setString(ac.getString(R.string.pref_displayFilenamesAs_key), "raw");
		// With "raw", full file names are shown and file times decide the order again.
		assertEquals("recording-20200101-120000.wav zeta.wav ", Rig.names(Rig.open()));
	}

	@Test
	public void rowsShowEachUploadStateAndFollowTheQueue() throws Exception {
		File a = Rig.wav("a.wav", 500, Rig.T);
		File b = Rig.wav("b.wav", 600, Rig.T + 1000);
		UploadEntry up = Rig.queue(b, "dropbox", UploadEntry.Status.started, "{\"uploadedBytes\":2048,\"totalBytes\":9644}");
		Rig.queue(b, "gdrive", UploadEntry.Status.finished, null);
		PlaybackActivity ac = Rig.open();
		View row = Rig.list(ac).getChildAt(0);
		assertEquals(R.drawable.ic_dropbox_wait, icon(row, R.id.imgDropboxStatus));
		assertEquals(R.drawable.ic_gdrive_ok, icon(row, R.id.imgGdriveStatus));
		// Progress is shown in whole KB, rounded down: 2048 bytes is 2 KB and 9644 bytes is 9 KB.
		assertEquals("Uploaded 2 KB of 9 KB", Rig.text(row, R.id.tUploadStatus));

		up.info = "{\"errorKind\":2,\"exceptionMessage\":\"Network is down\"}";
		InternalDb.get().updateUploadEntry(up);
		// a recording not yet known to the queue is shown as soon as it is queued
		Rig.queue(a, "gdrive", UploadEntry.Status.queued, null);
		RecHost.idle(10);
		row = Rig.list(ac).getChildAt(0);
		assertEquals(R.drawable.ic_dropbox_error, icon(row, R.id.imgDropboxStatus));
		assertEquals("Network is down", Rig.text(row, R.id.tUploadStatus));
		View rowA = Rig.list(ac).getChildAt(1);
		assertEquals(R.drawable.ic_gdrive_queue, icon(rowA, R.id.imgGdriveStatus));
		// a has no Dropbox row, so its Dropbox icon is hidden rather than shown empty.
		assertEquals(View.GONE, rowA.findViewById(R.id.imgDropboxStatus).getVisibility());
	}

	static int icon(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void actionMenuShowsWhatFitsTheSelection() throws Exception {
		Rig.wav("a.wav", 500, Rig.T);
		File b = Rig.mp3("b.mp3", 10, Rig.T + 1000);
		Rig.queue(b, "dropbox", UploadEntry.Status.queued, null);
		PlaybackActivity ac = Rig.open();
		ListView ls = Rig.list(ac);
		ls.getOnItemLongClickListener().onItemLongClick(ls, null, 0, 0);
		// Row 0 is b.mp3, which has a queued upload, so all nine items are shown.
		assertEquals("11111111" + "1", visible(ac.actionMode.getMenu()));
		ls.getOnItemClickListener().onItemClick(ls, null, 1, 0);
		assertEquals("2 selected", ac.actionMode.getTitle().toString());
		// With two rows selected, rename, open with and append are hidden, while cancel upload
		// stays because b has an upload.
		assertEquals("11100011" + "1", visible(ac.actionMode.getMenu()));
		ls.getOnItemClickListener().onItemClick(ls, null, 0, 0);
		// With only a.wav left, append is hidden because the file is WAV, and cancel upload is
		// hidden because a has no upload.
		assertEquals("11111011" + "0", visible(ac.actionMode.getMenu()));
		ls.getOnItemClickListener().onItemClick(ls, null, 1, 0);
		assertNull(ac.actionMode);
	}

	/** Visibility of play, share, delete, rename, open with, append, Dropbox, Drive, cancel upload. */
	static String visible(Menu menu) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < menu.size(); i++) sb.append(menu.getItem(i).isVisible() ? '1' : '0');
		return sb.toString();
	}

	@Test
	public void appendRefusesWhatItCannotContinue() throws Exception {
		Rig.write("wave.mp3", new byte[]{'R', 'I', 'F', 'F', 0, 0, 0, 0}, Rig.T);
		Rig.write("empty.mp3", new byte[0], Rig.T + 1000);
		File talk = Rig.mp3("talk.mp3", 10, Rig.T + 2000);
		Rig.queue(talk, "dropbox", UploadEntry.Status.queued, null);
		Rig.sine();
		PlaybackActivity ac = Rig.open();
		RecordSettings rs = S.buildRecordSettingsFromPreferencesWithoutFilename();
		rs.filename = new File(U.getRecordingDir(), "other.mp3").getAbsolutePath();
		// A separate recording is started first so that appending is refused while the service is
		// busy.
		assertEquals(1, Rig.recordService.startRecord(rs));
		Rig.act(ac, R.id.menuAppend, 1);
		assertEquals("Stop the current recording first.", RecHost.latestDialogText());
		Rig.recordService.stopRecord();

		// Rows are talk, empty, wave; row 2 starts with RIFF, so it cannot be read as MP3, and the
		// error message ends with the parser's reason.
		Rig.act(ac, R.id.menuAppend, 2);
		assertTrue(Rig.await(() -> RecHost.latestDialog() != null && RecHost.latestDialogText().startsWith("The existing file cannot be read as MP3.")));
		assertTrue(RecHost.latestDialogText().endsWith("(Header is not 0xfff)"));
		Rig.act(ac, R.id.menuAppend, 1);
		assertEquals("The existing file is empty.", RecHost.latestDialogText());

		// a queued upload is cancelled first, after asking
		Rig.act(ac, R.id.menuAppend, 0);
		assertEquals("Continuing this recording cancels its upload. Continue?", RecHost.latestDialogText());
		Rig.ok();
		assertNull(Rig.uploadEntry(talk, Cloud.Dropbox));
		assertTrue(Rig.await(ac::isFinishing));
		// The append recording is stopped so the service is idle before the next test.
		Rig.recordService.stopRecord();
	}

	@Test
	public void uploadToACloudNotLinkedOpensItsSettingsAndAFinishedOneAsksFirst() throws Exception {
		File a = Rig.wav("a.wav", 500, Rig.T);
		PlaybackActivity ac = Rig.open();
		// Drive is not linked here, so its settings page opens and no upload row is created.
		Rig.act(ac, R.id.menuUploadToGdrive, 0);
		Intent settings = shadowOf(ac).getNextStartedActivity();
		assertEquals(SettingsV11Activity.class.getName(), settings.getComponent().getClassName());
		assertEquals(SettingsV11Activity.GdriveFragment.class.getName(), settings.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));
		assertNull(Rig.uploadEntry(a, Cloud.Gdrive));

		Preferences.setString(Prefkey.dropbox_access_token_secret, "token");
		Rig.queue(a, "dropbox", UploadEntry.Status.finished, null);
		// on a metered connection with uploads set to Wi-Fi only, it says so and offers the settings
		shadowOf((ConnectivityManager) ac.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
			ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		Rig.act(ac, R.id.menuUploadToDropbox, 0);
		// A finished upload is queued again only after the dialog is confirmed, so it is still
		// finished at this point.
		assertEquals(UploadEntry.Status.finished, Rig.uploadEntry(a, Cloud.Dropbox).status);
		Rig.ok();
		assertEquals(UploadEntry.Status.queued, Rig.uploadEntry(a, Cloud.Dropbox).status);
		// The snackbar is searched for from the root view, because it is not inside the activity's
		// own layout.
		View root = ac.findViewById(R.id.root).getRootView();
		SnackbarContentLayout bar = find(root, SnackbarContentLayout.class);
		assertEquals("Uploads are set to Wi-Fi only.", bar.getMessageView().getText().toString());
		bar.getActionView().performClick();
		assertEquals(SettingsV11Activity.DropboxFragment.class.getName(), shadowOf(ac).getNextStartedActivity().getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));
	}

	@Test
	public void analyzerTakesMonoAndJointStereoLayerIiiOnly() throws Exception {
		// Each int is written as four bytes, most significant first, and Analyzer reads them as an
		// MP3 header; the expected results are taken from this test.
		assertEquals("true 1 192 44100 JOINT_STEREO", str(analyze(0xfffbb044)));
		assertEquals("true 2 64 24000 MONO", str(analyze(0xfff384c4)));
		assertEquals("Unsupported layer: 2", analyze(0xfffd90c4).unsupportedReason);
		assertEquals("Bit rate unknown: -2", analyze(0xfffbf0c4).unsupportedReason);
		assertEquals("Sample rate unsupported", analyze(0xfffb9cc4).unsupportedReason);
		assertEquals("Only mono and joint-stereo are supported", analyze(0xfffb9084).unsupportedReason);
		// A file that does not exist gives null, not a result with a reason.
		assertNull(Analyzer.analyzeFile(new File("/nonexistent.mp3")));
	}

	static String str(AnalyzeResult r) {
		return r.valid + " " + r.mpegVersion + " " + r.bitrate + " " + r.samplerate + " " + r.mode;
	}

	static AnalyzeResult analyze(int header) throws IOException {
		return Analyzer.analyzeFile(Rig.write("h.mp3", new byte[]{(byte) (header >> 24), (byte) (header >> 16), (byte) (header >> 8), (byte) header}, Rig.T));
	}

	@Test
	public void anEmptyDefaultIsForgotten() throws Exception {
		Preferences.setString(Prefkey.email_default_subject, "Old");
		Intent target = new Intent(Intent.ACTION_SEND).setType("audio/wav");
		ShareActivityWithDefaults share = Robolectric.buildActivity(ShareActivityWithDefaults.class, ShareActivityWithDefaults.createIntent(target, "Send")).setup().get();
		shadowOf(share).clickMenuItem(R.id.menuEmailDefaultSubject);
		assertEquals("Old", RecHost.latestDialog().getInputEditText().getText().toString());
		RecHost.latestDialog().getInputEditText().setText("");
		Rig.ok();
		// Saving an empty subject removes the stored default instead of storing an empty string.
		assertNull(Preferences.getString(Prefkey.email_default_subject));
		Intent chosen = share.processChosenIntent(new Intent(target));
		// With no defaults stored, the chosen intent gets neither a subject nor a recipient.
		assertFalse(chosen.hasExtra(Intent.EXTRA_SUBJECT) || chosen.hasExtra(Intent.EXTRA_EMAIL));

	}
}
