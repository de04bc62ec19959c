/*
 * Passes each change to a recording preference, along with the fragment captured at construction,
 * to a static handler. That handler's boolean decides whether the framework keeps the new value.
 */
package yuku.perekammp3.ac;

import android.preference.Preference;

public final class RecordingPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsV11Activity.RecordingFragment fragment;

    public RecordingPreferenceChangeListener(SettingsV11Activity.RecordingFragment recordingFragment) {
        this.fragment = recordingFragment;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        return SettingsV11Activity.RecordingFragment.onRecordingPreferenceChange(this.fragment, preference, obj);
    }
}
