// Stand-in for the Google Sign-In client (play-services-auth): the sign-in service cannot run here.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
	private static final String TAG = "GoogleSignInClient";
	private final Context context;

	GoogleSignInClient(Context context) {
		this.context = context;
	}

	/**
	 * An intent for the app's own package with action {@link GoogleSignIn#ACTION_SIGN_IN}; no
	 * activity of this build answers it, so the result comes from whoever plays the sign-in
	 * service (see GoogleSignIn.getSignedInAccountFromIntent).
	 */
	public Intent getSignInIntent() {
		return new Intent(GoogleSignIn.ACTION_SIGN_IN).setPackage(context.getPackageName());
	}

	/**
	 * signOut and revokeAccess only log and succeed at once in this stub; the library's client
	 * goes through Google Play services.
	 */
	public Task<Void> signOut() {
		Log.d(TAG, "signOut (nothing is signed in here)");
		return Tasks.forResult(null);
	}

	public Task<Void> revokeAccess() {
		Log.d(TAG, "revokeAccess (nothing is signed in here)");
		return Tasks.forResult(null);
	}
}
