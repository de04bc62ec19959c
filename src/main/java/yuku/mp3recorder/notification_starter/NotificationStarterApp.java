/*
 * Keeps one process-wide enabled flag in a static field, reached only through static getter and
 * setter.
 */
package yuku.mp3recorder.notification_starter;

public class NotificationStarterApp {
	public static final String TAG = "NotificationStarterApp";

	/**
	 * Starts false, the default for static booleans.
	 */
	private static boolean enabled;

	public static boolean getEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		NotificationStarterApp.enabled = enabled;
	}
}
