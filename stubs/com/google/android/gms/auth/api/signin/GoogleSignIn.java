// Stand-in for Google Sign-In (play-services-auth): the sign-in service cannot run here.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
	/** Action of the intent from GoogleSignInClient.getSignInIntent(). */
	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
	/** Extra of a sign-in result intent that carries the GoogleSignInAccount. */
	public static final String EXTRA_ACCOUNT = "googleSignInAccount";

	private GoogleSignIn() {}

	/**
	 * options is ignored here; the library's client requests the scopes and e-mail the options
	 * name.
	 */
	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(activity);
	}

	/** Succeeds with the account the result intent carries; fails when it carries none. */
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		GoogleSignInAccount account = data == null ? null : data.getParcelableExtra(EXTRA_ACCOUNT);
		if (account == null) {
			return Tasks.forException(new Exception("Sign-in result carries no account (Google sign-in is not available here)"));
		}
		return Tasks.forResult(account);
	}
}
