/*
 * Connects a MaterialDialog button to the interface fragment. When a button fires, the fragment
 * and activity captured at construction, the dialog and the pressed DialogAction all go to one
 * static click handler.
 */
package yuku.perekammp3.ac;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class InterfaceDialogCallback implements MaterialDialog.SingleButtonCallback {
    public final SettingsV11Activity.InterfaceFragment fragment;
    public final Activity activity;

    public InterfaceDialogCallback(SettingsV11Activity.InterfaceFragment interfaceFragment, Activity activity) {
        this.fragment = interfaceFragment;
        this.activity = activity;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        // The DialogAction tells the handler which button, positive, negative or neutral,
        // triggered the call.
        SettingsV11Activity.InterfaceFragment.onInterfaceDialogClick(this.fragment, this.activity, materialDialog, dialogAction);
    }
}
