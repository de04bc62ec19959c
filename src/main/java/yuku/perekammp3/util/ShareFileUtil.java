package yuku.perekammp3.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public abstract class ShareFileUtil {
	static final String TAG = "ShareFileUtil";

	/**
	 * Returns null when FileProvider rejects the file, for instance one outside its configured
	 * paths, so callers must handle null.
	 */
	public static Uri getSharingUri(Context c, File file) {
		try {
			return FileProvider.getUriForFile(c, "com.hiqrecorder.full.fileprovider", file);
		} catch (Exception e) {
			AppLog.e(TAG, "Getting uri for sharing", e);
			return null;
		}
	}

	/**
	 * Start an activity, but we have a hacked version that grants read URI permission to all
	 * STREAM extras for an explicit activity intent.
	 *
	 * @param activity The activity that will start the other activity.
	 * @param intent   The intent to start. The component of this activity will be inspected to grant
	 *                 read URI permissions to the specified activity
	 */
	public static void startExplicitActivityWithGrantedUri(Activity activity, Intent intent) {
		// The target package comes from the explicit component first, then from the intent's
		// package. With neither, nothing is granted, but the activity is still started.
		ComponentName comp = intent.getComponent();
		String packageName = null;
		if (comp != null) {
			packageName = comp.getPackageName();
		} else if (intent.getPackage() != null) {
			packageName = intent.getPackage();
		}

		if (packageName != null) {
			// SEND_MULTIPLE carries a list of stream URIs; any other action is read as a single
			// stream URI.
			if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
				ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				if (uris != null) {
					for (final Uri uri : uris) {
						AppLog.d(TAG, "Granting read uri '" + uri + "' to '" + packageName + "'");
						activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
				}
			} else {
				Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (uri != null) {
					AppLog.d(TAG, "Granting read uri '" + uri + "' to '" + packageName + "'");
					activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
			}
		}

		// Grants are issued before starting, so the receiver can read the URIs as soon as it
		// starts.
		activity.startActivity(intent);
	}
}
