/*
 * Resumes pending uploads after boot, after the app package is replaced, or when the delay alarm
 * fires. In each case it re-enables the connectivity receiver, asks UploadJob to reschedule, and
 * starts the upload service.
 */
package yuku.perekammp3.br;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import yuku.perekammp3.sv.UploadService;
import yuku.perekammp3.util.AppLog;

public class BootCompletedOrUpgradeOrDelayAlarmReceiver extends BroadcastReceiver {
	static final String TAG = BootCompletedOrUpgradeOrDelayAlarmReceiver.class.getSimpleName();

	/**
	 * The data URI delay_alarm:1 gives the alarm intent the scheme that onReceive accepts. Request
	 * code 1 and FLAG_UPDATE_CURRENT make repeated calls return the same matching PendingIntent,
	 * so an alarm set with it can be replaced or cancelled.
	 */
	public static PendingIntent pendingIntentForDelayAlarm(Context context) {
		return PendingIntent.getBroadcast(context, 1, new Intent(context, BootCompletedOrUpgradeOrDelayAlarmReceiver.class).setData(Uri.parse("delay_alarm:1")), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override public void onReceive(Context context, Intent intent) {
		AppLog.d(TAG, "@@onReceive called by intent: " + intent.toUri(Intent.URI_INTENT_SCHEME));

		final String action = intent.getAction();
		// Boot-completed, package-replaced and the delay alarm (no action, data delay_alarm:1) go past this point.
		if (!Intent.ACTION_BOOT_COMPLETED.equals(action) && !Intent.ACTION_MY_PACKAGE_REPLACED.equals(action) && !"delay_alarm".equals(intent.getScheme())) {
			AppLog.e(TAG, "Invalid action received: " + action);
			return;
		}

		if (UploadService.hasAnyPendingUploadsThatRequiresUsToTryUploading()) {
			AppLog.d(TAG, "@@onReceive has pending uploads that requires us to try uploading");
			// Passing true asks UploadJob to reschedule its job as well as enabling the receiver.
			ConnectivityChangeReceiver.enableConnectivityDetector(context, true);
			UploadService.triggerStart();
		} else {
			AppLog.d(TAG, "@@onReceive no pending uploads that requires us to try uploading");
		}
	}
}
