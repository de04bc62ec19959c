/*
 * Test helpers that reach the settings screen the way a user does (main screen, Settings button,
 * one header) and then act on its preference fragments: they tap rows, pick list values, and read
 * summaries and dialog text. openSettings() must run first, because it fills the static service
 * and activity controllers that tests read through static import. The microphone source, the
 * looper helpers and waitFor let tests feed Robolectric's AudioRecord and wait for work that
 * background threads post back to the main thread.
 */
package yuku.perekammp3.ac;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.preference.*;
import android.widget.*;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.function.*;

import yuku.mp3recorder.full.R;
import yuku.perekammp3.RecHost;
import yuku.perekammp3.RekamActivity;
import yuku.perekammp3.sv.RecordService;

/** Opens the settings the way the user does (main screen, settings button, a header) and acts on its preferences. */
public final class SettingsKit {
	public static RecordService service;
	public static ActivityController<RekamActivity> main;
	public static ActivityController<SettingsV11Activity> settings;

	/** Main screen with permissions granted and the real RecordService bound, then its settings button. */
	public static SettingsV11Activity openSettings() {
		RecHost.grantRecordingPermissions();
		service = RecHost.bindRecordService();
		main = Robolectric.buildActivity(RekamActivity.class).setup();
		main.get().findViewById(R.id.bSettings).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
		// The main screen starts settings for a result with request code 2. The same intent must
		// also be the next plain started activity; reading it here takes it off that queue as
		// well.
		assertEquals(2, started.requestCode);
		assertEquals(started.intent, shadowOf(main.get()).getNextStartedActivity());
		settings = Robolectric.buildActivity(SettingsV11Activity.class, started.intent).setup();
		idle();
		return settings.get();
	}

	/** Clicks the header that names fragment class cls and returns the fragment it shows. */
	public static <T extends Fragment> T open(SettingsV11Activity s, Class<T> cls) {
		ListView list = s.getListView();
		// Headers without a fragment, such as link entries, never match cls. If the matching
		// header's fragment is not found after the click, the search goes on and ends in the
		// AssertionError.
		for (int i = 0; i < list.getCount(); i++) {
			if (cls.getName().equals(((PreferenceActivity.Header) list.getItemAtPosition(i)).fragment)) {
				list.performItemClick(null, i, i);
				// The click commits a fragment transaction through the main looper; the fragment
				// only shows up in the manager after idling.
				idle();
				for (Fragment f : s.getFragmentManager().getFragments()) {
					if (cls.isInstance(f)) return cls.cast(f);
				}
			}
		}
		throw new AssertionError("no fragment " + cls);
	}

	static Preference pref(PreferenceFragment f, int keyRes) {
		// Keys are string resources, so they are resolved through the fragment before the lookup.
		// The result is null when the preference is not on the screen, which tests use to check
		// that it was removed.
		return f.findPreference(f.getString(keyRes));
	}

	static String summary(PreferenceFragment f, int keyRes) {
		return pref(f, keyRes).getSummary().toString();
	}

	/** Taps the preference's row in the fragment's list. */
	public static void click(PreferenceFragment f, int keyRes) {
		Preference p = pref(f, keyRes);
		ListAdapter a = f.getPreferenceScreen().getRootAdapter();
		ListView list = f.getView().findViewById(android.R.id.list);
		for (int i = 0; i < a.getCount(); i++) {
			// Matches by identity so that the adapter position found is the position clicked in
			// the list.
			if (a.getItem(i) == p) {
				// The assertion requires that a click listener handled the tap.
				assertTrue(list.performItemClick(null, i, i));
				idle();
				return;
			}
		}
		throw new AssertionError("not shown: " + p.getKey());
	}

	/** What a list preference's dialog does when an entry is picked. */
	static void choose(PreferenceFragment f, int keyRes, String value) {
		ListPreference p = (ListPreference) pref(f, keyRes);
		Preference.OnPreferenceChangeListener l = p.getOnPreferenceChangeListener();
		// Calling setValue does not run the change listener, so the listener is asked first, as
		// the dialog would ask it. The value is stored only if there is no listener or the
		// listener accepts it; a refused value leaves the preference unchanged.
		if (l == null || l.onPreferenceChange(p, value)) p.setValue(value);
		idle();
	}

	static MaterialDialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null for a dismissed or non-Material dialog, so pollers such as waitFor(() ->
		// dialogText() ...) can check repeatedly without failing.
		return d instanceof MaterialDialog && d.isShowing() ? (MaterialDialog) d : null;
	}

	static String dialogText() {
		MaterialDialog d = dialog();
		return d == null ? null : d.getContentView().getText().toString();
	}

	/** Robolectric's AudioRecord reads sample(i) at each index i of the interleaved buffer. */
	static void microphone(IntUnaryOperator sample) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override public int readInShortArray(short[] a, int off, int n, boolean blocking) {
				// The index i is the position in the array the recorder passes, not a running
				// sample count, so the pattern starts again at off on each read. In interleaved
				// stereo, even i are left and odd i are right: with i % 2 == 0 ? 1000 : -700, left
				// reads 1000 and right reads -700.
				for (int i = off; i < off + n; i++) a[i] = (short) sample.applyAsInt(i);
				return n;
			}
		});
	}

	static String startedService() {
		// Takes the next started service off Robolectric's queue; this throws if nothing was
		// started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background threads post back to it). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Uses a real-time deadline of 30 s, draining the looper every 10 ms so callbacks posted
		// by background threads run on the main thread.
		for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end && !condition.getAsBoolean(); ) {
			idle();
			Thread.sleep(10);
		}
		// One last drain, then the assertion, so a timeout shows up as a failed condition rather
		// than a silent return.
		idle();
		assertTrue(condition.getAsBoolean());
	}
}
