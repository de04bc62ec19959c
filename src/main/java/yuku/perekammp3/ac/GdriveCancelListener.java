/*
 * Reacts to a dialog being cancelled, for example by a back press or a touch outside it, by
 * passing the fragment and that dialog to the Drive fragment's static cancel handler.
 */
package yuku.perekammp3.ac;

import android.content.DialogInterface;

public final class GdriveCancelListener implements DialogInterface.OnCancelListener {
    public final SettingsV11Activity.GdriveFragment fragment;

    public GdriveCancelListener(SettingsV11Activity.GdriveFragment gdriveFragment) {
        this.fragment = gdriveFragment;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        SettingsV11Activity.GdriveFragment.onGdriveCancel(this.fragment, dialogInterface);
    }
}
