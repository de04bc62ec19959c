package yuku.perekammp3.ac;

import androidx.appcompat.view.ActionMode;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

/**
 * Dialog button callback capturing a PlaybackActivity$9 instance rather than the activity, plus an
 * action mode and a list; a static method on PlaybackActivity$9 receives all three with the dialog
 * and pressed action.
 */
public final /* synthetic */ class PlaybackActivity$9$$ExternalSyntheticLambda0 implements MaterialDialog.SingleButtonCallback {
    public final /* synthetic */ PlaybackActivity$9 f$0;
    public final /* synthetic */ ActionMode f$1;
    public final /* synthetic */ List f$2;

    public /* synthetic */ PlaybackActivity$9$$ExternalSyntheticLambda0(PlaybackActivity$9 callback, ActionMode actionMode, List list) {
        this.f$0 = callback;
        this.f$1 = actionMode;
        this.f$2 = list;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        PlaybackActivity$9.$r8$lambda$7AcyDzo_okeYD9tZS5b7qu6igCk(this.f$0, this.f$1, this.f$2, materialDialog, dialogAction);
    }
}
