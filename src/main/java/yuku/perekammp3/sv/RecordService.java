/*
 * Runs the recording session for the app and exposes its controls to activities, widgets and the
 * notification. Callers bind, get the instance through getService, then call startRecord,
 * setPauseState and stopRecord, all of which work on the single rekamThreadGroup_ field: it is
 * null when idle and non-null while a recording runs. The thread group calls back through the
 * RecordEventListener methods. Those callbacks raise or remove the foreground notification and
 * send status broadcasts. After a stop, lastRecordingState_ keeps the finished recording's numbers
 * for getRecordDisplay, and local broadcasts about renamed or deleted files keep it matched to the
 * file on disk.
 */
package yuku.perekammp3.sv;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Typeface;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.app.diagnostics.DiagnosticStrings;
import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.media3.ui.strings.UiStrings;

import com.google.android.gms.auth.api.signin.internal.strings.SignInStrings;
import com.google.android.material.color.constants.ColorStrings;

import java.io.File;
import java.lang.ref.WeakReference;

import kotlin.Pair;

import okhttp3.internal.authenticator.strings.AuthenticatorStrings;

import yuku.afw.App;
import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.mp3recorder.notification_starter.br.RecordStatusReceiver;
import yuku.perekammp3.RekamActivity;
import yuku.perekammp3.U;
import yuku.perekammp3.ac.AlertDialogActivity;
import yuku.perekammp3.ac.RenamePopupActivity;
import yuku.perekammp3.br.CommonRecordingWidget;
import yuku.perekammp3.br.RecordingOperationReceiver;
import yuku.perekammp3.locale.ac.EditQueryActivity;
import yuku.perekammp3.model.RecordDisplay;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.model.RecordStatus;
import yuku.perekammp3.storage.Prefkey;
import yuku.perekammp3.tracking.Tracker;
import yuku.perekammp3.util.AppLog;
import yuku.perekammp3.util.Beep;
import yuku.perekammp3.util.Formats;
import yuku.perekammp3.util.FreeSpace;
import yuku.perekammp3.util.RegisteredNotificationChannels;
import yuku.perekammp3.util.Toaster;

/**
 * Offers an interface to control the recording function.
 * <p>
 * It is used by the activity, by the widgets and by the notification bar
 * for controlling the recording function.
 */
public class RecordService extends Service implements RecordThreadGroup.RecordEventListener {
   public static final String TAG = "RecordService";

   /**
    * Kept after showNotification so the once-a-second duration handler can rewrite title and text
    * on the same builder; the handler stops doing work while this is null.
    */
   NotificationCompat.Builder notificationBuilder_;
   /**
    * Non-null exactly while the foreground notification is meant to be shown; hideNotification
    * nulls it, and the duration handler keeps rescheduling itself only while it is non-null.
    */
   Notification notification_;
   /**
    * The active recording, or null when nothing is recording; getRecording, getRecordDisplay and
    * every getter and setter below branch on this null check.
    */
   RecordThreadGroup rekamThreadGroup_;

   /**
    * Route information for notifying activity upon change.
    */
   String routingProductName;
   /**
    * Set only through notifyRoutingChanged, which also broadcasts ACTION_ROUTING_CHANGED;
    * onRecordingStop resets it to null and 0.
    */
   int routingType;

   /**
    * Use this toast context only for transient information!
    */
   final Handler toastHandler = new Handler();

   /**
    * Binder handed out by onBind; clients call getService on it to reach this instance directly.
    */
   class RekamBinder extends Binder {
      public RecordService getService() {
         return RecordService.this;
      }
   }

   /**
    * Returns null for any binder that is not a RekamBinder, so callers must check the result
    * before using it.
    */
   public static RecordService getService(IBinder service) {
      if (service instanceof RekamBinder) {
         return ((RekamBinder) service).getService();
      }
      return null;
   }

   /**
    * Each bind returns a fresh binder, but every one of them leads back to this same service
    * instance.
    */
   @Override
   public IBinder onBind(Intent intent) {
      return new RekamBinder();
   }

   /**
    * START_NOT_STICKY tells the system not to recreate the service after it is killed; the service
    * lives through binding and foreground state instead.
    */
   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      return START_NOT_STICKY;
   }

   @Override
   public void onCreate() {
      AppLog.d(TAG, "@@onCreate, instance: " + this);

      // Local receivers are registered in onCreate and removed in onDestroy.
      yuku.perekammp3.App.getLbm().registerReceiver(notifyRenameLastRecording, new IntentFilter(ACTION_NOTIFY_RENAME_LAST_RECORDING));
      // These registrations are balanced by the unregisterReceiver calls in onDestroy; all three
      // use the app's local broadcast manager, not system broadcasts.
      yuku.perekammp3.App.getLbm().registerReceiver(notifyDeleteLastRecording, new IntentFilter(ACTION_NOTIFY_DELETE_LAST_RECORDING));
      yuku.perekammp3.App.getLbm().registerReceiver(notifyNotificationStyleChanged, new IntentFilter(ACTION_NOTIFY_NOTIFICATION_STYLE_CHANGED));
   }

   /**
    * True unless the alternate icon preference is set; this one flag chooses between the two icon,
    * ticker and text sets in showNotification and in the duration handler.
    */
   boolean isNormalNotificationIcon() {
      return !Preferences.getBoolean(R.string.pref_alternateIcon_key, R.bool.pref_alternateIcon_default);
   }

   private boolean isShowingNotificationIcon() {
      return !Preferences.getBoolean(R.string.pref_hideNotification_key, R.bool.pref_hideNotification_default);
   }

   /**
    * Guarded by the null check so a second call does nothing; removing the pending duration
    * messages stops the handler from re-posting the notification after the foreground state is
    * dropped.
    */
   private void hideNotification() {
      if (notification_ != null) {
         notification_ = null;
         ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
         notifyDuration.removeMessages(0); // stop the duration messages
      }
   }

   /**
    * Rebuilds the whole notification for the current pause state and enters foreground with the
    * microphone service type. It is called on start, pause and resume.
    */
   void showNotification(boolean paused) {
      PendingIntent pending = PendingIntent.getActivity(this, 1, new Intent(this, RekamActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
      final boolean normalIcon = isNormalNotificationIcon();

      // A new builder is made on every call, so actions added for an earlier pause state do not
      // build up.
      notificationBuilder_ = new NotificationCompat.Builder(this, RegisteredNotificationChannels.INSTANCE.recording(getApplicationContext()));
      notificationBuilder_.setContentIntent(pending);

      final CharSequence contentText = getNotificationContentText(normalIcon, paused);
      notificationBuilder_.setContentTitle(getNotificationContentTitle(normalIcon));
      notificationBuilder_.setContentText(contentText);

      // Only the normal-icon style gets Pause/Resume and Stop actions; the alternate style shows
      // just an icon and ticker.
      if (normalIcon) {
         notificationBuilder_.setWhen(0);
         // Defaults to true; the stored value is used only when the key exists, so a missing key
         // and an explicit true act the same.
         boolean optAction = true;
         if (Preferences.contains("rahasia_openActivityFromRecordingNotification")) {
            optAction = Preferences.getBoolean("rahasia_openActivityFromRecordingNotification", false);
         }

         RecordingOperationReceiver.Source source = RecordingOperationReceiver.Source.notification;
         PendingIntent stopIntent = RecordingOperationReceiver.getPendingIntent(RecordService.this, "yuku.mp3recorder.action.STOP", source, optAction);

         // While recording the actions are Pause and Stop; while paused they are Resume and Stop.
         // The Stop intent is shared by both.
         if (!paused) {
            PendingIntent pauseIntent = RecordingOperationReceiver.getPendingIntent(RecordService.this, "yuku.mp3recorder.action.PAUSE", source, optAction);
            notificationBuilder_.setSmallIcon(R.drawable.ic_stat_round_record);
            notificationBuilder_.setTicker(getString(R.string.recording_started_status_ticker));
            notificationBuilder_.addAction(R.drawable.ic_stat_action_pause, getString(R.string.notif_action_pause), pauseIntent);
            notificationBuilder_.addAction(R.drawable.ic_stat_action_stop, getString(R.string.notif_action_stop), stopIntent);
         } else {
            PendingIntent resumeIntent = RecordingOperationReceiver.getPendingIntent(RecordService.this, "yuku.mp3recorder.action.RESUME", source, optAction);
            notificationBuilder_.setSmallIcon(R.drawable.ic_stat_round_pause);
            notificationBuilder_.setTicker(getString(R.string.recording_paused_status_ticker));
            notificationBuilder_.addAction(R.drawable.ic_stat_action_resume, getString(R.string.notif_action_resume), resumeIntent);
            notificationBuilder_.addAction(R.drawable.ic_stat_action_stop, getString(R.string.notif_action_stop), stopIntent);
         }
      } else {
         if (!paused) {
            notificationBuilder_.setSmallIcon(R.drawable.ic_stat_diamond_record);
            //noinspection deprecation
            notificationBuilder_.setTicker(getString(R.string.recording_started_status_ticker_alt));
         } else {
            notificationBuilder_.setSmallIcon(R.drawable.ic_stat_diamond_pause);
            //noinspection deprecation
            notificationBuilder_.setTicker(getString(R.string.recording_paused_status_ticker_alt));
         }
      }

      notificationBuilder_.setCategory(NotificationCompat.CATEGORY_STATUS);
      notificationBuilder_.setColor(getResources().getColor(R.color.primary));

      // Hiding the icon does not remove the notification, which foreground mode needs; it makes it
      // secret on the lock screen and gives it minimum priority.
      if (isShowingNotificationIcon()) {
         notificationBuilder_.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
         notificationBuilder_.setPriority(NotificationCompat.PRIORITY_DEFAULT);
      } else {
         notificationBuilder_.setVisibility(NotificationCompat.VISIBILITY_SECRET);
         notificationBuilder_.setPriority(NotificationCompat.PRIORITY_MIN);
      }

      // Arguments are color, on milliseconds and off milliseconds; all zeros turns the light off.
      if (Preferences.getBoolean(R.string.pref_ledNotification_key, R.bool.pref_ledNotification_default)) {
         notificationBuilder_.setLights(0xffff0000, 1000, 3000);
      } else {
         notificationBuilder_.setLights(0, 0, 0);
      }
      notificationBuilder_.setStyle(new NotificationCompat.BigTextStyle(notificationBuilder_).bigText(contentText));

      // notification_ is set before the duration handler runs, because the handler stops its loop
      // when notification_ is null.
      notification_ = notificationBuilder_.build();
      // Notification id 1 is also used by the duration handler, so its updates replace this
      // notification instead of adding a new one.
      ServiceCompat.startForeground(this, 1, notification_, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
      // The first tick runs at once; each later tick schedules the next one a second after it.
      notifyDuration.sendEmptyMessage(0); // immediately start the duration messages
   }

   CharSequence getNotificationContentTitle(boolean normalIcon) {
      if (normalIcon) {
         return getString(R.string.app_name_branding);
      } else {
         return getString(R.string.app_name_alt);
      }
   }

   /**
    * Picks one of four strings from two flags; for example normalIcon false and paused true gives
    * the alternate paused text.
    */
   CharSequence getNotificationContentText(boolean normalIcon, boolean paused) {
      if (normalIcon) {
         if (!paused) {
            return getString(R.string.recording_started_status_content);
         } else {
            return getString(R.string.recording_paused_status_content);
         }
      } else {
         if (!paused) {
            return getString(R.string.recording_started_status_content_alt);
         } else {
            return getString(R.string.recording_paused_status_content_alt);
         }
      }
   }

   /**
    * The handler holds the service only weakly, so pending delayed messages do not keep a
    * destroyed service reachable.
    */
   final Handler notifyDuration = new NotifyDurationHandler(new WeakReference<>(this));

   /**
    * Each message refreshes the duration shown in the notification and then queues the next one
    * after 1000 ms, for as long as notification_ stays non-null.
    */
   static class NotifyDurationHandler extends Handler {
      private WeakReference<RecordService> serviceRef;
      public NotifyDurationHandler(WeakReference<RecordService> serviceRef) {
         this.serviceRef = serviceRef;
      }

      @Override
      public void handleMessage(Message msg) {
         RecordService service = serviceRef.get();
         if (service == null) return;

         // notificationBuilder_ is null before the first showNotification, and in that case no
         // update or reschedule happens.
         if (service.notificationBuilder_ == null) return; // probably this service instance is thrown away
         final boolean normalIcon = service.isNormalNotificationIcon();

         // getRecording returns 3 for recording, 2 for paused and 1 for stopped; only 3 and 2 get
         // a duration suffix below.
         int rekam = service.getRecording();
         final RecordThreadGroup rekamThreadGroup = service.rekamThreadGroup_;
         if (rekamThreadGroup != null) {
            final int total = rekamThreadGroup.getTotalDurationInSeconds();
            // A total of zero skips the update, but the loop still reschedules further down, so
            // the text appears once the first second is counted.
            if (total == 0) {
               // currently recording, but don't have any length yet. Don't start the duration notification yet.
            } else {
               final int stop = rekamThreadGroup.recordSettings_.stopTimerSeconds;
               String durationText;
               // A stop timer of zero means no timer. For example, 65 seconds with no timer shows
               // only formatDuration(65); with a 600-second timer it shows formatDuration(65) + "
               // / " + formatDuration(600).
               if (stop == 0) {
                  durationText = Formats.formatDuration(total);
               } else {
                  durationText = Formats.formatDuration(total) + " / " + Formats.formatDuration(stop);
               }

               String contentText;
               if (rekam == 3) { // recording
                  contentText = service.getNotificationContentText(normalIcon, false) + " (" + durationText + ")";
               } else if (rekam == 2) { // paused
                  contentText = service.getNotificationContentText(normalIcon, true) + " (" + durationText + ")";
               } else {
                  contentText = "";
               }

               service.notificationBuilder_.setContentTitle(service.getNotificationContentTitle(normalIcon));
               service.notificationBuilder_.setContentText(contentText);
               service.notification_ = new NotificationCompat.BigTextStyle(service.notificationBuilder_).bigText(contentText).build();

               // The duration is pushed to the status bar only when this preference is on (true by
               // default); the builder and notification_ are updated either way.
               if (Preferences.getBoolean(service.getString(R.string.pref_showDurationNotif_key), true)) {
                  ServiceCompat.startForeground(service, 1, service.notification_, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
               }
            }
         }

         // This check is the only exit from the loop, and hideNotification makes it fail by
         // nulling notification_. removeMessages first ensures only one tick stays queued.
         if (service.notification_ != null) {
            // not yet finished - continue.
            removeMessages(0);
            sendEmptyMessageDelayed(0, 1000);
         }
      }
   }

   /**
    * Keeps lastRecordingState_ pointing at the file after a rename. It only acts when the old
    * filename matches, so renames of other files are ignored.
    */
   final BroadcastReceiver notifyRenameLastRecording = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         final LastRecordingState lastRec = RecordService.this.lastRecordingState_;
         if (lastRec == null) return;

         final String oldFilename = intent.getStringExtra(EXTRA_OLD_FILENAME);
         // Uses the null-safe equals below, so a null stored filename matches a null extra.
         if (!RecordService.equals(lastRec.recordSettings.filename, oldFilename)) return;

         final String newFilename = intent.getStringExtra(EXTRA_NEW_FILENAME);
         lastRec.recordSettings.filename = newFilename;
      }
   };

   /**
    * Forgets the last recording when its file is deleted, so getRecordDisplay falls back to the
    * empty state and no longer offers a clickable filename.
    */
   final BroadcastReceiver notifyDeleteLastRecording = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         final LastRecordingState lastRec = RecordService.this.lastRecordingState_;
         if (lastRec == null) return;

         final String oldFilename = intent.getStringExtra(EXTRA_OLD_FILENAME);
         if (!RecordService.equals(lastRec.recordSettings.filename, oldFilename)) return;

         RecordService.this.lastRecordingState_ = null;
      }
   };

   final BroadcastReceiver notifyNotificationStyleChanged = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         // Currently does nothing.
      }
   };

   @Override
   public void onDestroy() {
      // A non-null thread group here means the service is being destroyed while a recording is
      // still registered, and the user is shown a dialog about it; NEW_TASK is needed to start an
      // activity from a service.
      if (rekamThreadGroup_ != null) {
         final Intent intent = AlertDialogActivity.createOkIntent(null, "Internal Error\n\nRecordService destroyed before recording thread is terminated. Please contact help@app-support.example to let us know about this and fix it immediately.");
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         startActivity(intent);
      }

      yuku.perekammp3.App.getLbm().unregisterReceiver(notifyRenameLastRecording);
      yuku.perekammp3.App.getLbm().unregisterReceiver(notifyDeleteLastRecording);
      yuku.perekammp3.App.getLbm().unregisterReceiver(notifyNotificationStyleChanged);
   }

   /**
    * Local action names share this prefix; the two extras carry file paths for the rename and
    * delete notices.
    */
   static final String ACTION_PREFIX = "RecordService#";

   static final String ACTION_ROUTING_CHANGED = ACTION_PREFIX + "routingChanged";
   static final String ACTION_NOTIFY_RENAME_LAST_RECORDING = ACTION_PREFIX + "notifyRenameLastRecording";
   static final String ACTION_NOTIFY_DELETE_LAST_RECORDING = ACTION_PREFIX + "notifyDeleteLastRecording";
   static final String ACTION_NOTIFY_NOTIFICATION_STYLE_CHANGED = ACTION_PREFIX + "notifyNotificationStyleChanged";
   static final String EXTRA_OLD_FILENAME = "oldFilename";
   static final String EXTRA_NEW_FILENAME = "newFilename";

   /**
    * Sends the same intent both system-wide and on the local manager, so outside receivers and
    * in-app listeners both see each state change.
    */
   void globalAndLocalBroadcast(String action) {
      AppLog.d(TAG, "@@globalAndLocalBroadcast action=" + action);

      final Intent intent = new Intent(action);
      sendBroadcast(intent); // global
      yuku.perekammp3.App.getLbm().sendBroadcast(intent); // local

      switch (action) {
         case "yuku.mp3recorder.action.RECORDING_STARTED":
         case "yuku.mp3recorder.action.RECORDING_STOPPED": {
            // Start and stop are also passed straight to RecordStatusReceiver on the calling
            // thread, so its work finishes before this method returns instead of waiting for
            // broadcast delivery.
            new RecordStatusReceiver().onReceive(getApplicationContext(), intent); // sync receiver
            break;
         }
      }

      // The extra query broadcast is sent only when the stored count of user queries is positive;
      // the default of 0 sends nothing.
      if (Preferences.getInt(Prefkey.localeQueries, /* default= */0) > 0) {
         // send this broadcast intent only if there is a query added by user.

         Intent intent2 = new Intent(ColorStrings.requestQueryAction);
         intent2.putExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY", EditQueryActivity.class.getName());
         sendBroadcast(intent2); // global is OK.
      }
   }

   @Override
   public void onRecordingStart() {
      AppLog.d(TAG, "@@onRecordingStart");

      // show the ongoing icon
      showNotification(false);

      globalAndLocalBroadcast("yuku.mp3recorder.action.RECORDING_STARTED");
   }

   /**
    * Numbers and settings of the most recently finished recording. startRecord clears it on a
    * successful start, and the delete receiver clears it when its file is removed.
    */
   LastRecordingState lastRecordingState_;

   /**
    * Called when recording ends. A non-null reason means it ended on its own rather than through
    * stopRecord.
    */
   @Override
   public void onRecordingStop(long totalDuration, long totalOutputSize, RecordSettings recordSettings, RecordThreadGroup.StoppedSuddenlyReason reason) {
      AppLog.d(TAG, "@@onRecordingStop");

      // deactivate ongoing icon
      hideNotification();

      // Saved before the reason check so getRecordDisplay can show the result even when the stop
      // was unexpected.
      lastRecordingState_ = new LastRecordingState(totalDuration, totalOutputSize, recordSettings);

      // The status must be read before stopRecord, because stopRecord sets rekamThreadGroup_ to
      // null and getRecordStatus then returns null.
      if (reason != null) {
         // handle the filename
         final RecordStatus recordStatus = getRecordStatus();

         stopRecord();

         // Only a file marked usable is offered for renaming when the prompt preference is on, or
         // passed straight to upload when it is off.
         if (reason.fileIsStillUsable && recordStatus != null) {
            final String oldFilename = recordStatus.filename;
            if (Preferences.getBoolean(R.string.pref_promptName_key, R.bool.pref_promptName_default)) {
               startActivity(RenamePopupActivity.createIntent(oldFilename, reason.getRenameDialogReason(this)));
            } else {
               UploadService.triggerUpload(new File(oldFilename));
            }
         }
      }

      // Clears the routing fields and tells listeners that no input route is active anymore.
      notifyRoutingChanged(null, 0);

      // notify broadcast receivers UI elements
      globalAndLocalBroadcast("yuku.mp3recorder.action.RECORDING_STOPPED");
   }

   static class LastRecordingState {
      final long durationInSeconds;
      final long outputSize;
      final RecordSettings recordSettings;

      public LastRecordingState(long durationInSeconds, long outputSize, RecordSettings recordSettings) {
         this.durationInSeconds = durationInSeconds;
         this.outputSize = outputSize;
         this.recordSettings = recordSettings;
      }
   }

   /**
    * Messages waiting to be shown as dialogs, keyed by a nonce that only increases. SparseArray
    * keeps keys sorted, so index 0 is always the oldest one still waiting.
    */
   final SparseArray<String> queuedDialogMessages = new SparseArray<>();
   /**
    * Read and written only under queuedDialogLock; the first message gets nonce 1.
    */
   int queuedDialogCounter = 0;
   final Object queuedDialogLock = new Object();

   /**
    * Queues the message for the UI to show as a dialog, and optionally shows it as a toast at
    * once.
    */
   @Override
   public void onRecordingInterruptedShowMessage(final Context context, final String message, final boolean showToast) {
      AppLog.d(TAG, DiagnosticStrings.recordingInterruptedMessage + message);

      // The lock keeps nonce and insert together. For example, two interruptions queue nonces 1
      // and 2, getRecordDisplay reports nonce 1 until removeDialogByNonce(1), and then reports 2.
      synchronized (queuedDialogLock) {
         int nonce = ++queuedDialogCounter;
         queuedDialogMessages.append(nonce, message);
      }

      // Posting to toastHandler runs the toast on the looper of the thread that built the service,
      // whichever thread calls this method; the app name is shown bold on the first line.
      if (showToast) {
         toastHandler.post(() -> {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String appName = getString(R.string.app_name_branding);
            ssb.append(appName);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, appName.length(), 0);
            ssb.append("\n\n");
            ssb.append(message);
            Toast.makeText(context, ssb, Toast.LENGTH_LONG).show();
         });
      }
   }

   @Override
   public void onRecordingRoutingChanged(String productName, int type) {
      notifyRoutingChanged(productName, type);

      // Debug toast shown only when the rahasia_showRecordRouting preference is set.
      if (Preferences.getBoolean(Prefkey.rahasia_showRecordRouting)) {
         Toaster.msg(this, "Routing changed: " + productName + UiStrings.typeLabel + type);
      }
   }

   /**
    * start record with specified settings.
    *
    * @return 1 for success, 2 for a currently running, otherwise the error code of the failed initialization.
    */
   public synchronized long startRecord(RecordSettings recordSettings) {
      // A null filename is rejected before any state changes, so no thread group is created for
      // it.
      if (recordSettings.filename == null) {
         throw new IllegalArgumentException(SignInStrings.recordSettingsFilenameMessage);
      }

      AppLog.d(TAG, "@@startRecord start, called from thread.id=" + Thread.currentThread().getId() + ", my tid: " + android.os.Process.myTid() + ", this instance: " + this);

      // Only one recording can run at a time; this early return skips the widget update and
      // tracking in the finally block.
      if (rekamThreadGroup_ != null) return 2;

      // The field is set before init so the group exists during initialization; on failure it is
      // put back to null and only the error code remains.
      rekamThreadGroup_ = new RecordThreadGroup(recordSettings, this);
      boolean success = rekamThreadGroup_.init(this);
      long error = 0;
      try {
         if (success) {
            rekamThreadGroup_.start();
            lastRecordingState_ = null;

            // beep, if requested to
            if (Preferences.getBoolean(Prefkey.rahasia_beepWhenStartRecording)) {
               Beep.play();
            }
         } else {
            // The returned long is either 1 or the group's error_ value, so callers cannot tell
            // the two apart if error_ were 1.
            error = rekamThreadGroup_.error_;
            rekamThreadGroup_ = null;
         }
      } finally {
         // Runs on both success and failure, refreshing widgets and logging the attempt together
         // with all the settings that were used.
         CommonRecordingWidget.updateWidgets(this);
         Tracker.trackEvent(success ? "rec_start_success" : "rec_start_failure",
            new Pair<>(AuthenticatorStrings.formatKey, recordSettings.filetype.extension),
            new Pair<>("bitrate", "" + recordSettings.bitrate),
            new Pair<>("vorbis_quality", "" + recordSettings.vorbis_quality),
            new Pair<>("audioSource", "" + recordSettings.audioSource),
            new Pair<>("gainMult", "" + recordSettings.gainMult),
            new Pair<>("stopTimerSeconds", "" + recordSettings.stopTimerSeconds),
            new Pair<>("numChannels", "" + recordSettings.numChannels())
         );
         AppLog.d(TAG, "@@startRecord end");
      }
      return success ? 1 : error;
   }

   /**
    * stop record.
    *
    * @return 1 for stopped, 2 for not running.
    */
   public int stopRecord() {
      AppLog.d(TAG, "@@stopRecord");

      // Returns 2 without refreshing widgets when nothing is running.
      if (rekamThreadGroup_ == null) return 2;

      try {
         // Blocks the caller until the recording threads have finished, and only then clears the
         // field, so getRecording keeps reporting active until the threads are done.
         rekamThreadGroup_.requestStop();
         rekamThreadGroup_.waitForFinish();
         rekamThreadGroup_ = null;

         // beep, if requested to
         if (Preferences.getBoolean(Prefkey.rahasia_beepWhenStopRecording)) {
            Beep.play(2);
         }

         return 1;
      } finally {
         CommonRecordingWidget.updateWidgets(this);
      }
   }

   /**
    * @return 1 for stopped, 2 for paused, 3 for recording.
    */
   public int getRecording() {
      // The thread group's paused_ flag is the only thing that separates 2 from 3.
      if (rekamThreadGroup_ == null) return 1;

      if (rekamThreadGroup_.paused_) return 2;

      return 3;
   }

   /**
    * Sets the gain multiplier.
    *
    * @return true if success
    */
   public boolean setGainMult(float gainMult) {
      // Changes the gain in the running group's settings object; with nothing running it returns
      // false and nothing is stored for the next recording.
      if (rekamThreadGroup_ == null) return false;

      rekamThreadGroup_.recordSettings_.gainMult = gainMult;
      return true;
   }


   /**
    * Sets pause state.
    *
    * @return 1 for success, 2 for error, 3 for not running.
    */
   public int setPauseState(boolean pause) {
      AppLog.d(TAG, "@@setPauseState " + pause);

      if (rekamThreadGroup_ == null) return 3;

      try {
         // The notification and broadcast change only when the group accepts the new state;
         // widgets are refreshed in every case.
         final boolean success = rekamThreadGroup_.setPaused(pause);
         if (success) {
            if (pause) {
               // show pause
               showNotification(true);
               globalAndLocalBroadcast("yuku.mp3recorder.action.RECORDING_PAUSED");
            } else {
               // show resume
               showNotification(false);
               globalAndLocalBroadcast("yuku.mp3recorder.action.RECORDING_RESUMED");
            }
         }

         return success ? 1 : 2;
      } finally {
         CommonRecordingWidget.updateWidgets(this);
      }
   }

   /**
    * Sets the timer.
    *
    * @return true if success
    */
   public boolean setStopTimerSeconds(int second) {
      // Like setGainMult, this changes only the running recording's settings; the duration handler
      // reads the new value on its next tick.
      if (rekamThreadGroup_ == null) return false;

      rekamThreadGroup_.recordSettings_.stopTimerSeconds = second;
      return true;
   }

   /**
    * Called once the UI has shown a queued dialog, so the next nonce becomes the one
    * getRecordDisplay reports.
    */
   public void removeDialogByNonce(int nonce) {
      synchronized (queuedDialogLock) {
         queuedDialogMessages.remove(nonce);
      }
   }

   /**
    * Get the record display for showing the recording information.
    */
   public RecordDisplay getRecordDisplay(RecordDisplay out) {
      // Fills the given object, or a new one when it is null, and returns it so callers can reuse
      // one instance across refreshes.
      if (out == null) out = new RecordDisplay();

      final RecordDisplay d = out;
      // Read once into a local so every check below sees the same group, even if stopRecord clears
      // the field meanwhile.
      final RecordThreadGroup rekamThreadGroup = rekamThreadGroup_;

      // start/pause/stop buttons
      if (rekamThreadGroup == null) {
         d.bRecord_ev = true;
         d.bPause_ev = false;
         d.bPause_on = false;
         d.bStop_enabled = false;
      } else {
         if (rekamThreadGroup.paused_) {
            d.bRecord_ev = false;
            d.bPause_ev = true;
            d.bPause_on = true;
            d.bStop_enabled = true;
         } else {
            d.bRecord_ev = false;
            d.bPause_ev = true;
            d.bPause_on = false;
            d.bStop_enabled = true;
         }
      }

      // disk space remaining
      d.diskSpaceRemaining = FreeSpace.getFreeSpace(U.getRecordingDir().getAbsolutePath());

      // With no active recording, the display shows either the last finished recording with a
      // clickable filename, or empty values with size -1 when there is none.
      if (rekamThreadGroup == null) {
         final LastRecordingState lastRec = lastRecordingState_;
         if (lastRec == null) {
            // meter
            d.peak = 0;

            // recording filename / result filename
            d.currentRecordingSize = -1;
            d.recordingFilename = null;
            d.durationInSeconds = 0;
            d.actualByterate = 0;

            d.filenameClickable = false;
         } else {
            // meter
            d.peak = 0;

            // recording filename / result filename
            d.currentRecordingSize = lastRec.outputSize;
            d.recordingFilename = lastRec.recordSettings.filename;
            d.durationInSeconds = lastRec.durationInSeconds;
            d.actualByterate = lastRec.recordSettings.getActualByterate();

            d.filenameClickable = true;
         }
      } else {
         // meter
         d.peak = rekamThreadGroup.paused_ ? -1 : rekamThreadGroup.peak_;

         // recording filename / result filename
         d.currentRecordingSize = rekamThreadGroup.getTotalOutputSize();
         d.recordingFilename = rekamThreadGroup.recordSettings_.filename;
         d.durationInSeconds = rekamThreadGroup.getTotalDurationInSeconds();
         d.actualByterate = rekamThreadGroup.recordSettings_.getActualByterate();

         d.filenameClickable = false;
      }

      // dialog(s)
      synchronized (queuedDialogLock) {
         // Only the oldest queued dialog is reported. The nonce and message fields are left alone
         // when the queue is empty, so a reused object keeps its old values.
         if (queuedDialogMessages.size() > 0) {
            d.dialogNonce = queuedDialogMessages.keyAt(0);
            d.dialogMessage = queuedDialogMessages.valueAt(0);
         }
      }

      return out;
   }

   /**
    * Returns null when idle; onRecordingStop relies on this being read before stopRecord.
    */
   public RecordStatus getRecordStatus() {
      if (rekamThreadGroup_ == null) return null;
      return new RecordStatus(rekamThreadGroup_.recordSettings_.filename);
   }

   public RecordSettings.FileType getFiletype() {
      if (rekamThreadGroup_ == null) return null;
      return rekamThreadGroup_.recordSettings_.filetype;
   }

   /**
    * Each getter returns a fixed value when idle: MIN_VALUE for quality, -1 for bitrate, timer and
    * gain, and null for filetype.
    */
   public int getVorbisQuality() {
      if (rekamThreadGroup_ == null) return Integer.MIN_VALUE;
      return rekamThreadGroup_.recordSettings_.vorbis_quality;
   }

   public int getBitrate() {
      if (rekamThreadGroup_ == null) return -1;
      return rekamThreadGroup_.recordSettings_.bitrate;
   }

   public int getStopTimerSeconds() {
      if (rekamThreadGroup_ == null) return -1;
      return rekamThreadGroup_.recordSettings_.stopTimerSeconds;
   }

   public float getGainMult() {
      if (rekamThreadGroup_ == null) return -1;
      return rekamThreadGroup_.recordSettings_.gainMult;
   }

   public String getRoutingProductName() {
      return routingProductName;
   }

   public int getRoutingType() {
      return routingType;
   }

   /**
    * Stores the route and tells local listeners; listeners read the new values back through the
    * two getters above.
    */
   public void notifyRoutingChanged(String routingProductName, int routingType) {
      this.routingProductName = routingProductName;
      this.routingType = routingType;

      //noinspection deprecation
      yuku.perekammp3.App.getLbm().sendBroadcast(new Intent(ACTION_ROUTING_CHANGED));
   }

   public static void notifyNotificationStyleChanged() {
      //noinspection deprecation
      yuku.perekammp3.App.getLbm().sendBroadcast(new Intent(ACTION_NOTIFY_NOTIFICATION_STYLE_CHANGED));
   }

   /**
    * Static so code that renames files can notify a running service without holding a reference to
    * it; the receiver compares oldFilename with the last recording.
    */
   public static void notifyRenameLastRecording(String oldFilename, String newFilename) {
      //noinspection deprecation
      Intent intent = new Intent(ACTION_NOTIFY_RENAME_LAST_RECORDING)
         .putExtra(EXTRA_OLD_FILENAME, oldFilename)
         .putExtra(EXTRA_NEW_FILENAME, newFilename);
      yuku.perekammp3.App.getLbm().sendBroadcast(intent);
   }

   public static void notifyDeleteLastRecording(String oldFilename) {
      //noinspection deprecation
      Intent intent = new Intent(ACTION_NOTIFY_DELETE_LAST_RECORDING)
         .putExtra(EXTRA_OLD_FILENAME, oldFilename);
      yuku.perekammp3.App.getLbm().sendBroadcast(intent);
   }

   /**
    * Intent for starting or binding to this service from anywhere that has the application
    * context.
    */
   public static Intent intent() {
      return new Intent(App.context, RecordService.class);
   }

   /**
    * Null-safe equality: two nulls are equal, and a null is never equal to a non-null value.
    */
   public static boolean equals(Object a, Object b) {
      return a == b || (a != null && a.equals(b));
   }
}
