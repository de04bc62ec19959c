// Stand-in for Google Play services' GoogleAuthUtil (play-services-auth-base), which the real google-api-client-android GoogleAccountCredential calls for OAuth tokens: no token service runs here.
package com.google.android.gms.auth;

import android.content.Context;
import java.io.IOException;

public final class GoogleAuthUtil {
	private GoogleAuthUtil() {}

	/** There is no token provider: fails, and GoogleAccountCredential turns this into an IOException. */
	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
		throw new GoogleAuthException("ServiceUnavailable: no Google Play services token provider here (account " + accountName + ", " + scope + ")");
	}

	/**
	 * Does nothing in this stub; the library's clearToken removes the token from Google Play
	 * services' cache.
	 */
	public static void clearToken(Context context, String token) throws IOException, GoogleAuthException {}
}
