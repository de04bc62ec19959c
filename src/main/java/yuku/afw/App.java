/*
 * Keeps the process-wide Context in a static field and reads this package's PackageInfo from it
 * only when first asked. initContext must run before any other use, because packageInfo() and
 * every class that reads App.context depend on it. initContext also drops the cached PackageInfo,
 * so a later call reads it again through the new context.
 */
package yuku.afw;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Base Application: holds the process-wide context and reads this package's version.
 */
public class App extends Application {
	public static Context context;

	/**
	 * Cached on first use by packageInfo(); reset to null by initContext.
	 */
	private static PackageInfo packageInfo;

	/**
	 * Called from attachBaseContext, so the context is there before anything else runs.
	 */
	public static void initContext(final Context context) {
		App.context = context;
		packageInfo = null;
	}

	private static PackageInfo packageInfo() {
		if (packageInfo == null) {
			try {
				packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				throw new RuntimeException("own package not found", e);
			}
		}
		return packageInfo;
	}

	@SuppressWarnings("deprecation")
	public static int getVersionCode() {
		return packageInfo().versionCode;
	}

	public static String getVersionName() {
		return packageInfo().versionName;
	}
}
