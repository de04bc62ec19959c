// Stand-in for Google Sign-In options (play-services-auth): the sign-in service cannot run here.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
	/**
	 * Empty here, without e-mail; the library's DEFAULT_SIGN_IN requests the user's ID and basic
	 * profile.
	 */
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(Collections.<Scope>emptySet(), false);

	final Set<Scope> scopes;
	final boolean email;

	private GoogleSignInOptions(Set<Scope> scopes, boolean email) {
		this.scopes = Collections.unmodifiableSet(scopes);
		this.email = email;
	}

	public static final class Builder {
		private final Set<Scope> scopes;
		private boolean email;

		public Builder(GoogleSignInOptions options) {
			scopes = new LinkedHashSet<>(options.scopes);
			email = options.email;
		}

		public Builder requestEmail() {
			email = true;
			return this;
		}

		public Builder requestScopes(Scope scope, Scope... scopes) {
			this.scopes.add(scope);
			Collections.addAll(this.scopes, scopes);
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(new LinkedHashSet<>(scopes), email);
		}
	}
}
