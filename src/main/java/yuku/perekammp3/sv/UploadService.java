/*
 * Drains the upload queue kept in InternalDb, sending each recording to every configured cloud:
 * Dropbox through an upload session and Google Drive through a chunked media upload.
 * onStartCommand posts the foreground notification, raises mayStillHaveMore and starts an
 * UploadThread only when threadIsRunning was false, so at most one thread works at a time. That
 * thread calls run2 while new start requests keep arriving, then stops the service with the latest
 * start id. Cancelling goes through shared static atomics and the currentUploader reference, which
 * each upload method sets for one file. Files are matched to their stored identifier by size plus
 * a partial SHA-1, and a poor connection schedules a growing retry alarm that a success clears.
 */
package yuku.perekammp3.sv;

import static android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;
import androidx.media3.ui.strings.UiStrings;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxUploader;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.RetryException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.strings.DropboxStrings;
import com.dropbox.core.v2.auth.messages.MiscStrings;
import com.dropbox.core.v2.files.CommitInfo;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.UploadSessionCursor;
import com.dropbox.core.v2.files.UploadSessionFinishError;
import com.dropbox.core.v2.files.UploadSessionFinishErrorException;
import com.dropbox.core.v2.files.UploadSessionLookupErrorException;
import com.dropbox.core.v2.files.UploadSessionStartResult;
import com.dropbox.core.v2.files.WriteMode;
import com.google.android.datatransport.cct.internal.messages.TransportStrings;
import com.google.android.datatransport.runtime.retries.messages.RetryStrings;
import com.google.android.gms.auth.api.signin.internal.strings.SignInStrings;
import com.google.android.gms.dynamite.descriptors.com.google.android.gms.measurement.dynamite.values.MeasurementStrings;
import com.google.android.gms.internal.auth_api.strings.AuthApiStrings;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.services.drive.Drive;
import com.google.firebase.tracing.strings.TracingStrings;
import androidx.appcompat.widget.media.MediaStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URI;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.internal.authenticator.strings.AuthenticatorStrings;

import org.apache.commons.io.IOUtils;

import yuku.afw.App;
import yuku.afw.storage.Preferences;
import yuku.androidcrypto.DigestType;
import yuku.androidcrypto.Digester;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.U;
import yuku.perekammp3.ac.PlaybackActivity;
import yuku.perekammp3.br.BootCompletedOrUpgradeOrDelayAlarmReceiver;
import yuku.perekammp3.br.ConnectivityChangeReceiver;
import yuku.perekammp3.cloud.AbortableFileContent;
import yuku.perekammp3.cloud.GdriveUtilKt;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.model.FileIdentifier;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.model.UploadEntry;
import yuku.perekammp3.model.UploadEntry.FinishedInfo;
import yuku.perekammp3.model.UploadEntry.StartedInfo;
import yuku.perekammp3.model.UploadEntry.Status;
import yuku.perekammp3.storage.InternalDb;
import yuku.perekammp3.storage.Prefkey;
import yuku.perekammp3.util.AppLog;
import yuku.perekammp3.util.Background;
import yuku.perekammp3.util.RegisteredNotificationChannels;

/**
 * A started-only foreground service. Most of its state is static, so the static helpers,
 * notifyCancel and the upload thread share it without holding a service instance.
 */
public class UploadService extends Service {
    static final String TAG = UploadService.class.getSimpleName();
    /**
     * Broadcast through the local broadcast manager when an upload thread starts and again when it
     * ends, so listeners can re-read isUploadThreadRunning.
     */
    public static final String ACTION_UPLOAD_THREAD_CHANGED = UploadService.class.getName() + AuthApiStrings.uploadThreadChangedActionSuffix;

    /**
     * Used by the initializing notification and by every progress notification, so each
     * startForeground call replaces the same notification.
     */
    static final int NOTIF_UPLOADING = 60023;

    /**
     * True while the upload thread is running
     */
    static final AtomicBoolean threadIsRunning = new AtomicBoolean();

    /**
     * True iff we should continue uploading.
     * <p>
     * Should be read in the following way:
     * <p>
     * <code>
     * mayStillHaveMore = true
     * getAndSet(mayStillHaveMore, false)
     * </code>
     * <p>
     * The atomic getAndSet prevents a race where mayStillHaveMore is set to true after we see that it's true, and we then set it to false without ever handling the new request.
     * <p>
     * Ordering of statements are critical.
     */
    static final AtomicBoolean mayStillHaveMore = new AtomicBoolean(); // accessed concurrently

    /**
     * Only one pending cancel is held at a time: a later set replaces an earlier value, and
     * getAndClearCancelledFlag resets it to 0 whenever it is read.
     */
    static final AtomicLong cancelFlagFileIdentifierId = new AtomicLong(0); // 0 if nothing to cancel. the id if that fi upload need to be cancelled. Long.MIN_VALUE if cancel all
    /**
     * Set only by notifyCancel(null). It is consumed in run2 after an entry has been marked
     * started, which makes that pass return.
     */
    static final AtomicBoolean cancelFlagClearQueue = new AtomicBoolean(false);

    /**
     * Used in the retry delay. It is cleared before sleeping for a retry, and set when the user cancels, so that the now-stale retry can be aborted.
     */
    static final AtomicInteger retrySleepNonce = new AtomicInteger(0);

    /**
     * Points at the live worker. It is replaced when a thread is started and nulled in that
     * thread's finally block.
     */
    static UploadThread uploadThread;
    /**
     * Set by uploadOneToDropbox and uploadOneToGdrive for the file in flight and nulled in their
     * finally blocks. Other threads read it through notifyCancel.
     */
    static CurrentUploader currentUploader;

    /** Start id of the latest start command, written and read under this service's lock. */
    int lastStartId;

    /**
     * Consumes the pending request whatever its value, then reports whether it applied to fi.
     * Example: flag 42 and fi._id 7 sets the flag to 0 and returns false, so a check for another
     * file also clears a request. Long.MIN_VALUE matches every file.
     */
    static boolean getAndClearCancelledFlag(FileIdentifier fi) {
        long res = cancelFlagFileIdentifierId.getAndSet(0); // mark as nothing to cancel
        return res == Long.MIN_VALUE || res == fi._id;
    }

    /**
     * The read and the reset happen in one atomic step, so each clear-queue request is acted on at
     * most once.
     */
    static boolean getAndClearClearQueueFlag() {
        return cancelFlagClearQueue.getAndSet(false);
    }

    /**
     * Cancel the uploading of the given file identifier. If fi is null, cancel all.
     *
     * @param fi item to cancel, or null to cancel all
     */
    public static void notifyCancel(@Nullable final FileIdentifier fi) {
        // Deletes this file's latest queued or started entry for each provider. run2 reloads its
        // queue from the database on every pass, so later passes no longer see it.
        if (fi != null) {
            for (final Cloud.Base cloud : Cloud.ALL) {
                InternalDb.get().deleteLatestQueuedOrStartedUploadEntryForFileIdentifierById(cloud.getConfig().providerName, fi._id);
            }
        }

        // A null fi means cancel all: the cancel-all marker and the clear-queue flag are both
        // raised.
        if (fi == null) {
            cancelFlagFileIdentifierId.set(Long.MIN_VALUE);
            cancelFlagClearQueue.set(true);
        } else {
            cancelFlagFileIdentifierId.set(fi._id);
        }

        // The reference is copied to a local first because the upload thread may set
        // currentUploader to null between the check and the call.
        final CurrentUploader uploader = currentUploader;
        if (uploader != null) {
            uploader.abort(fi);
        }

        // A non-zero nonce marks a Dropbox retry sleep as stale. uploadOneToDropbox resets it to 0
        // before sleeping and tests it after waking.
        retrySleepNonce.set(1);
    }

    /**
     * Sums the started or queued counts over all clouds. The thread's finally block uses it to
     * decide whether the connectivity detector is switched off.
     */
    public static boolean hasAnyPendingUploadsThatRequiresUsToTryUploading() {
        int pendingUploadCount = 0;
        for (final Cloud.Base cloud : Cloud.ALL) {
            pendingUploadCount += InternalDb.get().countStartedOrQueuedUploadEntriesForProvider(cloud.getConfig().providerName, false);
        }
        return pendingUploadCount > 0;
    }

    /**
     * startForegroundService obliges the service to call startForeground soon after it starts,
     * which onStartCommand does before anything else.
     */
    public static void triggerStart() {
        Context context = App.context;
        ContextCompat.startForegroundService(context, new Intent(context, UploadService.class));
    }

    /**
     * Becomes true in onStartCommand before the thread is started and false in the thread's
     * finally block. It can therefore be true briefly before run begins.
     */
    public static boolean isUploadThreadRunning() {
        return threadIsRunning.get();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // The service is only started, through triggerStart; binding is refused.
        throw new UnsupportedOperationException("UploadService is not to be bound");
    }

    /**
     * Synchronized on the service, the same lock as the stop check at the end of UploadThread.run.
     * That check therefore sees threadIsRunning and lastStartId consistent with any start command.
     */
    @Override
    public synchronized int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Make foreground immediately
        ServiceCompat.startForeground(this, NOTIF_UPLOADING, initializingNotificationBuilder().build(), FOREGROUND_SERVICE_TYPE_DATA_SYNC);

        // Start upload thread if not yet started
        mayStillHaveMore.set(true);
        // Recorded for stopSelf(lastStartId). That call has no effect if the system has since
        // delivered a newer start id.
        lastStartId = startId;
        // mayStillHaveMore is set before this check, so an already running thread sees the new
        // request on its next loop test, or past its last one starts a new thread for it, instead
        // of a second thread being started here.
        if (!threadIsRunning.getAndSet(true)) {
            // The static uploadThread is written here and in run, while threadIsRunning is held
            // true.
            uploadThread = new UploadThread();
            AppLog.d(TAG, "Upload thread created");
            uploadThread.start();
        } else {
            AppLog.d(TAG, SignInStrings.uploadAlreadyRunningMessage);
        }
        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, which this method does not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.d(TAG, "@@onDestroy");
    }

    /**
     * Builds the per-file progress notification. It is ongoing, its title comes from the cloud's
     * configured resource id, and tapping it opens the playback screen's pending intent.
     */
    NotificationCompat.Builder defaultUploadingNotificationBuilder(final Cloud.Base cloud, final File file) {
        return new NotificationCompat.Builder(this, RegisteredNotificationChannels.INSTANCE.uploading(getApplication()))
            .setContentTitle(getString(cloud.getConfig().uploadNotifTitleResId))
            .setContentText(file.getName())
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setOngoing(true)
            .setContentIntent(PlaybackActivity.pendingIntentForUploadingNotification(this));
    }

    /**
     * Shown by onStartCommand before any file is known, only to meet the foreground requirement.
     */
    NotificationCompat.Builder initializingNotificationBuilder() {
        return new NotificationCompat.Builder(this, RegisteredNotificationChannels.INSTANCE.uploading(getApplication()))
            .setContentTitle(getString(R.string.upload_service_initializing_title))
            .setContentText(getString(R.string.upload_service_initializing_content))
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setOngoing(true)
            .setContentIntent(PlaybackActivity.pendingIntentForUploadingNotification(this));
    }

    /**
     * @return the file matching fi, looked up by absolute path first, then relative to the recording dir; null if none matches.
     */
    File locateFile(final FileIdentifier fi) {
        // checkFile compares size and partial hash, so a different file that now sits at the
        // stored path is rejected.
        final File absFile = new File(fi.filename_abs);
        if (checkFile(absFile, fi)) return absFile;

        // filename_rel is null when the file could not be related to the recording dir, and then
        // only the absolute path is tried. Otherwise it is resolved against the current recording
        // dir.
        if (fi.filename_rel != null) {
            final File relFile = new File(U.getRecordingDir(), fi.filename_rel);
            if (checkFile(relFile, fi)) return relFile;
        }

        return null;
    }

    /**
     * The single worker. Each start goes through threadIsRunning.getAndSet(true), so a second
     * instance is never started while one runs.
     */
    class UploadThread extends Thread {
        final String TAG = UploadThread.class.getSimpleName();

        UploadThread() {
            setName("UploadThread");
        }

        @Override
        public void run() {
            final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                throw new RuntimeException("PowerManager is null (should not happen)");
            }

            // keep the cpu awake while uploading
            final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hiq:upload");
            // Acquired without a timeout; it is released only in the finally block below, even
            // when run2 throws.
            wakeLock.acquire();
            // Sent after threadIsRunning is already true, so receivers calling
            // isUploadThreadRunning see the thread as running.
            yuku.perekammp3.App.getLbm().sendBroadcast(new Intent(ACTION_UPLOAD_THREAD_CHANGED));

            try {
                // The detector is enabled at the start of each thread and is switched off in the
                // finally block only when no pending uploads remain.
                ConnectivityChangeReceiver.enableConnectivityDetector(UploadService.this, false);

                // getAndSet(false) consumes the request before run2 starts, so a start during run2
                // sets it true again and causes another pass. Example: start A sets true, the
                // thread reads true and clears it, and run2 runs; start B sets true, so the next
                // test runs a second pass; the third test reads false and the loop ends.
                while (mayStillHaveMore.getAndSet(false)) {
                    AppLog.d(TAG, "calling run2");
                    run2();
                }
            } finally {
                // Cleared before the re-check below, so for a late request either onStartCommand
                // or this thread starts the next worker, never both.
                threadIsRunning.set(false);
                uploadThread = null;
                wakeLock.release();
                yuku.perekammp3.App.getLbm().sendBroadcast(new Intent(ACTION_UPLOAD_THREAD_CHANGED));

                // Leaves the detector enabled while work is still pending, so a change of network
                // can restart uploading.
                if (!hasAnyPendingUploadsThatRequiresUsToTryUploading()) {
                    AppLog.d(TAG, "@@run Disabling connectivity change receiver because of no pending uploads that requires us to try uploading");
                    ConnectivityChangeReceiver.disableConnectivityDetector(UploadService.this);
                }
            }

            // A start command that came after the last loop test found this thread still running;
            // a new thread answers it.
            if (mayStillHaveMore.get() && !threadIsRunning.getAndSet(true)) {
                // getAndSet(true) just above is what reserves the slot; the new worker then
                // repeats this whole sequence.
                uploadThread = new UploadThread();
                uploadThread.start();
            }

            AppLog.d(TAG, "stopping self");
            synchronized (UploadService.this) {
                // Not while another upload thread runs, nor once a later start command has come.
                if (!threadIsRunning.get()) UploadService.this.stopSelf(lastStartId);
            }
        }

        /**
         * One pass over every cloud. For each, it reloads the unfinished entries, drops those
         * waiting for completion and uploads the rest in order. A cloud is abandoned when
         * connectivity, login or sync settings fail. Each outcome is written back as the entry's
         * status and its JSON info.
         */
        private void run2() {
            final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // clear any cancel flags
            cancelFlagFileIdentifierId.set(0);
            // Requests made before this pass are discarded here. Entries already deleted by
            // notifyCancel stay deleted because the queue is read fresh below.
            cancelFlagClearQueue.set(false);

            for (final Cloud.Base cloud : Cloud.ALL) {
                // get all that's non-cancelled and non-finished
                final List<UploadEntry> mainQueue = InternalDb.get().listStartedOrQueuedUploadEntriesForProvider(cloud.getConfig().providerName);

                // remove those that are still waiting for completion
                {
                    int removedWaitingForCompletionCount = 0;
                    // Walks backwards so that removing by index does not shift entries not yet
                    // visited.
                    for (int i = mainQueue.size() - 1; i >= 0; i--) {
                        final UploadEntry ue = mainQueue.get(i);
                        if (ue.isWaitingForCompletion()) {
                            mainQueue.remove(i);
                            removedWaitingForCompletionCount++;
                        }
                    }

                    AppLog.d(TAG, "Queue size for " + cloud + " is " + mainQueue.size() + " (after removing " + removedWaitingForCompletionCount + " waiting for completion)");
                }

                // The label lets checks deep inside the loop stop this cloud and move to the next
                // one.
                right_cloud:
                while (mainQueue.size() > 0) {
                    // Taking from the head means each entry is tried at most once per pass, even
                    // if it fails.
                    UploadEntry ue = mainQueue.remove(0);

                    // get the file for this upload entry
                    FileIdentifier fi = InternalDb.get().getFileIdentifierById(ue.file_id);
                    // An entry whose identifier no longer exists is deleted rather than retried.
                    if (fi == null) {
                        AppLog.e(TAG, "UploadEntry has stale file_id");
                        InternalDb.get().deleteUploadEntryById(ue._id);
                        continue;
                    }

                    // check if we can include this in the upload
                    if (!ConnectivityChangeReceiver.isConnectionOk(cm, null, cloud)) {
                        // if not, we do nothing and set alarm, and don't touch the other items
                        AppLog.d(TAG, "Connectivity for " + cloud + " is not OK. Setting delay alarm and break.");
                        // Each call lengthens the next alarm delay. The remaining entries stay
                        // queued in the database for a later pass.
                        setDelayAlarm(UploadService.this);
                        break right_cloud; // don't touch other upload entries
                    }

                    AppLog.d(TAG, "Going to upload entry " + ue + ": " + fi);

                    // locate the file in file system
                    File resolvedFile = locateFile(fi);
                    // A null result means neither path holds a file of matching size and partial
                    // hash.
                    if (resolvedFile == null) {
                        // file is no longer at its recorded location. Ignore this entry
                        AppLog.w(TAG, "file can't be located for fi: " + fi);

                        // Remove upload entry and fi with it
                        InternalDb.get().deleteFileIdentifierByIdWithItsUploadEntries(fi._id);

                        // But continue to other upload entries
                        continue right_cloud;
                    }

                    // try to start the item or things
                    if (!cloud.isLoggedIn()) {
                        // Only logged: entries stay queued and are retried on a later pass once
                        // the cloud is logged in.
                        AppLog.e(TAG, cloud + " not logged in.");
                        break right_cloud;
                    }
                    // As with the login check, the entries remain queued.
                    if (!cloud.isSyncEnabled()) {
                        AppLog.e(TAG, cloud + " upload not enabled.");
                        break right_cloud;
                    }

                    // start upload notif
                    final Notification upload_start_notification
                        = defaultUploadingNotificationBuilder(cloud, resolvedFile)
                        .setProgress((int) fi.size, 0, false).build();
                    // Reposts the foreground notification with this file's name before any bytes
                    // are sent.
                    ServiceCompat.startForeground(UploadService.this, NOTIF_UPLOADING, upload_start_notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC);

                    // mark upload as started
                    final String mainMessage = MiscStrings.uploadEntryMessage;
                    // A second guard that reads the stored StartedInfo JSON. An entry whose info
                    // has waitingForCompletion set is left untouched.
                    if (ue.status == Status.started) {
                        // An entry that is only waiting for its completion event is skipped.
                        final StartedInfo startedInfo = yuku.perekammp3.App.getGson().fromJson(ue.info, UploadEntry.StartedInfo.class);
                        if (startedInfo != null && startedInfo.waitingForCompletion) {
                            AppLog.d(TAG, mainMessage + ue._id + " is just waiting for completion event");
                            continue right_cloud;
                        }
                    }

                    // Progress is reset to 0 of fi.size, so an entry retried on a later pass is
                    // stored as starting over.
                    ue.status = Status.started;
                    final StartedInfo info = new StartedInfo(0, fi.size);
                    ue.info = yuku.perekammp3.App.getGson().toJson(info);
                    // Saved before the cancel checks below, so even an item cancelled here is
                    // recorded as started.
                    InternalDb.get().updateUploadEntry(ue);

                    // if clearing the queue is requested, drop the queue in memory and stop this pass
                    if (getAndClearClearQueueFlag()) {
                        // Returning ends the whole pass, not only this cloud. Other clouds'
                        // entries wait for the next run2, and no database rows are changed here.
                        AppLog.d(TAG, "Clearing upload queue in ram and exiting");
                        mainQueue.clear();
                        return;
                    }

                    // if cancel is requested for this item, cancel it
                    if (getAndClearCancelledFlag(fi)) {
                        AppLog.d(TAG, "Starting upload of " + fi + " to " + cloud + " is cancelled because of cancel flag");
                        // Moves to the next entry. This one stays stored as started with 0
                        // uploaded bytes.
                        continue;
                    }

                    // Clouds are compared by reference against the two known instances.
                    if (cloud == Cloud.Dropbox) {
                        // upload to dropbox, and set the corresponding ue status simultaneously

                        try {
                            // The token is read again for each entry, so a new login takes effect
                            // on the next file.
                            String accessToken = Preferences.getString(Prefkey.dropbox_access_token_secret);

                            DbxClientV2 client = Cloud.Dropbox.client(accessToken);

                            DropboxUploadResult result = uploadOneToDropbox(client, ue, fi, resolvedFile, info);
                            AppLog.d(TAG, "uploadOneToDropbox for ue: " + ue + TracingStrings.resultLabel + result);
                            // Only success finishes the entry. A cancel and running out of retries
                            // are both stored as not finished, with the same message.
                            if (result == DropboxUploadResult.success) {
                                ue.status = Status.finished;
                                final FinishedInfo finishedInfo = new FinishedInfo();
                                ue.info = yuku.perekammp3.App.getGson().toJson(finishedInfo);

                                // A success resets the backoff counter and cancels the pending
                                // delay alarm.
                                clearDelayAlarm(UploadService.this);
                            } else {
                                info.errorKind = StartedInfo.ERROR_KIND_NOT_FINISHED;
                                info.exceptionMessage = getString(R.string.dropbox_error_message_not_finished);
                                ue.info = yuku.perekammp3.App.getGson().toJson(info);
                            }
                        } catch (IOException e) {
                            AppLog.e(TAG, "@@uploadOneToDropbox io exception", e);

                            info.errorKind = StartedInfo.ERROR_KIND_IO_EXC;
                            info.exceptionMessage = messageFromException(UploadService.this, e);
                            ue.info = yuku.perekammp3.App.getGson().toJson(info);
                        } catch (DbxException e) {
                            AppLog.e(TAG, "@@uploadOneToDropbox dropbox exception when finishing", e);

                            info.errorKind = StartedInfo.ERROR_KIND_DROPBOX_EXC;
                            info.exceptionMessage = messageFromException(UploadService.this, e);
                            ue.info = yuku.perekammp3.App.getGson().toJson(info);
                        }

                        // One write stores whichever of the outcomes above happened.
                        InternalDb.get().updateUploadEntry(ue);

                    } else if (cloud == Cloud.Gdrive) {
                        // upload to recordings folder :)

                        try {
                            // The folder id becomes the created file's only parent.
                            String folderId = Preferences.getString(Prefkey.gdrive_recordings_folder_id_secret);

                            com.google.api.services.drive.model.File uploadResult = uploadOneToGdrive(cloud, folderId, ue, fi, resolvedFile, info);

                            // uploadOneToGdrive returns null only when the stored account name or
                            // type is missing.
                            if (uploadResult != null) {
                                AppLog.d(TAG, mainMessage + ue._id + " is now finished");
                                ue.status = Status.finished;
                                FinishedInfo finishedInfo = new FinishedInfo();
                                finishedInfo.gdriveFileId = uploadResult.getId();
                                ue.info = yuku.perekammp3.App.getGson().toJson(finishedInfo);
                                AppLog.d(TAG, "Gdrive finished info: " + ue.info);
                                clearDelayAlarm(UploadService.this);
                            } else {
                                // account name or type is missing
                                info.errorKind = StartedInfo.ERROR_KIND_NOT_FINISHED;
                                info.exceptionMessage = getString(R.string.dropbox_error_message_not_finished);
                                ue.info = yuku.perekammp3.App.getGson().toJson(info);
                            }
                            AppLog.d(TAG, "upload complete (can be completed or broken in the middle): " + ue);
                        } catch (IOException e) {
                            // Any IOException from the Drive request, logged and rethrown by
                            // uploadOneToGdrive, is stored on the entry, which stays started.
                            AppLog.e(TAG, "@@uploadOneToGdrive io exception", e);

                            info.errorKind = StartedInfo.ERROR_KIND_IO_EXC;
                            info.exceptionMessage = messageFromException(UploadService.this, e);
                            ue.info = yuku.perekammp3.App.getGson().toJson(info);
                        }

                        InternalDb.get().updateUploadEntry(ue);
                    } else {
                        // Only Dropbox and Gdrive are handled. Any other cloud ends the upload
                        // thread, after run's finally block runs.
                        throw new UnsupportedOperationException("cloud == " + cloud);
                    }
                }
            }
        }
    }

    /**
     * Uploads one file in up to four attempts: a session start carrying the first chunk, appends
     * while more than a chunk remains, then a finish with the rest and the commit info. sessionId
     * and uploaded outlive each attempt, so a retry reopens the file and skips the bytes already
     * sent. Insufficient space, an invalid token and lookup errors other than a wrong offset are
     * rethrown instead of retried.
     */
    DropboxUploadResult uploadOneToDropbox(@NonNull final DbxClientV2 client, final UploadEntry ue, final FileIdentifier fi, final File resolvedFile, final StartedInfo info) throws DbxException, IOException {
        String dbx_filename = resolvedFile.getName();
        // The length is read once, and later progress and the final remaining count are based on
        // it.
        long length = resolvedFile.length();

        // Holds the request in flight. Each new request replaces it, so an abort hits the current
        // HTTP call.
        class AborterImpl implements DropboxCurrentUploader.Aborter {
            DbxUploader<?, ?, ?> uploader;

            @Override
            public void abort() {
                Background.run(() -> {
                    // The field is read once inside the task, so a request swapped in afterwards
                    // is not aborted by this call.
                    final DbxUploader<?, ?, ?> us = uploader;

                    if (us != null) {
                        try {
                            AppLog.d(TAG, "@@uploadOneToDropbox aborting connection");
                            us.abort();
                        } catch (Exception e) {
                            AppLog.d(TAG, "@@uploadOneToDropbox aborting connection threw exception", e);
                        }
                    }
                });
            }
        }

        AborterImpl aborter = new AborterImpl();
        // Registered before the first request so notifyCancel can reach it; the finally block
        // below clears it.
        currentUploader = new DropboxCurrentUploader(fi, aborter);
        try {
            // Grows to 1 MiB once 1 MiB is uploaded and to 4 MiB once 4 MiB is. Example, 10 MiB
            // file: the start sends 256 KiB, three 256 KiB appends reach 1 MiB, three 1 MiB
            // appends reach 4 MiB, and one 4 MiB append reaches 8 MiB. With 2 MiB left, not more
            // than 4 MiB, the finish sends the last 2 MiB.
            int uploadChunkSize = 256 * 1024; // start small

            String sessionId = null;
            long uploaded = 0L;

            retry_for_loop:
            for (int currentRetryCount = 0; currentRetryCount < 4; currentRetryCount++) {
                // The stream is reopened on each attempt and closed by try-with-resources, even on
                // return or throw.
                try (FileInputStream in = new FileInputStream(resolvedFile)) {
                    if (getAndClearCancelledFlag(fi)) {
                        AppLog.d(TAG, "@@uploadOneToDropbox Upload of " + fi + " is not finished because of cancel flag set in the beginning of retry loop");
                        return DropboxUploadResult.user_cancelled;
                    }

                    // Repositions past bytes the server already holds. If the file is now shorter,
                    // skipFully throws, and that IOException leaves the retry loop.
                    if (uploaded > 0) {
                        AppLog.d(TAG, "@@uploadOneToDropbox skipping " + uploaded);
                        IOUtils.skipFully(in, uploaded);
                    }

                    // The session is started once. A retry after a failed start starts again
                    // because sessionId is still null.
                    if (sessionId == null) {
                        // Initial session Id
                        {
                            final DbxUploader uploader = client.files().uploadSessionStart();
                            aborter.uploader = uploader;

                            final OutputStream out = uploader.getOutputStream();
                            // IOUtil.limit caps the read at uploadChunkSize. copied is the real
                            // count, which is smaller for a short file.
                            final int copied = IOUtils.copy(IOUtil.limit(in, uploadChunkSize), out);

                            // The session id from the start result is kept for every append and
                            // the finish, across retries too.
                            sessionId = ((UploadSessionStartResult) uploader.finish()).getSessionId();
                            uploaded += copied;
                        }

                        // Progress is stored on the entry and the notification after each request
                        // that sends data.
                        dropboxProgress(ue, resolvedFile, info, sessionId, uploaded, length);
                    }

                    // Append chunks while more than one chunk remains,
                    // then finish the session with the rest of the data and the commit info.

                    UploadSessionCursor cursor = new UploadSessionCursor(sessionId, uploaded);

                    while (true) { // main upload loop here
                        // The thresholds are tested on every pass, so the chunk size only grows as
                        // uploaded rises.
                        if (uploaded >= 4 * 1048576) {
                            uploadChunkSize = 4 * 1048576;
                            AppLog.d(TAG, "@@uploadOneToDropbox using new upload chunk size: " + uploadChunkSize);

                        } else if (uploaded >= 1 * 1048576) {
                            uploadChunkSize = 1024 * 1024;

                            AppLog.d(TAG, "@@uploadOneToDropbox using new upload chunk size: " + uploadChunkSize);
                        }

                        final long remaining = length - uploaded;

                        // Example, 100 KiB file: the start already sent everything, remaining is
                        // 0, and the finish sends no bytes, only the commit.
                        if (remaining <= uploadChunkSize) break;

                        // A cancel is checked before each append; it returns without finishing the
                        // session.
                        if (getAndClearCancelledFlag(fi)) {
                            AppLog.d(TAG, "@@uploadOneToDropbox Upload of " + fi + " is not finished because of cancel flag set in the append loop");
                            return DropboxUploadResult.user_cancelled;
                        }

                        // The append begins at the cursor's offset. If the server disagrees, it
                        // fails with UploadSessionLookupErrorException, handled below.
                        final DbxUploader uploader = client.files().uploadSessionAppendV2(cursor);
                        aborter.uploader = uploader;
                        final OutputStream out = uploader.getOutputStream();

                        final int copied = IOUtils.copy(IOUtil.limit(in, uploadChunkSize), out);
                        // The append result is not used; only the copied count moves the cursor.
                        uploader.finish();
                        uploaded += copied;

                        dropboxProgress(ue, resolvedFile, info, sessionId, uploaded, length);

                        // increment upload iteration
                        cursor = new UploadSessionCursor(sessionId, uploaded);
                    }

                    {
                        // Now the remaining is <= uploadChunkSize.
                        final long remaining = length - uploaded;
                        AppLog.d(TAG, "@@uploadOneToDropbox stop appending, because remaining=" + remaining + " uploadChunkSize=" + uploadChunkSize);

                        if (getAndClearCancelledFlag(fi)) {
                            AppLog.d(TAG, "@@uploadOneToDropbox Upload of " + fi + " is not finished because of cancel flag set before finishing");
                            return DropboxUploadResult.user_cancelled;
                        }

                        // Writes to '/' plus the local file name with ADD mode and autorename, so
                        // an existing remote file is kept and the new one is stored under another
                        // name. The client-modified time comes from the local file.
                        final CommitInfo commitInfo = CommitInfo.newBuilder("/" + dbx_filename)
                            .withMode(WriteMode.ADD)
                            .withAutorename(true)
                            .withClientModified(new Date(resolvedFile.lastModified()))
                            .build();

                        final DbxUploader uploader = client.files().uploadSessionFinish(cursor, commitInfo);
                        aborter.uploader = uploader;
                        final OutputStream out = uploader.getOutputStream();
                        // Capped at remaining so the finish sends exactly the rest of the file as
                        // measured at the start.
                        final int copied = IOUtils.copy(IOUtil.limit(in, remaining), out);
                        final FileMetadata metadata = (FileMetadata) uploader.finish();
                        uploaded += copied;

                        dropboxProgress(ue, resolvedFile, info, sessionId, uploaded, length);

                        AppLog.d(TAG, "@@uploadOneToDropbox Success uploading to dropbox. Metadata: " + metadata);

                        return DropboxUploadResult.success;
                    }

                } catch (UploadSessionLookupErrorException e) {
                    // The server's offset replaces uploaded, and the next attempt reopens the file
                    // and skips to it. This uses one of the four attempts without sleeping.
                    if (e.errorValue.isIncorrectOffset()) {
                        long correctOffset = e.errorValue.getIncorrectOffsetValue().getCorrectOffset();
                        AppLog.w(TAG, "@@uploadOneToDropbox wrong upload offset " + uploaded + ", should be " + correctOffset, e);
                        uploaded = correctOffset;
                        continue retry_for_loop;
                    }

                    AppLog.w(TAG, "@@uploadOneToDropbox some other error", e);
                    // Rethrown out of the method; the sibling DbxException handler below does not
                    // catch it.
                    throw e;
                } catch (DbxException e) {
                    AppLog.e(TAG, "@@uploadOneToDropbox dropbox exception when uploading", e);

                    // no retry when there is no space left
                    if (e instanceof UploadSessionFinishErrorException) {
                        UploadSessionFinishError sessionFinishError = ((UploadSessionFinishErrorException) e).errorValue;
                        if (sessionFinishError.isPath() && sessionFinishError.getPathValue().isInsufficientSpace()) {
                            throw e;
                        }
                    }

                    // An invalid token is not retried; run2 stores it through
                    // messageFromException, which gives its dedicated text.
                    if (e instanceof InvalidAccessTokenException) {
                        throw e;
                    }

                    {
                        // Backoff and retry
                        retrySleepNonce.set(0);

                        // DbxException is parent for RetryException, so let's check for that
                        if (e instanceof RetryException) {
                            RetryException e2 = (RetryException) e;
                            // The backoff the server asked for is used when the library reports
                            // one.
                            SystemClock.sleep(e2.getBackoffMillis());
                        } else {
                            // Example: a failure on attempt 0 retries at once, on attempt 2 after
                            // 8 seconds, and on attempt 3 after 12 seconds, after which the loop
                            // ends.
                            SystemClock.sleep(4000 * currentRetryCount);
                        }

                        // SystemClock.sleep is not interrupted. A cancel during the sleep takes
                        // effect when it ends and yields failed_max_retries_reached.
                        if (retrySleepNonce.getAndSet(0) != 0) {
                            AppLog.d(TAG, "@@uploadOneToDropbox aborted when sleeping for retry");
                            break retry_for_loop;
                        }
                    }
                }
            }

            // Reached after four failed attempts or after a cancel during a retry sleep.
            return DropboxUploadResult.failed_max_retries_reached;
        } finally {
            // Cleared even when an exception leaves the method, so a later notifyCancel does not
            // reach a finished upload.
            currentUploader = null;
        }
    }

    /**
     * Stores bytesWritten and totalSize on the entry and reposts the notification on a 0 to 1000
     * scale. Example: 3 MiB of 12 MiB gives 3145728 * 1000 / 12582912 = 250. An empty file shows
     * full.
     */
    private void dropboxProgress(final UploadEntry ue, File resolvedFile, final StartedInfo info, final String sessionId, long bytesWritten, final long totalSize) {
        AppLog.d(TAG, "upload progress for " + resolvedFile.getName() + " [" + sessionId + TransportStrings.bracketColonSeparator + bytesWritten + "/" + totalSize);
        ue.status = UploadEntry.Status.started;
        info.uploadedBytes = bytesWritten;
        info.totalBytes = totalSize;
        ue.info = yuku.perekammp3.App.getGson().toJson(info);
        InternalDb.get().updateUploadEntry(ue);

        // update status notif
        final Notification upload_notif_notification
            = defaultUploadingNotificationBuilder(Cloud.Dropbox, resolvedFile)
            .setProgress(1000, totalSize == 0L ? 1000 : (int) (bytesWritten * 1000L / totalSize), false).build();
        ServiceCompat.startForeground(this, NOTIF_UPLOADING, upload_notif_notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    /**
     * Returns the created Drive file, or null when the stored account name or type is missing.
     * IOExceptions from the request are logged and rethrown.
     */
    com.google.api.services.drive.model.File uploadOneToGdrive(Cloud.Base cloud, String gdriveRecordingsFolderId, UploadEntry ue, FileIdentifier fi, File resolvedFile, StartedInfo info) throws IOException {
        long totalSize = resolvedFile.length();

        final String gdriveAccountName = Preferences.getString(Prefkey.gdrive_account_email);
        final String common = RetryStrings.uploadToGdriveMessage;
        if (gdriveAccountName == null) {
            AppLog.d(TAG, common + fi + " is not finished account name is null");
            return null;
        }
        final String gdriveAccountType = Preferences.getString(Prefkey.gdrive_account_type);
        if (gdriveAccountType == null) {
            AppLog.d(TAG, common + fi + " is not finished account type is null");
            return null;
        }

        // A Drive service is built for each call from the stored account.
        Drive drive = GdriveUtilKt.createGdriveService(App.context, new Account(gdriveAccountName, gdriveAccountType));

        // main guts of upload to google drive
        GdriveCurrentUploader uploader = new GdriveCurrentUploader(fi);
        // Registered so notifyCancel can set cancelRequested, which the progress listener polls.
        currentUploader = uploader;

        try {
            // The connectivity manager is read once and reused by every progress callback.
            final ConnectivityManager cm = (ConnectivityManager) getSystemService(AuthApiStrings.connectivityService);

            // main upload code starts here

            final AbstractGoogleClientRequest<com.google.api.services.drive.model.File> uploadExecutor;
            {
                com.google.api.services.drive.model.File fileObject = new com.google.api.services.drive.model.File();
                fileObject.setName(resolvedFile.getName());
                fileObject.setParents(Collections.singletonList(gdriveRecordingsFolderId));

                // The mime type comes from the file name's type and is null when the type is
                // unknown.
                final RecordSettings.FileType fileType = RecordSettings.FileType.guess(resolvedFile.getName());
                final AbortableFileContent fileContent = new AbortableFileContent(fileType == null ? null : fileType.mimetype, resolvedFile);
                uploadExecutor = drive.files().create(fileObject, fileContent);

                // Uploads go in 1 MiB chunks, and the listener below is where cancel and
                // connectivity are checked. Both take effect only when it is called.
                uploadExecutor.getMediaHttpUploader().setChunkSize(1024 * 1024);
                uploadExecutor.getMediaHttpUploader().setProgressListener(new MediaHttpUploaderProgressListener() {
                    @Override
                    public void progressChanged(final MediaHttpUploader mediaHttpUploader) {
                        MediaHttpUploader.UploadState uploadState = mediaHttpUploader.getUploadState();
                        long bytesWritten = mediaHttpUploader.getNumBytesUploaded();

                        // Set by GdriveCurrentUploader.abort when notifyCancel names this file or
                        // all files.
                        if (uploader.cancelRequested.get()) {
                            AppLog.d(TAG, "@@uploadOneToGdrive Upload cancelled from outside");
                            fileContent.abort();
                        }

                        // but also if connection is bad, abort
                        if (!ConnectivityChangeReceiver.isConnectionOk(cm, null, cloud)) {
                            // Connectivity is checked on every callback with the same test run2
                            // uses before starting a file.
                            AppLog.d(TAG, AuthenticatorStrings.connectionNotOkMessage);
                            fileContent.abort();
                        }

                        AppLog.d(TAG, "upload progress " + uploadState + ": " + bytesWritten + "/" + totalSize);

                        // update status
                        ue.status = UploadEntry.Status.started;
                        // Same bookkeeping as dropboxProgress: the entry is stored and the
                        // notification reposted on a 0 to 1000 scale.
                        info.uploadedBytes = bytesWritten;
                        info.totalBytes = totalSize;
                        ue.info = yuku.perekammp3.App.getGson().toJson(info);
                        InternalDb.get().updateUploadEntry(ue);

                        // update status notif
                        final Notification upload_notif_notification
                            = defaultUploadingNotificationBuilder(Cloud.Gdrive, resolvedFile)
                            .setProgress(1000, totalSize == 0L ? 1000 : (int) (bytesWritten * 1000L / totalSize), false).build();
                        ServiceCompat.startForeground(UploadService.this, NOTIF_UPLOADING, upload_notif_notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                    }
                });
            }

            // execute blocks on the upload thread until the request completes or throws.
            return uploadExecutor.execute();
        } catch (IOException e) {
            AppLog.e(TAG, "@@uploadOneToGdrive io exception when uploading", e);
            // Rethrown so run2 stores the error on the entry.
            throw e;
        } finally {
            currentUploader = null;
        }
    }

    /**
     * Tests in order of cost: exists and readable, then exact size, then the partial hash, which
     * is read only when the size already matches.
     */
    public static boolean checkFile(final File file, final FileIdentifier fi) {
        if (!file.exists() || !file.canRead()) {
            AppLog.d(TAG, UiStrings.checkFileFalsePrefix + file + MiscStrings.fileNotReadableSuffix);
            return false;
        }

        final long length = file.length();

        // size has to be the same
        if (length != fi.size) {
            AppLog.d(TAG, UiStrings.checkFileFalsePrefix + file + " has size " + length + " not " + fi.size);
            return false;
        }

        final String partial_sha1 = getPartialSha1(file, length);
        // A read failure counts as a mismatch.
        if (partial_sha1 == null) return false;

        // partial sha1 has to be the same
        if (!partial_sha1.equals(fi.sha1_partial)) {
            AppLog.d(TAG, UiStrings.checkFileFalsePrefix + file + " has sha1_partial " + partial_sha1 + " not " + fi.sha1_partial);
            return false;
        }

        AppLog.d(TAG, MiscStrings.checkFileTrueMessage + file.getAbsolutePath() + " " + fi.size + " " + fi.sha1_partial);
        return true;
    }

    @Nullable
    static String getPartialSha1(final File file, final long length) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            // length comes from the caller and is not re-read. If the file is shorter, readFully
            // throws and the method returns null.
            if (length <= 32768) {
                // can read up all of this small file
                byte[] buffer = new byte[(int) length];
                raf.readFully(buffer);
                final byte[] sha1 = Digester.digest(DigestType.SHA1, buffer);
                return Digester.toHex(sha1);

            } else {
                byte[] buffer = new byte[32768];
                final MessageDigest sha1 = DigestType.SHA1.getMessageDigest();

                // first 32K bytes
                raf.readFully(buffer);
                sha1.update(buffer);

                // last 32K bytes
                raf.seek(length - 32768);
                raf.readFully(buffer);
                sha1.update(buffer);

                // put size at the end
                sha1.update(String.valueOf(length).getBytes());

                // return hex of sha1
                return Digester.toHex(sha1.digest());
            }

        } catch (IOException e) {
            AppLog.e(TAG, "@@getPartialSha1 file " + file + " io exception");
            return null;
        }
    }

    /**
     * @return null if not relatable.
     */
    private static String getRelativePath(File fg, File fs) {
        // relativize returns fg's URI unchanged when fs's URI is not its prefix. File.toURI ends
        // an existing directory's URI with a separator, so files inside it relativize.
        URI recdir = fs.toURI();
        String filename_rel = recdir.relativize(fg.toURI()).getPath();
        // A result starting with MediaStrings.slash is treated as lying outside fs and yields
        // null.
        if (filename_rel != null && filename_rel.startsWith(MediaStrings.slash)) {
            filename_rel = null;
        }
        return filename_rel;
    }

    /**
     * Candidates are found by relative or absolute name; the first whose size and partial hash
     * both match is returned, or null.
     */
    public static FileIdentifier findFileIdentifierFromFile(File file, File recordingDir) {
        String filenameRel = getRelativePath(file, recordingDir);
        List<FileIdentifier> items = InternalDb.get().listFileIdentifiersByFilename(filenameRel, file.getAbsolutePath());

        // Try to match partial sha1
        final long fileSize = file.length();
        for (FileIdentifier item : items) {
            if (item.size != fileSize) {
                // It can't be that file, because the size is different
                continue;
            }
            // The hash is recomputed for each same-size candidate rather than once.
            final String partial_sha1 = getPartialSha1(file, fileSize);
            if (partial_sha1 != null && partial_sha1.equals(item.sha1_partial)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Builds an unsaved identifier whose _id is not set, or returns null when the file cannot be
     * read for hashing.
     */
    public static FileIdentifier makeFileIdentifierFromFile(File file, File recordingDir) {
        String filenameRel = getRelativePath(file, recordingDir);
        final String partialSha1 = getPartialSha1(file, file.length());
        if (partialSha1 == null) return null;

        FileIdentifier item = new FileIdentifier();
        item.filename_rel = filenameRel;
        item.filename_abs = file.getAbsolutePath();
        item.size = file.length();
        item.sha1_partial = partialSha1;
        return item;
    }

    /**
     * Queues the file for each cloud that is logged in and has auto-upload on. Empty files are
     * skipped. triggerStart may run once per cloud; extra calls only raise mayStillHaveMore again.
     */
    public static void triggerUpload(final File recordingFile) {
        FileIdentifier fi = null;

        for (final Cloud.Base cloud : Cloud.ALL) {
            if (!cloud.isLoggedIn()) {
                AppLog.d(TAG, "[Trigger upload new recordings] [" + cloud + "] not triggering because access token is null");
                continue;
            }

            if (!Preferences.getBoolean(cloud.getConfig().autoUploadNewRecordingsPrefkeyResId, R.bool.pref_auto_upload_new_recordings_default)) {
                AppLog.d(TAG, "[Trigger upload new recordings] [" + cloud + DropboxStrings.autoUploadOffSuffix);
                continue;
            }

            // size has to be != 0
            if (recordingFile.length() == 0L) {
                continue;
            }

            // find file identifier only once
            if (fi == null) {
                // Built once and shared across clouds. If it returns null, the next eligible cloud
                // tries again because fi is still null.
                fi = makeFileIdentifierFromFile(recordingFile, U.getRecordingDir());
            }

            if (fi != null) {
                AppLog.e(TAG, "[Trigger upload new recordings] [" + cloud + "] adding file " + recordingFile);
                InternalDb.get().addForUpload(fi, cloud.getConfig().providerName);
                UploadService.triggerStart();
            } else {
                AppLog.e(TAG, "[Trigger upload new recordings] [" + cloud + "] file identifier can't be made, so not uploading file " + recordingFile);
            }
        }
    }

    /**
     * Returns true as soon as one cloud has an acceptable connection and pending entries; the
     * clouds after it are not checked.
     */
    public static boolean canUploadAnythingInCurrentNetworkCondition() {
        final ConnectivityManager cm = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // See if any cloud would upload
        for (final Cloud.Base cloud : Cloud.ALL) {
            final boolean connectionOk = ConnectivityChangeReceiver.isConnectionOk(cm, null, cloud);
            AppLog.d(TAG, "@@canUploadAnythingInCurrentNetworkCondition for " + cloud + ": connectionOk=" + connectionOk);

            if (connectionOk) {
                final int pendingUploadCount = InternalDb.get().countStartedOrQueuedUploadEntriesForProvider(cloud.getConfig().providerName, false);
                AppLog.d(TAG, "@@canUploadAnythingInCurrentNetworkCondition for " + cloud + ": pendingUploadCount=" + pendingUploadCount);
                if (pendingUploadCount > 0) {
                    AppLog.d(TAG, MeasurementStrings.uploadPendingMessage);
                    return true;
                }
            }
        }

        AppLog.d(TAG, "@@canUploadAnythingInCurrentNetworkCondition Nothing to upload!");
        return false;
    }

    /**
     * Only the paths change; size and partial hash are kept. filename_rel becomes null when the
     * new location is outside the recording dir.
     */
    public static void notifyRename(final FileIdentifier fi, final File fTo) {
        // store the new filename_rel and filename_abs
        fi.filename_rel = getRelativePath(fTo, U.getRecordingDir());
        fi.filename_abs = fTo.getAbsolutePath();

        InternalDb.get().updateFileIdentifier(fi);
    }

    public static void notifyDeleteFile(final File file) {
        // Called once the file is gone, so its size and partial hash can no longer be read: the
        // identifiers stored under its path are the ones of the deleted file.
        for (final FileIdentifier fi : InternalDb.get().listFileIdentifiersByFilename(getRelativePath(file, U.getRecordingDir()), file.getAbsolutePath())) {
            // notifyCancel also deletes this file's latest entry per provider and aborts an upload
            // of it in flight, before the identifier and its remaining entries are deleted.
            notifyCancel(fi); // mark running upload of this fi to be cancelled

            InternalDb.get().deleteFileIdentifierByIdWithItsUploadEntries(fi._id);
        }
    }

    /**
     * Chooses the text stored on a failed entry: a localized message for an invalid token, else
     * the exception's message, else its class name. Example: a SocketTimeoutException without a
     * message gives SocketTimeoutException.
     */
    static String messageFromException(final Context context, final Exception e) {
        if (e instanceof InvalidAccessTokenException) {
            return context.getString(R.string.dropbox_invalid_access_token_error);
        }

        final String message = e.getMessage();
        if (!TextUtils.isEmpty(message)) return message;

        return e.getClass().getSimpleName();
    }

    static void setDelayAlarm(Context context) {
        // set an alarm for 60000 * 2^counter ms = n minutes.

        final Prefkey counterPrefkey = Prefkey.upload_retry_delay_counter;
        int currentRetryCounter = Preferences.getInt(counterPrefkey, 0);
        // The exponent is capped at 8 while the counter keeps growing. Example: counter 0 gives 1
        // minute, 3 gives 8 minutes, and 10 gives 256 minutes.
        long millisInFuture = 60000L * (1L << Math.min(currentRetryCounter, 8)); // max (60000 * 2^8) ms = 256 minutes

        AppLog.d(TAG, "@@setDelayAlarm alarm set for " + (millisInFuture / 60000) + " minutes");
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent pendingIntent = BootCompletedOrUpgradeOrDelayAlarmReceiver.pendingIntentForDelayAlarm(context);
        // An alarm set again with the same PendingIntent replaces the earlier one, so only the
        // newest delay is pending.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millisInFuture, pendingIntent); // set even if there is alarm been set

        // increase counter for next time
        Preferences.setInt(counterPrefkey, currentRetryCounter + 1);
    }

    /**
     * Called after a successful upload, so the next connectivity failure starts again at 1 minute.
     */
    static void clearDelayAlarm(final Context context) {
        AppLog.d(TAG, "@@clearDelayAlarm alarm cleared");

        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent pendingIntent = BootCompletedOrUpgradeOrDelayAlarmReceiver.pendingIntentForDelayAlarm(context);
        am.cancel(pendingIntent);

        // also reset the counter
        Preferences.setInt(Prefkey.upload_retry_delay_counter, 0);
    }

    /**
     * Lets notifyCancel stop whichever cloud's upload is running without knowing the cloud. Each
     * subclass ignores requests for other identifiers.
     */
    abstract static class CurrentUploader {
        final FileIdentifier fi;

        public CurrentUploader(final FileIdentifier fi) {
            this.fi = fi;
        }

        /**
         * @param fi if null, abort all
         */
        abstract void abort(@Nullable FileIdentifier fi);
    }

    /**
     * Aborts the live Dropbox request right away through the Aborter.
     */
    static class DropboxCurrentUploader extends CurrentUploader {
        final Aborter aborter;

        public DropboxCurrentUploader(final FileIdentifier fi, final Aborter aborter) {
            super(fi);
            this.aborter = aborter;
        }

        @Override
        void abort(@Nullable FileIdentifier fi) {
            // A null fi means cancel all, so it matches any file in flight.
            if (fi == null || fi._id == this.fi._id) {
                aborter.abort();
            }
        }

        interface Aborter {
            void abort();
        }
    }

    /**
     * Only raises a flag; the Drive progress listener acts on it on the upload thread at its next
     * callback.
     */
    static class GdriveCurrentUploader extends CurrentUploader {
        final AtomicBoolean cancelRequested = new AtomicBoolean();

        public GdriveCurrentUploader(final FileIdentifier fi) {
            super(fi);
        }

        @Override
        void abort(@Nullable FileIdentifier fi) {
            if (fi == null || fi._id == this.fi._id) {
                cancelRequested.set(true);
            }
        }
    }

    /**
     * run2 checks only for success; the two other values are stored the same way.
     */
    enum DropboxUploadResult {
        success,
        failed_max_retries_reached,
        user_cancelled,
    }
}
