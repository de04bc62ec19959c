/*
 * Change listener bound to one ListPreference and one activity. On each change it sends the
 * fragment, that list preference, the activity, the preference reported by the framework and the
 * new value to a static handler.
 */
package yuku.perekammp3.ac;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.Preference;

public final class InterfaceListPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsV11Activity.InterfaceFragment fragment;
    public final ListPreference listPreference;
    public final Activity activity;

    public InterfaceListPreferenceChangeListener(SettingsV11Activity.InterfaceFragment interfaceFragment, ListPreference listPreference, Activity activity) {
        this.fragment = interfaceFragment;
        this.listPreference = listPreference;
        this.activity = activity;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // The result decides whether the framework stores the new value; returning false keeps the
        // old one.
        return SettingsV11Activity.InterfaceFragment.onInterfaceListPreferenceChange(this.fragment, this.listPreference, this.activity, preference, obj);
    }
}
