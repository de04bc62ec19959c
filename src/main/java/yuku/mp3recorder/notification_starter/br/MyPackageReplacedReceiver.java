package yuku.mp3recorder.notification_starter.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import yuku.mp3recorder.notification_starter.notif.NotifLogic;
import yuku.perekammp3.util.AppLog;

/**
 * This broadcast receiver is triggered when this package is replaced by itself (updated).
 */
public class MyPackageReplacedReceiver extends BroadcastReceiver {
	public static final String TAG = MyPackageReplacedReceiver.class.getSimpleName();

	@Override public void onReceive(Context context, Intent intent) {
		AppLog.d(TAG, "@@onReceive intent=" + intent.toString());

		// Every replacement of this package runs the notification update; the intent is only
		// logged, never inspected.
		NotifLogic.displayWhenAppropriate(context);
	}
}
