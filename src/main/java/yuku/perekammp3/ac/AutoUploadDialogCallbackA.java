/*
 * Adapts a MaterialDialog single-button click to the auto-upload settings fragment: onClick hands
 * the dialog and the pressed action, together with the fragment captured at construction, to a
 * static handler on that fragment's class.
 */
package yuku.perekammp3.ac;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class AutoUploadDialogCallbackA implements MaterialDialog.SingleButtonCallback {
    public final SettingsV11Activity.AutoUploadFragment fragment;

    public AutoUploadDialogCallbackA(SettingsV11Activity.AutoUploadFragment autoUploadFragment) {
        this.fragment = autoUploadFragment;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        SettingsV11Activity.AutoUploadFragment.onAutoUploadDialogClickA(this.fragment, materialDialog, dialogAction);
    }
}
