/*
 * Click listener that hands the interface fragment and activity, both fixed at construction, plus
 * the clicked preference, to a static handler.
 */
package yuku.perekammp3.ac;

import android.app.Activity;
import android.preference.Preference;

public final class InterfacePreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsV11Activity.InterfaceFragment fragment;
    public final Activity activity;

    public InterfacePreferenceClickListener(SettingsV11Activity.InterfaceFragment interfaceFragment, Activity activity) {
        this.fragment = interfaceFragment;
        this.activity = activity;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // Returning true marks the click as handled, so the framework skips its default action,
        // such as launching the preference's intent.
        return SettingsV11Activity.InterfaceFragment.onInterfacePreferenceClick(this.fragment, this.activity, preference);
    }
}
