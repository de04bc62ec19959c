/*
 * Forwards clicks on an auto-upload preference to a static handler, supplying the fragment held
 * since construction.
 */
package yuku.perekammp3.ac;

import android.preference.Preference;

public final class AutoUploadPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsV11Activity.AutoUploadFragment fragment;

    public AutoUploadPreferenceClickListener(SettingsV11Activity.AutoUploadFragment autoUploadFragment) {
        this.fragment = autoUploadFragment;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // Whatever the handler returns goes back to the Preference framework unchanged as the
        // handled flag.
        return SettingsV11Activity.AutoUploadFragment.onUploadPreferenceClick(this.fragment, preference);
    }
}
