/*
 * Decides whether the current network allows uploading to any configured cloud and drives the
 * upload service from that. The receiver is switched on and off through PackageManager, so it only
 * gets connectivity broadcasts while enabled. Disabling it also cancels the upload job; enabling
 * it schedules the job. On a usable network it starts uploads if any are pending and otherwise
 * disables itself. On an unusable network it cancels a running upload.
 */
package yuku.perekammp3.br;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;
import androidx.core.net.ConnectivityManagerCompat;

import yuku.afw.App;
import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.evernote_job.UploadJob;
import yuku.perekammp3.sv.UploadService;
import yuku.perekammp3.util.AppLog;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
	static final String TAG = ConnectivityChangeReceiver.class.getSimpleName();

	public static void disableConnectivityDetector(Context context) {
		AppLog.d(TAG, "@@disableConnectivityDetector");
		setComponentEnabled(context, false);

		UploadJob.cancelJob();
	}

	public static void enableConnectivityDetector(Context context, boolean rescheduleJobs) {
		AppLog.d(TAG, "@@enableConnectivityDetector rescheduleJobs=" + rescheduleJobs);
		setComponentEnabled(context, true);

		UploadJob.scheduleJob(rescheduleJobs);
	}

	private static void setComponentEnabled(Context context, boolean b) {
		final ComponentName componentName = new ComponentName(context, ConnectivityChangeReceiver.class);
		final PackageManager pm = context.getPackageManager();
		// DONT_KILL_APP keeps the app process running when this component's enabled state changes.
		pm.setComponentEnabledSetting(componentName, b? PackageManager.COMPONENT_ENABLED_STATE_ENABLED: PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			AppLog.e(TAG, "Invalid action received: " + action);
			return;
		}

		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network info carried by the broadcast may be null; isConnectionOk then falls back to
		// the active network.
		final NetworkInfo ni = ConnectivityManagerCompat.getNetworkInfoFromBroadcast(cm, intent);
		if (ni != null) {
			AppLog.d(TAG, "@@onReceive isConnectedOrConnecting=" + ni.isConnectedOrConnecting() + " isConnected=" + ni.isConnected());
		} else {
			AppLog.d(TAG, "@@onReceive ni is null");
		}

		boolean anyCloudActivated = false;
		// One cloud whose connection rule is met is enough, so the loop stops at the first match.
		for (final Cloud.Base cloud : Cloud.ALL) {
			if (isConnectionOk(cm, ni, cloud)) {
				anyCloudActivated = true;
				break;
			}
		}

		if (anyCloudActivated) {
			// connection is usable: try uploading if anything is pending, otherwise stop listening for connectivity changes
			if (UploadService.hasAnyPendingUploadsThatRequiresUsToTryUploading()) {
				UploadService.triggerStart();
			} else {
				disableConnectivityDetector(context);
			}
		} else {
			// if upload is running, then stop it, connection state inappropriate to be running now.
			UploadService.notifyCancel(null);
		}
	}

	public static boolean isConnectionOk(ConnectivityManager cm, @Nullable NetworkInfo ni, Cloud.Base cloud) {
		if (ni == null) {
			ni = cm.getActiveNetworkInfo();
		}

		final int currentConnectionState;
		// 1 means not connected, 2 means connected on a metered network, and 3 means connected and
		// unmetered.
		if (ni == null || !ni.isConnected()) {
			currentConnectionState = 1;
		} else if (ConnectivityManagerCompat.isActiveNetworkMetered(cm)) {
			currentConnectionState = 2;
		} else {
			currentConnectionState = 3;
		}

		if (currentConnectionState == 3) {
			return true;
		} else if (currentConnectionState == 2) {
			// On a metered network the answer comes from this cloud's own upload-connection
			// preference. Only the "any" entry value allows uploading; any other stored value
			// falls through to false.
			final String value = Preferences.getString(cloud.getConfig().uploadConnectionPrefkeyResId, R.string.pref_dropbox_upload_connection_default);
			if (App.context.getString(R.string.pref_dropbox_upload_connection_entry_value_any).equals(value)) {
				return true;
			}
		}
		return false;
	}
}
