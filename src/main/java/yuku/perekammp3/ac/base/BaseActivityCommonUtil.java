/*
 * Sets an activity's requested screen orientation from the always-portrait preference, read with
 * the resource boolean passed as its default, choosing between a portrait lock and unspecified
 * orientation.
 */
package yuku.perekammp3.ac.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.hiqrecorder.full.R;

import yuku.afw.storage.Preferences;
import yuku.perekammp3.App;

public class BaseActivityCommonUtil {
	public static final String TAG = BaseActivityCommonUtil.class.getSimpleName();

	public static void applyAlwaysPortraitOrientationSettingFromPreferences(final Activity activity) {
		final boolean alwaysPortrait = Preferences.getBoolean(App.context.getString(R.string.pref_alwaysPortrait_key), App.context.getResources().getBoolean(R.bool.pref_alwaysPortrait_default));
		applyAlwaysPortraitOrientationSetting(activity, alwaysPortrait);
	}

	public static void applyAlwaysPortraitOrientationSetting(final Activity activity, final boolean alwaysPortrait) {
		// Unspecified hands the choice back to the system, so turning the setting off undoes an
		// earlier portrait lock on the same activity.
		if (alwaysPortrait) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

}
