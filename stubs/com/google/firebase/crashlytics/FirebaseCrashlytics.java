// Stand-in for Firebase Crashlytics: the real SDK needs a project key and the network.
package com.google.firebase.crashlytics;

import android.util.Log;

/** Writes what would be recorded to logcat (tag FirebaseCrashlytics, verbose) and nowhere else. */
public class FirebaseCrashlytics {
	private static final String TAG = "FirebaseCrashlytics";
	private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

	private FirebaseCrashlytics() {}

	/**
	 * This stub always returns the instance; the real one throws if no FirebaseApp has been
	 * initialized.
	 */
	public static FirebaseCrashlytics getInstance() {
		return INSTANCE;
	}

	public void setUserId(String id) {
		Log.v(TAG, "setUserId " + id);
	}

	public void log(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public void recordException(Throwable t) {
		if (t != null) Log.v(TAG, "recordException", t);
	}
}
