/*
 * Defers reporting of a failure: the exception captured when this Runnable was built is passed,
 * with the Drive fragment, to a static error handler once run executes.
 */
package yuku.perekammp3.ac;

public final class GdriveErrorRunnable implements Runnable {
    public final SettingsV11Activity.GdriveFragment fragment;
    public final Exception exception;

    public GdriveErrorRunnable(SettingsV11Activity.GdriveFragment gdriveFragment, Exception exc) {
        this.fragment = gdriveFragment;
        this.exception = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SettingsV11Activity.GdriveFragment.onGdriveError(this.fragment, this.exception);
    }
}
