/*
 * Change listener that remembers one preference and passes it to a static handler, together with
 * the preference that changed and its new value.
 */
package yuku.perekammp3.ac;

import android.preference.Preference;

public final class InterfaceBoundPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final Preference boundPreference;

    public InterfaceBoundPreferenceChangeListener(Preference preference) {
        this.boundPreference = preference;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // The handler's result is returned as is; under the Preference contract, false rejects the
        // new value.
        return SettingsV11Activity.InterfaceFragment.onInterfaceBoundPreferenceChange(this.boundPreference, preference, obj);
    }
}
