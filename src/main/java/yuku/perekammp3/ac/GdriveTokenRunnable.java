/*
 * Defers the Drive fragment's token step. The string and Account captured at construction are
 * passed, with the fragment, to a static handler when run is called.
 */
package yuku.perekammp3.ac;

import android.accounts.Account;

public final class GdriveTokenRunnable implements Runnable {
    public final SettingsV11Activity.GdriveFragment fragment;
    public final String text;
    public final Account account;

    public GdriveTokenRunnable(SettingsV11Activity.GdriveFragment gdriveFragment, String str, Account account) {
        this.fragment = gdriveFragment;
        this.text = str;
        this.account = account;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SettingsV11Activity.GdriveFragment.onGdriveToken(this.fragment, this.text, this.account);
    }
}
