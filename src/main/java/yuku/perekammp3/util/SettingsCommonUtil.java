package yuku.perekammp3.util;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.core.app.ShareCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.strings.GsonStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.mp3recorder.notification_starter.notif.NotifLogic;
import yuku.perekammp3.S;
import yuku.perekammp3.ac.SettingsV11Activity;
import yuku.perekammp3.ac.ShareActivity;
import yuku.perekammp3.ac.base.ActivityUtils;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.sv.RecordService;
import yuku.perekammp3.widget.GainPreference;

/**
 * Builds summaries and listeners shared by the settings screens. The sample-rate and stereo checks
 * open the microphone on a background task and only proceed while no recording is running.
 */
public abstract class SettingsCommonUtil {
	static final String TAG = SettingsCommonUtil.class.getSimpleName();

	public static void freeSpaceUnitSetup(final ListPreference me) {
		// The value "both" gets its own summary text instead of its entry label.
		if ("both".equals(me.getValue())) {
			me.setSummary(me.getContext().getString(R.string.pref_freeSpaceUnit_label_both)); //$NON-NLS-1$
		} else {
			me.setSummary(me.getEntry());
		}

		me.setOnPreferenceChangeListener((preference, newValue) -> {
			String svalue = (String) newValue;

			if ("both".equals(svalue)) {
				me.setSummary(me.getContext().getString(R.string.pref_freeSpaceUnit_label_both)); //$NON-NLS-1$
			} else {
				int idx = me.findIndexOfValue(svalue);
				CharSequence[] entries = me.getEntries();
				// findIndexOfValue gives -1 for an unknown value. The summary then stays as it
				// was, but the change is still accepted.
				if (idx >= 0 && idx < entries.length) {
					me.setSummary(entries[idx]);
				}
			}

			return true;
		});
	}

	public static void gainSummarySetup(final GainPreference preference) {
		preference.setSummary(GainUiUtil.formatGain(preference.getGain()));

		preference.setOnPreferenceChangeListener((preference1, newValue) -> {
			preference.setSummary(GainUiUtil.formatGain((Float) newValue));
			return true;
		});
	}

	public static Preference.OnPreferenceChangeListener getAlwaysPortrait_change(final Activity activity) {
		return (preference, newValue) -> {
			// Values that are not Boolean are accepted without touching the orientation.
			if (!(newValue instanceof Boolean)) {
				return true;
			}

			boolean alwaysPortrait = (Boolean) newValue;

			ActivityUtils.applyAlwaysPortraitOrientationSetting(activity, alwaysPortrait);

			return true;
		};
	}

	public static Preference.OnPreferenceChangeListener getNotificationStarter_change(final Activity activity) {
		return new Preference.OnPreferenceChangeListener() {
			Snackbar sn;

			@SuppressWarnings("ConstantConditions")
			@Override public boolean onPreferenceChange(Preference preference, Object newValue) {
				if (!(newValue instanceof Boolean)) {
					return true;
				}

				boolean notificationStarterEnabled = (Boolean) newValue;

				// Posted so it runs after this listener returns true and the new value has been
				// stored.
				new Handler().post(() -> NotifLogic.displayWhenAppropriate(activity.getApplication()));

				// At most one hint is shown at a time. Turning the option off only removes the
				// earlier hint.
				if (sn != null) {
					sn.dismiss();
				}

				if (notificationStarterEnabled) {
					sn = Snackbar.make(activity.getWindow().getDecorView(), R.string.notification_starter_enabled_hint, Snackbar.LENGTH_INDEFINITE);
					sn.setAction(R.string.ok, view -> sn.dismiss());

					TextView tv = sn.getView().findViewById(com.google.android.material.R.id.snackbar_text);
					if (tv != null) {
						// Lets the longer hint wrap past the snackbar's default line limit.
						tv.setMaxLines(5);
					}

					sn.show();
				}

				return true;
			}
		};
	}

	public static Preference.OnPreferenceClickListener getOverrideSampleRate_click(final SettingsV11Activity activity) {
		return preference -> {
			final RecordService s = activity.getRekamService();
			// Without a bound service the click is consumed and nothing else happens.
			if (s == null) {
				return true;
			}

			// 1 means not recording
			if (RecordServiceHelper.isRecording(s) != 1) {
				new MaterialDialog.Builder(activity)
					.content(R.string.you_cant_change_this_setting_while_recording)
					.positiveText(R.string.ok)
					.show();
				return true;
			}

			// Kalau tidak sedang merekam
			final MaterialDialog dialog = new MaterialDialog.Builder(activity)
				.content(R.string.testing_titik3)
				.cancelable(false)
				.progress(true, 0)
				.show();

			new AsyncTask<Void, Void, Void>() {
				List<Integer> option_values = new ArrayList<>();
				List<String> option_labels = new ArrayList<>();

				// A rate is added to both lists only when its test returns 0. This keeps
				// option_values and option_labels aligned index for index.
				private void coba(int samplerate, String option_label) {
					int tesRekam = tesRekam(samplerate);
					AppLog.d(TAG, "tesRekam " + samplerate + " menghasilkan " + tesRekam);

					if (tesRekam == 0) { // 0 artinya sukses
						option_values.add(samplerate);
						option_labels.add(option_label);
					}
				}

				// Returns 0 on success, 1 if no minimum buffer size is available, 2 if AudioRecord
				// fails to initialize, 3 if it does not enter the recording state, and 4 on
				// IllegalArgumentException. The finally block releases the recorder on every one
				// of these paths.
				private int tesRekam(final int sampleRate) {
					AppLog.d(TAG, "tesRekam " + sampleRate);

					// make in RecordSettings form
					final RecordSettings rs = S.buildRecordSettingsFromPreferencesWithoutFilename();

					int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, rs.channelConfig, AudioFormat.ENCODING_PCM_16BIT);
					// getMinBufferSize returns a negative error code when the rate or channel
					// setup is rejected, so any non-positive value means unsupported.
					if (minBufferSize <= 0) {
						// Some error, reading min buffer size
						// This tells that your configuration is not supported
						return 1;
					}

					AppLog.d(TAG, GsonStrings.minBufferSizeLabel + minBufferSize);

					// ensure byteDalamSedetik is at least minBufferSize
					int byteDalamSedetik = sampleRate * 2 /*byte dalam 16 bit*/ * 1 /* channel mono */;
					AppLog.d(TAG, "byteDalamSedetik = " + byteDalamSedetik);
					int bufferSize;
					if (byteDalamSedetik < minBufferSize) {
						//noinspection UnnecessaryLocalVariable
						bufferSize = minBufferSize;
						AppLog.d(TAG, "bufferSize dijadikan sama dengan minBufferSize");
					} else {
						bufferSize = byteDalamSedetik;
					}

					AudioRecord mRecorder = null;
					try {
						mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, rs.channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

						if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
							// Some error, initializing
							// This tells that your configuration is not supported
							return 2;
						} else {
							// The configuration is supported at this point
							mRecorder.startRecording();

							// Check if it's really recording
							if (mRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
								// Some error not recording
								return 3;
							}

							// mencoba membaca samplenya juga, bukan hanya start saja untuk bisa tahu error... --> ini dilakukan scara synchronous
							short[] someReadBuffer16 = new short[bufferSize / 2];
							mRecorder.read(someReadBuffer16, 0, bufferSize / 2);

							mRecorder.stop();
						}
					} catch (IllegalArgumentException e) {
						return 4;
					} finally {
						if (mRecorder != null) {
							mRecorder.release();
						}
					}

					return 0;
				}

				@Override protected Void doInBackground(Void... params) {
					// calon satu:
					option_values.add(0);
					option_labels.add(activity.getString(R.string.default_option));

					// calon dua:
					coba(44100, "44 kHz"); //$NON-NLS-1$

					// calon tiga:
					coba(48000, "48 kHz"); //$NON-NLS-1$

					// calon 4:
					coba(22050, "22 kHz"); //$NON-NLS-1$

					return null;
				}

				@Override protected void onPostExecute(final Void result) {
					dialog.dismiss();

					final int current_value = Preferences.getInt(activity.getString(R.string.pref_overrideSampleRate_key), 0);
					// The value stays -1 when the stored rate is not among the options that
					// passed, for example a rate that now fails. In that case no item is
					// preselected.
					int checkedItem = -1;
					{
						int pos = 0;
						for (int x: option_values) {
							if (x == current_value) {
								checkedItem = pos;
							}

							pos++;
						}
					}

					new MaterialDialog.Builder(activity)
						.title(R.string.sample_rate_title)
						.items(option_labels.toArray(new CharSequence[0]))
						.itemsCallbackSingleChoice(checkedItem, (dialog, itemView, which, text) -> {
							// A negative index means nothing was chosen, so the stored value is
							// left as it is.
							if (which >= 0) {
								Preferences.setInt(activity.getString(R.string.pref_overrideSampleRate_key), option_values.get(which));
							}
							return true;
						})
						.show();
				}
			}.execute();

			return true;
		};
	}

	public static Preference.OnPreferenceClickListener getSendDeviceInfo_click(final Activity activity) {
		return preference -> {
			final MaterialDialog dialog = new MaterialDialog.Builder(activity)
				.content(R.string.please_wait)
				.cancelable(false)
				.progress(true, 0)
				.show();

			// The attachment and body are built off the UI thread, and the share screen is started
			// back on the UI thread.
			new Thread() {
				@Override public void run() {
					File attachment = DeviceInfoEmail.generateAppLogAttachment(activity);

					// prepare share Intent
					ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);

					builder.addEmailTo("support@app.example");
					builder.setSubject(activity.getString(R.string.deviceinfo_email_subject));
					builder.setType("message/rfc822");
					builder.setText(DeviceInfoEmail.generateBody(activity));

					if (attachment != null) {
						Uri uri = ShareFileUtil.getSharingUri(activity, attachment);
						if (uri != null) {
							builder.addStream(uri);
						}
					}

					dialog.dismiss();

					activity.runOnUiThread(() -> {
						Intent shareIntent = ShareActivity.createIntent(builder.getIntent(), activity.getString(R.string.pref_sendDeviceInfo_title));
						// The share screen is started with request code 8001.
						activity.startActivityForResult(shareIntent, 8001);
					});
				}
			}.start();

			return true;
		};
	}

	public static Preference.OnPreferenceChangeListener getStereo_change(final CheckBoxPreference preference, final SettingsV11Activity activity) {
		// Switching to stereo never changes the checkbox here. Every path returns false, and the
		// box is ticked later in onPostExecute, only when the test gives 0 or the user accepts the
		// duplicate-audio warning. Switching to mono is accepted at once.
		return (preference1, newValue) -> {
			// Preference change ini ketika change ke true.
			// Tapi karena sistem ini hack, maka actual change-nya nanti ditangani serta di satu tempat, di akhir tes stereo.

			if (!(newValue instanceof Boolean)) {
				// Harusnya tidak akan terjadi
				return true;
			}

			boolean isStereo = (Boolean) newValue;
			if (!isStereo) {
				// Jadi ini hanya menangani untuk switch ke stereo
				// Sementara untuk switch ke mono, langsung saja.
				return true;
			}


			RecordService s = activity.getRekamService();
			// Returning false keeps the checkbox unticked when there is no service to check the
			// recording state.
			if (s == null) {
				return false;
			}

			// 1 means not recording
			if (RecordServiceHelper.isRecording(s) != 1) {
				new MaterialDialog.Builder(activity)
					.content(R.string.you_cant_change_this_setting_while_recording)
					.positiveText(R.string.ok)
					.show();
				return false;
			}

			// Kalau tidak sedang merekam
			final MaterialDialog dialog = new MaterialDialog.Builder(activity)
				.content(R.string.testing_titik3)
				.cancelable(false)
				.progress(true, 0)
				.show();

			new AsyncTask<Void, Void, Integer>() {
				@Override protected Integer doInBackground(Void... params) {
					return tesRekamStereo();
				}

				/**
				 * Test stereo recording.
				 *
				 * @return <ul>
				 * <li>0 if stereo is OK
				 * <li>1 if stereo not supported
				 * <li>2 if can't initialize AudioRecord (prob. because not supported)
				 * <li>3 if when calling startRecording, the state is not recording (prob. not supported)
				 * <li>4 IllegalArgumentException
				 * <li>5 error while reading
				 * <li>6 error probably not supported stereo recording
				 * <li>11 duplicate audio
				 * <li>12 no audio
				 * </ul>
				 */
				private int tesRekamStereo() {
					// make in RecordSettings form
					final RecordSettings rs = S.buildRecordSettingsFromPreferencesWithoutFilename();

					final int config = AudioFormat.CHANNEL_IN_STEREO;

					final int minBufferSize = AudioRecord.getMinBufferSize(rs.samplerate, config, AudioFormat.ENCODING_PCM_16BIT);
					if (minBufferSize <= 0) {
						// Some error, reading min buffer size
						// This tells that your configuration is not supported
						return 1;
					}
					AppLog.d(TAG, "minBufferSize = " + minBufferSize);

					// ensure byteDalamSedetik is at least minBufferSize
					final int byteDalamSedetik = rs.samplerate * 2 /*byte dalam 16 bit*/ * 1 /* channel mono */;
					AppLog.d(TAG, "byteDalamSedetik = " + byteDalamSedetik);
					final int bufferSize;
					if (byteDalamSedetik < minBufferSize) {
						//noinspection UnnecessaryLocalVariable
						bufferSize = minBufferSize;
						AppLog.d(TAG, "bufferSize dijadikan sama dengan minBufferSize");
					} else {
						bufferSize = byteDalamSedetik;
					}

					AudioRecord mRecorder = null;
					try {
						mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rs.samplerate, config, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

						if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
							// Some error, initializing
							// This tells that your configuration is not supported
							return 2;
						} else {
							// The configuration is supported at this point
							mRecorder.startRecording();

							// Check if it's really recording
							if (mRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
								// Some error not recording
								return 3;
							}

							// Mencoba membaca data untuk membedakan antara error dan stereo not supported, termasuk juga stereo no sound.
							// Sediakan buffer setengahnya (karena 16 bit based), tapi dipastikan bahwa genapnya
							int numShorts = (bufferSize / 2) & ~0x01; // {~0x01} fast round down to be even

							final short[] someReadBuffer16 = new short[numShorts];
							int totalRead = 0;
							int sukses = 0;

							while (true) {
								// Each read fills only the part not yet filled, starting at
								// totalRead, so partial reads add up until the buffer is full.
								int read = mRecorder.read(someReadBuffer16, totalRead, someReadBuffer16.length - totalRead);

								if (read < 0) {
									// Some error reading
									return 5;
								}

								// Zero-length reads are tolerated for the first eleven calls.
								// After that, a read that returns nothing gives up with 6 instead
								// of looping forever.
								if (sukses > 10 && read == 0) {
									// keeps reading nothing: stereo recording probably not supported
									return 6;
								}

								totalRead += read;
								sukses++;

								if (totalRead < someReadBuffer16.length) {
									// Masih kurang
									continue;
								} else {
									// Sudah penuh.
									break;
								}
							}

							// membandingkan dengan referensi yang nol.
							// Analisis juga, kalau rekamannya sama dengan yang sebelumnya

							boolean allzero = true;
							boolean odd_even_same = true;

							// Samples arrive interleaved as left, right pairs, so the loop steps
							// by two. Pairs that are all zero mean silence, and pairs whose two
							// halves always match mean both channels carry the same signal.
							for (int i = 0, len = someReadBuffer16.length; i < len; i += 2) {
								if (someReadBuffer16[i] != 0 || someReadBuffer16[i + 1] != 0) {
									allzero = false;
								}
								if (someReadBuffer16[i] != someReadBuffer16[i + 1]) {
									odd_even_same = false;
								}
							}

							if (allzero) {
								// no sound at all
								return 12;
							}

							if (odd_even_same) {
								// both channels are identical
								return 11;
							}

							mRecorder.stop();
						}
					} catch (IllegalArgumentException e) {
						return 4;
					} finally {
						if (mRecorder != null) {
							mRecorder.release();
						}
					}

					return 0;
				}

				@Override protected void onPostExecute(final Integer result) {
					AppLog.d(TAG, "tesRekamStereo menghasilkan " + result);

					// A failed dismiss is ignored so the test result is still acted upon.
					try {
						dialog.dismiss();
					} catch (Exception e) {
						// ignore
					}

					// Codes 12 and 11 get their own explanations. Any other nonzero code is shown
					// by number in the not-supported message.
					if (result == 12) {
						new MaterialDialog.Builder(activity)
							.content(activity.getString(R.string.pref_stereo_no_sound))
							.positiveText(R.string.ok)
							.show();
					} else if (result == 11) {
						final SpannableStringBuilder explanation = new SpannableStringBuilder(activity.getString(R.string.pref_stereo_duplicate_audio));
						Linkify.addLinks(explanation, Linkify.WEB_URLS);

						final MaterialDialog d = new MaterialDialog.Builder(activity)
							.content(explanation)
							.positiveText(R.string.ok)
							.onPositive((dialog, which) -> preference.setChecked(true))
							.negativeText(R.string.cancel)
							.show();

						// Links in the explanation are clickable only if the message view is found
						// as a TextView. Any failure here just leaves plain text.
						try {
							final TextView tv = (TextView) d.findViewById(android.R.id.message);
							tv.setMovementMethod(LinkMovementMethod.getInstance());
						} catch (Exception e) {
							// ignore
						}
					} else if (result == 0) {
						preference.setChecked(true);
					} else {
						new MaterialDialog.Builder(activity)
							.content(activity.getString(R.string.stereo_not_supported, String.valueOf(result)))
							.positiveText(R.string.ok)
							.show();
					}
				}
			}.execute();

			// Perhatian: return false, karena nanti akan di-set checked secara manual.
			return false;
		};
	}

	public static void minSpaceSummarySetup(final ListPreference me) {
		final String template = me.getContext().getString(R.string.pref_minSpace_summary);

		// The template receives the entry label of the current value. Later changes fill it with
		// the label of the new value.
		me.setSummary(String.format(template, me.getEntry()));

		me.setOnPreferenceChangeListener((preference, newValue) -> {
			String svalue = (String) newValue;

			int idx = me.findIndexOfValue(svalue);
			CharSequence[] entries = me.getEntries();
			if (idx >= 0 && idx < entries.length) {
				me.setSummary(String.format(template, entries[idx]));
			}

			return true;
		});
	}
}
