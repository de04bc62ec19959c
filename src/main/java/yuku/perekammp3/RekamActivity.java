/*
 * Runs the main recording screen. It binds to RecordService, sends it start, pause, stop, gain and
 * stop-timer commands from the buttons, and copies the service's state back into the views. A
 * Handler asks the service for a RecordDisplay snapshot every 100 ms while the activity is started
 * and applies it in updateDisplay. One-off ASAP messages force an extra refresh right after each
 * command. Actions that arrive by intent, or from the start-when-opened preference, wait in
 * queuedActions_ and run only after the service connection exists. The quick-setting buttons show
 * the live values of a recording in progress, or the stored preferences otherwise, and are redrawn
 * when those preferences change.
 */
package yuku.perekammp3;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.graphics.drawable.general.GeneralStrings;
import androidx.core.app.diagnostics.DiagnosticStrings;
import androidx.core.content.callbacks.CallbackStrings;
import androidx.loader.content.constants.StringConstants;
import androidx.media3.extractor.metadata.mp4.strings.Mp4Strings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.deskclock.TimerSetupView;
import com.dropbox.core.v2.contacts.strings.ContactsStrings;
import com.google.android.gms.dynamite.descriptors.com.google.android.gms.measurement.dynamite.values.MeasurementStrings;

import io.opencensus.internal.strings.OpenCensusStrings;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.ac.PermissionActivity;
import yuku.perekammp3.ac.PlaybackActivity;
import yuku.perekammp3.ac.SettingsV11Activity;
import yuku.perekammp3.ac.ShareActivity;
import yuku.perekammp3.ac.base.BaseActivity;
import yuku.perekammp3.config.AppConfig;
import yuku.perekammp3.dialog.GainDialog;
import yuku.perekammp3.dialog.RenameDialog;
import yuku.perekammp3.model.RecordDisplay;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.model.RecordStatus;
import yuku.perekammp3.storage.Prefkey;
import yuku.perekammp3.sv.RecordService;
import yuku.perekammp3.sv.UploadService;
import yuku.perekammp3.tracking.Tracker;
import yuku.perekammp3.util.AppLog;
import yuku.perekammp3.util.FilenameTemplates;
import yuku.perekammp3.util.Formats;
import yuku.perekammp3.util.FreeSpace;
import yuku.perekammp3.util.GainUiUtil;
import yuku.perekammp3.util.RecordServiceHelper;
import yuku.perekammp3.util.ShareFileUtil;
import yuku.perekammp3.util.TemplateKt;
import yuku.perekammp3.widget.AudioMeter;
import yuku.perekammp3.widget.TextLinkerKt;
import yuku.perekammp3.widget.TwoLineListPreference;

public class RekamActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	static final String TAG = "RekamActivity";

	AudioMeter audioMeter;
	TextView lDuration, lFilename, lDiskSpace, lSize;
	Button bFiletype, bQuality, bGain, bStopTimer;
	ImageButton bRecord, bPause, bStop;
	View bDelete, bShare;

	/**
	 * Null until onServiceConnected and again after onServiceDisconnected, so most readers copy it
	 * into a local or check it before use; clicks and handler ticks can arrive before binding
	 * finishes.
	 */
	RecordService recordService_;
	/**
	 * Latest snapshot stored by UpdateDisplayHandler. The filename, delete and share click
	 * handlers read the last recording's path from it, so they do nothing until the first snapshot
	 * arrives.
	 */
	RecordDisplay recordDisplay_;
	/**
	 * Loaded lazily in updateDisplay and also stored as the pause button's tag, so a reference
	 * comparison tells whether the right image is already set.
	 */
	Drawable drawable_pause_on_, drawable_pause_off_;
	/**
	 * Created once, on the first snapshot with a clickable filename, and reused for every later
	 * span on lFilename.
	 */
	CharacterStyle clickableFilenameSpan_;

	/**
	 * Keys are the dialog nonces already shown. A nonce that appears in several successive
	 * snapshots therefore opens only one dialog.
	 */
	SparseBooleanArray shownDialogNonces_ = new SparseBooleanArray();

	// actions waiting to be processed once the service is bound
	List<String> queuedActions_ = Collections.synchronizedList(new ArrayList<>());

	/**
	 * One handler serves both the repeating NOW refresh and the one-off ASAP refresh; the two
	 * differ only in the message code.
	 */
	final UpdateDisplayHandler updateDisplayHandler_ = new UpdateDisplayHandler(this);

	/**
	 * Stop timer for the next recording in seconds, where 0 means off. It is seeded from the saved
	 * default, kept across recreation through the instance state, and copied into RecordSettings
	 * when recording starts.
	 */
	int stopTimerSeconds = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		
		bPause = findViewById(R.id.bPause);
		bPause.setOnClickListener(bPause_click);
		// Stays hidden until a snapshot with bPause_ev set makes updateDisplay show it.
		bPause.setVisibility(View.GONE); // initially hidden
		bRecord = findViewById(R.id.bRecord);
		bRecord.setOnClickListener(bRecord_click);
		bStop = findViewById(R.id.bStop);
		bStop.setOnClickListener(bStop_click);
		lDuration = findViewById(R.id.lDuration);
		// Hidden routing-info dialog, wired only when this preference is on. Tapping the duration
		// opens a dialog that follows the service's input routing live until it is dismissed.
		if (Preferences.getBoolean(Prefkey.rahasia_showRecordRouting)) {
			lDuration.setOnClickListener(v -> {
				final RecordService rs = recordService_;
				if (rs == null) return;

				// A one-element array lets the dismiss listener, built before the receiver exists,
				// unregister the receiver assigned afterwards.
				final BroadcastReceiver[] heheReceiver = {null};
				// The dialog is built first so the receiver can rewrite its content on every
				// broadcast.
				final MaterialDialog dialog = new MaterialDialog.Builder(this)
					.title(R.string.record_routing_info_title)
					.positiveText(R.string.ok)
					.dismissListener(dialog1 -> {
						App.getLbm().unregisterReceiver(heheReceiver[0]);
					})
					.show();

				heheReceiver[0] = new BroadcastReceiver() {
					@Override public void onReceive(Context context, Intent intent) {
						String productName = rs.getRoutingProductName();
						int type = rs.getRoutingType();

						CharSequence contentNew;
						// Type 0 shows the "nothing" message instead of the name at index 0 of the
						// table.
						if (type == 0) {
							contentNew = TemplateKt.expand(RekamActivity.this, R.string.record_routing_info_nothing);
						} else {
							String[] types = {"UNKNOWN", "BUILTIN_EARPIECE", "BUILTIN_SPEAKER", "WIRED_HEADSET", "WIRED_HEADPHONES", "LINE_ANALOG", "LINE_DIGITAL", "BLUETOOTH_SCO", "BLUETOOTH_A2DP", "HDMI", "HDMI_ARC", "USB_DEVICE", "USB_ACCESSORY", "DOCK", "FM", "BUILTIN_MIC", "FM_TUNER", "TV_TUNER", "TELEPHONY", "AUX_LINE", "IP", "BUS", "USB_HEADSET"};
							// Known codes map to their name by index, for example 3 gives
							// "WIRED_HEADSET". A code outside the table, such as 99 or -1, is
							// shown as its number.
							String typeString = type >= 0 && type < types.length ? types[type] : "" + type;
							contentNew = (productName != null ? productName : "") + CallbackStrings.doubleNewline + TemplateKt.expand(RekamActivity.this, R.string.record_routing_info_type, typeString);
						}

						dialog.setContent(contentNew);
					}
				};

				// Refreshes the text on every routing-changed broadcast for as long as the dialog
				// is open.
				App.getLbm().registerReceiver(heheReceiver[0], new IntentFilter(MeasurementStrings.routingChangedTag));
				// Fills the dialog once right away by calling the receiver directly; the null
				// intent is harmless because onReceive never reads it.
				heheReceiver[0].onReceive(this, null);
			});
		}
		audioMeter = findViewById(R.id.audioMeter);
		
		// tombol ke activity lain
		View bPlayback = findViewById(R.id.bPlayback);
		View bSettings = findViewById(R.id.bSettings);
		bPlayback.setOnClickListener(bPlayback_click);
		bSettings.setOnClickListener(bSettings_click);
		
		{ // filename, delete & share button
			lFilename = findViewById(R.id.lFilename);
			lFilename.setText("");
			bDelete = findViewById(R.id.bDelete);
			bDelete.setOnClickListener(bDelete_click);
			bShare = findViewById(R.id.bShare);
			bShare.setOnClickListener(bShare_click);
		}
		
		{ // size and disk space
			lSize = findViewById(R.id.lSize);
			lSize.setText("");
			
			lDiskSpace = findViewById(R.id.lDiskSpace);
			lDiskSpace.setText("");
		}
		
		{ // quick settings
			bFiletype = findViewById(R.id.bFiletype);
			bFiletype.setOnClickListener(bFiletype_click);
			bQuality = findViewById(R.id.bQuality);
			bQuality.setOnClickListener(bQuality_click);
			
			bStopTimer = findViewById(R.id.bStopTimer);
			bStopTimer.setOnClickListener(bStopTimer_click);
			bGain = findViewById(R.id.bGain);
			bGain.setOnClickListener(bGain_click);
		}

		{ // trial description
			TextView tTrialDesc = findViewById(R.id.tTrialDesc);
			// In the time-limited configuration, the trial text's link opens the store page of the
			// full app and logs the click.
			if (AppConfig.get().limit_time) {
				tTrialDesc.setVisibility(View.VISIBLE);
				TextLinkerKt.linkify(tTrialDesc, text1 -> "buy-pro://", url -> {
					Tracker.trackEvent("mainsc_buypro_link_click");
					S.openGooglePlay(this, "com.hiqrecorder.full");
					return Unit.INSTANCE;
				});
			} else {
				tTrialDesc.setVisibility(View.GONE);
			}
		}

		// prepare other necessary state
		stopTimerSeconds = Preferences.getInt(Prefkey.default_stop_timer_seconds, 0);

		// Runs before bindService, so any action in the intent is only queued here and runs once
		// the connection arrives.
		processIntent(getIntent(), "onCreate");
		
		if (Preferences.getBoolean(getString(R.string.pref_startWhenAppOpened_key), false)) { // start record when app opened?
			// A null bundle means a fresh start. Recreation after rotation carries a bundle, so it
			// does not trigger another automatic recording.
			if (savedInstanceState == null) { // app is freshly opened == NOT from rotating screen or what.
				queuedActions_.add("yuku.mp3recorder.action.start_when_app_opened"); // will be processed when bound to service
			} else {
				AppLog.d(TAG, "startWhenAppOpened set but app is not freshly opened");
			}
		}

		// BIND_AUTO_CREATE creates the service for the binding alone. Recording also calls
		// startService so the service keeps running independently of this binding.
		bindService(RecordService.intent(), serviceConnection, BIND_AUTO_CREATE);
		// Registers this activity so onSharedPreferenceChanged redraws the quick settings when the
		// filetype or quality preferences change.
		Preferences.registerObserver(this);
		App.getLbm().registerReceiver(localStopRecordingReceiver, new IntentFilter("yuku.mp3recorder.action.RECORDING_STOPPED"));

		// A stored drive folder id leads to a one-time prompt. Accepting clears the stored drive
		// identifiers and account, then goes to settings through the normal permission check.
		if (Preferences.getString(ContactsStrings.gdriveRecordingsFolderDriveIdKey) != null && !isFinishing()) {
			new MaterialDialog.Builder(this)
				.content(R.string.gdrive_invalidate_drive_android_api_message)
				.positiveText(R.string.gdrive_invalidate_drive_android_api_go_to_settings)
				.onPositive((dialog, which) -> {
					Preferences.remove("gdrive_recordings_folder_drive_id_secret");
					Preferences.remove(Prefkey.gdrive_account_email);
					Preferences.remove(Prefkey.gdrive_account_type);
					bSettings_click.onClick(bSettings);
				})
				.negativeText(R.string.gdrive_invalidate_drive_android_api_later)
				.show();
		}
	}
	
	private void processIntent(Intent intent, String source) {
		U.dumpIntent(intent, source);
		
		// Only intents carrying an "originalAction" extra queue anything; others are just logged.
		String originalAction = intent.getStringExtra("originalAction");
		if (originalAction != null) {
			queuedActions_.add(originalAction);
			tryProcessQueuedActions();
		}
	}
	
	final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override public void onServiceConnected(ComponentName className, IBinder service) {
			RecordService recordService = RecordService.getService(service);
			AppLog.d(TAG, "@@onServiceConnected old:" + recordService_ + ", new:" + recordService);
			// Replaces any earlier reference, so a reconnect switches to the new binder.
			recordService_ = recordService;
			
			// Order matters: the display and quick settings are refreshed first, then queued
			// actions run, because they need recordService_ to be set.
			askForNewDisplayImmediately();
			
			displayAllQuickSettings();
			
			tryProcessQueuedActions();
		}
		
		@Override public void onServiceDisconnected(ComponentName className) {
			AppLog.d(TAG, "@@onServiceDisconnected");
			// Later clicks and handler ticks see null and fall back to preferences or return
			// early.
			recordService_ = null;
		}
	};
	
	final BroadcastReceiver localStopRecordingReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
		}
	};
	
	final View.OnClickListener bGain_click = new View.OnClickListener() {
		@Override public void onClick(View v) {
			// When no service is bound, or it reports -1 for the multiplier, the dialog edits the
			// saved default in dB. Otherwise it edits the gain of the live recording.
			final boolean forSettings = recordService_ == null || recordService_.getGainMult() == -1;
			float gainDalam = forSettings
				? Preferences.getFloat(getString(R.string.pref_gain_key), 0.f)
				: U.multToDb(recordService_.getGainMult());

			GainDialog.show(RekamActivity.this, gainDalam, forSettings, new GainDialog.Listener() {
				// Only the saved default is written on OK; in live mode each change was already
				// applied by onGainChanged.
				@Override public void onOk(float gain) {
					if (forSettings) {
						Preferences.setFloat(getString(R.string.pref_gain_key), gain);
					}
				}

				// Live mode applies every slider move to the running recording at once.
				@Override public void onGainChanged(float gain) {
					if (!forSettings) {
						if (recordService_ != null) {
							recordService_.setGainMult(U.dbToMult(gain));
						}
					}
				}

				// Cancel in live mode puts back the gain that was in effect when the dialog
				// opened.
				@Override public void onCancel(float gainAwal, float gainDibatalkan) {
					if (!forSettings) {
						if (recordService_ != null) {
							recordService_.setGainMult(U.dbToMult(gainAwal));
						}
					}
				}
			});
		}
	};

	/**
	 * Request codes 3, 4 and 5 tell onActivityResult which action to resume once
	 * PermissionActivity returns OK.
	 */
	final View.OnClickListener bPlayback_click = v -> {
		if (PermissionActivity.needToBeOpened(RekamActivity.this)) {
			startActivityForResult(PermissionActivity.createIntent(), 4);
		} else {
			weHavePermissionsSoOpenPlaybackActivity();
		}
	};
	
	private void weHavePermissionsSoOpenPlaybackActivity() {
		Tracker.trackEvent("mainsc_playback_open_click");
		startActivity(PlaybackActivity.createIntent());
	}
	
	final View.OnClickListener bSettings_click = v -> {
		if (PermissionActivity.needToBeOpened(RekamActivity.this)) {
			startActivityForResult(PermissionActivity.createIntent(), 5);
		} else {
			weHavePermissionsSoOpenSettingsActivity();
		}
	};
	
	/**
	 * Request code 2 makes onActivityResult reload preferences on return.
	 */
	private void weHavePermissionsSoOpenSettingsActivity() {
		Tracker.trackEvent(Mp4Strings.settingsOpenClickEvent);
		startActivityForResult(SettingsV11Activity.createIntent(), 2);
	}
	
	View.OnClickListener bPause_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Status 3 is recording and 2 is paused. Any other status ignores the click, which
			// also covers a press arriving before the service is bound.
			int recording = RecordServiceHelper.isRecording(recordService_);
			if (!(recording == 2 || recording == 3)) return;
			if (recordService_ == null) return;
			
			// Inverts the current state: while recording, pause is set to true; while paused, it
			// is set to false, which resumes.
			boolean newPauseState = recording == 3; // 3 recording -> pause; 2 paused -> resume
			AppLog.d(TAG, GeneralStrings.pauseLogMessage + newPauseState);
			recordService_.setPauseState(newPauseState);
			// Requests an immediate snapshot so the pause image changes without waiting for the
			// next 100 ms tick.
			askForNewDisplayImmediately();
		}
	};
	
	final View.OnClickListener bRecord_click = v -> {
		if (PermissionActivity.needToBeOpened(RekamActivity.this)) {
			startActivityForResult(PermissionActivity.createIntent(), 3);
		} else {
			weHavePermissionsSoStartRecordNow();
		}
	};

	private void weHavePermissionsSoStartRecordNow() {
		int recording = RecordServiceHelper.isRecording(recordService_);
		// Only status 1 allows a new recording to start. Any other status returns silently, which
		// includes a second trigger while already recording.
		if (recording != 1) {
			// not a time for recording.
			return;
		}

		final String recordDir = U.getRecordingDir().getAbsolutePath();
		// check dir
		{
			File f = new File(recordDir);
			// The folder must exist, be a directory and be writable before the service is asked to
			// record.
			if (!f.exists() || !f.isDirectory() || !f.canWrite()) {
				new MaterialDialog.Builder(this)
					.title(R.string.failed_to_start_recording_title)
					.content(R.string.location_cannot_be_written, recordDir)
					.positiveText(R.string.ok)
					.show();
				return;
			}
		}

		// check free space
		{
			// Shifting right by 20 turns bytes into whole MiB, for example 52,428,800 bytes gives
			// 50. With a 50 MiB minimum that still fails, because equality counts as too little.
			long freeSpace = FreeSpace.getFreeSpace(recordDir) >> 20;
			// Integer.parseInt throws NumberFormatException if the stored minimum is not a number.
			int minSpace = Integer.parseInt(Preferences.getString(getString(R.string.pref_minSpace_key), getString(R.string.pref_minSpace_default)));
			if (freeSpace <= minSpace) {
				new MaterialDialog.Builder(this)
					.title(R.string.failed_to_start_recording_title)
					.content(R.string.external_storage_has_number_mb_free_space_which_is_less_than_number_mb_specified, freeSpace, minSpace)
					.positiveText(R.string.ok)
					.show();
				return;
			}
		}

		// ensure service is running
		startService(RecordService.intent());

		// The filename comes last because it depends on the filetype chosen in the settings.
		RecordSettings settings = S.buildRecordSettingsFromPreferencesWithoutFilename();
		settings.stopTimerSeconds = stopTimerSeconds;
		settings.filename = FilenameTemplates.getNewRecordingFilename(U.getRecordingDir(), settings.filetype);
		// A return of 1 means recording started. Any other value is treated as an error code and
		// shown to the user.
		long r = recordService_.startRecord(settings);
		if (r != 1) {
			// we failed; but why?

			// 1. Check if it's write permission issue (can't create/write file in the folder)

			boolean writeIssue = true;
			File f = null;
			try {
				// Creating and deleting a temporary file separates a folder the app cannot write
				// from other failures, which are reported with the code from the service.
				f = File.createTempFile("trywriterecordingdir", "tmp", new File(recordDir));
				writeIssue = false;
			} catch (IOException e) {
				// it shows that we cannot write there. will display dialog about that
			} finally {
				if (f != null) f.delete();
			}

			if (writeIssue) {
				new MaterialDialog.Builder(RekamActivity.this)
					.content(R.string.location_cannot_be_written, recordDir)
					.positiveText(R.string.ok)
					.show();
			} else {
				new MaterialDialog.Builder(RekamActivity.this)
					.title(R.string.failed_to_start_recording_title)
					.content(R.string.try_closing_other_apps_mention_this_error_code, r)
					.positiveText(R.string.ok)
					.show();
			}

			// Stops the service started above, so a failed attempt does not leave it running.
			stopService(RecordService.intent());
		}

		askForNewDisplayImmediately();
	}

	final View.OnClickListener bStop_click = v -> {
		// stopRecording returns null when no service is bound, in which case no rename or upload
		// happens.
		RecordStatus recordStatus = stopRecording();
		if (recordStatus != null) {
			String filename = recordStatus.filename;

			// When the rename prompt is shown, the upload waits for the dialog's onFinally;
			// otherwise the file goes to UploadService at once.
			boolean promptName = Preferences.getBoolean(R.string.pref_promptName_key, R.bool.pref_promptName_default);
			if (promptName) {
				offerRename(filename);
			} else {
				UploadService.triggerUpload(new File(filename));
			}
		}

		askForNewDisplayImmediately();
	};

	final View.OnClickListener lFilename_click = v -> {
		// Acts only when a snapshot exists and it names a non-empty file.
		if (recordDisplay_ == null) return;
		String recordingFilename = recordDisplay_.recordingFilename;
		if (recordingFilename == null || recordingFilename.isEmpty()) return;

		Tracker.trackEvent(OpenCensusStrings.filenameClickEvent);
		startActivity(PlaybackActivity.createIntentImmediatelyPlay(recordingFilename));
	};

	final View.OnClickListener bDelete_click = v -> {
		if (recordDisplay_ == null) return;
		String recordingFilename = recordDisplay_.recordingFilename;
		if (recordingFilename == null || recordingFilename.isEmpty()) return;

		Tracker.trackEvent("mainsc_imm_delete_button_click");
		File file = new File(recordingFilename);
		// Passes the file's last-modified time with the deletion request.
		PlaybackActivity.deleteOneInternal(this, file, new Date(file.lastModified()), null);
	};

	final View.OnClickListener bShare_click = v -> {
		if (recordDisplay_ == null) return;
		String recordingFilename = recordDisplay_.recordingFilename;
		if (recordingFilename == null || recordingFilename.isEmpty()) return;

		Tracker.trackEvent("mainsc_imm_share_button_click");
		File file = new File(recordingFilename);
		// Request code 6 brings ShareActivity's choice back to onActivityResult. Errors reported
		// through the callback appear in showError.
		PlaybackActivity.shareOneInternal(RekamActivity.this, file, RecordSettings.FileType.guess(file.getName()), 6, (String errorMsg) -> {
			if (errorMsg != null) {
				showError(errorMsg);
			}
			return Unit.INSTANCE;
		});
	};
	
	final View.OnClickListener bFiletype_click = new View.OnClickListener() {
		@Override public void onClick(View v) {
			int recording = RecordServiceHelper.isRecording(recordService_);
			// The filetype can be changed only in status 1; while recording or paused, a dialog
			// explains why not.
			if (recording != 1) {
				new MaterialDialog.Builder(RekamActivity.this)
					.content(R.string.you_cant_change_this_setting_while_recording)
					.positiveText(R.string.ok)
					.show();
				return;
			}
			
			// Rewrites the label array returned by getTextArray in place, running each label
			// through TwoLineListPreference.format.
			CharSequence[] entriesArray = getResources().getTextArray(R.array.pref_filetype_labels);
			for (int i = 0; i < entriesArray.length; i++) {
				entriesArray[i] = TwoLineListPreference.format(entriesArray[i]);
			}
			List<CharSequence> entries = new ArrayList<>(Arrays.asList(entriesArray));
			final List<String> entryValues = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.pref_filetype_values)));
			String value = Preferences.getString(getString(R.string.pref_filetype_key));
			
			new MaterialDialog.Builder(RekamActivity.this)
				.title(R.string.pref_filetype_title)
				.items(entries.toArray(new CharSequence[0]))
				.itemsCallbackSingleChoice(entryValues.indexOf(value), (dialog, itemView, which, text) -> {
					String newValue = entryValues.get(which);

					Preferences.setString(getString(R.string.pref_filetype_key), newValue);

					// Quality is redrawn too, because the new filetype may use a different kind of
					// quality setting.
					displayFiletype();
					displayQuality();

					return true;
				})
				.show();
		}
	};
	
	final View.OnClickListener bQuality_click = new View.OnClickListener() {
		@Override public void onClick(View v) {
			int recording = RecordServiceHelper.isRecording(recordService_);
			if (recording != 1) {
				new MaterialDialog.Builder(RekamActivity.this)
					.content(R.string.you_cant_change_this_setting_while_recording)
					.positiveText(R.string.ok)
					.show();
				return;
			}

			// The quality list offered depends on the filetype stored in preferences, not on any
			// active recording, since the dialog opens only in status 1.
			final RecordSettings.FileType filetype = RecordSettings.FileType.fromPrefValue(Preferences.getString(getString(R.string.pref_filetype_key)));

			List<CharSequence> entries; // labels
			final List<String> entryValues;
			String value;
			int title;

			switch (filetype.qualityKind) {
				case bitrate: {
					Resources res = getResources();
					CharSequence[] lowbitrateLabels = res.getTextArray(R.array.pref_bitrate_labels);
					String[] lowbitrateValues = res.getStringArray(R.array.pref_bitrate_values);
					CharSequence[] highbitrateLabels = res.getTextArray(R.array.pref_bitrate_overkill_labels);
					String[] highbitrateValues = res.getStringArray(R.array.pref_bitrate_overkill_values);

					// High-bitrate entries come first and low-bitrate entries second, in the same
					// order for labels and values, so index "which" points to the matching value.
					entries = new ArrayList<>(highbitrateLabels.length + lowbitrateLabels.length);
					Collections.addAll(entries, highbitrateLabels);
					Collections.addAll(entries, lowbitrateLabels);

					entryValues = new ArrayList<>(highbitrateValues.length + lowbitrateValues.length);
					Collections.addAll(entryValues, highbitrateValues);
					Collections.addAll(entryValues, lowbitrateValues);

					value = Preferences.getString(getString(R.string.pref_bitrate_key), getString(R.string.pref_bitrate_default));
					title = R.string.pref_bitrate_title;
					break;
				}
				case bitrate_aac: {
					Resources res = getResources();
					// Arrays.asList gives a fixed-size list, but the set calls in the formatting
					// loop below are still allowed.
					entries = Arrays.asList(res.getTextArray(R.array.pref_bitrate_aac_labels));
					entryValues = Arrays.asList(res.getStringArray(R.array.pref_bitrate_aac_values));
					value = Preferences.getString(getString(R.string.pref_bitrate_aac_key), getString(R.string.pref_bitrate_aac_default));
					title = R.string.pref_bitrate_title;
					break;
				}
				case vorbis_quality: {
					Resources res = getResources();
					entries = Arrays.asList(res.getTextArray(R.array.pref_vorbis_quality_labels));
					entryValues = Arrays.asList(res.getStringArray(R.array.pref_vorbis_quality_values));
					value = Preferences.getString(getString(R.string.pref_vorbis_quality_key), getString(R.string.pref_vorbis_quality_default));
					title = R.string.pref_vorbis_quality_title;
					break;
				}
				default:
					entries = null;
					entryValues = null;
					value = null;
					title = 0;
			}

			// A filetype whose quality kind is none has nothing to choose, so no dialog opens.
			if (entries == null) return;

			for (int i = 0; i < entries.size(); i++) {
				entries.set(i, TwoLineListPreference.format(entries.get(i)));
			}

			new MaterialDialog.Builder(RekamActivity.this)
				.title(title)
				.items(entries.toArray(new CharSequence[0]))
				.itemsCallbackSingleChoice(entryValues.indexOf(value), (dialog, itemView, which, text) -> {
					String newValue = entryValues.get(which);
					// Writes the chosen value to the preference key that matches the filetype
					// captured when the dialog opened.
					switch (filetype.qualityKind) {
						case bitrate: {
							Preferences.setString(getString(R.string.pref_bitrate_key), newValue);
							break;
						}
						case bitrate_aac: {
							Preferences.setString(getString(R.string.pref_bitrate_aac_key), newValue);
							break;
						}
						case vorbis_quality: {
							Preferences.setString(getString(R.string.pref_vorbis_quality_key), newValue);
							break;
						}
						default:
							throw new RuntimeException("should not happen");
					}

					displayQuality();

					return true;
				})
				.show();
		}
	};

	final View.OnClickListener bStopTimer_click = v -> {
		// The dialog is shown first and its custom view cast afterwards; the initial time and
		// checkbox are filled in below, after show returns.
		TimerSetupView timerSetupView = (TimerSetupView) new MaterialDialog.Builder(this)
			.title(R.string.stop_timer_dialog_title)
			.customView(R.layout.durationpicker_timer_setup_view, false)
			.positiveText(R.string.ok)
			.negativeText(R.string.stop_timer_button_disable)
			.onPositive((dialog, which) -> {
				final RecordService rs = recordService_;
				// The picker's time in seconds becomes both the live timer and the local copy.
				final int timer = ((TimerSetupView) dialog.getCustomView()).getTime();

				// immediate change if recording
				int recording = RecordServiceHelper.isRecording(rs);
				// Only a recording or paused session gets the new timer immediately; otherwise it
				// is applied when the next recording starts.
				if (recording == 2 || recording == 3) {
					rs.setStopTimerSeconds(timer);
				}

				// regardless of recorded or not, we update our local copy
				stopTimerSeconds = timer;

				// if asked to set as default, do that on preferences
				boolean setAsDefault = ((TimerSetupView) dialog.getCustomView()).getSetAsDefault();
				// The default is either this timer or 0, so leaving the checkbox unticked also
				// clears any earlier default.
				if (setAsDefault) {
					Preferences.setInt(Prefkey.default_stop_timer_seconds, timer);
				} else {
					Preferences.setInt(Prefkey.default_stop_timer_seconds, 0);
				}

				Tracker.trackEvent("mainsc_set_stop_timer", new Pair<>(ContactsStrings.secondsKey, timer), new Pair<>("setAsDefault", setAsDefault? 1: 0));

				displayStopTimer();
			})
			.onNegative((dialog, which) -> {
				final RecordService rs = recordService_;

				// immediate change if recording
				int recording = RecordServiceHelper.isRecording(rs);
				if (recording == 2 || recording == 3) {
					// Setting 0 on the live session turns its timer off.
					rs.setStopTimerSeconds(0);
				}

				// regardless of recorded or not, we update our local copy
				stopTimerSeconds = 0;

				// ALWAYS set to default when disabled
				Preferences.setInt(Prefkey.default_stop_timer_seconds, 0);

				displayStopTimer();
			})
			.show()
			.getCustomView();

		// initial value for timer
		final RecordService rs = recordService_;
		final int timer;
		int recording = RecordServiceHelper.isRecording(rs);
		// A live session's own timer is shown first; otherwise the local copy is used.
		if (recording == 2 || recording == 3) {
			timer = rs.getStopTimerSeconds();
		} else {
			timer = stopTimerSeconds;
		}
		// The service may return -1, which the picker shows as 0.
		timerSetupView.setTime(timer == -1? 0: timer);

		// initial value for set as default
		timerSetupView.setSetAsDefault(Preferences.getInt(Prefkey.default_stop_timer_seconds, 0) != 0);
	};

	void askForNewDisplayImmediately() {
		// ASAP triggers a single refresh; the handler does not reschedule this message code.
		updateDisplayHandler_.sendEmptyMessage(UpdateDisplayHandler.ASAP);
	}
	
	void displayAllQuickSettings() {
		// filetype and quality
		displayFiletype();
		displayQuality();
		displayGain();
		displayStopTimer();
	}
	
	/**
	 * Displays filetype (in bFiletype). To be called whenever a change in preferences or in the state of the {@link #recordService_} happens.
	 */
	void displayFiletype() {
		String filetype;
		final RecordService rs = recordService_;
		// While recording or paused, the filetype of the recording in progress is shown, which can
		// differ from the preference changed since.
		int recording = RecordServiceHelper.isRecording(rs);
		if (recording == 2 || recording == 3) {
			filetype = rs.getFiletype().extension;
		} else {
			// not recording
			filetype = RecordSettings.FileType.fromPrefValue(Preferences.getString(getString(R.string.pref_filetype_key))).extension;
		}
		bFiletype.setText(filetype);
	}


	/**
	 * Displays gain (in bGain). To be called whenever a change in preferences or in the state of the {@link #recordService_} happens.
	 */
	void displayGain() {
		float gain;
		final RecordService rs = recordService_;
		// Follows the same rule as the gain dialog: no service or a -1 multiplier shows the saved
		// dB default, otherwise the live multiplier converted to dB.
		if (rs == null || rs.getGainMult() == -1) {
			gain = Preferences.getFloat(getString(R.string.pref_gain_key), 0.f);
		} else {
			gain = U.multToDb(recordService_.getGainMult());
		}
		bGain.setText(GainUiUtil.formatGain(gain));
	}

	void displayQuality() {
		boolean recordingOrPaused = false;
		RecordSettings.FileType filetype;
		String quality;
		int recording = RecordServiceHelper.isRecording(recordService_);
		// The quality kind is taken from the live recording's filetype when one is active, so the
		// label matches what is being recorded.
		if (recording == 2 || recording == 3) {
			recordingOrPaused = true;
			filetype = recordService_.getFiletype();
		} else {
			// not recording
			filetype = RecordSettings.FileType.fromPrefValue(Preferences.getString(getString(R.string.pref_filetype_key)));
		}
		
		switch (filetype.qualityKind) {
		case bitrate:
			if (recordingOrPaused) {
				// For example, a live bitrate of 128 is shown as "128 kbps".
				quality = recordService_.getBitrate() + " kbps";
			} else {
				// not recording
				quality = Preferences.getString(getString(R.string.pref_bitrate_key), getString(R.string.pref_bitrate_default)) + " kbps";
			}
			break;
		case bitrate_aac:
			if (recordingOrPaused) {
				quality = recordService_.getBitrate() + " kbps";
			} else {
				// not recording
				quality = Preferences.getString(getString(R.string.pref_bitrate_aac_key), getString(R.string.pref_bitrate_aac_default)) + " kbps";
			}
			break;
		case vorbis_quality:
			if (recordingOrPaused) {
				quality = "q " + recordService_.getVorbisQuality();
			} else {
				// not recording
				quality = "q " + Preferences.getString(getString(R.string.pref_vorbis_quality_key), getString(R.string.pref_vorbis_quality_default));
			}
			break;
		case none:
			// Filetypes without a quality setting show dashes.
			quality = "––";
			break;
		default:
			throw new RuntimeException("should not happen");
		}
		bQuality.setText(quality);
	}


	/**
	 * Displays stop timer duration (in bStopTimer). To be called whenever a change in preferences or in the state of the {@link #recordService_} happens.
	 */
	void displayStopTimer() {
		final RecordService rs = recordService_;
		String stopTimerDuration;
		final int timer;
		int recording = RecordServiceHelper.isRecording(rs);
		// While recording, a service timer of -1 falls back to the local stopTimerSeconds.
		// Otherwise 0 shows "off" and any other value is formatted as a duration, for example 90
		// seconds.
		if (recording == 2 || recording == 3) {
			timer = rs.getStopTimerSeconds();
			if (timer == -1) {
				final int defaultTimer = stopTimerSeconds;
				stopTimerDuration = defaultTimer == 0 ? getString(R.string.quicksettings_stop_timer_off) : Formats.formatDuration(defaultTimer);
			} else {
				stopTimerDuration = timer == 0 ? getString(R.string.quicksettings_stop_timer_off) : Formats.formatDuration(timer);
			}
		} else {
			final int defaultTimer = stopTimerSeconds;
			stopTimerDuration = defaultTimer == 0 ? getString(R.string.quicksettings_stop_timer_off) : Formats.formatDuration(defaultTimer);
		}
		bStopTimer.setText(stopTimerDuration);
	}
	
	private RecordStatus stopRecording() {
		if (recordService_ == null) return null;
		
		// The status is read before stopping, so the filename of the recording just finished is
		// still available.
		RecordStatus status = recordService_.getRecordStatus();
		recordService_.stopRecord();
		// Stops the service started for this recording; the binding from onCreate remains.
		stopService(RecordService.intent());
		return status;
	}
	
	void offerRename(final String filename) {
		File file = new File(filename);
		String filenameNow = file.getName();
		RenameDialog.show(this, filenameNow, file, true, null, new RenameDialog.OnRenameListener() {
			@Override public void onRename(File oldFile, File newFile) {
				// Updates the label and notifies the service only when the label still shows the
				// old name, so an older file renamed later does not overwrite it.
				if (oldFile.getName().contentEquals(lFilename.getText())) {
					String newName = newFile.getName();
					lFilename.setText(newName);
					RecordService.notifyRenameLastRecording(oldFile.getAbsolutePath(), newFile.getAbsolutePath());
				}
			}
			
			@Override public void onDeleted(File f) {
				RecordService.notifyDeleteLastRecording(f.getAbsolutePath());
			}

			@Override public void onNotRenamed(File f, boolean perhapsNoPermission) {
			}

			@Override public void onFinally(File newFile) {
				// onFinally may pass null. Only a non-null file is uploaded, whether or not it was
				// renamed.
				if (newFile != null) {
					UploadService.triggerUpload(newFile);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.d(TAG, "@@onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);

		// Settings may have changed stored values, so the cached preferences are invalidated.
		if (requestCode == 2) {
			// back from settings
			Preferences.invalidate();
		} else if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				weHavePermissionsSoStartRecordNow();
			}
		} else if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK) {
				weHavePermissionsSoOpenPlaybackActivity();
			}
		} else if (requestCode == 5) {
			if (resultCode == Activity.RESULT_OK) {
				weHavePermissionsSoOpenSettingsActivity();
			}
		} else if (requestCode == 6) {
			// A share returns the chosen target intent, which is launched with access to the
			// file's URI granted.
			if (resultCode == Activity.RESULT_OK) {
				ShareActivity.Result result = ShareActivity.obtainResult(data);
				if (result != null) {
					ShareFileUtil.startExplicitActivityWithGrantedUri(this, result.chosenIntent);
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
		
		// Releases everything registered in onCreate: the service binding, the preference observer
		// and the stop broadcast receiver.
		unbindService(serviceConnection);
		Preferences.unregisterObserver(this);
		App.getLbm().unregisterReceiver(localStopRecordingReceiver);

		{ // remember the version code that was last run
			int lastVersionCode = Preferences.getInt(Prefkey.versiTerakhir, 0);
			int currentVersionCode = yuku.afw.App.getVersionCode();
			// Stores the running version code whenever it differs from the stored one, including
			// on the first run, when the stored value is 0.
			if (lastVersionCode == 0 || lastVersionCode != currentVersionCode) {
				Preferences.setInt(Prefkey.versiTerakhir, currentVersionCode);
			}
		}
	}
	
	@Override protected void onNewIntent(Intent intent) { // save this intent, so that whenever this activity is re-opened by this new intent, this new intent will be used
		// setIntent makes getIntent return this newer intent from now on, and its action is queued
		// like one arriving in onCreate.
		setIntent(intent);
		
		// also process normally
		super.onNewIntent(intent);
		processIntent(intent, "onNewIntent");
	}

	@Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Restores the timer saved in onSaveInstanceState, then redraws the button, because the
		// quick settings may have been drawn before the restore.
		stopTimerSeconds = savedInstanceState.getInt("stopTimerSeconds", 0);

		displayStopTimer();
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("instance_is_saved", "of_course");

		// Keeps an unsaved timer choice across recreation; onRestoreInstanceState reads it back.
		outState.putInt("stopTimerSeconds", stopTimerSeconds);
	}
	
	@Override protected void onStart() {
		super.onStart();
		// Starts the periodic refresh; each NOW message reschedules itself until onStop removes
		// it.
		updateDisplayHandler_.sendEmptyMessage(UpdateDisplayHandler.NOW);
	}
	
	@Override protected void onStop() {
		// app no longer shown at this point.
		super.onStop();
		// Removing pending NOW messages stops polling while the screen is hidden; an ASAP message
		// still queued runs once.
		updateDisplayHandler_.removeMessages(UpdateDisplayHandler.NOW);
	}
	
	protected void tryProcessQueuedActions() {
		// The queue is left as it is; onServiceConnected calls this again after binding.
		if (recordService_ == null) {
			AppLog.d(TAG, "tryProcessQueuedActions stopped because service is not ready");
			return;
		}
		
		while (queuedActions_.size() > 0) {
			// Removes from the front, so actions run in the order they were queued.
			String action = queuedActions_.remove(0);
			AppLog.d(TAG, "Processing queued action: " + action + " remaining: " + queuedActions_.size());
			
			if (action.equals("yuku.mp3recorder.action.start_when_app_opened")) {
				// The status is checked again when the action is processed, so a queued start does
				// nothing if a recording is already running.
				if (RecordServiceHelper.isRecording(recordService_) == 1) {
					bRecord_click.onClick(null); // manually call simulating user clicking the button
				} else {
					AppLog.d(TAG, "Record on app start does not start recording because of recording status.");
				}
			} else if (action.equals("yuku.mp3recorder.action.STOP")) {
				bStop_click.onClick(null); // manually call simulating user clicking the button
			} else if (action.equals(StringConstants.mp3RecorderResumeAction) || action.equals(DiagnosticStrings.pauseRecordingAction)) {
				bPause_click.onClick(null); // manually call simulating user clicking the button
			}
		}
	}
	
	@Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (getString(R.string.pref_filetype_key).equals(key)) { // this one affects the qualityKind, so it should update both the filetype and quality displays.
			displayFiletype();
			displayQuality();
		} else if (getString(R.string.pref_bitrate_key).equals(key)) {
			// Each bitrate or quality key affects only the quality label.
			displayQuality();
		} else if (getString(R.string.pref_bitrate_aac_key).equals(key)) {
			displayQuality();
		} else if (getString(R.string.pref_vorbis_quality_key).equals(key)) {
			displayQuality();
		}
	}
	
	public void updateDisplay() {
		RecordDisplay rd = recordDisplay_;
		// Nothing is drawn until the first snapshot arrives from the service.
		if (rd == null) return;
		
		bRecord.setEnabled(rd.bRecord_ev);
		// Disabled buttons are also hidden, so only the controls valid in the current state
		// appear.
		bRecord.setVisibility(rd.bRecord_ev ? View.VISIBLE: View.GONE);
		
		bPause.setEnabled(rd.bPause_ev);
		bPause.setVisibility(rd.bPause_ev ? View.VISIBLE : View.GONE);
		bStop.setEnabled(rd.bStop_enabled);
		
		{ // change pause button's drawable
			Object oldTag = bPause.getTag(R.id.TAG_drawable);
			if (rd.bPause_on) {
				// Compares with the tag rather than calling setImageDrawable on every 100 ms tick;
				// the image and content description change only when the state flips.
				if (oldTag == null || oldTag != drawable_pause_on_) {
					if (drawable_pause_on_ == null) drawable_pause_on_ = getResources().getDrawable(R.drawable.btn_pause_on);
					bPause.setImageDrawable(drawable_pause_on_);
					bPause.setTag(R.id.TAG_drawable, drawable_pause_on_);
					bPause.setContentDescription(getString(R.string.desc_resume));
				}
			} else {
				if (oldTag == null || oldTag != drawable_pause_off_) {
					if (drawable_pause_off_ == null) drawable_pause_off_ = getResources().getDrawable(R.drawable.btn_pause_off);
					bPause.setImageDrawable(drawable_pause_off_);
					bPause.setTag(R.id.TAG_drawable, drawable_pause_off_);
					bPause.setContentDescription(getString(R.string.desc_pause));
				}
			}
		}
		
		audioMeter.update(rd.peak);
		
		{ // file size
			// A size of -1 leaves the label empty.
			String output = rd.currentRecordingSize == -1 ? "" : getString(R.string.current_recording_size, Formats.formatOutputSize(this, rd.currentRecordingSize));
			lSize.setText(output);
		}
		
		{ // filename, and buttons
			String filename = Formats.formatFilename(rd.recordingFilename);
			// A clickable filename is drawn as a link that opens playback, and only in this case
			// may the delete and share buttons appear, each behind its own preference.
			if (rd.filenameClickable) {
				if (clickableFilenameSpan_ == null) {
					clickableFilenameSpan_ = new CharacterStyle() {
						@Override public void updateDrawState(TextPaint tp) {
							tp.setColor(tp.linkColor);
							tp.setUnderlineText(true);
						}
					};
				}
				SpannableStringBuilder builder = new SpannableStringBuilder(filename);
				builder.setSpan(clickableFilenameSpan_, 0, builder.length(), 0);
				lFilename.setText(builder);
				lFilename.setOnClickListener(lFilename_click);

				{ // delete button opt-in
					boolean showDeleteButton = Preferences.getBoolean(R.string.pref_instantDeleteButton_key, R.bool.pref_instantDeleteButton_default);
					if (showDeleteButton) {
						bDelete.setVisibility(View.VISIBLE);
					} else {
						bDelete.setVisibility(View.GONE);
					}
				}

				{ // share button opt-in
					boolean showShareButton = Preferences.getBoolean(R.string.pref_instantShareButton_key, R.bool.pref_instantShareButton_default);
					if (showShareButton) {
						bShare.setVisibility(View.VISIBLE);
					} else {
						bShare.setVisibility(View.GONE);
					}
				}
			} else {
				lFilename.setText(filename);
				// Clears the listener and clickability left from a previous clickable snapshot.
				lFilename.setOnClickListener(null);
				lFilename.setClickable(false);
				bDelete.setVisibility(View.GONE);
				bShare.setVisibility(View.GONE);
			}
		}
		
		lDuration.setText(Formats.formatDuration(rd.durationInSeconds));
		
		{ // disk space display
			if (rd.diskSpaceRemaining == -1) { // sd card failure
				lDiskSpace.setText(R.string.no_external_storage_title);
			} else {
				String freeSpaceUnit = Preferences.getString(getString(R.string.pref_freeSpaceUnit_key), getString(R.string.pref_freeSpaceUnit_default));
				String text = "";
				// A unit other than these three values leaves the label empty.
				switch (freeSpaceUnit) {
					case "bytes":
						text = getString(R.string.free_space_size, Formats.formatFreeSpaceBytesRemaining(this, rd.diskSpaceRemaining));
						break;
					case "duration":
					case "both": {
						// duration
						long byterate;
						// The measured byterate is used only while actually recording (status 3)
						// and only when it is non-zero; otherwise it is estimated from the current
						// settings.
						if (RecordServiceHelper.isRecording(recordService_) == 3) {
							// while recording, use the actual byterate if it is known
							byterate = rd.actualByterate != 0 ? rd.actualByterate : S.buildRecordSettingsFromPreferencesWithoutFilename().getActualByterate();
						} else {
							// otherwise take the value from current preferences
							byterate = S.buildRecordSettingsFromPreferencesWithoutFilename().getActualByterate();
						}
						// subtract min space
						int minSpaceMb = Integer.parseInt(Preferences.getString(getString(R.string.pref_minSpace_key), getString(R.string.pref_minSpace_default)));
						// Removes the minimum space plus one MiB before estimating duration. For
						// example, 200 MiB free with a 50 MiB minimum leaves 149 MiB. The long
						// literal keeps the shift from overflowing int at minimums of 2048 MiB and
						// above.
						long balanceSpace = rd.diskSpaceRemaining - ((1l + minSpaceMb) << 20);
						// text
						if ("duration".equals(freeSpaceUnit)) {
							text = getString(R.string.free_space_size, Formats.formatFreeSpaceDurationRemaining(this, balanceSpace, byterate));
						} else {
							text = Formats.formatFreeSpaceBytesRemaining(this, rd.diskSpaceRemaining) + " (" + Formats.formatFreeSpaceDurationRemaining(this, balanceSpace, byterate) + ")";
						}
						break;
					}
				}
				lDiskSpace.setText(text);
			}
		}

		// A non-zero nonce not seen before shows the service's message once, and the service is
		// told to drop it. With no service bound, the nonce is not marked, so a later snapshot can
		// show it.
		if (rd.dialogNonce != 0 && !shownDialogNonces_.get(rd.dialogNonce, false)) {
			if (recordService_ != null) {
				recordService_.removeDialogByNonce(rd.dialogNonce);
				shownDialogNonces_.append(rd.dialogNonce, true);

				new MaterialDialog.Builder(this)
					.content(rd.dialogMessage)
					.positiveText(R.string.ok)
					.show();
			}
		}
	}
	
	/**
	 * Refreshes the screen on the main thread. NOW repeats itself every 100 ms; ASAP runs once.
	 */
	private static class UpdateDisplayHandler extends Handler {
		public static final int ASAP = 1;
		public static final int NOW = 0;
		
		/**
		 * Held weakly so pending messages do not keep a destroyed activity alive; a collected
		 * activity makes the handler return.
		 */
		private final WeakReference<RekamActivity> ac;
		
		public UpdateDisplayHandler(RekamActivity activity) {
			ac = new WeakReference<>(activity);
		}
		
		@Override public void handleMessage(Message msg) {
			RekamActivity ac0 = ac.get();
			if (ac0 == null) return;


			if (ac0.recordService_ != null) {
				// Passes the previous snapshot in and stores whatever the service returns, then
				// redraws from it.
				ac0.recordDisplay_ = ac0.recordService_.getRecordDisplay(ac0.recordDisplay_);

				ac0.updateDisplay();
			}

			// Runs even without a bound service, so the gain button still shows the saved default.
			ac0.displayGain(); // always refresh the gain display

			// Periodic updates reschedule themselves; a one-off ASAP request does not.
			if (msg.what != ASAP) {
				// NOW messages reschedule themselves, about ten refreshes per second, until onStop
				// removes them.
				sendEmptyMessageDelayed(msg.what, 100);
			}
		}
	}
}
