/*
 * Routes a MaterialDialog button press to the auto-upload fragment's second static dialog handler.
 * It passes the fragment stored at construction plus the dialog and the DialogAction that was
 * pressed, and holds no other state.
 */
package yuku.perekammp3.ac;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class AutoUploadDialogCallbackB implements MaterialDialog.SingleButtonCallback {
    public final SettingsV11Activity.AutoUploadFragment fragment;

    public AutoUploadDialogCallbackB(SettingsV11Activity.AutoUploadFragment autoUploadFragment) {
        this.fragment = autoUploadFragment;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        SettingsV11Activity.AutoUploadFragment.onAutoUploadDialogClickB(this.fragment, materialDialog, dialogAction);
    }
}
