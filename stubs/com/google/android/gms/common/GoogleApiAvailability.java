// Stand-in for Google Play services availability: Play services cannot run here.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Reports SUCCESS, so the Drive sign-in path runs on to the sign-in stand-in and the Drive client,
 * whose token request then fails (see com.google.android.gms.auth.GoogleAuthUtil). The system
 * property gms.availability (e.g. -Dgms.availability=1, SERVICE_MISSING) makes it report another
 * status, to walk the app's "no Play services" branch.
 */
public class GoogleApiAvailability {
	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return INSTANCE;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		return Integer.getInteger("gms.availability", ConnectionResult.SUCCESS);
	}

	/** A plain dialog naming the status; cancelling it calls cancelListener. */
	public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
		// requestCode goes unused and the result is always true here; the library returns false
		// for statuses it cannot resolve.
		new AlertDialog.Builder(activity)
			.setMessage("Google Play services is not available (status " + errorCode + ").")
			.setOnCancelListener(cancelListener)
			.show();
		return true;
	}
}
