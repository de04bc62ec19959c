package yuku.perekammp3.localized

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import java.util.Locale
import yuku.afw.storage.Preferences
import yuku.mp3recorder.full.R
import yuku.perekammp3.util.AppLog

object ConfigurationWrapper {
    private var current = LocaleConfiguration(0)

    class LocaleConfiguration(val sequence: Int)

    @JvmStatic
    @Synchronized fun notifyConfigurationNeedsUpdate() {
        // Each call swaps in a new object with a higher sequence, so a holder of an older
        // LocaleConfiguration can tell that the locale must be reapplied.
        current = LocaleConfiguration(current.sequence + 1)
    }

    private fun setLocaleCompat(configuration: Configuration, locale: Locale) {
        configuration.setLocales(LocaleList(locale))
    }

    fun wrap(base: Context): Context {
        val localeToSwitchTo = getLocaleFromPreferences()
        AppLog.d("ConfigurationWrapper", "@@wrap: config locale will be updated to: $localeToSwitchTo")

        val configuration = base.resources.configuration
        // This also changes the JVM default locale, so Locale-dependent formatting follows the
        // chosen language.
        Locale.setDefault(localeToSwitchTo)
        setLocaleCompat(configuration, localeToSwitchTo)

        val context = base.createConfigurationContext(configuration)
        return ContextWrapper(context)
    }

    /** Returns locale of the language selected in the pref, or the default system language if none is selected. */
    private fun getLocaleFromPreferences(): Locale {
        var localeValue = Preferences.getString(R.string.pref_language_key)
        // A null or "DEFAULT" preference falls back to the language of the system locale only,
        // without its region. The JVM default locale is not used: wrap has set it to the last
        // chosen language.
        if (localeValue == null || localeValue == "DEFAULT") localeValue = Resources.getSystem().configuration.locales[0].getLanguage()

        // For example, "pt-br" gives Locale("pt", "BR"), while "en" gives Locale("en") with no
        // region.
        return if (localeValue.contains("-")) {
            val (language, region) = localeValue.split("-", limit = 2)
            Locale(language, region.uppercase(Locale.US))
        } else {
            Locale(localeValue)
        }
    }

    fun getCurrentConfiguration(): LocaleConfiguration {
        return current
    }
}
