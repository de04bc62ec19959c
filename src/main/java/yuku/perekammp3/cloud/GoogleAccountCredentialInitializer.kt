/*
 * Extends GoogleAccountCredential so that every request retries with exponential back-off, both on
 * unsuccessful HTTP responses and on I/O exceptions. The companion builds the "oauth2: " scope
 * string that the base class takes. initialize then adds the two back-off handlers after the base
 * setup.
 */
package yuku.perekammp3.cloud

import android.content.Context
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.HttpBackOffIOExceptionHandler
import com.google.api.client.http.HttpBackOffUnsuccessfulResponseHandler
import com.google.api.client.http.HttpRequest
import com.google.api.client.util.ExponentialBackOff
import com.google.api.client.util.Joiner

class GoogleAccountCredentialInitializer(context: Context, scope: String): GoogleAccountCredential(context, scope) {
    /**
     * Each handler gets its own ExponentialBackOff, so the two kinds of failure keep separate
     * retry timers.
     */
    private val unsuccessfulResponseHandler = HttpBackOffUnsuccessfulResponseHandler(exponentialBackOff())
    private val ioExceptionHandler = HttpBackOffIOExceptionHandler(exponentialBackOff())

    /**
     * Each delay grows by a factor of 2.5, and retrying gives up after 60 seconds of total elapsed
     * time.
     */
    private fun exponentialBackOff(): ExponentialBackOff {
        return ExponentialBackOff.Builder()
                .setMultiplier(2.5)
                .setMaxElapsedTimeMillis(60000)
                .build()
    }

    override fun initialize(request: HttpRequest) {
        super.initialize(request)
        // These are set after super.initialize, so they are the handlers the request ends up with.
        request.setUnsuccessfulResponseHandler(unsuccessfulResponseHandler)
        request.setIOExceptionHandler(ioExceptionHandler)
    }

    companion object {
        fun usingOAuth2(context: Context, scopes: Collection<String>): GoogleAccountCredentialInitializer {
             // The scope is given as "oauth2: " followed by the space-separated scopes.
             val oauth2Scope = "oauth2: " + Joiner.on(' ').join(scopes)
             // For example, the scopes "a" and "b" give "oauth2: a b".
             return GoogleAccountCredentialInitializer(context, oauth2Scope)
         }
    }
}
