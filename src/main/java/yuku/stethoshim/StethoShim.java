/*
 * Offers an initialization call, taking an Application, that does nothing.
 */
package yuku.stethoshim;

import android.app.Application;

/**
 * No-op stub.
 */
public class StethoShim {
	public static void initializeWithDefaults(Application application) {
	}
}
