/*
 * Common base for the app's activities: it applies the app locale, keeps each screen in step with
 * locale changes and adds shared helpers. attachBaseContext wraps the context through
 * ConfigurationWrapper. onCreate stores the current locale configuration, and onStart compares
 * against it, recreating the activity when it differs. onResume applies the portrait-lock
 * preference again each time, and the toolbar home item navigates up through ActivityUtils.
 * browseTo and showError let subclasses open links and report failures in a dialog.
 */
package yuku.perekammp3.ac.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.graphics.drawable.general.GeneralStrings

import com.afollestad.materialdialogs.MaterialDialog

import yuku.mp3recorder.full.R
import yuku.perekammp3.localized.ConfigurationWrapper
import yuku.perekammp3.util.AppLog

/**
 * Base implementation of Activity for this app.
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseActivity : AppCompatActivity() {

    /**
     * The locale configuration this instance was built with; it is null only before onCreate runs.
     */
    private var lastKnownConfiguration: ConfigurationWrapper.LocaleConfiguration? = null

    override fun attachBaseContext(newBase: Context) {
        // Wrap the base context to apply the app's locale.
        super.attachBaseContext(ConfigurationWrapper.wrap(newBase))
    }

    /**
     * Given a url address, open it with an external app.
     *
     * A web address without a scheme gets "http://" prepended.
     *
     * @param url the URL to be browsed.
     */
    fun browseTo(url: String) {
        val link = Uri.parse(
            if (!url.startsWith("http://") && !url.startsWith("https://") && Patterns.WEB_URL.matcher(url).matches()) {
                "http://$url"
            } else {
                url
            }
        )
        val intent = Intent(Intent.ACTION_VIEW, link)
        val scheme = link.scheme
        val isHttp = scheme == "http"
        val isHttps = scheme == "https"
        // Both branches launch the same intent; the scheme only decides which error text the user
        // sees if no app can handle it.
        if (isHttp || isHttps) {
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // this can happen when there is no browsers app on the device
                showError("No browser found on your device.")
            }
        } else {
            // maybe other scheme, let's try anyway.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                showError("No handler for the URL: $link")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.lastKnownConfiguration = ConfigurationWrapper.getCurrentConfiguration()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                ActivityUtils.navigateUp(this)
                true
            }
            // else, standard handle
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        // Applied on every resume, so a changed portrait preference takes effect when the user
        // returns to any screen.
        ActivityUtils.applyAlwaysPortraitOrientationSettingFromPreferences(this)
    }

    override fun onStart() {
        super.onStart()

        val currentConfiguration = ConfigurationWrapper.getCurrentConfiguration()
        // Compares with the configuration seen at onCreate, so a locale change made while this
        // activity was stopped recreates it on return; the field is updated first, so the
        // comparison matches afterwards.
        if (this.lastKnownConfiguration != currentConfiguration) {
            AppLog.d("BaseActivity", "Recreating ${this::class}${GeneralStrings.configChangeSuffix}${this.lastKnownConfiguration?.sequence} -> ${currentConfiguration.sequence}")
            this.lastKnownConfiguration = currentConfiguration
            recreate()
        }
    }

    fun showError(cs: CharSequence) {
        // Posted to the UI thread so callers on any thread can report errors; a finishing activity
        // is skipped because the dialog would need its window.
        runOnUiThread {
            if (isFinishing) return@runOnUiThread
            MaterialDialog.Builder(this)
                .content(cs)
                .positiveText(R.string.ok)
                .show()
        }
    }
}
