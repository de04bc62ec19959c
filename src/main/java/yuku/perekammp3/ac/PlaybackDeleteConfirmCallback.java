/*
 * Bridges a MaterialDialog button press to a static PlaybackActivity handler, carrying a file, an
 * activity and a Function1 fixed when the callback was built. No PlaybackActivity instance is
 * held, and the Activity field uses the plain Android type.
 */
package yuku.perekammp3.ac;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import kotlin.jvm.functions.Function1;

/**
 * Dialog button callback capturing a file, a plain Activity and a Function1; all three are fixed
 * at construction and go with the dialog and pressed action to PlaybackActivity.
 */
public final class PlaybackDeleteConfirmCallback implements MaterialDialog.SingleButtonCallback {
    public final /* synthetic */ File f$0;
    public final /* synthetic */ Activity f$1;
    /**
     * This is a raw Function1, so its argument and result types are whatever
     * PlaybackActivity.deleteConfirmed expects.
     */
    public final /* synthetic */ Function1 f$2;

    public PlaybackDeleteConfirmCallback(File file, Activity activity, Function1 function1) {
        this.f$0 = file;
        this.f$1 = activity;
        this.f$2 = function1;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        PlaybackActivity.deleteConfirmed(this.f$0, this.f$1, this.f$2, materialDialog, dialogAction);
    }
}
