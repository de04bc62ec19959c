// Stand-in for Firebase Analytics: the real SDK needs a google-services project key and sends events over the network.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Writes what would be sent to logcat (tag FirebaseAnalytics) and nowhere else. */
public final class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics instance;

	private FirebaseAnalytics() {}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) instance = new FirebaseAnalytics();
		return instance;
	}

	public void setUserProperty(String name, String value) {
		Log.d(TAG, "setUserProperty " + name + "=" + value);
	}

	public void setUserId(String id) {
		Log.d(TAG, "setUserId " + id);
	}

	/**
	 * Names are not checked here; the real SDK drops events with invalid or reserved names instead
	 * of sending them.
	 */
	public void logEvent(String name, Bundle params) {
		Log.d(TAG, "logEvent " + name + " " + params);
	}
}
