/*
 * Builds and checks two Bundle shapes: a fire bundle with an action string and a query bundle with
 * a status string, each paired with an int version code from App.getVersionCode(). Each validator
 * mirrors one generator, so a bundle it produced passes as long as its string is non-empty.
 * Validators stop at the first failed check and return false, logging most failures under TAG.
 */
package yuku.perekammp3.locale.bundle;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.crashlytics.ktx.strings.CrashlyticsKtxStrings;

import java.util.Locale;

import yuku.afw.App;
import yuku.perekammp3.util.AppLog;

/**
 * Helper class for managing the {@link Bundle} object that is used
 * to pass information between this plug-in and the Locale app.
 */
abstract public class PluginBundleManager {
    private static final String TAG = PluginBundleManager.class.getSimpleName();

    /**
     * The version code is read at call time, so a stored bundle keeps the code of the build that
     * made it. A null or empty action still produces a bundle, which isFireBundleValid later
     * rejects.
     */
    public static Bundle generateFireBundle(String action) {
        Bundle result = new Bundle();
        result.putInt("yuku.perekammp3.locale.extra.INT_VERSION_CODE", App.getVersionCode());
        result.putString("yuku.perekammp3.locale.extra.ACTION", action);
        return result;
    }

    /**
     * Same shape as generateFireBundle, with the status under the QUERY_STATUS key. A null or
     * empty status makes isQueryStatusBundleValid fail.
     */
    public static Bundle generateQueryBundle(String queryStatus) {
        Bundle result = new Bundle();
        result.putInt("yuku.perekammp3.locale.extra.INT_VERSION_CODE", App.getVersionCode());
        result.putString("yuku.perekammp3.locale.extra.QUERY_STATUS", queryStatus);
        return result;
    }

    /**
     * Key presence is tested before the size check, so a missing key is logged by name. A null
     * bundle fails with no log, and so does a bundle with an extra third key.
     */
    public static boolean isFireBundleValid(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        if (!bundle.containsKey("yuku.perekammp3.locale.extra.ACTION")) {
            AppLog.e(TAG, String.format("bundle must contain extra %s", "yuku.perekammp3.locale.extra.ACTION")); //$NON-NLS-1$
            return false;
        }

        // must contain int version code
        if (!bundle.containsKey("yuku.perekammp3.locale.extra.INT_VERSION_CODE")) {
            AppLog.e(TAG, String.format("bundle must contain extra %s", "yuku.perekammp3.locale.extra.INT_VERSION_CODE")); //$NON-NLS-1$
            return false;
        }

        // must contain 1 key each
        if (bundle.keySet().size() != 2) {
            return false;
        }

        // action extra must contain a non-empty string
        if (TextUtils.isEmpty(bundle.getString("yuku.perekammp3.locale.extra.ACTION"))) {
            AppLog.e(TAG, String.format("bundle extra %s appears to be null or empty.  It must be a non-empty string", "yuku.perekammp3.locale.extra.ACTION")); //$NON-NLS-1$
            return false;
        }

        // Bundle.getInt returns the given default when the key is absent or holds a non-int value.
        // Asking with defaults 0 and 1 therefore gives different results only in those cases. A
        // stored int such as 42 returns 42 both times.
        if (bundle.getInt("yuku.perekammp3.locale.extra.INT_VERSION_CODE", 0) != bundle.getInt("yuku.perekammp3.locale.extra.INT_VERSION_CODE", 1)) {
            AppLog.e(TAG, String.format("bundle extra %s appears to be the wrong type.  It must be an int", "yuku.perekammp3.locale.extra.INT_VERSION_CODE")); //$NON-NLS-1$
            return false;
        }

        return true;
    }

    public static boolean isQueryStatusBundleValid(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        // must contain queryStatus
        if (!bundle.containsKey("yuku.perekammp3.locale.extra.QUERY_STATUS")) {
            AppLog.e(TAG, String.format("bundle must contain extra %s", "yuku.perekammp3.locale.extra.QUERY_STATUS")); //$NON-NLS-1$
            return false;
        }

        // must contain version code
        if (!bundle.containsKey("yuku.perekammp3.locale.extra.INT_VERSION_CODE")) {
            AppLog.e(TAG, String.format("bundle must contain extra %s", "yuku.perekammp3.locale.extra.INT_VERSION_CODE")); //$NON-NLS-1$
            return false;
        }

        // must contain 2 keys
        if (bundle.keySet().size() != 2) {
            // Locale.US keeps the %d count in ASCII digits whatever the device locale. The full
            // key set is printed so the unexpected extras show in the log.
            AppLog.e(TAG, String.format(Locale.US, "bundle must contain 2 keys, but currently contains %d keys: %s", bundle.keySet().size(), bundle.keySet())); //$NON-NLS-1$
            return false;
        }

        // the query status extra must contain a non-empty string
        if (TextUtils.isEmpty(bundle.getString("yuku.perekammp3.locale.extra.QUERY_STATUS"))) {
            AppLog.e(TAG, String.format("bundle extra %s appears to be null or empty.  It must be a non-empty string", "yuku.perekammp3.locale.extra.QUERY_STATUS")); //$NON-NLS-1$
            return false;
        }

        if (bundle.getInt("yuku.perekammp3.locale.extra.INT_VERSION_CODE", 0) != bundle.getInt("yuku.perekammp3.locale.extra.INT_VERSION_CODE", 1)) {
            // Same int-type test as in isFireBundleValid, but the message format comes from a
            // CrashlyticsKtxStrings constant.
            AppLog.e(TAG, String.format(CrashlyticsKtxStrings.bundleExtraTypeError, "yuku.perekammp3.locale.extra.INT_VERSION_CODE"));
            return false;
        }

        return true;
    }
}
