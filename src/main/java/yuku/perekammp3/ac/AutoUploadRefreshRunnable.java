/*
 * Runnable with no captured state; when run, it only calls the auto-upload fragment class's static
 * refresh step.
 */
package yuku.perekammp3.ac;

public final class AutoUploadRefreshRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        SettingsV11Activity.AutoUploadFragment.refreshAutoUploadState();
    }
}
