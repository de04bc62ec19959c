/*
 * Exercises the main screen's quick settings: filetype, quality, gain and stop timer. Checks the
 * labels, the saved preferences, and the values a recording takes. JUnit makes a new instance per
 * test, so every test starts with a fresh RecordService from RecHost.start (FLAC, no rename
 * prompt) and a fresh RekamActivity. Dialogs are reached through RecHost.dialog after a click, and
 * list rows are chosen through RecHost.pick. text idles the looper before reading, so posted label
 * updates have landed.
 */
package yuku.perekammp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.sv.RecordService;

/** The quick settings on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTest {
	/**
	 * The service is bound before the activity is built, so the screen finds it already joined to
	 * bindService.
	 */
	RecordService service = RecHost.start();
	RekamActivity a = Robolectric.buildActivity(RekamActivity.class).setup().get();

	String text(int id) {
		// Runs 200 ms of the main looper so updates the screen posted are shown before the label
		// is read.
		RecHost.idle();
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	MaterialDialog tap(int id) {
		a.findViewById(id).performClick();
		return RecHost.dialog();
	}

	/** Taps the timer keypad: digits 1-9 sit in rows first..third, 0 in the middle of row fourth. */
	void type(View timer, int... digits) {
		int[] rows = {R.id.first, R.id.second, R.id.third};
		int[] keys = {R.id.key_left, R.id.key_middle, R.id.key_right};
		for (int d : digits) {
			// Digit d maps to row (d-1)/3 and column (d-1)%3; for example 5 gives row second,
			// key_middle, and 9 gives row third, key_right.
			View row = timer.findViewById(d == 0 ? R.id.fourth : rows[(d - 1) / 3]);
			row.findViewById(d == 0 ? R.id.key_middle : keys[(d - 1) % 3]).performClick();
		}
	}

	@Test
	public void filetypeQualityGainAndTimerAreChosenAndKept() throws Exception {
		// Row 0 of the filetype list saves "1" and shows mp3.
		RecHost.pick(tap(R.id.bFiletype), 0); // MP3
		assertEquals("1", Preferences.getString("pref_filetype"));
		assertEquals("mp3", text(R.id.bFiletype));
		// 128 kbps is what the screen shows for MP3 before any bitrate is chosen.
		assertEquals("128 kbps", text(R.id.bQuality));
		RecHost.pick(tap(R.id.bQuality), 3);
		assertEquals("160 kbps", text(R.id.bQuality));
		assertEquals("160", Preferences.getString("pref_bitrate"));

		MaterialDialog gain = tap(R.id.bGain);
		assertEquals("Gain", gain.getTitleView().getText().toString());
		// Each tap adds 0.5 dB, so two taps reach +1.0 dB.
		gain.getCustomView().findViewById(R.id.bIncrease).performClick();
		gain.getCustomView().findViewById(R.id.bIncrease).performClick();
		assertEquals("+1.0 dB", ((TextView) gain.getCustomView().findViewById(R.id.lGain)).getText().toString());
		gain.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(1.0f, Preferences.getFloat("pref_gain", 0), 0);
		assertEquals("+1.0 dB", text(R.id.bGain));

		MaterialDialog timer = tap(R.id.bStopTimer);
		// Digits 1, 3, 0 give 1 min 30 s, which is stored below as 90 seconds.
		type(timer.getCustomView(), 0, 1, 3, 0); // a leading 0 adds nothing: 1 min 30 s
		assertEquals("00h 01m 30s", ((TextView) timer.getCustomView().findViewById(R.id.timer_time_text)).getText().toString());
		((CheckBox) timer.getCustomView().findViewById(R.id.cSetAsDefault)).setChecked(true);
		timer.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals("01:30", text(R.id.bStopTimer));
		// Setting the checkbox is what makes the value stored as the default.
		assertEquals(90, Preferences.getInt("default_stop_timer_seconds", 0));

		// a new main screen starts from the default, and a recording takes all four
		a = Robolectric.buildActivity(RekamActivity.class).setup().get();
		// The new screen reads default_stop_timer_seconds and shows 01:30 before anything is
		// typed.
		assertEquals("01:30", text(R.id.bStopTimer));
		a.findViewById(R.id.bRecord).performClick();
		RecHost.idle();
		assertEquals(3, service.getRecording());
		assertEquals("mp3", service.getFiletype().extension);
		assertEquals(160, service.getBitrate());
		assertEquals(90, service.getStopTimerSeconds());
		// The gain is kept in dB but handed to the service as a multiplier from U.dbToMult.
		assertEquals(U.dbToMult(1.0f), service.getGainMult(), 1e-6);
		a.findViewById(R.id.bStop).performClick();
		RecHost.stopped();
	}

	@Test
	public void gainAndTimerChangeTheRunningRecording() throws Exception {
		a.findViewById(R.id.bRecord).performClick();
		RecHost.record(200);

		MaterialDialog gain = tap(R.id.bGain);
		assertEquals("Gain for this recording", gain.getTitleView().getText().toString());
		gain.getCustomView().findViewById(R.id.bIncrease).performClick();
		// Each step changes the running recording's multiplier at once; NEGATIVE restores the
		// multiplier that held when the dialog opened.
		assertEquals(U.dbToMult(0.5f), service.getGainMult(), 1e-6); // at once, before OK
		gain.getActionButton(DialogAction.NEGATIVE).performClick();
		assertEquals(1f, service.getGainMult(), 1e-6); // cancel goes back
		gain = tap(R.id.bGain);
		gain.getCustomView().findViewById(R.id.bDecrease).performClick();
		gain.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(U.dbToMult(-0.5f), service.getGainMult(), 1e-6);
		assertEquals("–0.5 dB", text(R.id.bGain));
		// A change made during a recording applies only to that recording.
		assertEquals(0f, Preferences.getFloat("pref_gain", 0), 0); // the setting stays

		MaterialDialog timer = tap(R.id.bStopTimer);
		// The digits 1 then 0 give 10 seconds.
		type(timer.getCustomView(), 1, 0);
		timer.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(10, service.getStopTimerSeconds());
		assertEquals("00:10", text(R.id.bStopTimer));
		// The checkbox is left unset, so the stored default keeps its earlier 0.
		assertEquals(0, Preferences.getInt("default_stop_timer_seconds", -1)); // not set as default

		// NEGATIVE on the timer dialog turns the timer off, both in the service and on the label.
		tap(R.id.bStopTimer).getActionButton(DialogAction.NEGATIVE).performClick(); // disable
		assertEquals(0, service.getStopTimerSeconds());
		assertEquals("Off", text(R.id.bStopTimer));
		a.findViewById(R.id.bStop).performClick();
		RecHost.stopped();
	}

	@Test
	public void aQualityChangedInTheSettingsShowsAtOnce() {
		// Lets the screen finish setting up before the preferences are changed under it.
		text(R.id.bQuality);
		// Each row holds the filetype value, the quality key, the quality value, the expected
		// extension and the expected quality label; the screen must follow the stored preferences
		// without being reopened.
		String[][] changes = {{"6", "pref_bitrate_aac", "64", "m4a", "64 kbps"}, {"5", "pref_vorbis_quality", "8", "ogg", "q 8"}, {"1", "pref_bitrate", "96", "mp3", "96 kbps"}};
		for (String[] c : changes) {
			Preferences.setString("pref_filetype", c[0]);
			Preferences.setString(c[1], c[2]);
			assertEquals(c[3], text(R.id.bFiletype));
			assertEquals(c[4], text(R.id.bQuality));
		}
	}

	@Test
	public void qualityFollowsTheFiletypeAndIsLockedWhileRecording() throws Exception {
		RecHost.pick(tap(R.id.bFiletype), 0); // MP3: bitrates, the high ones first
		MaterialDialog bitrates = tap(R.id.bQuality);
		// The MP3 list has 8 rows, highest first, so row 7 is 32 kbps; each row's first line is
		// its label.
		assertEquals(8, bitrates.getItems().size());
		assertEquals("320 kbps", bitrates.getItems().get(0).toString().split("\n")[0]);
		RecHost.pick(bitrates, 7);
		assertEquals("32", Preferences.getString("pref_bitrate"));
		assertEquals("32 kbps", text(R.id.bQuality));

		RecHost.pick(tap(R.id.bFiletype), 3); // OGG: the Vorbis qualities
		// Picking OGG shows q 4, since no Vorbis quality has been stored yet.
		assertEquals("q 4", text(R.id.bQuality));
		RecHost.pick(tap(R.id.bQuality), 0);
		assertEquals("10", Preferences.getString("pref_vorbis_quality"));
		assertEquals("q 10", text(R.id.bQuality));

		RecHost.pick(tap(R.id.bFiletype), 4); // M4A: the AAC bitrates
		RecHost.pick(tap(R.id.bQuality), 0);
		assertEquals("256", Preferences.getString("pref_bitrate_aac"));
		// Each filetype keeps its own quality key, so choosing an AAC bitrate leaves the MP3
		// bitrate at 32.
		assertEquals("32", Preferences.getString("pref_bitrate"));
		assertEquals("256 kbps", text(R.id.bQuality));

		RecHost.pick(tap(R.id.bFiletype), 2); // FLAC has no quality to choose
		assertEquals("––", text(R.id.bQuality));
		// Clears the latest dialog, so the null below proves the quality button opened none for
		// FLAC.
		ShadowDialog.reset();
		a.findViewById(R.id.bQuality).performClick();
		assertNull(RecHost.dialog());

		a.findViewById(R.id.bRecord).performClick();
		RecHost.idle();
		for (int id : new int[] {R.id.bFiletype, R.id.bQuality}) {
			assertEquals("You can't change this setting while recording.", tap(id).getContentView().getText().toString());
		}
		// While recording, both buttons show only a message, and the chosen filetype stays FLAC
		// ("4").
		assertEquals("4", Preferences.getString("pref_filetype"));
		a.findViewById(R.id.bStop).performClick();
		RecHost.stopped();
		assertEquals(1, service.getRecording());
		// The main screen has set no result of its own.
		assertEquals(0, shadowOf(a).getResultCode());
	}
}
