/*
 * Builds a Google Drive client that acts for one Android account, with access limited to the
 * drive.file scope. The credential is created, given the account, and then used as the request
 * initializer of a Drive client that sends HTTP through NetHttpTransport and parses JSON with
 * Gson.
 */
package yuku.perekammp3.cloud

import android.accounts.Account
import android.content.Context
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import yuku.perekammp3.App

fun createGdriveService(context: Context, account: Account): Drive {
    val credentialInitializer = createInitializer(context)
    credentialInitializer.setSelectedAccount(account)
    return buildDriveService(credentialInitializer)
}

private fun createInitializer(context: Context): GoogleAccountCredentialInitializer {
    return GoogleAccountCredentialInitializer.usingOAuth2(context, listOf("https://www.googleapis.com/auth/drive.file"))
}

private fun buildDriveService(credentialInitializer: GoogleAccountCredentialInitializer): Drive {
    return Drive.Builder(
            NetHttpTransport(),
            GsonFactory(),
            credentialInitializer
    )
            .setApplicationName(App.userAgent())
            .build()
}
