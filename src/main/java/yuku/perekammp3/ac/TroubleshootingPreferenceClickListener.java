/*
 * Click listener that carries the troubleshooting fragment and a Context, both fixed at
 * construction, into a static handler along with the clicked preference.
 */
package yuku.perekammp3.ac;

import android.content.Context;
import android.preference.Preference;

public final class TroubleshootingPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsV11Activity.TroubleshootingFragment fragment;
    public final Context context;

    public TroubleshootingPreferenceClickListener(SettingsV11Activity.TroubleshootingFragment troubleshootingFragment, Context context) {
        this.fragment = troubleshootingFragment;
        this.context = context;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // Returning the handler's result lets it claim the click; true stops the framework's
        // default handling.
        return SettingsV11Activity.TroubleshootingFragment.onTroubleshootingPreferenceClick(this.fragment, this.context, preference);
    }
}
