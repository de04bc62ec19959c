/*
 * Stateless Runnable whose run method only calls the troubleshooting fragment's static run step.
 */
package yuku.perekammp3.ac;

public final class TroubleshootingRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        SettingsV11Activity.TroubleshootingFragment.onTroubleshootingRun();
    }
}
