/*
 * Stateless task listener that passes any sign-in failure exception to a static handler on the
 * settings activity.
 */
package yuku.perekammp3.ac;

import com.google.android.gms.tasks.OnFailureListener;

public final class SignInFailureListener implements OnFailureListener {
    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        SettingsV11Activity.handleSignInFailure(exc);
    }
}
