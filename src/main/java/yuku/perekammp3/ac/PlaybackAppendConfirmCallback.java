/*
 * Adapts a MaterialDialog button press to a static PlaybackActivity handler. It adds the activity
 * and the entry captured when the dialog was built, so the handler knows which entry that dialog
 * concerns.
 */
package yuku.perekammp3.ac;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import yuku.perekammp3.model.PlaybackEntry;

/**
 * Dialog button callback bound to one PlaybackEntry; the entry given at construction is what
 * PlaybackActivity receives, whichever button is pressed, since the action is only forwarded.
 */
public final class PlaybackAppendConfirmCallback implements MaterialDialog.SingleButtonCallback {
    public final /* synthetic */ PlaybackActivity f$0;
    public final /* synthetic */ PlaybackEntry f$1;

    public PlaybackAppendConfirmCallback(PlaybackActivity playbackActivity, PlaybackEntry playbackEntry) {
        this.f$0 = playbackActivity;
        this.f$1 = playbackEntry;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        // The captured values go first, then the dialog and the action in the order the library
        // supplies them.
        PlaybackActivity.appendConfirmed(this.f$0, this.f$1, materialDialog, dialogAction);
    }
}
