/*
 * Broadcast receiver that logs every intent it receives, then calls
 * NotifLogic.displayWhenAppropriate with the receiving context.
 */
package yuku.mp3recorder.notification_starter.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import yuku.mp3recorder.notification_starter.notif.NotifLogic;
import yuku.perekammp3.util.AppLog;

public class EnabledChangeReceiver extends BroadcastReceiver {
	public static final String TAG = EnabledChangeReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		AppLog.d(TAG, "@@onReceive intent=" + intent.toString());

		// Beyond logging, the intent is ignored, so every delivered broadcast leads to this same
		// call.
		NotifLogic.displayWhenAppropriate(context);
	}
}
