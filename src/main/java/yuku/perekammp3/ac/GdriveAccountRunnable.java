/*
 * Carries an account, a Handler, a shared cancel flag and a dialog into the Drive fragment's
 * static account step. That step then runs on whatever thread executes this Runnable.
 */
package yuku.perekammp3.ac;

import android.accounts.Account;
import android.os.Handler;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GdriveAccountRunnable implements Runnable {
    public final SettingsV11Activity.GdriveFragment fragment;
    public final Account account;
    public final Handler handler;
    /**
     * Held by reference, so a flag set elsewhere on any thread is visible when the account step
     * reads it, and the reverse.
     */
    public final AtomicBoolean cancelled;
    public final MaterialDialog dialog;

    public GdriveAccountRunnable(SettingsV11Activity.GdriveFragment gdriveFragment, Account account, Handler handler, AtomicBoolean atomicBoolean, MaterialDialog materialDialog) {
        this.fragment = gdriveFragment;
        this.account = account;
        this.handler = handler;
        this.cancelled = atomicBoolean;
        this.dialog = materialDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SettingsV11Activity.GdriveFragment.onGdriveAccount(this.fragment, this.account, this.handler, this.cancelled, this.dialog);
    }
}
