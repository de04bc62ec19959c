/*
 * Connects a MaterialDialog text-input callback to the static PlaybackActivity.durationEntered,
 * adding the activity captured at construction as the first argument.
 */
package yuku.perekammp3.ac;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Input callback for a dialog; the dialog and the entered text, a CharSequence rather than a
 * String, are forwarded unchanged.
 */
public final class PlaybackDurationInputCallback implements MaterialDialog.InputCallback {
    public final /* synthetic */ PlaybackActivity f$0;

    public PlaybackDurationInputCallback(PlaybackActivity playbackActivity) {
        this.f$0 = playbackActivity;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.InputCallback
    public final void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
        // No parsing or trimming happens here; any validation the text needs is left to
        // durationEntered.
        PlaybackActivity.durationEntered(this.f$0, materialDialog, charSequence);
    }
}
