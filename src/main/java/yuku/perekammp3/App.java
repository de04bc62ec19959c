/*
 * Application class that sets up app-wide state at process start. attachBaseContext stores the
 * context that static helpers read through App.context. onCreate registers the job creator, sets
 * crash and analytics user ids, applies default preferences and one-time preference migrations,
 * then refreshes the notification starter and checks for pending uploads. It also hands out shared
 * helpers: one Gson instance, the LocalBroadcastManager, a ReLinker logger and a user-agent
 * string.
 */
package yuku.perekammp3;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.diagnostics.DiagnosticStrings;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.exoplayer.trackselection.constants.TrackSelectionStrings;
import androidx.multidex.MultiDex;

import com.evernote.android.job.JobManager;
import com.getkeepsafe.relinker.ReLinker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.mp3recorder.notification_starter.notif.NotifLogic;
import yuku.perekammp3.ac.SettingsV11Activity;
import yuku.perekammp3.evernote_job.HakiJobCreator;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.storage.Prefkey;
import yuku.perekammp3.sv.UploadService;
import yuku.perekammp3.util.AppLog;
import yuku.perekammp3.util.Background;
import yuku.perekammp3.util.CrlUid;

public class App extends yuku.afw.App {
	private static RelinkerAppLog relinkerAppLog;

	/**
	 * Returns the same Gson object on every call; the object is built when GsonWrapper is
	 * initialized, on the first access to its field.
	 */
	public static Gson getGson() {
		return GsonWrapper.gson;
	}

	/**
	 * Holds the shared Gson instance, created on first use.
	 */
	public static abstract class GsonWrapper {
		static Gson gson = new Gson();
	}

	/**
	 * Relies on App.context, which is set only in attachBaseContext, so this must not be called
	 * before then.
	 */
	public static LocalBroadcastManager getLbm() {
		return LocalBroadcastManager.getInstance(context);
	}

	private void initFiletypeSelection() {
		// Prefkey.defaultFiletypeSet records that mp3 was already written once, so later launches
		// keep whatever file type the user has chosen since.
		if (Preferences.getBoolean(Prefkey.defaultFiletypeSet, false)) {
			// we have already set
			return;
		}

		// set!
		Preferences.setString(getString(R.string.pref_filetype_key), RecordSettings.FileType.mp3.prefValue);

		Preferences.setBoolean(Prefkey.defaultFiletypeSet, true);
	}

	/**
	 * Created on the first call, with the same instance returned on every later call.
	 */
	public static RelinkerAppLog relinkerAppLog() {
		if (relinkerAppLog == null) {
			relinkerAppLog = new RelinkerAppLog();
		}

		return relinkerAppLog;
	}

	public static String userAgent() {
		return DiagnosticStrings.hiQRecorderPrefix + App.context.getPackageName() + "/" + App.getVersionName() + " (" + App.getVersionCode() + TrackSelectionStrings.androidUserAgentSuffix + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
	}

	@Override
	protected void attachBaseContext(Context base) {
		// The base context goes to the framework App before super.attachBaseContext, and
		// App.context is set right after, so it is available by the time MultiDex.install and
		// onCreate run.
		yuku.afw.App.initContext(base);

		super.attachBaseContext(base);
		App.context = base;

		MultiDex.install(this);
	}

	void initGoogleAnalytics() {
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		firebaseAnalytics.setUserProperty("guan_tracking_id", getString(R.string.ga_trackingId));
		firebaseAnalytics.setUserId(CrlUid.get());
	}

	/**
	 * pref XML showDiskSpaceSize (checkbox)
	 * -> if it was false: set to key freeSpaceUnit to "duration" value, and remove showDiskSpaceSize
	 * -> if it was true: set to key freeSpaceUnit to "bytes" value, and remove showDiskSpaceSize
	 */
	void migratePref_showDiskSpaceSize_to_freeSpaceUnit() {
		if (!Preferences.contains("showDiskSpaceSize")) return;

		final boolean showSize = Preferences.getBoolean("showDiskSpaceSize", false);
		// The write and the removal happen between hold and unhold, with unhold in finally so it
		// runs even if either throws. Once showDiskSpaceSize is removed, the early return above
		// skips this migration on later launches.
		Preferences.hold();
		try {
			if (showSize) {
				Preferences.setString(getString(R.string.pref_freeSpaceUnit_key), "bytes");
			} else {
				Preferences.setString(getString(R.string.pref_freeSpaceUnit_key), "duration");
			}
			Preferences.remove("showDiskSpaceSize");

		} finally {
			Preferences.unhold();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		{ // setup Evernote Job
			JobManager.create(this).addJobCreator(new HakiJobCreator());

			// START setup Crashlytics
			FirebaseCrashlytics.getInstance().setUserId(CrlUid.get());
			// END setup Crashlytics
		}

		{ // init default values if necessary
			// Defaults from every XML in SettingsV11Activity.validXmlResIds are applied only while
			// the _has_set_default_values flag in that private file is not true. readAgain=true
			// makes each file's defaults be read even if they were applied before.
			if (!getSharedPreferences("_has_set_default_values", MODE_PRIVATE).getBoolean("_has_set_default_values", false)) {
				for (final int resId : SettingsV11Activity.validXmlResIds) {
					PreferenceManager.setDefaultValues(this, resId, true);
				}

				// The notification starter is refreshed here so that the just-applied default of
				// its preference is taken into account.
				NotifLogic.displayWhenAppropriate(this);
			}
		}

		// Both steps check their own marker first, so calling them on every launch writes
		// preferences only once.
		migratePref_showDiskSpaceSize_to_freeSpaceUnit();
		initFiletypeSelection();
		initGoogleAnalytics();

		// this will trigger notification_starter update
		NotifLogic.displayWhenAppropriate(this);

		// this will trigger upload if there are files waiting
		Background.run(() -> {
			// The pending-upload check is passed to Background.run instead of running inline in
			// onCreate, and UploadService is started only when that check reports files to try.
			if (UploadService.hasAnyPendingUploadsThatRequiresUsToTryUploading()) {
				UploadService.triggerStart();
			}
		});
	}

	public static class RelinkerAppLog implements ReLinker.Logger {
		RelinkerAppLog() {
		}

		@Override
		public void log(final String message) {
			AppLog.i("Relinker", message);
		}
	}
}
