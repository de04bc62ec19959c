/*
 * Shows a dialog offering to turn on MP3 recording and runs the caller's callback once the user
 * has given either answer. The two button handlers set a shared flag before the dialog closes, and
 * the dismiss listener reads it. Closing the dialog any other way leaves the flag false and opens
 * a new dialog, so the question repeats until it is answered.
 */
package yuku.perekammp3.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hiqrecorder.full.R;

import java.util.concurrent.atomic.AtomicBoolean;

import yuku.afw.storage.Preferences;
import yuku.perekammp3.config.AppConfig;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.storage.Prefkey;

public class Mp3Enabling {
	public static void askMp3enabling(final Activity activity, final Runnable callback) {
		// Each call makes its own flag, so a re-asked dialog starts out unanswered.
		final AtomicBoolean answered = new AtomicBoolean();

		new MaterialDialog.Builder(activity)
			.b("You can enable MP3 recording if:\n\n" +
				"\u2022 You have previously purchased Example Dev's Hi-Q MP3 Voice Recorder, or\n" +
				"\u2022 Your country has no MP3 patents registered (see mp3licensing.com)")
			.c("Enable MP3")
			.a(new MaterialDialog.ButtonCallback() {
				@Override public void onPositive(final MaterialDialog dialog) {
					// Set before the dismiss listener runs, so it sees the dialog as answered.
					answered.set(true);
					Preferences.b(Prefkey.mp3enablingAsked, true);

					AppConfig.get().enableMp3();
					Preferences.b(activity.getString(R.string.pref_filetype_key), RecordSettings.FileType.mp3.prefValue);
				}

				@Override public void onNegative(final MaterialDialog dialog) {
					answered.set(true);
					Preferences.b(Prefkey.mp3enablingAsked, true);
				}
			})
			.e("Not Now")
			.a(new DialogInterface.OnDismissListener() {
				@Override public void onDismiss(final DialogInterface dialogInterface) {
					if (answered.get()) {
						// A null callback is allowed and only skips the run, not the re-ask check.
						if (callback != null) {
							callback.run();
						}
					} else {
						// if the dialogInterface was not dismissed as a result of answering,
						// ask again.
						askMp3enabling(activity, callback);
					}
				}
			})
			.c();
	}
}
