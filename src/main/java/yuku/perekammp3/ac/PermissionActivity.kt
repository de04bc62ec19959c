/*
 * Shows a screen that asks for the permissions the recorder needs, and closes itself with
 * RESULT_OK once none of them is denied. A button opens the system permission dialog for only the
 * permissions that are still denied. onRequestPermissionsResult then either finishes or chooses
 * whether the button, the app-settings link or both are shown. onStart checks the grants again
 * each time the screen comes back, so permissions granted on the app settings page also close it.
 * The companion's needToBeOpened and createIntent let other code decide whether to show this
 * screen and build the intent for it.
 */
package yuku.perekammp3.ac

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import yuku.afw.App
import yuku.mp3recorder.full.R
import yuku.perekammp3.ac.base.BaseActivity
import yuku.perekammp3.br.RecordingOperationReceiver
import yuku.perekammp3.tracking.Tracker
import yuku.perekammp3.util.Views
import yuku.perekammp3.util.formatText
import yuku.perekammp3.widget.linkify

class PermissionActivity : BaseActivity() {
    /**
     * Opens the system permission dialog, or finishes right away if everything has been granted in
     * the meantime; display shows or hides it.
     */
    private lateinit var bOpenDialog: Button
    /**
     * Text with a link to this app's system settings page, for permissions that the dialog can no
     * longer request.
     */
    private lateinit var tPermissionSettings: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_permission)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val appNameBranding = getString(R.string.app_name_branding)

        findViewById<TextView>(R.id.tIntro).text = formatText(this, R.string.permission_intro, appNameBranding)
        findViewById<TextView>(R.id.tRecordDesc).text = formatText(this, R.string.permission_record_description, appNameBranding)
        findViewById<TextView>(R.id.tMediaDesc).text = formatText(this, R.string.permission_media_description, appNameBranding)

        bOpenDialog = findViewById(R.id.bOpenDialog)
        bOpenDialog.setOnClickListener {
            Tracker.trackEvent("perm_open_dialog_click")

            // Grants can change while this screen stays visible, so they are checked again on each
            // click instead of relying on an earlier result.
            if (everythingIsGranted()) {
                finishWithOk()
            } else {
                openPermissionsDialog()
            }
        }

        tPermissionSettings = findViewById(R.id.tPermissionSettings)
        tPermissionSettings.text = formatText(this, R.string.permission_settings_link, appNameBranding)
        // The handler ignores the tapped url and always opens this app's settings page.
        linkify(tPermissionSettings, { "app-settings:///" }) { url ->
            Tracker.trackEvent("perm_app_settings_click")

            openAppSettings()
        }

        // Starts with only the dialog button; the settings link appears only after
        // onRequestPermissionsResult decides it is needed.
        display(showOpenDialog = true, showAppSettings = false)

        Tracker.trackEvent("perm_screen_open")
    }

    private fun display(showOpenDialog: Boolean, showAppSettings: Boolean) {
        Views.makeVisible(showOpenDialog, bOpenDialog)
        Views.makeVisible(showAppSettings, tPermissionSettings)
    }

    /**
     * True when no required permission reports DENIED; it is the exact negation of needToBeOpened.
     */
    private fun everythingIsGranted(): Boolean = REQUIRED_PERMISSIONS.all { permission ->
        ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_DENIED
    }

    private fun finishWithOk() {
        // When the launching intent sets this extra to true, the record service is started before
        // finishing; if the extra is absent it defaults to false.
        if (intent.getBooleanExtra("startStartRecordServiceWhenFinishOk", false)) {
            RecordingOperationReceiver.startStartRecordService(this)
        }
        setResult(RESULT_OK)
        finish()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every return to the screen, for example after the user grants permissions on the
        // page opened by openAppSettings, and closes the screen at once if nothing is denied.
        if (everythingIsGranted()) {
            finishWithOk()
        }
    }

    private fun openAppSettings() {
        // The package: URI targets this app's details page in system settings; NO_HISTORY keeps
        // that page out of the back stack once the user leaves it.
        val intent = Intent()
            .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .addCategory(Intent.CATEGORY_DEFAULT)
            .setData(Uri.parse("package:$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

    private fun openPermissionsDialog() {
        ActivityCompat.requestPermissions(this,
            REQUIRED_PERMISSIONS.filter {
                ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_DENIED
            }.toTypedArray(),
            1,
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code are ignored.
        if (requestCode != 1) return

        if (permissions.isEmpty()) {
            // If the request was interrupted, `permissions` and `grantResults` arrays will
            // be empty, which is different from DENIED. We show the open dialog button again.
            display(showOpenDialog = true, showAppSettings = false)
        } else if (grantResults.contains(PackageManager.PERMISSION_DENIED)) {
            // permissions and grantResults are parallel arrays, so index i pairs each name with
            // its result; for example, [RECORD_AUDIO, POST_NOTIFICATIONS] with [GRANTED, DENIED]
            // gives [POST_NOTIFICATIONS].
            val deniedPermissions = permissions.filterIndexed { i, _ -> grantResults[i] == PackageManager.PERMISSION_DENIED }

            if (deniedPermissions.any { !ActivityCompat.shouldShowRequestPermissionRationale(this, it) }) {
                // A denied permission without rationale can no longer be requested by the
                // dialog, so point the user to the app settings.
                display(showOpenDialog = false, showAppSettings = true)
            } else {
                // All denied permissions can still be requested on the dialog.
                // Show the open dialog button again.
                display(showOpenDialog = true, showAppSettings = false)
            }
        } else if (everythingIsGranted()) {
            // Nothing was denied and every required permission is granted.
            finishWithOk()
        } else {
            // Nothing was denied but not everything is granted yet.
            // Show both the open dialog button and the app settings link.
            display(showOpenDialog = true, showAppSettings = true)
        }
    }

    companion object {
        /**
         * Built once when the companion is initialized: RECORD_AUDIO always, plus
         * POST_NOTIFICATIONS on API 33 (TIRAMISU) and above.
         */
        private val REQUIRED_PERMISSIONS: List<String> = buildList {
            add(Manifest.permission.RECORD_AUDIO)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                add(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        /**
         * True when at least one required permission is denied, which is exactly when onStart
         * would not finish this screen.
         */
        @JvmStatic
        fun needToBeOpened(context: Context): Boolean = REQUIRED_PERMISSIONS.any { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED
        }

        @JvmStatic
        fun createIntent(): Intent {
            // Built from the application context. Any extra, such as
            // startStartRecordServiceWhenFinishOk read by finishWithOk, must be put on the
            // returned intent.
            return Intent(App.context, PermissionActivity::class.java)
        }
    }
}
