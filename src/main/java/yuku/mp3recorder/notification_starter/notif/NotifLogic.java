/*
 * Shows or removes an ongoing notification that starts a recording when tapped.
 * displayWhenAppropriate reads the preference and either cancels the notification at once or
 * queues ShowCorrectNotificationStarterIcon. That job binds RecordService, reads its recording
 * state and passes the result to showIconWhenNeeded. showIconWhenNeeded hides the notification
 * while a recording is in progress and posts it otherwise. Cancel and notify both use tag
 * "notification_starter" with id 1, so each post replaces the previous one and each cancel removes
 * it.
 */
package yuku.mp3recorder.notification_starter.notif;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.sv.RecordService;
import yuku.perekammp3.util.AppLog;
import yuku.perekammp3.util.RegisteredNotificationChannels;

public abstract class NotifLogic {
	/**
	 * Cancels the notification starter when it is disabled in the preferences,
	 * otherwise lets a background job decide whether to show it.
	 */
	public static void displayWhenAppropriate(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) return;

		// The preference only decides whether the job runs; whether the icon is actually shown
		// also depends on the recording state checked inside the job.
		boolean notificationStarter = Preferences.getBoolean(R.string.pref_notificationStarter_key, R.bool.pref_notificationStarter_default);
		if (notificationStarter) {
			ShowCorrectNotificationStarterIcon.enqueueWork(context, new Intent());
		} else {
			nm.cancel("notification_starter", 1);
		}
	}

	public static class ShowCorrectNotificationStarterIcon extends JobIntentService {
		static final String TAG = ShowCorrectNotificationStarterIcon.class.getSimpleName();

		static void enqueueWork(final Context context, final Intent intent) {
			// Every enqueue uses the same job id 78127 with this class, as JobIntentService
			// expects one fixed id per service class.
			JobIntentService.enqueueWork(context, ShowCorrectNotificationStarterIcon.class, 78127, intent);
		}

		@Override
		protected void onHandleWork(@NonNull final Intent intent) {
			AppLog.d(TAG, "@@onHandleWork");

			Intent recordIntent = RecordService.intent();
			// The state arrives asynchronously, on the main thread; onHandleWork waits for it, so the
			// job does not end while still bound. BIND_AUTO_CREATE below starts RecordService if it
			// is not already running.
			final CountDownLatch done = new CountDownLatch(1);
			final ServiceConnection conn = new ServiceConnection() {
				@Override public void onServiceConnected(final ComponentName name, final IBinder service) {
					AppLog.d(TAG, "Connected. Thread: " + Thread.currentThread().getId());
					// getService turns the binder into the RecordService instance, which is then
					// used as the Context for posting or cancelling the notification.
					final RecordService recordService = RecordService.getService(service);
					final int recording = recordService.getRecording();
					// recording states 2 and 3 mean a recording is in progress
					showIconWhenNeeded(recordService, recording == 2 || recording == 3);
					// Unbinding happens before the countdown, so the job thread resumes only after
					// the binding has been released.
					unbindService(this);
					done.countDown();
				}

				@Override public void onServiceDisconnected(final ComponentName name) {
					AppLog.d(TAG, "Disconnected. Thread: " + Thread.currentThread().getId());
				}
			};
			// If bindService returns false, no connection callback follows, so the job returns
			// without waiting and leaves the notification unchanged.
			if (bindService(recordIntent, conn, Context.BIND_AUTO_CREATE)) {
				try {
					// An interrupt ends the wait early and is swallowed, so the job simply
					// finishes.
					done.await();
				} catch (InterruptedException ignored) {
				}
			}
		}
	}

	/**
	 * @param recording true -> cancel notification (hide it)
	 * false -> display notification (show it)
	 */
	static void showIconWhenNeeded(final Context context, final boolean recording) {
		final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) return;

		if (recording) {
			nm.cancel("notification_starter", 1);
		} else {
			// Request code 1 together with the action and package identify this PendingIntent, and
			// FLAG_UPDATE_CURRENT reuses an existing one with the same identity. setPackage limits
			// the broadcast to this app's own receivers.
			PendingIntent notificationIntent = PendingIntent.getBroadcast(
				context, 1,
				new Intent("yuku.mp3recorder.action.RECORD")
					.setPackage(context.getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
			);

			int priority;
			// The priority comes from the rahasia_quickStartPriority string: "m2" gives
			// PRIORITY_MIN, "m1" PRIORITY_LOW and "0" PRIORITY_DEFAULT. A missing key, a null
			// value or any other string falls back to PRIORITY_MIN; for example, "m1" selects
			// PRIORITY_LOW.
			if (Preferences.contains("rahasia_quickStartPriority")) {
				final String quickStartPriority = Preferences.getString("rahasia_quickStartPriority");
				if (quickStartPriority == null) {
					priority = NotificationCompat.PRIORITY_MIN;
				} else {
					switch (quickStartPriority) {
						case "m2": priority = NotificationCompat.PRIORITY_MIN; break;
						case "m1": priority = NotificationCompat.PRIORITY_LOW; break;
						case "0": priority = NotificationCompat.PRIORITY_DEFAULT; break;
						default: priority = NotificationCompat.PRIORITY_MIN; break;
					}
				}
			} else {
				priority = NotificationCompat.PRIORITY_MIN;
			}

			// The channel comes from RegisteredNotificationChannels. On platforms with
			// notification channels, the channel's importance rather than setPriority governs how
			// the notification ranks.
			nm.notify("notification_starter", 1, new NotificationCompat.Builder(context, RegisteredNotificationChannels.INSTANCE.notification_starter(context))
				.setContentTitle(context.getString(R.string.notification_starter_app_name))
				.setContentText(context.getString(R.string.notification_starter_content_text))
				.setSmallIcon(R.drawable.ic_stat_notification_starter)
				.setContentIntent(notificationIntent)
				.setOngoing(true)
				.setAutoCancel(true)
				.setPriority(priority)
				.setColor(ResourcesCompat.getColor(context.getResources(), R.color.primary, null))
				.setShowWhen(false)
				.build());
		}
	}
}
