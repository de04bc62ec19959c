/*
 * Bridges a click on a preference to the auto-upload fragment's static folder handler, supplying
 * the fragment held since construction.
 */
package yuku.perekammp3.ac;

import android.preference.Preference;

public final class AutoUploadFolderPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsV11Activity.AutoUploadFragment fragment;

    public AutoUploadFolderPreferenceClickListener(SettingsV11Activity.AutoUploadFragment autoUploadFragment) {
        this.fragment = autoUploadFragment;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // The handler's boolean goes straight back to the framework; under the Preference
        // contract, true marks the click as consumed.
        return SettingsV11Activity.AutoUploadFragment.onFolderPreferenceClick(this.fragment, preference);
    }
}
