/*
 * Stateless task listener: when the Google sign-in task succeeds, the resulting
 * GoogleSignInAccount is handed to the settings activity's static success handler.
 */
package yuku.perekammp3.ac;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;

public final class SignInSuccessListener implements OnSuccessListener<GoogleSignInAccount> {
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(GoogleSignInAccount googleSignInAccount) {
        SettingsV11Activity.handleSignInSuccess(googleSignInAccount);
    }
}
