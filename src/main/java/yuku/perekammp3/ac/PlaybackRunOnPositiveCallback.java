/*
 * Adapts a MaterialDialog button press to the static PlaybackActivity.runOnPositive. It passes a
 * Runnable captured at construction plus the dialog and the pressed DialogAction, so that method
 * has what it needs to act according to which button was pressed.
 */
package yuku.perekammp3.ac;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback wrapping a Runnable; this class never calls the Runnable itself, it only
 * forwards it with the dialog and pressed action.
 */
public final class PlaybackRunOnPositiveCallback implements MaterialDialog.SingleButtonCallback {
    public final /* synthetic */ Runnable f$0;

    public PlaybackRunOnPositiveCallback(Runnable runnable) {
        this.f$0 = runnable;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        PlaybackActivity.runOnPositive(this.f$0, materialDialog, dialogAction);
    }
}
