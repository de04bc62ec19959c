/*
 * Supplies a Kotlin Function1 whose invoke casts its argument to Boolean. It hands that value,
 * with the activity, action mode and entry fixed at construction, to PlaybackActivity.oneDeleted
 * and returns that result unchanged.
 */
package yuku.perekammp3.ac;

import androidx.appcompat.view.ActionMode;

import kotlin.jvm.functions.Function1;

import yuku.perekammp3.model.PlaybackEntry;

/**
 * Function1 capturing an action mode and an entry for one Boolean result.
 */
public final class PlaybackDeletedFunction implements Function1 {
    public final /* synthetic */ PlaybackActivity f$0;
    public final /* synthetic */ ActionMode f$1;
    public final /* synthetic */ PlaybackEntry f$2;

    public PlaybackDeletedFunction(PlaybackActivity playbackActivity, ActionMode actionMode, PlaybackEntry playbackEntry) {
        this.f$0 = playbackActivity;
        this.f$1 = actionMode;
        this.f$2 = playbackEntry;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A non-Boolean argument throws ClassCastException, while null passes the cast.
        return PlaybackActivity.oneDeleted(this.f$0, this.f$1, this.f$2, (Boolean) obj);
    }
}
