package yuku.perekammp3.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import androidx.media3.common.C;
import androidx.media3.common.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.U;
import yuku.perekammp3.analyze.AnalyzeResult;
import yuku.perekammp3.analyze.Analyzer;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.model.PlaybackEntry;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.model.UploadEntry;
import yuku.perekammp3.storage.InternalDb;
import yuku.perekammp3.storage.Prefkey;
import yuku.perekammp3.sv.UploadService;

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
		shadowOf(Rig.list(ac)).performItemClick(0);
		assertTrue(Rig.await(ac::isPlayerPlaying));
		ac.bPlay.performClick();
		seek(ac, 60_000);
		return ac;
	}

	static void seek(PlaybackActivity ac, int ms) {
		ac.seekbar.setProgress(ms);
		ac.seekbar_change.onStopTrackingTouch(ac.seekbar);
		Rig.idle(300);
	}

	static long pos(PlaybackActivity ac) {
		Rig.idle(300);
		return ac.playerStub.getCurrentPosition();
	}

	@Test
	public void rewindAndForwardByTheStoredDurationsWithinTheRecording() throws Exception {
		PlaybackActivity ac = pausedAt60s();
		ac.bRewind.performClick();
		assertEquals(55_000, pos(ac));
		ac.bForward.performLongClick();
		assertEquals("Forward by", Rig.dialog().getTitleView().getText().toString());
		assertEquals("5", Rig.dialog().getInputEditText().getText().toString());
		Rig.dialog().getInputEditText().setText("100");
		Rig.ok();
		assertEquals(100_000, Preferences.getInt(Prefkey.playback_forward_duration_ms, 0));
		ac.bForward.performClick();
		assertEquals(155_000, pos(ac));
		ac.bForward.performClick();
		assertEquals(180_000, pos(ac), 1);
		seek(ac, 3000);
		ac.bRewind.performClick();
		assertEquals(0, pos(ac));
		ac.bRewind.performLongClick();
		Rig.dialog().getInputEditText().setText("0");
		Rig.ok();
		assertEquals(5000, Preferences.getInt(Prefkey.playback_rewind_duration_ms, 5000));
	}

	@Test
	public void abRepeatSetsAThenBThenClears() throws Exception {
		PlaybackActivity ac = pausedAt60s();
		ac.bAB.performClick();
		assertEquals(PlaybackActivity.AB_A_SET, ac.playing.ab_state);
		assertEquals(60_000, ac.playing.ab_offset_start_ms);
		seek(ac, 60_500);
		ac.bAB.performClick();
		assertEquals("The A-B section is too short.", ShadowToast.getTextOfLatestToast());
		assertEquals(PlaybackActivity.AB_A_SET, ac.playing.ab_state);
		seek(ac, 70_000);
		ac.bAB.performClick();
		assertEquals(PlaybackActivity.AB_REPEATING, ac.playing.ab_state);
		assertEquals(70_000, ac.playing.ab_offset_end_ms);
		assertEquals(60_000, pos(ac));

		// played on, the position past B goes back to A
		List<Long> seeks = new ArrayList<>();
		ac.playerStub.addListener(new Player.Listener() {
			@Override public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
				if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks.add(newPosition.positionMs);
			}
		});
		ac.bPlay.performClick();
		assertTrue(Rig.await(() -> seeks.contains(60_000L)));
		ac.bAB.performClick();
		assertEquals(PlaybackActivity.AB_OFF, ac.playing.ab_state);
	}

	@Test
	public void speedPopupSetsThePlayersSpeed() throws Exception {
		PlaybackActivity ac = pausedAt60s();
		assertEquals("Normal", ac.bSpeed.getText().toString());
		ac.bSpeed.performClick();
		View content = shadowOf(Rig.app()).getLatestPopupWindow().getContentView();
		ListView speeds = find(content, ListView.class);
		shadowOf(speeds).performItemClick(4);
		assertEquals(1.5f, ac.playerStub.getSpeed(), 0);
		assertEquals("1.5x", ac.bSpeed.getText().toString());
	}

	static List<String> texts(View v) {
		List<String> res = new ArrayList<>();
		if (v instanceof android.widget.TextView) res.add(((android.widget.TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) res.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
		}
		return res;
	}

	static <T> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) return cls.cast(v);
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T t = find(((android.view.ViewGroup) v).getChildAt(i), cls);
				if (t != null) return t;
			}
		}
		return null;
	}

	@Test
	public void playbackDeviceMenuSwitchesEarpieceAndSpeaker() throws Exception {
		PlaybackActivity ac = pausedAt60s();
		java.lang.reflect.Field f = Rig.playbackService.getClass().getDeclaredField("player");
		f.setAccessible(true);
		Player player = (Player) f.get(Rig.playbackService);
		shadowOf(ac).clickMenuItem(R.id.menuPlaybackDeviceEarpiece);
		assertEquals(AudioManager.STREAM_VOICE_CALL, ac.getVolumeControlStream());
		assertEquals(C.USAGE_VOICE_COMMUNICATION, player.getAudioAttributes().usage);
		shadowOf(ac).clickMenuItem(R.id.menuPlaybackDeviceSpeaker);
		assertEquals(AudioManager.STREAM_MUSIC, ac.getVolumeControlStream());
		assertEquals(C.USAGE_MEDIA, player.getAudioAttributes().usage);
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
		List<Long> seeks = new ArrayList<>();
		ac.playerStub.addListener(new Player.Listener() {
			@Override public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
				if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks.add(newPosition.positionMs);
			}
		});
		ac.bPlay.performClick();
		assertTrue(Rig.await(() -> seeks.size() >= 3));
		assertEquals(0, (long) seeks.get(1));
		assertSame(a, ac.playing);
	}

	@Test
	public void aFileThePlayerCannotReadShowsTheError() throws Exception {
		Rig.write("broken.mp3", "not audio at all".getBytes(), Rig.T);
		PlaybackActivity ac = Rig.open();
		shadowOf(Rig.list(ac)).performItemClick(0);
		assertTrue(Rig.await(() -> ac.playing == null));
		assertTrue(Rig.dialogText(), Rig.dialogText().startsWith("Could not play this file ("));
		assertEquals(View.GONE, ac.panelPlaybackControls.getVisibility());
	}

	@Test
	public void playLastOpensTheListPlayingItOrSaysItIsNotThere() throws Exception {
		File a = Rig.wav("a.wav", 1000, Rig.T);
		Rig.open();
		PlaybackActivity ac = Robolectric.buildActivity(PlaybackActivity.class, PlaybackActivity.createIntentImmediatelyPlay(a.getAbsolutePath())).setup().get();
		Rig.idle(100);
		assertEquals(a, ac.playing.getFile());

		PlaybackActivity other = Robolectric.buildActivity(PlaybackActivity.class, PlaybackActivity.createIntentImmediatelyPlay("/elsewhere/x.wav")).setup().get();
		Rig.idle(100);
		assertNull(other.playing);
		assertEquals("x.wav is not on the list.", Rig.dialogText());
	}

	@Test
	public void namesAndCreatedOrderFollowTheDisplayOption() throws Exception {
		Rig.wav("recording-20200101-120000.wav", 500, Rig.T + 60_000);
		Rig.wav("zeta.wav", 500, Rig.T);
		Preferences.setString(Prefkey.list_sortby, "created_desc");
		// "guess" (the default) takes the date from a recording's name, before its file date
		PlaybackActivity ac = Rig.open();
		assertEquals("zeta\nJanuary 1, 2020\n", Rig.rows(ac).replaceAll(" \\|[^\n]*", ""));
		assertEquals("at 12:00 PM", Rig.text(Rig.list(ac).getChildAt(1), R.id.lTime));

		Preferences.setString(ac.getString(R.string.pref_displayFilenamesAs_key), "raw");
		assertEquals("recording-20200101-120000.wav\nzeta.wav\n", Rig.rows(Rig.open()).replaceAll(" \\|[^\n]*", ""));
	}

	@Test
	public void anEmptyFolderSaysSo() {
		PlaybackActivity ac = Rig.open();
		assertEquals(View.VISIBLE, ac.lNoRecordings.getVisibility());
		assertEquals("No recordings yet in the app's private folder.", ac.lNoRecordings.getText().toString());
	}

	@Test
	public void rowsShowEachUploadStateAndFollowTheQueue() throws Exception {
		File a = Rig.wav("a.wav", 500, Rig.T);
		File b = Rig.wav("b.wav", 600, Rig.T + 1000);
		yuku.perekammp3.model.FileIdentifier fi = UploadService.makeFileIdentifierFromFile(b, U.getRecordingDir());
		UploadEntry up = InternalDb.get().addForUpload(fi, "dropbox");
		up.status = UploadEntry.Status.started;
		up.info = "{\"uploadedBytes\":2048,\"totalBytes\":9644}";
		InternalDb.get().updateUploadEntry(up);
		UploadEntry drive = InternalDb.get().addForUpload(fi, "gdrive");
		drive.status = UploadEntry.Status.finished;
		InternalDb.get().updateUploadEntry(drive);
		PlaybackActivity ac = Rig.open();
		View row = Rig.list(ac).getChildAt(0);
		assertEquals(R.drawable.ic_dropbox_wait, icon(row, R.id.imgDropboxStatus));
		assertEquals(R.drawable.ic_gdrive_ok, icon(row, R.id.imgGdriveStatus));
		assertEquals("Uploaded 2 KB of 9 KB", Rig.text(row, R.id.tUploadStatus));

		up.info = "{\"errorKind\":2,\"exceptionMessage\":\"Network is down\"}";
		InternalDb.get().updateUploadEntry(up);
		// a recording not yet known to the queue is shown as soon as it is queued
		InternalDb.get().addForUpload(UploadService.makeFileIdentifierFromFile(a, U.getRecordingDir()), "gdrive");
		Rig.idle(10);
		row = Rig.list(ac).getChildAt(0);
		assertEquals(R.drawable.ic_dropbox_error, icon(row, R.id.imgDropboxStatus));
		assertEquals("Network is down", Rig.text(row, R.id.tUploadStatus));
		View rowA = Rig.list(ac).getChildAt(1);
		assertEquals(R.drawable.ic_gdrive_queue, icon(rowA, R.id.imgGdriveStatus));
		assertEquals(View.GONE, rowA.findViewById(R.id.imgDropboxStatus).getVisibility());
	}

	static int icon(View row, int id) {
		return shadowOf(((android.widget.ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aMutedVolumeIsWarnedOfOnPlay() throws Exception {
		Rig.wav("a.wav", 500, Rig.T);
		((AudioManager) Rig.app().getSystemService(android.content.Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		PlaybackActivity ac = Rig.open();
		assertEquals(View.GONE, ac.panelWarningRateApp.getVisibility());
		// a single tap plays (the default); without that setting it selects
		shadowOf(Rig.list(ac)).performItemClick(0);
		assertEquals(View.VISIBLE, ac.panelWarningRateApp.getVisibility());
		assertEquals("Media volume is muted. Please use the volume buttons to increase the volume.", ac.lWarning.getText().toString());
		ac.findViewById(R.id.bClose).performClick();
		assertEquals(View.GONE, ac.panelWarningRateApp.getVisibility());

		Preferences.setBoolean(ac.getString(R.string.pref_singleClickPlay_key), false);
		ac.stopTheOnePlaying();
		shadowOf(Rig.list(ac)).performItemClick(0);
		assertNull(ac.playing);
		assertEquals("1 selected", ac.actionMode.getTitle().toString());
	}

	@Test
	public void actionMenuShowsWhatFitsTheSelection() throws Exception {
		Rig.wav("a.wav", 500, Rig.T);
		File b = Rig.mp3("b.mp3", 10, Rig.T + 1000);
		InternalDb.get().addForUpload(UploadService.makeFileIdentifierFromFile(b, U.getRecordingDir()), "dropbox");
		PlaybackActivity ac = Rig.open();
		ListView ls = Rig.list(ac);
		ls.getOnItemLongClickListener().onItemLongClick(ls, null, 0, 0);
		assertEquals("11111111" + "1", visible(ac.actionMode.getMenu()));
		ls.getOnItemClickListener().onItemClick(ls, null, 1, 0);
		assertEquals("2 selected", ac.actionMode.getTitle().toString());
		assertEquals("11100011" + "1", visible(ac.actionMode.getMenu()));
		ls.getOnItemClickListener().onItemClick(ls, null, 0, 0);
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
		InternalDb.get().addForUpload(UploadService.makeFileIdentifierFromFile(talk, U.getRecordingDir()), "dropbox");
		PlaybackActivity ac = Rig.open();

		Rig.act(ac, R.id.menuAppend, 2);
		assertTrue(Rig.await(() -> Rig.dialog() != null && Rig.dialogText().startsWith("The existing file cannot be read as MP3.")));
		assertTrue(Rig.dialogText().endsWith("(Header is not 0xfff)"));
		Rig.act(ac, R.id.menuAppend, 1);
		assertEquals("The existing file is empty.", Rig.dialogText());

		// a queued upload is cancelled first, after asking
		Rig.act(ac, R.id.menuAppend, 0);
		assertEquals("Continuing this recording cancels its upload. Continue?", Rig.dialogText());
		Rig.ok();
		assertNull(PlaybackActivityTest.uploadEntry(talk, Cloud.Dropbox));
		assertTrue(Rig.await(ac::isFinishing));
		Rig.recordService.stopRecord();
	}

	@Test
	public void appendWaitsForTheCurrentRecordingToStop() throws Exception {
		Rig.mp3("talk.mp3", 10, Rig.T);
		org.robolectric.shadows.ShadowStatFs.registerStats(U.getRecordingDir(), 1_000_000, 500_000, 500_000);
		PlaybackActivity ac = Rig.open();
		RecordSettings rs = yuku.perekammp3.S.buildRecordSettingsFromPreferencesWithoutFilename();
		rs.filename = new File(U.getRecordingDir(), "other.mp3").getAbsolutePath();
		assertEquals(1, Rig.recordService.startRecord(rs));
		Rig.act(ac, R.id.menuAppend, 0);
		assertEquals("Stop the current recording first.", Rig.dialogText());
		Rig.recordService.stopRecord();
	}

	@Test
	public void uploadToACloudNotLinkedOpensItsSettingsAndAFinishedOneAsksFirst() throws Exception {
		File a = Rig.wav("a.wav", 500, Rig.T);
		PlaybackActivity ac = Rig.open();
		Rig.act(ac, R.id.menuUploadToGdrive, 0);
		Intent settings = shadowOf(ac).getNextStartedActivity();
		assertEquals(SettingsV11Activity.class.getName(), settings.getComponent().getClassName());
		assertEquals(SettingsV11Activity.GdriveFragment.class.getName(), settings.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));
		assertNull(PlaybackActivityTest.uploadEntry(a, Cloud.Gdrive));

		Preferences.setString(Prefkey.dropbox_access_token_secret, "token");
		UploadEntry done = InternalDb.get().addForUpload(UploadService.makeFileIdentifierFromFile(a, U.getRecordingDir()), "dropbox");
		done.status = UploadEntry.Status.finished;
		InternalDb.get().updateUploadEntry(done);
		// on a metered connection with uploads set to Wi-Fi only, it says so and offers the settings
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ac.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setDefaultNetworkActive(true);
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
		Rig.act(ac, R.id.menuUploadToDropbox, 0);
		assertEquals(UploadEntry.Status.finished, PlaybackActivityTest.uploadEntry(a, Cloud.Dropbox).status);
		Rig.ok();
		assertEquals(UploadEntry.Status.queued, PlaybackActivityTest.uploadEntry(a, Cloud.Dropbox).status);
		View root = ac.findViewById(R.id.root).getRootView();
		assertTrue(texts(root).contains("Uploads are set to Wi-Fi only."));
		find(root, com.google.android.material.snackbar.SnackbarContentLayout.class).getActionView().performClick();
		assertEquals(SettingsV11Activity.DropboxFragment.class.getName(), shadowOf(ac).getNextStartedActivity().getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));
	}

	@Test
	public void analyzerTakesMonoAndJointStereoLayerIiiOnly() {
		assertTrue(analyze(0xfffb90c4).valid);
		AnalyzeResult js = analyze(0xfffbb044);
		assertTrue(js.valid);
		assertEquals(AnalyzeResult.Mode.JOINT_STEREO, js.mode);
		assertEquals(1, js.mpegVersion);
		assertEquals(192, js.bitrate);
		AnalyzeResult mpeg2 = analyze(0xfff384c4);
		assertTrue(mpeg2.valid);
		assertEquals(64, mpeg2.bitrate);
		assertEquals(24000, mpeg2.samplerate);
		assertEquals("Unsupported layer: 2", analyze(0xfffd90c4).unsupportedReason);
		assertEquals("Bit rate unknown: -2", analyze(0xfffbf0c4).unsupportedReason);
		assertEquals("Sample rate unsupported", analyze(0xfffb9cc4).unsupportedReason);
		assertEquals("Only mono and joint-stereo are supported", analyze(0xfffb9084).unsupportedReason);
		assertNull(Analyzer.analyzeFile(new File("/nonexistent.mp3")));
	}

	static AnalyzeResult analyze(int header) {
		try {
			File f = Rig.write("h.mp3", new byte[]{(byte) (header >> 24), (byte) (header >> 16), (byte) (header >> 8), (byte) header}, Rig.T);
			return Analyzer.analyzeFile(f);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void anEmptyDefaultIsForgottenAndTheChooserCanBeLeft() throws Exception {
		Preferences.setString(Prefkey.email_default_subject, "Old");
		Intent target = new Intent(Intent.ACTION_SEND).setType("audio/wav");
		ShareActivityWithDefaults share = Robolectric.buildActivity(ShareActivityWithDefaults.class, ShareActivityWithDefaults.createIntent(target, "Send")).setup().get();
		shadowOf(share).clickMenuItem(R.id.menuEmailDefaultSubject);
		assertEquals("Old", Rig.dialog().getInputEditText().getText().toString());
		Rig.dialog().getInputEditText().setText("");
		Rig.ok();
		assertNull(Preferences.getString(Prefkey.email_default_subject));
		Intent chosen = share.processChosenIntent(new Intent(target));
		assertFalse(chosen.hasExtra(Intent.EXTRA_SUBJECT) || chosen.hasExtra(Intent.EXTRA_EMAIL));

		shadowOf(share).clickMenuItem(android.R.id.home);
		assertTrue(share.isFinishing());
		assertNull(ShareActivity.obtainResult(shadowOf(share).getResultIntent()));
	}
}
