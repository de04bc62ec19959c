package yuku.mp3recorder.smartpass;

import android.content.Intent;

/**
 * Base class whose methods all default to no-ops.
 */
public abstract class SmartpassShim {
	/**
	 * Subclasses override only the hooks they need; the rest stay empty.
	 */
	public void onCreate() {
	}

	public void unbind() {
	}

	public void setTerminator(final Terminator terminator) {
	}

	public void setActivityIntent(final Intent activityIntent) {
	}
}
