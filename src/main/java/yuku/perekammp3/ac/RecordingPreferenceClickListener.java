/*
 * Click listener that holds the settings activity itself rather than a fragment. On a click it
 * calls the recording fragment's static handler with that activity and the clicked preference, and
 * returns the handler's handled flag.
 */
package yuku.perekammp3.ac;

import android.preference.Preference;

public final class RecordingPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsV11Activity activity;

    public RecordingPreferenceClickListener(SettingsV11Activity settingsV11Activity) {
        this.activity = settingsV11Activity;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        return SettingsV11Activity.RecordingFragment.onRecordingPreferenceClick(this.activity, preference);
    }
}
