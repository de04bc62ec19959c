/*
 * A test harness that plays the automation host around the plug-in. edit() and reopen() open an
 * editor activity resolved from the manifest and collect what it returns. fire() and query() send
 * broadcasts to the single receiver the manifest declares, and Jobs runs the JobIntentService work
 * those receivers enqueue. The Jobs field replaces the work enqueuers when the host is built, so
 * tests must call RecHost.clearWorkEnqueuers afterwards. Everything runs on the main looper, which
 * idle() drains after each broadcast.
 */
package yuku.perekammp3.locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.RecHost;
import yuku.perekammp3.U;
import yuku.perekammp3.br.RecordingOperationReceiver;
import yuku.perekammp3.locale.br.QueryReceiver;
import yuku.perekammp3.sv.RecordService;

/**
 * A Tasker/Locale host and the parts of the system its intents pass through, for the plug-in tests:
 * the editors opened for a result, FIRE_SETTING and QUERY_CONDITION sent to the receivers the
 * manifest names for them, a job scheduler that runs the JobIntentService work it is given, the
 * real RecordService bound, and a microphone giving a 440 Hz sine in real time. Recordings are WAV.
 */
class PluginHost {
	static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
	static final String BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";
	static final int UNKNOWN = 18; // the result a query starts with

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The service is bound once per host, so all fires and queries act on this instance, and tests
	 * read its getRecording.
	 */
	final RecordService recordService = RecHost.bindRecordService();
	final Jobs jobs = new Jobs();

	PluginHost() {
		RecHost.grantRecordingPermissions();
		Preferences.setString(app.getString(R.string.pref_filetype_key), "2"); // wav
		// ShadowStatFs takes block counts: total, free and available, each 1 << 20 = 1048576. This
		// keeps the recording dir from reporting itself full.
		ShadowStatFs.registerStats(U.getRecordingDir(), 1 << 20, 1 << 20, 1 << 20);
		RecHost.Sine.realTime();
	}

	/** The host opens the plug-in's editor for its action (for a result), with the bundle it saved before. */
	Activity openEditor(String action, Bundle saved) {
		// The package restriction limits resolution to the app's own editor.
		Intent intent = new Intent(action).setPackage(app.getPackageName());
		if (saved != null) intent.putExtra(BUNDLE, saved);
		// resolveActivity matches the manifest's intent filter for the action. The resolved class
		// name is then set on the intent, so the built activity receives the component a real
		// launch would name.
		ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(app, ri.activityInfo.name);
		// setup() runs the activity through create, start and resume, so the spinner is filled
		// before rows() reads it.
		return Robolectric.buildActivity(activityClass(ri.activityInfo.name), intent).setup().get();
	}

	/** The user picks the row at position (or none if negative) and leaves the editor; returns what the host gets back. */
	static Intent pickAndLeave(Activity editor, int spinnerId, int position) {
		if (position >= 0) ((Spinner) editor.findViewById(spinnerId)).setSelection(position);
		editor.finish(); // what back does (Robolectric's back asks the activity manager, which finishes nothing)
		// RESULT_OK is asserted on every leave, including one without a pick, so the editor always
		// hands a bundle back.
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		return shadowOf(editor).getResultIntent();
	}

	/**
	 * The host opens the editor (with the bundle it saved before), which offers the rows; the user
	 * picks the row at position and leaves. Checks the blurb the host gets back; returns its bundle.
	 */
	Bundle edit(String action, Bundle saved, int spinnerId, String offered, int position, int blurbRes) {
		Activity editor = openEditor(action, saved);
		// offered is the row texts, each followed by '|', such as "Record|Pause|Resume|Stop|".
		assertEquals(offered, rows(editor, spinnerId));
		Intent result = pickAndLeave(editor, spinnerId, position);
		assertEquals(app.getString(blurbRes), result.getStringExtra(BLURB));
		return result.getBundleExtra(BUNDLE);
	}

	/** The host opens the editor with the bundle it saved; the user leaves it without picking: the bundle the host gets back. */
	Bundle reopen(String action, Bundle saved, int spinnerId) {
		return pickAndLeave(openEditor(action, saved), spinnerId, -1).getBundleExtra(BUNDLE);
	}

	/** Two spoilt copies of a bundle the plug-in made: one with a key of its own added, one with the version code as text. */
	static Bundle[] spoilt(Supplier<Bundle> made) {
		Bundle extraKey = made.get();
		extraKey.putString("other", "x");
		Bundle versionAsText = made.get();
		// A text value under the version key spoils the bundle without adding any key.
		versionAsText.putString("yuku.perekammp3.locale.extra.INT_VERSION_CODE", "5");
		return new Bundle[] {extraKey, versionAsText};
	}

	/** The rows the editor's spinner offers. */
	static String rows(Activity editor, int spinnerId) {
		Spinner spinner = editor.findViewById(spinnerId);
		StringBuilder sb = new StringBuilder();
		// Each row's view is built from the adapter with no view to reuse, and '|' is appended
		// after every row including the last.
		for (int i = 0; i < spinner.getCount(); i++) sb.append(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText()).append('|');
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	static Class<Activity> activityClass(String name) {
		try {
			return (Class<Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class becomes a test failure instead of a checked exception.
			throw new AssertionError(e);
		}
	}

	/** An intent of the host's action, addressed to the receiver the manifest declares for it. */
	Intent toReceiver(String action, Bundle bundle) {
		Intent intent = new Intent(action).setPackage(app.getPackageName());
		List<ResolveInfo> ris = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		// Exactly one receiver must declare the action, or the test fails here. Its class name is
		// then set so the broadcast is explicit.
		assertEquals(1, ris.size());
		return intent.setClassName(app, ris.get(0).activityInfo.name).putExtra(BUNDLE, bundle);
	}

	/** FIRE_SETTING with the bundle; the manifest's RecordingOperationReceiver gets what the plug-in sends on. */
	void fire(Bundle bundle) throws Exception {
		app.sendBroadcast(toReceiver("com.twofortyfouram.locale.intent.action.FIRE_SETTING", bundle));
		idle();
		// No wait is needed here: the fire receiver enqueues its work while idle() runs, unlike
		// the query receiver below.
		jobs.runAll(0);
	}

	/** QUERY_CONDITION as the host sends it (ordered, read back from its result receiver): result code and result extras. */
	Object[] query(Bundle bundle, int hostCapabilities) throws Exception {
		Object[] result = new Object[2];
		Intent intent = toReceiver("com.twofortyfouram.locale.intent.action.QUERY_CONDITION", bundle)
			.putExtra("net.dinglisch.android.tasker.extras.HOST_CAPABILITIES", hostCapabilities);
		// The ordered broadcast starts with result code UNKNOWN, and the final receiver records
		// what the plug-in's receiver left. getResultExtras(false) gives null when no extras were
		// set, which the tests check.
		app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				result[0] = getResultCode();
				result[1] = getResultExtras(false);
			}
		}, null, UNKNOWN, null, null);
		idle();
		if (result[0] == null) { // the receiver went async, and enqueues its work from a thread of its own
			// Waits up to 2000 ms for the background thread to enqueue its work. The final
			// receiver then runs on the next idle.
			jobs.runAll(2000);
			idle();
		}
		return result;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The job scheduler's part: Robolectric's JobScheduler keeps no work items, so each JobIntentService
	 * of the app is given androidx's own pre-O enqueuer, which hands the work over as a service start;
	 * each such start runs the service's onHandleWork with its intent.
	 */
	static class Jobs {
		final Application app = RuntimeEnvironment.getApplication();

		Jobs() {
			try {
				// The returned map is where the new enqueuers are placed. The two entries below
				// make enqueueWork for these services hand the work over as a service start.
				Map<ComponentName, Object> enqueuers = RecHost.clearWorkEnqueuers();
				// CompatWorkEnqueuer is private inside JobIntentService, so it is reached by its
				// binary name and made accessible.
				Constructor<?> compat = Class.forName(JobIntentService.class.getName() + "$CompatWorkEnqueuer").getDeclaredConstructor(Context.class, ComponentName.class);
				compat.setAccessible(true);
				for (Class<?> c : new Class<?>[] {RecordingOperationReceiver.StartRecordService.class, QueryReceiver.RecordQuerierService.class}) {
					ComponentName cn = new ComponentName(app, c);
					enqueuers.put(cn, compat.newInstance(app, cn));
				}
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}

		/** Runs the work enqueued so far (waiting up to waitMs for the first), and what it enqueues in turn. */
		void runAll(long waitMs) throws Exception {
			// Polls every 10 ms until a service start appears or waitMs passes. With waitMs 0 the
			// loop never sleeps.
			for (long end = System.currentTimeMillis() + waitMs; shadowOf(app).peekNextStartedService() == null && System.currentTimeMillis() < end; ) Thread.sleep(10);
			// Work may enqueue more work, which appears as another started service. This loop
			// takes that too and ends only when no start is left.
			for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
				// Starts of services that are not JobIntentServices are taken off the list and
				// skipped.
				if (!JobIntentService.class.isAssignableFrom(Class.forName(started.getComponent().getClassName()))) continue;
				RecHost.handleWork(started.getComponent().getClassName(), started);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}
}
