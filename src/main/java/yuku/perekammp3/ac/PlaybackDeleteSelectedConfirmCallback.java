/*
 * Relays a MaterialDialog button press to PlaybackActionModeCallback's static onDeleteConfirmed,
 * together with the action mode and list captured at construction. The handler receives the same
 * list reference that was passed in, not a copy.
 */
package yuku.perekammp3.ac;

import androidx.appcompat.view.ActionMode;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

/**
 * Dialog button callback capturing a PlaybackActionModeCallback rather than the activity, plus an
 * action mode and a list; PlaybackActionModeCallback.onDeleteConfirmed receives all three with the
 * dialog and pressed action.
 */
public final class PlaybackDeleteSelectedConfirmCallback implements MaterialDialog.SingleButtonCallback {
    public final /* synthetic */ PlaybackActionModeCallback f$0;
    public final /* synthetic */ ActionMode f$1;
    /**
     * This is a raw List, so element types are not checked here; any mismatch surfaces only inside
     * the handler.
     */
    public final /* synthetic */ List f$2;

    public PlaybackDeleteSelectedConfirmCallback(PlaybackActionModeCallback callback, ActionMode actionMode, List list) {
        this.f$0 = callback;
        this.f$1 = actionMode;
        this.f$2 = list;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        PlaybackActionModeCallback.onDeleteConfirmed(this.f$0, this.f$1, this.f$2, materialDialog, dialogAction);
    }
}
