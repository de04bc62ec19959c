// Stand-in for the Google Sign-In account (play-services-auth): the sign-in service cannot run here.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.api.Scope;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What a sign-in would return. The public constructor stands for the sign-in service: whoever
 * plays it (a test) puts an account made here into the result intent under
 * GoogleSignIn.EXTRA_ACCOUNT. getAccount() is null when there is no e-mail.
 */
public class GoogleSignInAccount implements Parcelable {
	private final String id;
	private final String email;
	private final String displayName;
	private final Set<Scope> grantedScopes;

	public GoogleSignInAccount(String id, String email, String displayName, Scope... grantedScopes) {
		this.id = id;
		this.email = email;
		this.displayName = displayName;
		this.grantedScopes = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(grantedScopes)));
	}

	public Account getAccount() {
		return email == null ? null : new Account(email, "com.google");
	}

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Given name, family name and photo are always null in this stub; the library's account
	 * carries them when the profile was requested.
	 */
	public String getGivenName() {
		return null;
	}

	public String getFamilyName() {
		return null;
	}

	public Uri getPhotoUrl() {
		return null;
	}

	public Set<Scope> getGrantedScopes() {
		return grantedScopes;
	}

	/**
	 * Returns the granted set here; the library keeps the requested scopes apart.
	 */
	public Set<Scope> getRequestedScopes() {
		return grantedScopes;
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(email);
		dest.writeString(displayName);
		dest.writeInt(grantedScopes.size());
		for (Scope s : grantedScopes) dest.writeString(s.getScopeUri());
	}

	public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
		@Override public GoogleSignInAccount createFromParcel(Parcel in) {
			String id = in.readString(), email = in.readString(), displayName = in.readString();
			Scope[] scopes = new Scope[in.readInt()];
			for (int i = 0; i < scopes.length; i++) scopes[i] = new Scope(in.readString());
			return new GoogleSignInAccount(id, email, displayName, scopes);
		}

		@Override public GoogleSignInAccount[] newArray(int size) {
			return new GoogleSignInAccount[size];
		}
	};
}
