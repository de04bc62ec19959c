/*
 * Each scrub method forces unparcelling with a harmless lookup and drops the extras if the lookup
 * throws. Call it before reading any extra; a true result means the extras are gone entirely, not
 * partly read.
 */
package yuku.perekammp3.locale.bundle;

import android.content.Intent;
import android.os.Bundle;

import yuku.perekammp3.util.AppLog;

/**
 * Guards against extras a host (or a malicious app) sends that this process cannot unparcel,
 * such as a Serializable of a class it does not have. Reading a key unparcels a bundle; if that
 * throws, the extras are dropped, so later reads see nothing instead of crashing.
 */
public abstract class BundleScrubber {
	private static final String TAG = BundleScrubber.class.getSimpleName();

	/**
	 * @return true if the intent's extras could not be unparcelled and were removed.
	 */
	public static boolean scrub(final Intent intent) {
		if (intent == null) return false;

		try {
			// The null key is never present, so the answer is ignored; only the unparcelling side
			// effect matters.
			intent.hasExtra(null);
			return false;
		} catch (final Exception e) {
			AppLog.e(TAG, "Intent extras cannot be unparcelled, removing them", e);
			// Passing null leaves the intent with no extras at all.
			intent.replaceExtras((Bundle) null);
			return true;
		}
	}

	/**
	 * @return true if the bundle could not be unparcelled and was cleared.
	 */
	public static boolean scrub(final Bundle bundle) {
		if (bundle == null) return false;

		try {
			// Same probe for a bare Bundle; here the bundle is cleared in place, so every holder
			// of this Bundle sees it empty.
			bundle.containsKey(null);
			return false;
		} catch (final Exception e) {
			AppLog.e(TAG, "Bundle cannot be unparcelled, clearing it", e);
			bundle.clear();
			return true;
		}
	}
}
