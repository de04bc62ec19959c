/*
 * Stateless Runnable that only invokes the interface fragment's static run step.
 */
package yuku.perekammp3.ac;

public final class InterfaceRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        SettingsV11Activity.InterfaceFragment.onInterfaceRun();
    }
}
