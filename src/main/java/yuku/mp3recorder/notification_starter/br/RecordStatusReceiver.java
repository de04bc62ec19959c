/*
 * Logs every broadcast and, for the record-status or recording-stopped action, asks NotifLogic to
 * show its notification when appropriate.
 */
package yuku.mp3recorder.notification_starter.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dropbox.core.v2.actions.RecordActions;

import yuku.mp3recorder.notification_starter.notif.NotifLogic;
import yuku.perekammp3.util.AppLog;

public class RecordStatusReceiver extends BroadcastReceiver {
	public static final String TAG = "RecordStatusReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.d(TAG, "@@onReceive intent=" + intent.toString());

		final String action = intent.getAction();
		// Intents without an action are ignored, which also keeps equals from running on null.
		if (action == null) return;

		if (action.equals(RecordActions.RECORD_STATUS_ACTION)
		|| action.equals("yuku.mp3recorder.action.RECORDING_STOPPED")) {
			NotifLogic.displayWhenAppropriate(context);
		}
	}
}
