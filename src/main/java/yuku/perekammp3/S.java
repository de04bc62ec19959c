/*
 * Static helpers that turn stored recording preferences into a RecordSettings object and open a
 * store page for another app. buildRecordSettingsFromPreferencesWithoutFilename reads each stored
 * value, converts string preferences to numbers and fills in fallbacks; the caller must still set
 * the filename. openGooglePlay builds a details link whose referrer carries source, medium and a
 * short hash of the medium. It shows a dialog when no activity can open that link.
 */
package yuku.perekammp3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioFormat;
import android.net.Uri;

import androidx.media3.extractor.metadata.mp4.strings.Mp4Strings;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Locale;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.config.AppConfig;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.storage.Prefkey;

public abstract class S {

	/**
	 * WARNING! This {@link RecordSettings} does not yet have filename!
	 */
	public static RecordSettings buildRecordSettingsFromPreferencesWithoutFilename() {
		final float gainDb = Preferences.getFloat(R.string.pref_gain_key, 0);
		// List preferences are stored as strings and parsed here. A value that is not a decimal
		// number makes Integer.parseInt throw NumberFormatException, which this method does not
		// catch.
		final int audioSource = Integer.parseInt(Preferences.getString(R.string.pref_audioSource_key, "1"));

		int samplerate;
		{
			// 0 means no override, so the rate falls back to 44100 Hz; any other stored value is
			// used as is.
			samplerate = Preferences.getInt(R.string.pref_overrideSampleRate_key, 0);
			if (samplerate == 0) samplerate = 44100;
		}

		final RecordSettings.FileType filetype = RecordSettings.FileType.fromPrefValue(Preferences.getString(R.string.pref_filetype_key));

		int bitrate;
		// m4a reads its bitrate from the AAC preference, and every other file type uses the
		// general bitrate preference.
		if (filetype == RecordSettings.FileType.m4a) {
			bitrate = Integer.parseInt(Preferences.getString(R.string.pref_bitrate_aac_key, R.string.pref_bitrate_aac_default));
		} else {
			bitrate = Integer.parseInt(Preferences.getString(R.string.pref_bitrate_key, R.string.pref_bitrate_default));
		}

		final RecordSettings res = new RecordSettings();
		res.filetype = filetype;
		res.bitrate = bitrate;
		res.vorbis_quality = Integer.parseInt(Preferences.getString(R.string.pref_vorbis_quality_key, R.string.pref_vorbis_quality_default));
		res.samplerate = samplerate;
		res.minSpaceMb = Integer.parseInt(Preferences.getString(R.string.pref_minSpace_key, R.string.pref_minSpace_default));
		// With limit_time set, a recording is capped at 10 * 60 = 600 seconds; 0 means no cap.
		res.maxTrialRecordSeconds = AppConfig.get().limit_time ? 10 * 60 : 0;
		res.wakelockType = RecordSettings.wakelockType_toInt(Preferences.getString(R.string.pref_wakelockType_key, R.string.pref_wakelockType_default));
		res.bufferSizeMult = Integer.parseInt(Preferences.getString(R.string.pref_bufferSize_key, R.string.pref_bufferSize_default));
		// The gain is stored in decibels and converted to a multiplier, so 0 dB gives 1.0 and
		// about 6.02 dB gives 2.0.
		res.gainMult = U.dbToMult(gainDb);
		res.audioSource = audioSource;
		res.channelConfig = Preferences.getBoolean(R.string.pref_stereo_key) ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
		res.stopTimerSeconds = Preferences.getInt(Prefkey.default_stop_timer_seconds, 0);

		return res;
	}

	private static String hashTooLongString(final String r) {
		// Formats the int hashCode as exactly eight lowercase hex digits. Negative hashes print as
		// their two's-complement bits, so -1 becomes ffffffff.
		return String.format(Locale.US, "%08x", r.hashCode());
	}

	public static void openGooglePlay(final Activity activity, final String appId) {
		try {
			final String utm_source = "other_app";
			final String utm_medium = activity.getPackageName() + "-" + activity.getString(R.string.build_dist);
			// The campaign value is a hash of the medium, so it stays eight characters however
			// long the package name and build_dist are.
			final String utm_campaign = hashTooLongString(utm_medium);

			activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(Mp4Strings.marketDetailsUrlPrefix + appId +
					"&referrer=" +
					"utm_source%3D" + utm_source +
					"%26utm_medium%3D" + utm_medium +
					"%26utm_campaign%3D" + utm_campaign
				)
			));

		} catch (final ActivityNotFoundException anfe) {
			// Reached when startActivity finds no app to handle the link; the dialog only informs
			// the user.
			new MaterialDialog.Builder(activity)
				.content(R.string.android_market_is_not_installed)
				.positiveText(R.string.ok)
				.show();
		}
	}

}
