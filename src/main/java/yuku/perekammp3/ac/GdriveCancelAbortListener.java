/*
 * Cancel listener for a dialog that forwards the fragment, a shared AtomicBoolean and the
 * cancelled dialog to a static abort handler. The flag is held by reference, so any change the
 * handler makes is seen by every other holder.
 */
package yuku.perekammp3.ac;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GdriveCancelAbortListener implements DialogInterface.OnCancelListener {
    public final SettingsV11Activity.GdriveFragment fragment;
    public final AtomicBoolean cancelled;

    public GdriveCancelAbortListener(SettingsV11Activity.GdriveFragment gdriveFragment, AtomicBoolean atomicBoolean) {
        this.fragment = gdriveFragment;
        this.cancelled = atomicBoolean;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        SettingsV11Activity.GdriveFragment.onGdriveCancelAbort(this.fragment, this.cancelled, dialogInterface);
    }
}
