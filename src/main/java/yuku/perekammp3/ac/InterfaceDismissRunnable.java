/*
 * Runnable that, when executed, hands the interface fragment and one specific dialog to a static
 * handler. This lets that dialog step be scheduled, for example posted to a Handler, instead of
 * run at once.
 */
package yuku.perekammp3.ac;

import com.afollestad.materialdialogs.MaterialDialog;

public final class InterfaceDismissRunnable implements Runnable {
    public final SettingsV11Activity.InterfaceFragment fragment;
    public final MaterialDialog dialog;

    public InterfaceDismissRunnable(SettingsV11Activity.InterfaceFragment interfaceFragment, MaterialDialog materialDialog) {
        this.fragment = interfaceFragment;
        this.dialog = materialDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SettingsV11Activity.InterfaceFragment.onInterfaceDismiss(this.fragment, this.dialog);
    }
}
