/*
 * Callable that delegates to the Drive fragment's static call using the captured Drive client. Any
 * IOException it throws propagates to the caller; if it is run through an ExecutorService,
 * Future.get surfaces that IOException wrapped in an ExecutionException.
 */
package yuku.perekammp3.ac;

import com.google.api.services.drive.Drive;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class GdriveCallable implements Callable {
    public final Drive drive;

    public GdriveCallable(Drive drive) {
        this.drive = drive;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        return SettingsV11Activity.GdriveFragment.onGdriveCall(this.drive);
    }
}
