/*
 * Holds a list preference, its new value, the activity and a Handler so the interface fragment's
 * apply step can run later, for example when posted to a Handler. Its run method forwards all five
 * captured values in order.
 */
package yuku.perekammp3.ac;

import android.app.Activity;
import android.os.Handler;
import android.preference.ListPreference;

public final class InterfaceApplyRunnable implements Runnable {
    public final SettingsV11Activity.InterfaceFragment fragment;
    public final ListPreference listPreference;
    /**
     * Typed as Object because preference-change callbacks deliver new values untyped; the static
     * handler receives it as is.
     */
    public final Object value;
    public final Activity activity;
    public final Handler handler;

    public InterfaceApplyRunnable(SettingsV11Activity.InterfaceFragment interfaceFragment, ListPreference listPreference, Object obj, Activity activity, Handler handler) {
        this.fragment = interfaceFragment;
        this.listPreference = listPreference;
        this.value = obj;
        this.activity = activity;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SettingsV11Activity.InterfaceFragment.onInterfaceApply(this.fragment, this.listPreference, this.value, this.activity, this.handler);
    }
}
