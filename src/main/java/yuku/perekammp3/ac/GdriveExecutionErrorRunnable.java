/*
 * Defers handling of an ExecutionException, the wrapper that Future.get throws. Run hands it
 * unchanged, with its cause still inside, to the Drive fragment's static handler.
 */
package yuku.perekammp3.ac;

import java.util.concurrent.ExecutionException;

public final class GdriveExecutionErrorRunnable implements Runnable {
    public final SettingsV11Activity.GdriveFragment fragment;
    public final ExecutionException exception;

    public GdriveExecutionErrorRunnable(SettingsV11Activity.GdriveFragment gdriveFragment, ExecutionException executionException) {
        this.fragment = gdriveFragment;
        this.exception = executionException;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SettingsV11Activity.GdriveFragment.onGdriveExecutionError(this.fragment, this.exception);
    }
}
