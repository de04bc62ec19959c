package yuku.perekammp3.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.hiqrecorder.full.R;

import java.util.Locale;

import yuku.afw.storage.Preferences;

public class LocaleManager {
	static final String TAG = LocaleManager.class.getSimpleName();
	
	private static Locale getLocaleFromPreferences() {
		String lang = Preferences.getString(R.string.pref_language_key);
		// Falls back to the language of the current default locale only, without its country;
		// updateContext changes that default.
		if (lang == null || "DEFAULT".equals(lang)) {
			lang = Locale.getDefault().getLanguage();
		}
		// A tagged value splits into language and upper-cased region, e.g. "pt-br" gives language
		// "pt", country "BR"; parts after the second hyphen are dropped.
		if (lang.contains("-")) {
			String[] p = lang.split("-");
			return new Locale(p[0], p[1].toUpperCase(Locale.US));
		} else {
			return new Locale(lang);
		}
	}
	
	public static Context apply(Context base) {
		Locale locale = getLocaleFromPreferences();
		AppLog.d(TAG, "@@apply old context locale: " + base.getResources().getConfiguration().locale + " new locale: " + locale);

		return updateContext(base, locale);
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi") //it's handled
	private static Context updateContext(final Context context, final Locale selectedLocale) {
		Context ret;

		// first set default based on the selected locale
		Locale.setDefault(selectedLocale);

		final Configuration configuration;
		final Resources res = context.getResources();

		// copy current resources configuration
		configuration = new Configuration(res.getConfiguration());

		// From API 17 the base resources stay untouched, so callers must use the returned context.
		if (Build.VERSION.SDK_INT >= 17) {
			// API level 17 and above: set the locale on the copied configuration
			configuration.setLocale(selectedLocale);

			// create and return a context with the updated config
			ret = context.createConfigurationContext(configuration);
		} else {
			// older API levels: update the configuration of the existing resources
			configuration.locale = selectedLocale;
			// Below API 17 the existing resources are changed in place and the same context is
			// returned.
			res.updateConfiguration(configuration, res.getDisplayMetrics());

			ret = context;
		}

		return ret;
	}
}
