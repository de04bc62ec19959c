/*
 * Stateless change listener that routes each troubleshooting preference change it receives to a
 * static handler. The handler's return value decides whether the framework saves the new value.
 */
package yuku.perekammp3.ac;

import android.preference.Preference;

public final class TroubleshootingPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        return SettingsV11Activity.TroubleshootingFragment.onTroubleshootingPreferenceChange(preference, obj);
    }
}
