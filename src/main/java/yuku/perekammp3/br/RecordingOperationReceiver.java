/*
 * Turns recording commands from notification and widget pending intents into actions on
 * RecordService. The two toggle actions are first reduced to a primitive action by peeking at the
 * state of the already-bound service. With openActivity set, STOP, PAUSE and RESUME are handed to
 * RekamActivity; otherwise they are called directly on the running service. RECORD either opens
 * the permission screen or enqueues StartRecordService, which binds RecordService, starts it in
 * the foreground and begins a recording built from preferences.
 */
package yuku.perekammp3.br;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.RekamActivity;
import yuku.perekammp3.S;
import yuku.perekammp3.U;
import yuku.perekammp3.ac.PermissionActivity;
import yuku.perekammp3.ac.RenamePopupActivity;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.model.RecordStatus;
import yuku.perekammp3.sv.RecordService;
import yuku.perekammp3.sv.UploadService;
import yuku.perekammp3.util.AppLog;
import yuku.perekammp3.util.FilenameTemplates;
import yuku.perekammp3.util.RecordServiceHelper;

/** Receives pending intents coming from notification and also intents coming from widgets */
public class RecordingOperationReceiver extends BroadcastReceiver {
	public static final String TAG = RecordingOperationReceiver.class.getSimpleName();

	/** Indicates what source the recording operation action comes from */
	public enum Source {
		notification(1),
		widget(2),
		;

		/**
		 * Used as the PendingIntent request code, so the same action built for the notification
		 * and for a widget yields two distinct PendingIntents.
		 */
		final int reqCode;

		private Source(int reqCode) {
			this.reqCode = reqCode;
		}
	}

	/**
	 * Build a pending intent to be sent to this class.
	 */
	public static PendingIntent getPendingIntent(Context context, String action, Source source, boolean openActivityOnClick) {
		Intent receiverIntent = new Intent(action);
		receiverIntent.putExtra("openActivity", openActivityOnClick);
		receiverIntent.setComponent(new ComponentName(context, RecordingOperationReceiver.class));
		// PendingIntents match on action, component and request code but not extras, so
		// FLAG_UPDATE_CURRENT overwrites the openActivity extra of an earlier one built for the
		// same action and source.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, source.reqCode, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return pendingIntent;
	}

	/**
	 * The intent is empty; StartRecordService ignores it and queues a RECORD action on its own.
	 */
	public static void startStartRecordService(Context context) {
		Intent intent = new Intent();
		StartRecordService.enqueueWork(context, intent);
	}

	@Override public void onReceive(Context context, Intent intent) {
		U.dumpIntent(intent, TAG + "#onReceive");

		if (intent == null) return;

		boolean openActivityOnClick = intent.getBooleanExtra("openActivity", false);
		String action = intent.getAction();
		if (action == null) return;

		final String primitiveAction; // convert to primitive:
		{
			String calculatedAction = null;
			switch (action) {
			case "yuku.mp3recorder.action.TOGGLE_RECORD": {
				// peekService returns a binder only when the service is already bound and never
				// starts it. A null result therefore turns the toggle into RECORD.
				IBinder service = peekService(context, RecordService.intent());
				if (service == null) {
					AppLog.d(TAG, "Received action " + action + " when RecordService is not running");
					calculatedAction = "yuku.mp3recorder.action.RECORD";
				} else {
					int isRecording = RecordServiceHelper.isRecording(RecordService.getService(service));
					if (isRecording != 1) { // any other state: the user wants to stop it
						calculatedAction = "yuku.mp3recorder.action.STOP";
					} else { // not recording, so start recording
						calculatedAction = "yuku.mp3recorder.action.RECORD";
					}
				}
				break;
			}
			case "yuku.mp3recorder.action.TOGGLE_PAUSE": {
				IBinder service = peekService(context, RecordService.intent());
				if (service == null) {
					AppLog.d(TAG, "Received action " + action + " when RecordService is not running");
					calculatedAction = "yuku.mp3recorder.action.RESUME";
				} else {
					int isRecording = RecordServiceHelper.isRecording(RecordService.getService(service));
					if (isRecording != 2 && isRecording != 1) { // currently recording, so pause
						calculatedAction = "yuku.mp3recorder.action.PAUSE";
					} else { // not recording or paused: resume, so that we go back to recording mode
						calculatedAction = "yuku.mp3recorder.action.RESUME";
					}
				}
				break;
			}
			}

			// Actions other than the two toggles pass through unchanged; for example, a widget
			// STOP stays STOP.
			if (calculatedAction == null) {
				calculatedAction = action;
			}

			// now, calculatedAction is primitive
			primitiveAction = calculatedAction;
		}

		if (!action.equals(primitiveAction)) {
			AppLog.d(TAG, "Received action " + action + " converted to primitive action " + primitiveAction);
		}

		if (openActivityOnClick) { // let the activity handle the original action
			// With openActivity set, RECORD matches no case here and nothing happens.
			switch (primitiveAction) {
			case "yuku.mp3recorder.action.STOP":
			case "yuku.mp3recorder.action.PAUSE":
			case "yuku.mp3recorder.action.RESUME": {
				Intent activityIntent = new Intent(context, RekamActivity.class);
				activityIntent.putExtra("originalAction", primitiveAction);
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // starting activity on receiver context, needs to add NEW_TASK flag.
				context.startActivity(activityIntent);
				break;
			}
			}
		} else { // don't open activity, so directly call the service
			switch (primitiveAction) {
			case "yuku.mp3recorder.action.RECORD": {
				// When PermissionActivity still has to be shown, it is opened with
				// startStartRecordServiceWhenFinishOk set to true, instead of starting the
				// recording here.
				if (PermissionActivity.needToBeOpened(context)) {
					context.startActivity(PermissionActivity.createIntent()
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("startStartRecordServiceWhenFinishOk", true));
				} else {
					startStartRecordService(context);
				}
				break;
			}
			case "yuku.mp3recorder.action.STOP":
			case "yuku.mp3recorder.action.PAUSE":
			case "yuku.mp3recorder.action.RESUME": {
				long result = -1;
				IBinder service = peekService(context, RecordService.intent());
				if (service != null) {
					RecordService recordService = RecordService.getService(service);
					switch (primitiveAction) {
					case "yuku.mp3recorder.action.STOP": {
						// Captured before stopRecord is called; when it is null, neither the
						// rename prompt nor the upload happens.
						final RecordStatus status = recordService.getRecordStatus();
						result = recordService.stopRecord();

						if (status != null) {
							final String filename = status.filename;

							// prompt (or not) about this particular filename.
							if (Preferences.getBoolean(R.string.pref_promptName_key, R.bool.pref_promptName_default)) {
								final Intent intent1 = RenamePopupActivity.createIntent(filename, null);
								context.startActivity(intent1);
							} else { // don't prompt, but we need to trigger the upload manually
								UploadService.triggerUpload(new File(filename));
							}
						}

						break;
					}
					case "yuku.mp3recorder.action.PAUSE": {
						result = recordService.setPauseState(true);
						break;
					}
					case "yuku.mp3recorder.action.RESUME": {
						result = recordService.setPauseState(false);
						break;
					}
					}
				} else {
					AppLog.w(TAG, "Primitive action " + primitiveAction + " when RecordService is not running, so doing nothing");
					// Nothing else is done, but the widgets are still refreshed so they reflect
					// that the service is not running.
					CommonRecordingWidget.updateWidgets(context);
				}
				AppLog.d(TAG, "Result: 0x" + Long.toHexString(result));
				break;
			}
			default: { // not supported action
				// Any primitive action other than RECORD, STOP, PAUSE and RESUME ends here,
				// including an unrecognised action sent to the receiver.
				throw new RuntimeException("Action not supported: " + primitiveAction);
			}
			}
		}
	}

	/**
	 * JobIntentService that performs RECORD away from the receiver. Each work item queues one
	 * RECORD, binds RecordService, drains the queue in the connection callback, then unbinds.
	 */
	public static class StartRecordService extends JobIntentService {
		static final String TAG = StartRecordService.class.getSimpleName();

		/**
		 * Shared between onHandleWork on the worker thread and onServiceConnected on the main
		 * thread, hence the synchronized list.
		 */
		final List<String> queuedActions_ = Collections.synchronizedList(new ArrayList<String>());

		static void enqueueWork(Context context, Intent intent) {
			// 78129 is the job id, which JobIntentService needs to be the same on every enqueue
			// for this class.
			enqueueWork(context, StartRecordService.class, 78129, intent);
		}

		void doMainWork(RecordService recordService, Intent intent) {
			// Drains the queue front to back; only RECORD is handled and any other entry throws.
			while (queuedActions_.size() > 0) {
				String action = queuedActions_.remove(0);
				AppLog.d(TAG, "Processing queued action: " + action + " remaining: " + queuedActions_.size());

				switch (action) {
					case "yuku.mp3recorder.action.RECORD": {
						// Starting RecordService as a foreground service keeps it running after
						// this job unbinds. The filename is then generated from the recording
						// directory and the chosen file type.
						ContextCompat.startForegroundService(this, RecordService.intent());

						RecordSettings settings = S.buildRecordSettingsFromPreferencesWithoutFilename();

						String filename = FilenameTemplates.getNewRecordingFilename(U.getRecordingDir(), settings.filetype);
						settings.filename = filename;

						long result = recordService.startRecord(settings);
						AppLog.d(TAG, "Result: 0x" + Long.toHexString(result));
						break;
					}
					default: { // not supported action
						throw new RuntimeException("Action not supported: " + action);
					}
				}
			}
		}

		@Override
		protected void onHandleWork(@NonNull Intent work) {
			queuedActions_.add("yuku.mp3recorder.action.RECORD");

			// Waits for the connection callback, so the job does not end while still bound.
			final CountDownLatch done = new CountDownLatch(1);
			if (bindService(RecordService.intent(), new ServiceConnection() {
				@Override public void onServiceConnected(ComponentName name, IBinder service) {
					AppLog.d(TAG, "Connected. Thread: " + Thread.currentThread().getId());
					final RecordService recordService = RecordService.getService(service);

					doMainWork(recordService, work);

					// The latch is released only after unbinding, so onHandleWork returns with no
					// binding left.
					unbindService(this);
					done.countDown();
				}

				@Override public void onServiceDisconnected(ComponentName name) {
					AppLog.d(TAG, "Disconnected. Thread: " + Thread.currentThread().getId());
				}
			}, BIND_AUTO_CREATE)) {
				try {
					// Blocks the worker thread until the callback on the main thread has finished
					// the work; an interrupt ends the wait early and is swallowed.
					done.await();
				} catch (InterruptedException ignored) {
				}
			}
		}
	}
}
