/*
 * Base for preference screens that wraps its context with ConfigurationWrapper and records the
 * current LocaleConfiguration in onCreate. onStart recreates the activity when that configuration
 * changes. It also maps the Up button to back and reapplies the portrait-orientation preference on
 * every resume.
 */
package yuku.perekammp3.ac.base

import android.content.Context
import android.os.Bundle
import android.view.MenuItem

import com.example.android.supportv7.app.AppCompatPreferenceActivity

import yuku.perekammp3.localized.ConfigurationWrapper
import yuku.perekammp3.localized.ConfigurationWrapper.LocaleConfiguration
import yuku.perekammp3.util.AppLog

abstract class BasePreferenceActivity : AppCompatPreferenceActivity() {
	/**
	 * Compared by reference, so any new object from getCurrentConfiguration counts as a change
	 * even if its contents match.
	 */
	private var lastKnownConfiguration: LocaleConfiguration? = null

	override fun attachBaseContext(base: Context) {
		super.attachBaseContext(ConfigurationWrapper.wrap(base))
	}

	@Suppress("DEPRECATION")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		lastKnownConfiguration = ConfigurationWrapper.getCurrentConfiguration()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			// Treats the Up arrow as back; returning true stops further menu handling.
			android.R.id.home -> {
				onBackPressed()
				return true
			}
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onResume() {
		super.onResume()
		ActivityUtils.applyAlwaysPortraitOrientationSettingFromPreferences(this)
	}

	override fun onStart() {
		super.onStart()

		val newConfiguration = ConfigurationWrapper.getCurrentConfiguration()
		if (lastKnownConfiguration !== newConfiguration) {
			AppLog.d("BasePreferenceActivity", "Recreating ${this::class} due to configuration change ${lastKnownConfiguration?.sequence} -> ${newConfiguration.sequence}")
			lastKnownConfiguration = newConfiguration

			// The current locale may be different now, recreate this activity
			recreate()
		}
	}
}
