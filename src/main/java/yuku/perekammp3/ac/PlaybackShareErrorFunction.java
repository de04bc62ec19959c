/*
 * Wraps PlaybackActivity.shareOneError as a Kotlin Function1. invoke casts its argument to String
 * and returns the handler's result unchanged.
 */
package yuku.perekammp3.ac;

import kotlin.jvm.functions.Function1;

/**
 * Function1 over a String, holding the activity.
 */
public final class PlaybackShareErrorFunction implements Function1 {
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackShareErrorFunction(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A non-String argument throws ClassCastException.
        return PlaybackActivity.shareOneError(this.f$0, (String) obj);
    }
}
