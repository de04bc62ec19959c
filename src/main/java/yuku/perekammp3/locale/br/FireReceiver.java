/*
 * Receives the plugin host's fire-setting broadcast and turns the stored action into a recorder
 * command. It rejects intents with any other action, scrubs the intent and its nested bundle, and
 * returns quietly if the bundle fails validation. A known action name is mapped to the matching
 * recorder action, and that action's PendingIntent is sent. Unknown names are only logged.
 */
package yuku.perekammp3.locale.br;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

import yuku.perekammp3.br.RecordingOperationReceiver;
import yuku.perekammp3.locale.bundle.BundleScrubber;
import yuku.perekammp3.locale.bundle.PluginBundleManager;
import yuku.perekammp3.util.AppLog;

public final class FireReceiver extends BroadcastReceiver {
    private static final String TAG = "FireReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        /*
         * Always be strict on input parameters! A malicious third-party app could send a malformed Intent.
         */

        if (!"com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction())) {
            AppLog.e(TAG, String.format(Locale.US, "Received unexpected Intent action %s", intent.getAction())); //$NON-NLS-1$
            return;
        }

        // The intent is scrubbed before getBundleExtra reads from it.
        BundleScrubber.scrub(intent);

        final Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        BundleScrubber.scrub(bundle);

        // An invalid or missing bundle ends the broadcast with no command and no log entry.
        if (!PluginBundleManager.isFireBundleValid(bundle)) {
            return;
        }

        String action = bundle.getString("yuku.perekammp3.locale.extra.ACTION");

        AppLog.d(TAG, "action from bundle: " + action);
        PendingIntent pendingOperation = null;

        // Each known action is mapped to the matching recorder action string. The PendingIntent
        // from RecordingOperationReceiver is requested with the widget source and a false flag. A
        // null action skips the switch, so nothing is sent.
        if (action != null) switch (action) {
            case "record":
                pendingOperation = RecordingOperationReceiver.getPendingIntent(context, "yuku.mp3recorder.action.RECORD", RecordingOperationReceiver.Source.widget, false);
                break;
            case "pause":
                pendingOperation = RecordingOperationReceiver.getPendingIntent(context, "yuku.mp3recorder.action.PAUSE", RecordingOperationReceiver.Source.widget, false);
                break;
            case "stop":
                pendingOperation = RecordingOperationReceiver.getPendingIntent(context, "yuku.mp3recorder.action.STOP", RecordingOperationReceiver.Source.widget, false);
                break;
            case "resume":
                pendingOperation = RecordingOperationReceiver.getPendingIntent(context, "yuku.mp3recorder.action.RESUME", RecordingOperationReceiver.Source.widget, false);
                break;
            default:
                AppLog.d(TAG, "unknown action from bundle: " + action);
                // pendingOperation stays null, so nothing is sent
                break;
        }

        if (pendingOperation != null) {
            // A canceled PendingIntent is only logged, and the broadcast then ends with no command
            // delivered.
            try {
                pendingOperation.send();
            } catch (PendingIntent.CanceledException e) {
                AppLog.e(TAG, "on fire receiver", e);
            }
        }
    }
}
