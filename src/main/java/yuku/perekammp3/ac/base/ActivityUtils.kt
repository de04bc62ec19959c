package yuku.perekammp3.ac.base

import android.app.Activity
import android.content.pm.ActivityInfo

import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder

import yuku.afw.storage.Preferences
import yuku.mp3recorder.full.R

object ActivityUtils {
    @JvmStatic
    fun navigateUp(activity: Activity) {
        val upIntent = NavUtils.getParentActivityIntent(activity)

        // No parent activity is declared for this activity.
        if (upIntent == null) {
            // There is no parent activity. Finish anyway.
            activity.finish()
            return
        }

        // As task root there is nothing below to return to, so the parent stack is synthesized
        // instead of leaving the app.
        if (NavUtils.shouldUpRecreateTask(activity, upIntent) || activity.isTaskRoot) {
            /*
             * This activity is NOT part of this app's task, or is its root, so create a new task
             * when navigating up, with a synthesized back stack.
             */
            TaskStackBuilder.create(activity).addNextIntentWithParentStack(upIntent).startActivities()
        } else {
            // This activity is a part of this task
            NavUtils.navigateUpTo(activity, upIntent)
        }
    }

    /**
     * Set the orientation of the [activity].
     *
     * @param activity The activity.
     * @param alwaysPortrait If it is `true` the activity will be locked to portrait orientation,
     * otherwise it can fluidly change with device physical orientation.
     */
    @JvmStatic
    fun applyAlwaysPortraitOrientationSetting(activity: Activity, alwaysPortrait: Boolean) {
        activity.requestedOrientation = if (alwaysPortrait) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            // Lets the system choose the orientation from the sensor and the user's rotation
            // settings.
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * Set the orientation of the [activity] following the preferences.
     */
    @JvmStatic
    fun applyAlwaysPortraitOrientationSettingFromPreferences(activity: Activity) {
        // Uses the resource default when the preference has never been set. Called from every
        // onResume, so a change made on another screen applies when the user comes back.
        val alwaysPortrait = Preferences.getBoolean(R.string.pref_alwaysPortrait_key, R.bool.pref_alwaysPortrait_default)
        applyAlwaysPortraitOrientationSetting(activity, alwaysPortrait)
    }
}
